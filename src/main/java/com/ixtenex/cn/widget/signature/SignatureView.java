/*
 * Signature pad that keeps finished strokes in an off-screen white Bitmap and the stroke being
 * drawn in a Path. Touch events grow the Path; lifting the finger paints it into the Bitmap
 * through bitmapCanvas and then empties it. onDraw shows the Bitmap with the live Path on top.
 * onSizeChanged must run before any drawing, touch, clear or getSignatureBitmap call, because it
 * is what creates the Bitmap and its Canvas.
 */
package com.ixtenex.cn.widget.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手写签名板：手指轨迹画在白底 Bitmap 上
 */
public class SignatureView extends View {
    private static final float STROKE_WIDTH_DP = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap bitmap;
    private Canvas bitmapCanvas;

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The width is given in dp and scaled to pixels: at density 2.0 the stroke is 3 × 2 = 6
        // px.
        paint.setStrokeWidth(STROKE_WIDTH_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change starts a fresh blank Bitmap, so strokes made before a resize are not
        // kept.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmapCanvas = new Canvas(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                bitmapCanvas.drawPath(path, paint);
                path.reset();
                break;
        }
        invalidate();
        // Returning true claims the gesture, so the MOVE and UP events of the same touch keep
        // arriving here.
        return true;
    }

    /** 当前签名的副本，之后的 clear 不影响它 */
    public Bitmap getSignatureBitmap() {
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    public void clear() {
        path.reset();
        bitmap.eraseColor(Color.WHITE);
        invalidate();
    }
}
