/*
 * Presents three choices in a dialog-styled screen: take a photo with the camera, pick one from
 * the gallery, or cancel. The camera choice first checks the camera permission and asks the camera
 * app to write into a fixed capture file, while the gallery choice launches an image picker.
 * onActivityResult decodes whatever image came back, scales it through CommonUtils.scaleBitmap and
 * hands it to the caller as a parcelable inside a bundle, then closes. Request code 10 marks the
 * camera path and 11 the gallery path, so onClick and onActivityResult must agree on them.
 */
package com.ixtenex.cn.activity.common;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.ixtenex.cn.R;
import com.ixtenex.cn.api.StoragePaths;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class CaptureDialogActivity extends BaseActivity implements View.OnClickListener {
    private TextView takePhotoView, albumView, cancelView;
    @Override
    public void readIntentData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_photo_select;
    }

    @Override
    public void initView() {
        takePhotoView = (TextView) findViewById(R.id.photo_select_takephoto);
        albumView = (TextView) findViewById(R.id.photo_select_search);
        cancelView = (TextView) findViewById(R.id.photo_select_cancel);
    }

    @Override
    public void initListeners() {
        takePhotoView.setOnClickListener(this);
        albumView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_select_takephoto:
                // Without the camera permission no intent is sent; the user only sees a toast and
                // the dialog stays open.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT makes the camera app save the image to the file from
                    // getCaptureUri instead of returning it in the result intent, which is why
                    // onActivityResult reads a file for request 10.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, getCaptureUri());
                    startActivityForResult(intent, 10);
                } else {
                    showToast("请打开拍照权限");
                }
                break;
            case R.id.photo_select_search:
                Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
                getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(getAlbum, 11);
                break;
            case R.id.photo_select_cancel:
                finish();
                break;
        }
    }

    private Uri getCaptureUri() {
        return Uri.fromFile(createCaptureFile());
    }

    // Creates the capture directory if needed and removes any previous capture file
    private File createCaptureFile() {
        File dir = new File(StoragePaths.externalPicturesDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is fixed, so every capture reuses the same file and only the latest photo is
        // kept on disk.
        File photoFile = new File(dir.getPath() + File.separator + "sdxd_capture.png");
        if (photoFile.exists()) {
            photoFile.delete();
        }
        return photoFile;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Stays null when nothing usable came back; the final check then leaves the activity open
        // without setting a result.
        Bitmap bitmapToReturn = null;
        // resultCode is never inspected; success is judged only by whether a bitmap could be
        // decoded.
        switch (requestCode) {
            case 10:
                Bitmap bitmap = BitmapFactory.decodeFile(StoragePaths.externalPicturesDir + "sdxd_capture.png");
                // decodeFile returns null when the file is missing or unreadable, for example
                // after a cancelled capture, and then nothing is scaled.
                if (bitmap != null) {
                    bitmapToReturn = CommonUtils.scaleBitmap(bitmap,600f,300f);
                }
                break;
            case 11:
                // A cancelled picker delivers a null intent, so this branch returns nothing.
                if (intent != null) {
                    ContentResolver resolver = getContentResolver();
                    try {
                        InputStream imageStream = resolver.openInputStream(intent.getData());
                        Bitmap bitmapFromLocal = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();
                        bitmapToReturn = CommonUtils.scaleBitmap(bitmapFromLocal,600f,300f);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

        if (bitmapToReturn != null) {
            Intent result = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("bitmap", bitmapToReturn);
            result.putExtra("bundle", bundle);
            // The caller receives result code 100 and must unpack the "bundle" extra and then its
            // "bitmap" entry.
            setResult(100, result);
            finish();
        }

    }
}
