/*
 * Checks that the signature pad takes a stroke, that confirming swaps the pad for a preview of the
 * same size, and that clearing swaps them back. Touches are sent through the static touch helper,
 * which builds one MotionEvent per call.
 */
package com.ixtenex.cn.activity.common;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ixtenex.cn.R;
import com.mellelor.cn.support.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The signature pad takes strokes, shows the signature on confirm and comes back empty on clear. */
@RunWith(RobolectricTestRunner.class)
public class SignatureActivityTest {

    @Test
    public void drawsConfirmsAndClears() throws Exception {
        Program.servers();
        SignatureActivity page = Robolectric.buildActivity(SignatureActivity.class).setup().get();
        View pad = page.findViewById(R.id.activity_signature_view);
        // Down, move and up along y = 20, from x = 10 to x = 110, make one horizontal stroke
        // across the pad.
        touch(pad, MotionEvent.ACTION_DOWN, 10, 20);
        touch(pad, MotionEvent.ACTION_MOVE, 60, 20);
        touch(pad, MotionEvent.ACTION_UP, 110, 20);
        page.findViewById(R.id.activity_signature_btn).performClick();
        ImageView preview = page.findViewById(R.id.activity_signature_img);
        assertEquals(View.GONE, pad.getVisibility());
        assertEquals(View.VISIBLE, preview.getVisibility());
        Bitmap signed = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // The preview bitmap must match the pad's width and height, so the signature is drawn at
        // the pad's own size.
        assertEquals(pad.getWidth(), signed.getWidth());
        assertEquals(pad.getHeight(), signed.getHeight());

        page.findViewById(R.id.activity_signature_clean_btn).performClick();
        assertEquals(View.VISIBLE, pad.getVisibility());
        assertEquals(View.GONE, preview.getVisibility());
    }

    /**
     * Sends a single touch event with the same down and event time and no meta state. The event is
     * obtained fresh on each call and dispatched directly to the view.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
