/*
 * Gathers up to three photos taken through CaptureDialogActivity. Each photo is shown as an 80 dp
 * thumbnail in front of the add slot and is removed when tapped. Submit Base64-encodes the photos
 * in list order, with indices "1" to "3", and uploads them through SupplementaryInfoPresenter.
 * onFilesUploaded passes the returned file paths to saveImageUrls, and onSubmitSuccess closes with
 * RESULT_OK.
 */
package com.ixtenex.cn.activity.certificate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtenex.cn.R;
import com.ixtenex.cn.activity.common.CaptureDialogActivity;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.common.FileInfo;
import com.ixtenex.cn.bean.common.UploadFileResponseData;
import com.ixtenex.cn.presenter.certificate.SupplementaryInfoPresenter;
import com.ixtenex.cn.util.CommonUtils;
import com.ixtenex.cn.util.DensityUtils;

import java.util.ArrayList;

/**
 * Supplementary material: up to three photos, uploaded and then saved to the profile by their
 * paths. Tapping a photo removes it.
 */
public class SupplementaryInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final int MAX_IMAGES = 3;
    private static final int REQUEST_CAPTURE = 1;

    private SupplementaryInfoPresenter presenter;
    /**
     * Kept in the same order as the thumbnails in imagesLayout; addImage and the thumbnail's
     * remove listener change both together.
     */
    private final ArrayList<Bitmap> images = new ArrayList<>();
    private LinearLayout imagesLayout;
    private ImageView addView;
    private TextView submitButton;

    @Override
    public void readIntentData() {
        presenter = new SupplementaryInfoPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_supplementary_info;
    }

    @Override
    public void initView() {
        setTitleLabel(getString(R.string.supplementary_info_title));
        imagesLayout = (LinearLayout) findViewById(R.id.supplementary_images);
        addView = (ImageView) findViewById(R.id.supplementary_add);
        submitButton = (TextView) findViewById(R.id.supplementary_btn);
    }

    @Override
    public void initListeners() {
        addView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        // Apart from the add slot, the submit button is the only view with this listener, so any
        // other click is a submit.
        if (v == addView) {
            openPageForResult(CaptureDialogActivity.class, REQUEST_CAPTURE);
        } else if (images.isEmpty()) {
            showToast(getString(R.string.supplementary_empty));
        } else {
            ArrayList<FileInfo> files = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                String content = CommonUtils.bitmapToBase64(images.get(i));
                // Indices start at 1, e.g. the second photo uploads as index "2" with the name
                // supplementary2.jpg.
                String index = String.valueOf(i + 1);
                files.add(new FileInfo(content, index, "supplementary" + index + ".jpg", "byte_array", "PRIVATE", String.valueOf(content.length())));
            }
            presenter.uploadFiles(files);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CaptureDialogActivity answers with result code 100.
        if (requestCode != REQUEST_CAPTURE || resultCode != 100 || data == null) {
            return;
        }
        // The photo arrives in a nested Bundle extra named "bundle", under the key "bitmap".
        Bundle bundle = data.getBundleExtra("bundle");
        addImage((Bitmap) bundle.getParcelable("bitmap"));
    }

    private void addImage(final Bitmap bitmap) {
        images.add(bitmap);
        // Each thumbnail is an 80 dp square with a 10 dp right margin, converted to pixels for
        // this screen's density.
        int size = DensityUtils.dp2px(this, 80);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = DensityUtils.dp2px(this, 10);
        final ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo is removed by object, so the right one goes even after earlier
                // removals have shifted positions. The add slot reappears because the count is now
                // below three.
                images.remove(bitmap);
                imagesLayout.removeView(imageView);
                addView.setVisibility(View.VISIBLE);
            }
        });
        // The add slot stays last.
        imagesLayout.addView(imageView, imagesLayout.getChildCount() - 1, params);
        // With three photos the slot is hidden, so no fourth photo can be added until one is
        // removed.
        addView.setVisibility(images.size() < MAX_IMAGES ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    //----------------
    //  View Interface
    //----------------

    public void onFilesUploaded(ArrayList<UploadFileResponseData> results) {
        ArrayList<String> paths = new ArrayList<>();
        for (UploadFileResponseData result : results) {
            // Paths are collected in the order of the upload results, without checking their
            // indices.
            paths.add(result.getResult().getFilePath());
        }
        presenter.saveImageUrls(paths);
    }

    public void onUploadError(String msg) {
        showToast(msg);
    }

    public void onSubmitError(String msg) {
        showToast(msg);
    }

    public void onSubmitSuccess() {
        setResult(RESULT_OK);
        finish();
    }
}
