/*
 * Runs identity-card verification. The user scans the front and back through IDCardScanActivity,
 * and each returned image is sent to an OCR web service. The recognized fields are merged into one
 * IDCardInfo, and the raw images are cached per side in bitmaps. The next button runs
 * validateInput and a per-side legality score check, then Base64-encodes both images and passes
 * them to CardVerifyPresenter for upload. onFilesUploaded then submits the merged card data with
 * the returned file codes and paths, and onIdCardVerified closes the page on a "PASSED" result. A
 * license check runs on a worker thread at load time and reports back through handler2.
 */
package com.ixtenex.cn.activity.certificate;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.ixtenex.cn.R;
import com.ixtenex.cn.api.StoragePaths;
import com.ixtenex.cn.api2.OcrService;
import com.ixtenex.cn.api2.OcrServiceFactory;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.common.FileInfo;
import com.ixtenex.cn.bean.common.IDCardInfo;
import com.ixtenex.cn.bean.common.LegalityInfo;
import com.ixtenex.cn.bean.common.UploadFileResponseData;
import com.ixtenex.cn.presenter.certificate.CardVerifyPresenter;
import com.ixtenex.cn.util.CardUtils;
import com.ixtenex.cn.util.CommonUtils;
import com.ixtenex.cn.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 身份证认证页面
 */
public class CardVerifyActivity extends BaseActivity implements View.OnClickListener {

    TextView posImgView;
    TextView nagImgView;
    EditText nameEdit;
    EditText numberEdit;
    RelativeLayout numberViewGroup;
    RelativeLayout nameViewGroup;
    TextView nextBtn;
    TextView posRestartBtn;
    TextView posSealTv;
    TextView negRestartBtn;
    TextView editTv;
    TextView negSealTv;
    /**
     * Set in onActivityResult as soon as a scan returns, before OCR succeeds, so they mean
     * "captured", not "recognized"; the next button requires both.
     */
    private boolean frontCaptured = false;
    private boolean backCaptured = false;
    /**
     * 竖屏?
     */
    boolean isVertical;
    private String licensePath;
    private String[] permissions;
    private String frontFileCode;
    private String backFileCode;
    private CardVerifyPresenter presenter;
    private String frontImagePath;
    private String backImagePath;
    private String frontFilePath;
    private String backFilePath;

    private String source = "default";
    private final CompositeSubscription ocrSubscriptions = new CompositeSubscription();

    /**
     * Scanned images keyed by side, 0 for front and 1 for back; uploadIdCardImages reads exactly
     * these two keys, and a rescan of a side replaces its entry.
     */
    Map<Integer, Bitmap> bitmaps = new HashMap<>();
    /**
     * Accumulates fields from both OCR responses: name, number and other front fields from the
     * front, issuer and validity from the back. validateInput later overwrites name and number
     * with the possibly edited text.
     */
    private IDCardInfo idCardInfo = new IDCardInfo();
    private Dialog dialog;

    /**
     * Null until the matching side is recognized; filled from the OCR response and compared
     * against the 0.8 threshold in isLegal.
     */
    private LegalityInfo frontLegality;
    private LegalityInfo backLegality;

    @Override
    public void readIntentData() {
        // The device's unique id is passed to the license check in checkLicense.
        licensePath = CommonUtils.getUniqueId(this);
        if (getIntent().getStringExtra("source") != null) {
            // Only a non-null extra replaces "default"; onIdCardVerified uses source to pick the
            // result code.
            source = getIntent().getStringExtra("source");
        }
        presenter = new CardVerifyPresenter();
        presenter.attachContext(this);
    }

    @Override
    public void initView() {
        posImgView = (TextView) findViewById(R.id.card_verify_pos_img);
        nagImgView = (TextView) findViewById(R.id.card_verify_nag_img);
        nameEdit = (EditText) findViewById(R.id.card_verify_name);
        numberEdit = (EditText) findViewById(R.id.card_verify_number);
        numberViewGroup = (RelativeLayout) findViewById(R.id.card_verify_number_view_group);
        nameViewGroup = (RelativeLayout) findViewById(R.id.card_verify_name_view_group);
        nextBtn = (TextView) findViewById(R.id.card_verify_next_btn);
        posRestartBtn = (TextView) findViewById(R.id.card_verify_pos_restart_btn);
        posSealTv = (TextView) findViewById(R.id.card_verify_pos_yinzhang_tv);
        negRestartBtn = (TextView) findViewById(R.id.card_verify_nag_restart_btn);
        editTv = (TextView) findViewById(R.id.card_verify_edit_tv);
        negSealTv = (TextView) findViewById(R.id.card_verify_neg_yinzhang_tv);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_verify;
    }

    @Override
    public void initListeners() {
        posImgView.setOnClickListener(this);
        nagImgView.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        nameEdit.setOnClickListener(this);
        numberEdit.setOnClickListener(this);
        numberViewGroup.setOnClickListener(this);
        nameViewGroup.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // checkLicense shows the loading indicator and hides it again via handler2 once the worker
        // thread posts its result.
        checkLicense();
        requestCameraPermission();
    }


    /**
     * Collects only the permissions not yet granted. The runtime request, with request code 1, is
     * made only on API 23 and above and only when something is missing.
     */
    public void requestCameraPermission() {

        ArrayList<String> permissionList = new ArrayList<String>();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.CAMERA);
        }
        permissions = CommonUtils.toStringArray(permissionList);

        if (permissionList.size() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the scan screen, started with request code 100 in onClick, are
        // handled; cancelled scans leave the previous state untouched.
        if (resultCode != RESULT_OK || requestCode != 100) {
            return;
        }
        int side = data.getIntExtra("side", 0);
        byte[] bytes = data.getByteArrayExtra("idcardImg");
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The bitmap is cached before recognition, so a side counts as captured even if the OCR
        // call then fails.
        bitmaps.put(side, bitmap);
        // The path is built as <pictures dir>idcardImg_front.png or idcardImg_back.png and serves
        // as the upload file name. onDestroy deletes whatever is at these paths.
        StringBuilder sb = new StringBuilder(StoragePaths.externalPicturesDir + "idcardImg_");
        if (side == 0) {
            sb.append("front");
            frontCaptured = true;
        } else {
            sb.append("back");
            backCaptured = true;
        }
        sb.append(".png");
        if (side == 1) {
            backImagePath = sb.toString();
        } else {
            frontImagePath = sb.toString();
        }
        // Recognition runs asynchronously; the UI for this side updates only when the OCR response
        // arrives.
        recognizeIdCard(sb.toString(), bytes, side);
    }

    /**
     * Both sides go up in one batch. The index names "front_side.png" and "BACK_side.png" must
     * match the cases in onFilesUploaded, and the size field carries the Base64 string length
     * rather than the byte count.
     */
    public void uploadIdCardImages() {
        ArrayList<FileInfo> idCardList = new ArrayList<>();
        Bitmap bfront = bitmaps.get(0);
        Bitmap bback = bitmaps.get(1);
        String filefront = CommonUtils.bitmapToBase64(bfront);
        String fileback = CommonUtils.bitmapToBase64(bback);
        FileInfo frontInfo = new FileInfo(filefront, "front_side.png", "front_side.png", "byte_array", "PRIVATE", String.valueOf(filefront.length()));
        FileInfo backInfo = new FileInfo(fileback, "BACK_side.png", "BACK_side.png", "byte_array", "PRIVATE", String.valueOf(fileback.length()));
        idCardList.add(frontInfo);
        idCardList.add(backInfo);
        presenter.uploadFiles(idCardList);
    }

    public void recognizeIdCard(String path, byte[] bytes, final int side) {
        // Each call builds the OCR client and a multipart request with the credentials, the image
        // under form field "image", and a legality flag of 1. The response's legality scores later
        // feed isLegal.
        OcrService ocrService = OcrServiceFactory.getInstance("https://api.faceid.com/faceid/v1/ocridcard/").getOcrService();
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), bytes);
        RequestBody apiKey = RequestBody.create(MediaType.parse("multipart/form-data"), "YOUR_FACEID_API_KEY");
        RequestBody apiSecret = RequestBody.create(MediaType.parse("multipart/form-data"), "YOUR_FACEID_API_SECRET");
        MultipartBody.Part image = MultipartBody.Part.createFormData("image", path, fileBody);
        RequestBody legality = RequestBody.create(MediaType.parse("legality"), String.valueOf(1));
        // The network call runs on the IO scheduler and the callbacks run on the main thread.
        // Keeping the subscription in ocrSubscriptions lets onDestroy cancel a pending request.
        ocrSubscriptions.add(ocrService.recognizeIdCard(apiKey, apiSecret, image, legality)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<IDCardInfo>() {
                    @Override
                    public void onCompleted() {
                        hideLoadingDelayed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDelayed();
                        if (side == 0) {
                            showToast("信息获取失败，请重新扫描身份证正面");
                        } else {
                            showToast("信息获取失败，请重新扫描身份证背面");
                        }
                    }

                    // Routes by the side the service reports, not by the side requested: "back"
                    // fills issuer, validity and back legality, and any other value is treated as
                    // the front.
                    public void onInfoReceived(IDCardInfo recognized) {
                        hideLoadingDelayed();
                        if ("back".equals(recognized.getSide())) {
                            idCardInfo.setIssued_by(recognized.getIssued_by());
                            idCardInfo.setValid_date(recognized.getValid_date());
                            backLegality = recognized.getLegality();
                            // Reminds the user to scan the other side if its image is not cached
                            // yet.
                            if (bitmaps.get(0) == null) {
                                showToast("请继续扫描身份证正面");
                            }
                            BitmapDrawable drawable = new BitmapDrawable(bitmaps.get(1));
                            nagImgView.setBackgroundDrawable(drawable);
                            negRestartBtn.setVisibility(View.VISIBLE);
                            negSealTv.setVisibility(View.VISIBLE);
                        } else {
                            idCardInfo.setName(recognized.getName());
                            idCardInfo.setGender(recognized.getGender());
                            idCardInfo.setRace(recognized.getRace());
                            idCardInfo.setBirthday(recognized.getBirthday());
                            idCardInfo.setAddress(recognized.getAddress());
                            idCardInfo.setId_card_number(recognized.getId_card_number());

                            if (bitmaps.get(1) == null) {
                                showToast("请继续扫描身份证背面");
                            }
                            BitmapDrawable drawable = new BitmapDrawable(bitmaps.get(0));
                            posImgView.setBackgroundDrawable(drawable);
                            posRestartBtn.setVisibility(View.VISIBLE);
                            posSealTv.setVisibility(View.VISIBLE);
                            frontLegality = recognized.getLegality();
                        }
                        // Once both sides are cached, the name and number fields and the edit hint
                        // are filled from the merged info. This checks cached images, not
                        // recognized sides, so a field may still be empty here.
                        if (bitmaps.size() == 2) {
                            nameEdit.setText(idCardInfo.getName());
                            editTv.setVisibility(View.VISIBLE);
                            numberEdit.setText(idCardInfo.getId_card_number());
                        }

                    }

                    @Override
                    public void onNext(IDCardInfo idCardIn) {
                        onInfoReceived(idCardIn);
                    }

                    // Shows the loading indicator when the subscription starts; onCompleted and
                    // onError both hide it, so a single request never leaves it stuck.
                    @Override
                    public void onStart() {
                        showLoading();
                    }
                }));
    }

    /**
     * Created on the main thread as a field initializer, so messages posted from the license
     * worker thread are handled on the UI thread. Message 1 means success and 2 means failure;
     * loading is hidden in both cases.
     */
    Handler handler2 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            hideLoadingDelayed();
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    showToast("联网授权失败，无法进行身份识别");
                    break;
                default:
                    break;
            }
        }
    };

    private void checkLicense() {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.megvii.a.b_2 licenseUtils = new com.megvii.a.b_2(CardVerifyActivity.this);
                IDCardQualityLicenseManager quality = new IDCardQualityLicenseManager(CardVerifyActivity.this);
                licenseUtils.a(quality);
                licenseUtils.c(licensePath);
                long time = quality.b();
                // A positive value from the quality manager is taken as a successful online
                // license; zero or negative sends message 2, which shows the failure toast.
                if (time > 0) {
                    // 联网授权成功
                    handler2.sendEmptyMessage(1);
                } else {
                    handler2.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both image views open the same scan screen with request code 100 and differ only in
            // the "side" extra, which comes back unchanged in onActivityResult.
            case R.id.card_verify_pos_img:
                Intent frontScan = new Intent(this, IDCardScanActivity.class);
                frontScan.putExtra("side", 0);
                frontScan.putExtra("isvertical", isVertical);
                startActivityForResult(frontScan, 100);
                break;
            case R.id.card_verify_nag_img:
                Intent backScan = new Intent(this, IDCardScanActivity.class);
                backScan.putExtra("side", 1);
                backScan.putExtra("isvertical", isVertical);
                startActivityForResult(backScan, 100);
                break;
            case R.id.card_verify_name:
                String name = nameEdit.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast("请先上传身份证照片");
                }
                break;
            case R.id.card_verify_number:
                String number = numberEdit.getText().toString();
                if (TextUtils.isEmpty(number)) {
                    showToast("请先上传身份证照片");
                }
                break;
            // Only the name row opens an edit dialog, and only once OCR has filled a name; the
            // number row and both fields only warn while empty.
            case R.id.card_verify_name_view_group:
                String name2 = nameEdit.getText().toString();
                if (TextUtils.isEmpty(name2)) {
                    showToast("请先上传身份证照片");
                } else {
                    showNameEditDialog(name2);

                }
                break;
            case R.id.card_verify_number_view_group:
                String number2 = numberEdit.getText().toString();
                if (TextUtils.isEmpty(number2)) {
                    showToast("请先上传身份证照片");
                }
                break;
            case R.id.card_verify_next_btn:
                // Checks run in a fixed order: both sides captured, then field validation, then
                // legality scores; an upload starts only if all pass. isLegal expects both
                // legality objects to be set, which happens once each side has been recognized.
                if (frontCaptured && backCaptured) {
                    if (validateInput()) {
                        // 质量不通过判断
                        boolean qualityFront = isLegal(frontLegality);
                        boolean qualityBack = isLegal(backLegality);
                        if (!qualityFront && !qualityBack) {
                            showToast("身份证非原件或身份证扫描未达到要求");
                        } else if (!qualityFront) {
                            showToast("身份证正面非原件或身份证扫描未达到要求");
                        } else if (!qualityBack) {
                            showToast("身份证背面非原件或身份证扫描未达到要求");
                        } else {
                            uploadIdCardImages();
                        }
                    }
                } else {
                    showToast("请先上传身份证照片");
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: name and number
     * present, issuer present, validity present and not expired, number at least 18 characters,
     * and number checksum. Only full success writes the edited name and number back into
     * idCardInfo.
     */
    public boolean validateInput() {
        boolean result = false;
        String name = nameEdit.getText().toString();
        String number = numberEdit.getText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(number)) {
            showToast("缺少姓名或身份证号，请扫描身份证正面");
        } else {
            String issuedBy = idCardInfo.getIssued_by();
            if (TextUtils.isEmpty(issuedBy)) {
                showToast("缺少身份证签发机关，请扫描身份证背面");
            } else {
                String validDate = idCardInfo.getValid_date();
                if (TextUtils.isEmpty(validDate)) {
                    showToast("缺少身份证有效期，请扫描身份证背面");
                } else {
                    if (!isValidDate(validDate)) {
                        showToast("该身份证已过期，无法完成实名认证");
                    } else if (number.length() > 0 && number.length() < 18) {
                        showToast("不支持18位以下身份证号");
                    } else {
                        if (CardUtils.isValidIdCardNumber(number)) {
                            idCardInfo.setName(name);
                            idCardInfo.setId_card_number(number);
                            result = true;
                        } else {
                            showToast("身份证号校验失败，请仔细核对");
                        }
                    }
                }
            }
        }
        return result;

    }

    /**
     * Matches each response to a side by its index name. An unmatched or missing side leaves that
     * code and path null, and they are still passed to submitIdCardInfo.
     */
    public void onFilesUploaded(ArrayList<UploadFileResponseData> fileCodes) {
        for (UploadFileResponseData data : fileCodes) {
            switch (data.getIndex()) {
                case "front_side.png":
                    frontFileCode = data.getResult().getFileCode();
                    frontFilePath = data.getResult().getFilePath();
                    break;
                case "BACK_side.png":
                    backFileCode = data.getResult().getFileCode();
                    backFilePath = data.getResult().getFilePath();
                    break;
                default:
                    break;
            }
        }
        presenter.submitIdCardInfo(idCardInfo, frontFilePath, backFilePath, frontFileCode, backFileCode);
    }

    public void onUploadFailed(String message) {
        showToast("身份证照片上传失败，" + message);
    }


    public void onIdCardVerified(String result) {
        // Only the exact string "PASSED" counts as success; any other value, including null or
        // empty, shows the failure toast and keeps the page open.
        if (!TextUtils.isEmpty(result) && "PASSED".equals(result)) {
            showToast("实名认证成功");
            switch (source) {
                case "personal_center":
                    // A caller that passed source "personal_center" gets result code 1; every
                    // other source gets 0.
                    setResult(1);
                    break;
                default:
                    setResult(0);
                    break;

            }
            finish();
        } else {
            showToast("实名认证失败,请重试");
        }
    }

    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending OCR requests so their callbacks do not touch views after destruction,
        // then detaches the presenter and removes the per-side image files.
        ocrSubscriptions.unsubscribe();
        if (presenter != null) {
            presenter.detach();
        }
        CommonUtils.deleteFile(frontImagePath);
        CommonUtils.deleteFile(backImagePath);
    }

    /**
     * A side passes only when its ID_Photo score is strictly above 0.8; for example, 0.8 exactly
     * fails and 0.81 passes.
     */
    public boolean isLegal(@NonNull LegalityInfo legality) {
        return legality.getID_Photo() > 0.8f;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Expects a validity range "start-end" with exactly one hyphen; any other shape is treated as
     * invalid. An end part of "长期" (long-term) is always valid; otherwise the end date is parsed
     * as yyyy.MM.dd.
     */
    public boolean isValidDate(String date) {
        boolean result = false;
        String[] split = date.split("-");
        if (split.length == 2) {
            if ("长期".equals(split[1])) {
                result = true;
            } else {
                long endTime = DateUtils.parseTime("yyyy.MM.dd", split[1]);
                // valid until the last millisecond of the end date
                endTime = endTime + 60 * 60 * 23 * 1000
                        + 60 * 59 * 1000
                        + 59 * 1000
                        + 999;
                if (endTime > System.currentTimeMillis()) {
                    result = true;
                }
            }
        }
        return result;

    }


    public void showNameEditDialog(String name) {
        // The dialog is shown before setContentView, since an AlertDialog installs its own content
        // on show and would otherwise replace the custom layout.
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        final View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_name_edit, null);
        dialog.getWindow().setContentView(inflate);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        final EditText edit = (EditText) inflate.findViewById(R.id.edit);
        final TextView cancelBtn = (TextView) inflate.findViewById(R.id.cancel_btn);
        final TextView confirmBtn = (TextView) inflate.findViewById(R.id.confirm_btn);
        edit.setText(name);
        edit.setSelection(name.length());
        // Clearing these flags lets the EditText in the custom dialog content take focus and raise
        // the keyboard, which AlertDialog blocks by default.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, 0);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = edit.getText().toString();
                // An empty name keeps the dialog open with a warning; a non-empty name replaces
                // the main name field and closes the dialog.
                if (TextUtils.isEmpty(s)) {
                    showToast("姓名不能为空");
                } else {
                    nameEdit.setText(s);
                    nameEdit.setSelection(s.length());
                    dialog.dismiss();
                }
            }
        });
    }
}
