/*
 * Hosts a drawing pad for a handwritten signature with confirm and clear buttons. Confirming
 * copies the pad into a bitmap, shows it in an image view and hides the pad; clearing wipes the
 * pad and swaps the two views back. After either action exactly one of the two views is visible.
 */
package com.ixtenex.cn.activity.common;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenex.cn.R;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.widget.signature.SignatureView;

public class SignatureActivity extends BaseActivity implements View.OnClickListener {
    private SignatureView signatureView;
    private TextView confirmButton;
    private TextView cleanButton;
    private ImageView signatureImage;

    @Override
    public void readIntentData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_signature;
    }

    @Override
    public void initView() {

        signatureView = (SignatureView) findViewById(R.id.activity_signature_view);
        confirmButton = (TextView) findViewById(R.id.activity_signature_btn);
        cleanButton = (TextView) findViewById(R.id.activity_signature_clean_btn);
        signatureImage = (ImageView) findViewById(R.id.activity_signature_img);
    }

    @Override
    public void initListeners() {
        confirmButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    public void confirmSignature() {
        // The bitmap is only displayed in this screen; it is neither saved nor returned to a
        // caller.
        Bitmap bm = signatureView.getSignatureBitmap();
        showSignatureImage(bm);

    }

    @Override
    public void onClick(View v) {
        // Only the two button ids are handled; any other view that reaches this listener is
        // ignored.
        int i = v.getId();
        if (i == R.id.activity_signature_btn) {
            confirmSignature();
        } else if (i == R.id.activity_signature_clean_btn) {
            clearSignature();
        }
    }

    public void showSignatureImage(Bitmap bitmap) {
        signatureImage.setVisibility(View.VISIBLE);
        signatureView.setVisibility(View.GONE);
        signatureImage.setImageBitmap(bitmap);

    }

    /**
     * The hidden image view keeps its last bitmap until the next confirm replaces it.
     */
    public void clearSignature() {
        signatureView.clear();
        signatureView.setVisibility(View.VISIBLE);
        signatureImage.setVisibility(View.GONE);
    }
}
