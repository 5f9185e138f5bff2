/*
 * Drives a form where the user picks marital status, education, living status and loan use from
 * pickers, types address detail, email and an extra phone, and picks province, city and area on a
 * separate screen. Job and contact details are completed on their own screens. Returning from
 * those screens asks the presenter to reload profile types, and refreshProfile and applyProfile
 * redraw the fields and the two status labels. On submit, validateInput checks the fields in a
 * fixed order and builds the ProfileInfo the presenter saves, either directly or after a confirm
 * dialog, depending on completionInfo. onPause snapshots the visible input into defaultProfile,
 * which later fills empty server fields and restores the form after an error.
 */
package com.ixtenex.cn.activity.certificate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.channey.utils.StringUtils;
import com.megvii.a.b_2;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.ixtenex.cn.R;
import com.ixtenex.cn.activity.common.ProvinceActivity;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.certificate.CertificationCollectionInfo;
import com.ixtenex.cn.bean.certificate.CertificationCompletionInfo;
import com.ixtenex.cn.bean.certificate.ProfileInfo;
import com.ixtenex.cn.bean.common.UploadFileResponseInfo;
import com.ixtenex.cn.presenter.certificate.PersonalInfoPresenter;
import com.ixtenex.cn.util.CommonUtils;
import com.ixtenex.cn.util.DensityUtils;
import com.ixtenex.cn.widget.pickview.OptionsPicker;

import java.util.ArrayList;

/**
 * 个人资料采集
 */
public class PersonalInfoCollectActivity extends BaseActivity implements View.OnClickListener {

  TextView maritalStatusText, maritalStatusIcon;
  TextView educationText, educationIcon, educationContent;
  RelativeLayout maritalStatusWrapper;
  RelativeLayout educationWrapper;

  private TextView loanUseText;
  private RelativeLayout loanUseWrapper;


  TextView livingStatusText;
  TextView addressText;
  EditText addressDetailEdit;
  TextView areaCodeText, telephoneText;

  RelativeLayout livingStatusWrapper;
  RelativeLayout addressWrapper;
  private EditText emailEdit;
  private EditText telephoneEdit;


  TextView jobInfoStatusText, jobInfoIcon;
  RelativeLayout jobInfoWrapper;

  TextView contactsInfoStatusText, contactsInfoIcon;
  TextView submitButton;
  RelativeLayout contactsInfoWrapper;
  LinearLayout submitWrapper;
  ScrollView scrollView;
  PersonalInfoPresenter presenter;

  /**
   * Set by setCompletionInfo. On submit it decides whether the confirm dialog is skipped.
   */
  private CertificationCompletionInfo completionInfo;

  /**
   * The fixed lists are filled by addPickerOptions from loadData. loanUseOptions is instead
   * replaced wholesale by applyProfile, so the loan-use picker has no entries until a profile has
   * been applied.
   */
  private ArrayList<String> maritalStatusOptions = new ArrayList<>();
  private ArrayList<String> educationOptions = new ArrayList<>();
  private ArrayList<String> loanUseOptions = new ArrayList<>();


  ArrayList<String> livingStatusOptions = new ArrayList<>();

  /**
   * Province, city and area of the chosen address. They are written by the province screen's
   * result (request code 6), or by applyProfile when the server sends a province. validateInput
   * copies them into the submitted profile.
   */
  private String residenceProvince;
  private String residenceCity;
  private String residenceArea;
  /**
   * Rebuilt by each passing validateInput and read by both submit paths, so savePersonalInfo sends
   * the values from the latest successful check.
   */
  private ProfileInfo profile;
  private UploadFileResponseInfo uploadInfo;
  /**
   * Snapshot of the on-screen input taken in onPause. applyProfile uses it as the fallback for
   * empty server values, and showErrorAndRestore puts it back into the views.
   */
  private ProfileInfo defaultProfile = new ProfileInfo();

  @Override
  public void readIntentData() {
    // loadData, onClick and onActivityResult all call presenter, so it has to be created and
    // attached here before any of them run.
    presenter = new PersonalInfoPresenter();
    presenter.attachContext(this);

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_person_info_collect;
  }

  @Override
  public void initView() {


    maritalStatusText = findViewById(R.id.personal_info_marry_status);
    maritalStatusIcon = findViewById(R.id.personal_info_marry_icon);
    educationText = findViewById(R.id.personal_info_edu_status);
    educationIcon = findViewById(R.id.personal_info_edu_icon);
    educationContent = findViewById(R.id.personal_info_edu_content);
    maritalStatusWrapper = findViewById(R.id.personal_info_marry_wrapper);
    educationWrapper = findViewById(R.id.personal_info_edu_wrapper);

    loanUseText = findViewById(R.id.personal_info_loanuse_tv);
    loanUseWrapper = findViewById(R.id.personal_info_loanuse_wrapper);

    livingStatusText = findViewById(R.id.personal_info_live_status);

    addressText = findViewById(R.id.personal_info_address);
    addressDetailEdit = findViewById(R.id.personal_info_address_detail);
    areaCodeText = findViewById(R.id.personal_info_number1);
    telephoneText = findViewById(R.id.personal_info_number2);

    livingStatusWrapper = findViewById(R.id.personal_info_live_status_wrapper);
    addressWrapper = findViewById(R.id.personal_info_address_wrapper);

    emailEdit = findViewById(R.id.personal_info_email_ed);
    telephoneEdit = findViewById(R.id.personal_info_telephone_ed);

    jobInfoStatusText = findViewById(R.id.personal_info_job_info_status);
    jobInfoIcon = findViewById(R.id.personal_info_job_info_icon);
    jobInfoWrapper = findViewById(R.id.personal_info_job_info_wrapper);

    contactsInfoStatusText = findViewById(R.id.personal_info_contacts_info_status);
    contactsInfoIcon = findViewById(R.id.personal_info_contacts_info_icon);
    submitButton = findViewById(R.id.personal_info_submit_btn);

    contactsInfoWrapper = findViewById(R.id.personal_info_contacts_info_wrapper);

    submitWrapper = findViewById(R.id.personal_info_submit_wrapper);
    scrollView = findViewById(R.id.personal_info_scrollView);

    setTitleLabel("\u4e2a\u4eba\u4fe1\u606f");

    // Starts a background thread during view setup. Its outcome only ever surfaces as a toast
    // through handler5.
    loadLivenessLicense();
  }

  @Override
  public void initListeners() {


    maritalStatusWrapper.setOnClickListener(this);
    educationWrapper.setOnClickListener(this);

    livingStatusWrapper.setOnClickListener(this);
    addressWrapper.setOnClickListener(this);

    submitButton.setOnClickListener(this);
    jobInfoWrapper.setOnClickListener(this);
    contactsInfoWrapper.setOnClickListener(this);
    loanUseWrapper.setOnClickListener(this);
  }

  @Override
  public void loadData() {

    // addPickerOptions appends to the lists without clearing them. The profile-types request here
    // is the same one repeated after the job and contact screens return.
    addPickerOptions();
    presenter.loadCompletionInfo();

    presenter.loadProfileTypes();


  }

  public void addPickerOptions() {
    addMaritalOptions();
    addEducationOptions();

    addLivingStatusOptions();

  }

  @Override
  protected void onPause() {
    super.onPause();
    // The snapshot is taken on every pause, including when the province, job or contact screen
    // opens, so typed values survive for applyProfile's fallback.
    saveInputToProfile();
  }

  /**
   * Each view is read as a string, so an empty view stores an empty string rather than null. The
   * residence parts come from the fields, not from addressText.
   */
  private void saveInputToProfile() {
    defaultProfile.setLoanPurpose(loanUseText.getText().toString());
    defaultProfile.setMaritalStatus(maritalStatusText.getText().toString());
    defaultProfile.setEducation(educationText.getText().toString());
    defaultProfile.setLivingStatus(livingStatusText.getText().toString());
    defaultProfile.setResidenceAddress(addressDetailEdit.getText().toString());
    defaultProfile.setAreaCode(areaCodeText.getText().toString());
    defaultProfile.setTelephone(telephoneText.getText().toString());
    defaultProfile.setMail(emailEdit.getText().toString());
    defaultProfile.setMorePhone(telephoneEdit.getText().toString());
    defaultProfile.setResidenceProvince(residenceProvince);
    defaultProfile.setResidenceCity(residenceCity);
    defaultProfile.setResidenceArea(residenceArea);

  }

  /**
   * Writes every field of info straight into the views, with no fallback. The address label is
   * cleared when the province is empty; otherwise it shows province, city and area joined by
   * single spaces, for example "P C A".
   */
  public void fillProfile(ProfileInfo info) {
    String loanPurpose = info.getLoanPurpose();
    String maritalStatus = info.getMaritalStatus();
    String education = info.getEducation();
    String email = info.getMail();
    String morePhone = info.getMorePhone();
    String livingStatus = info.getLivingStatus();
    String address = info.getResidenceAddress();
    String areaCode = info.getAreaCode();

    String telephone = info.getTelephone();

    loanUseText.setText(loanPurpose);
    maritalStatusText.setText(maritalStatus);
    educationText.setText(education);
    livingStatusText.setText(livingStatus);
    addressText.setText(TextUtils.isEmpty(info.getResidenceProvince()) ? null : info.getResidenceProvince() + " " + info.getResidenceCity() + " " + info.getResidenceArea());
    addressDetailEdit.setText(address);
    areaCodeText.setText(areaCode);
    telephoneText.setText(telephone);
    emailEdit.setText(email);
    telephoneEdit.setText(morePhone);

  }


  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.personal_info_marry_wrapper) {
      // options1 is the index of the chosen row in the first column. It indexes the same list that
      // was shown, so the label receives that list's entry.
      showOptionsPicker(maritalStatusOptions, new OptionsPicker.OnOptionSelectListener() {
        @Override
        public void onOptionSelected(int options1, int option2, int options3, View v) {
          String status = maritalStatusOptions.get(options1);
          maritalStatusText.setText(status);
        }
      });
    } else if (id == R.id.personal_info_edu_wrapper) {

      showOptionsPicker(educationOptions, new OptionsPicker.OnOptionSelectListener() {
        @Override
        public void onOptionSelected(int options1, int option2, int options3, View v) {
          String status = educationOptions.get(options1);
          educationText.setText(status);
        }
      });
    } else if (id == R.id.personal_info_live_status_wrapper) {


      showOptionsPicker(livingStatusOptions, new OptionsPicker.OnOptionSelectListener() {
        @Override
        public void onOptionSelected(int options1, int option2, int options3, View v) {
          String status = livingStatusOptions.get(options1);
          livingStatusText.setText(status);
        }
      });
    } else if (id == R.id.personal_info_loanuse_wrapper) {
      showOptionsPicker(loanUseOptions, new OptionsPicker.OnOptionSelectListener() {
        @Override
        public void onOptionSelected(int options1, int option2, int options3, View v) {
          String status = loanUseOptions.get(options1);
          loanUseText.setText(status);
        }
      });
    } else if (id == R.id.personal_info_address_wrapper) {
      // Request code 6 is matched in onActivityResult, which reads the selected province, city and
      // county extras.
      openPageForResult(ProvinceActivity.class, 6);
    } else if (id == R.id.personal_info_submit_btn) {
      DensityUtils.preventRepeatClick(submitButton);
      // validateInput must succeed first, because it builds the profile field that both save paths
      // send.
      if (validateInput()) {
        // Until setCompletionInfo has delivered completionInfo, the profile counts as not passed.
        CertificationCollectionInfo collectedInfo = this.completionInfo == null ? null : this.completionInfo.getRequired().getCleaned();

        boolean requiredPassed = collectedInfo != null && collectedInfo.getProfile().isPassed();
        boolean isExpired = collectedInfo != null && collectedInfo.getProfile().isExpired();
        // Only a profile marked passed and not expired is saved straight away. Every other case,
        // including a null completionInfo, goes through showConfirmDialog first.
        if (requiredPassed && !isExpired) {
          presenter.savePersonalInfo(profile);
        } else {
          showConfirmDialog();
        }

      }
    } else if (id == R.id.personal_info_job_info_wrapper) {
      // Request codes 7 and 8 make onActivityResult reload profile types, so the job and contact
      // labels reflect what happened on those screens.
      openPageForResult(JobInfoCollectActivity.class, 7);
    } else if (id == R.id.personal_info_contacts_info_wrapper) {
      openPageForResult(ContactInfoCertificateActivity.class, 8);
    }
  }

  /**
   * Checks fields top to bottom and stops at the first failure with that field's own toast, so
   * each tap shows at most one message. Loan use, marital status, education, living status,
   * address, address detail and email are required, and email must also pass StringUtils.isEmail.
   */
  public boolean validateInput() {
    String loanUse = loanUseText.getText().toString();
    if (TextUtils.isEmpty(loanUse)) {
      showToast("\u8bf7\u9009\u62e9\u501f\u6b3e\u7528\u9014");
      return false;
    }

    String maritalStatus = maritalStatusText.getText().toString();
    if (TextUtils.isEmpty(maritalStatus)) {
      showToast("\u8bf7\u586b\u5199\u5a5a\u59fb\u72b6\u51b5");
      return false;
    }

    String education = educationText.getText().toString();
    if (TextUtils.isEmpty(education)) {
      showToast("\u8bf7\u586b\u5199\u5b66\u5386");
      return false;
    }


    String livingStatus = livingStatusText.getText().toString();
    if (TextUtils.isEmpty(livingStatus)) {
      showToast("\u8bf7\u586b\u5199\u5c45\u4f4f\u72b6\u51b5");
      return false;
    }

    String address = addressText.getText().toString();
    if (TextUtils.isEmpty(address)) {
      showToast("\u8bf7\u586b\u5199\u5c45\u4f4f\u5730\u5740");
      return false;
    }

    String addressDetail = addressDetailEdit.getText().toString();
    if (TextUtils.isEmpty(addressDetail)) {
      showToast("\u8bf7\u586b\u5199\u5c45\u4f4f\u8be6\u7ec6\u5730\u5740");
      return false;
    }

    String email = emailEdit.getText().toString();
    if (TextUtils.isEmpty(email)) {
      showToast("\u8bf7\u586b\u5199\u7535\u5b50\u90ae\u7bb1");
      return false;
    }
    if (!StringUtils.INSTANCE.isEmail(email)) {
      showToast("\u90ae\u7bb1\u683c\u5f0f\u9519\u8bef");
      return false;
    }
    String morePhone = telephoneEdit.getText().toString();
    // The extra phone number is optional. The pattern is checked only when StringUtils.isEmpty is false for it.
    // It accepts 11 digits starting 13, 14, 15, 17 or 18, for example 13812345678, with an
    // optional leading 0 giving 12 digits. A number starting 19 fails.
    if (!StringUtils.INSTANCE.isEmpty(morePhone)) {
      String phoneReg = "0?(13|14|15|18|17)[0-9]{9}";
      if (!StringUtils.INSTANCE.matches(morePhone, phoneReg)) {
        showToast("\u8bf7\u586b\u5199\u6b63\u786e\u7684\u624b\u673a\u53f7");
        return false;
      }
    }

    // The job and contact labels count as done only when they are non-empty and differ from the
    // pending text that applyProfile shows for a certificate that has not passed.
    String jobStatus = jobInfoStatusText.getText().toString();
    if (StringUtils.INSTANCE.isEmpty(jobStatus) || "\u5f85\u5b8c\u5584".equals(jobStatus)) {
      showToast("\u8bf7\u63d0\u4ea4\u5de5\u4f5c\u4fe1\u606f");
      return false;
    }

    String contactsStatus = contactsInfoStatusText.getText().toString();
    if (StringUtils.INSTANCE.isEmpty(contactsStatus) || "\u5f85\u5b8c\u5584".equals(contactsStatus)) {
      showToast("\u8bf7\u63d0\u4ea4\u8054\u7cfb\u4eba\u4fe1\u606f");
      return false;
    }
    String areaCode = areaCodeText.getText().toString();
    String telephone = telephoneText.getText().toString();


    // A fresh ProfileInfo is built on each passing check, so values from an earlier submit are not
    // carried over.
    profile = new ProfileInfo();
    profile.setMaritalStatus(maritalStatus);
    profile.setEducation(education);
    profile.setLoanPurpose(loanUse);
    profile.setResidenceStatus(livingStatus);
    profile.setResidenceProvince(residenceProvince);
    profile.setResidenceCity(residenceCity);
    profile.setResidenceArea(residenceArea);
    profile.setMail(email);
    profile.setMorePhone(morePhone);
    profile.setResidenceAddress(addressDetail);
    // Area code and landline are optional; each is set only when its view is non-empty.
    if (!TextUtils.isEmpty(areaCode)) {
      profile.setAreaCode(areaCode);
    }

    if (!TextUtils.isEmpty(telephone)) {
      profile.setTelephone(telephone);
    }


    return true;
  }

  public void onSubmitSuccess() {
    showToast("\u63d0\u4ea4\u8eab\u4efd\u4fe1\u606f\u6210\u529f");
    // Reports completion to the screen that opened this one with result code 10086, then closes.
    setResult(10086);
    finish();
  }

  public void showMessage(String message) {
    showToast(message);
  }

  public void onUploadFailed(String message) {

  }

  /**
   * A null argument is replaced by a new UploadFileResponseInfo, so uploadInfo is non-null after
   * any call.
   */
  public void setUploadInfo(UploadFileResponseInfo uploadInfo) {
    this.uploadInfo = uploadInfo;
    if (null == this.uploadInfo) {
      this.uploadInfo = new UploadFileResponseInfo();
    }
  }

  @Override
  protected void onDestroy() {
    // The null check covers destruction before readIntentData has created the presenter. Detaching
    // happens before super.onDestroy.
    if (null != presenter) {
      presenter.detach();
    }
    super.onDestroy();
  }


  /**
   * Replaces the loan-use choices, then shows each server value, or the snapshot's value where
   * StringUtils.isEmpty holds for the server value. The job and contact labels get a done text in
   * green or a pending text in blue.
   */
  public void applyProfile(ProfileInfo profile) {
    loanUseOptions.clear();
    loanUseOptions.addAll(profile.getLoanUse());

    String loanPurpose = profile.getLoanPurpose();
    String email = profile.getMail();
    String telephone = profile.getMorePhone();
    String education = profile.getEducation();
    String maritalStatus = profile.getMaritalStatus();
    String livingStatus = profile.getLivingStatus();
    String residenceProvince = profile.getResidenceProvince();
    String residenceCity = profile.getResidenceCity();
    String residenceArea = profile.getResidenceArea();
    String residenceAddress = profile.getResidenceAddress();
    String residenceAreaCode = profile.getAreaCode();
    String residenceTelephone = profile.getTelephone();

    boolean jobCertificatePassed = profile.jobCertificatePassed();
    boolean relativeCertificatePassed = profile.relativeCertificatePassed();

    // Each field shows the server value unless StringUtils.isEmpty holds for it. In that case the value from the
    // last onPause snapshot is shown, so input typed before leaving for a sub-page survives a
    // reload.
    loanUseText.setText(StringUtils.INSTANCE.isEmpty(loanPurpose) ? defaultProfile.getLoanPurpose() : loanPurpose);
    maritalStatusText.setText(StringUtils.INSTANCE.isEmpty(maritalStatus) ? defaultProfile.getMaritalStatus() : maritalStatus);
    educationText.setText(StringUtils.INSTANCE.isEmpty(education) ? defaultProfile.getEducation() : education);
    livingStatusText.setText(StringUtils.INSTANCE.isEmpty(livingStatus) ? defaultProfile.getLivingStatus() : livingStatus);

    // Only a server province updates residenceProvince, residenceCity and residenceArea. The
    // snapshot branch just redraws the label, since saveInputToProfile copied the snapshot from
    // those same fields.
    if (!TextUtils.isEmpty(residenceProvince)) {
      addressText.setText(residenceProvince + " " + residenceCity + " " + residenceArea);
      this.residenceProvince = residenceProvince;
      this.residenceCity = residenceCity;
      this.residenceArea = residenceArea;
    } else if (!TextUtils.isEmpty(defaultProfile.getResidenceProvince())) {
      addressText.setText(defaultProfile.getResidenceProvince() + " " + defaultProfile.getResidenceCity() + " " + defaultProfile.getResidenceArea());

    }

    addressDetailEdit.setText(StringUtils.INSTANCE.isEmpty(residenceAddress) ? defaultProfile.getResidenceAddress() : residenceAddress);
    areaCodeText.setText(StringUtils.INSTANCE.isEmpty(residenceAreaCode) ? defaultProfile.getAreaCode() : residenceAreaCode);
    telephoneText.setText(StringUtils.INSTANCE.isEmpty(residenceTelephone) ? defaultProfile.getTelephone() : residenceTelephone);
    emailEdit.setText(StringUtils.INSTANCE.isEmpty(email) ? defaultProfile.getMail() : email);
    telephoneEdit.setText(StringUtils.INSTANCE.isEmpty(telephone) ? defaultProfile.getMorePhone() : telephone);


    if (jobCertificatePassed) {
      jobInfoStatusText.setText("\u5df2\u5b8c\u6210");
      jobInfoStatusText.setTextColor(getResources().getColor(R.color.commonTextGreen));
    } else {
      jobInfoStatusText.setText("\u5f85\u5b8c\u5584");
      jobInfoStatusText.setTextColor(getResources().getColor(R.color.commonTextBlue));
    }
    if (relativeCertificatePassed) {

      contactsInfoStatusText.setText("\u5df2\u5b8c\u6210");
      contactsInfoStatusText.setTextColor(getResources().getColor(R.color.commonTextGreen));

    } else {
      contactsInfoStatusText.setText("\u5f85\u5b8c\u5584");
      contactsInfoStatusText.setTextColor(getResources().getColor(R.color.commonTextBlue));
    }

  }

  /**
   * Each call appends the fixed entries. The picker's selected index maps back to these positions,
   * so their order is what onClick reads.
   */
  public void addMaritalOptions() {
    maritalStatusOptions.add("\u672a\u5a5a");
    maritalStatusOptions.add("\u5df2\u5a5a");
    maritalStatusOptions.add("\u79bb\u5f02");
    maritalStatusOptions.add("\u5176\u4ed6");
  }

  public void addEducationOptions() {
    educationOptions.add("\u521d\u4e2d\u53ca\u4ee5\u4e0b");
    educationOptions.add("\u9ad8\u4e2d/\u4e2d\u4e13");
    educationOptions.add("\u5927\u4e13");
    educationOptions.add("\u672c\u79d1");
    educationOptions.add("\u7855\u58eb\u53ca\u4ee5\u4e0a");
  }

  public void addLivingStatusOptions() {
    livingStatusOptions.add("\u81ea\u8d2d");
    livingStatusOptions.add("\u501f\u5bbf");
    livingStatusOptions.add("\u79df\u623f");
    livingStatusOptions.add("\u5176\u4ed6");
  }


  /**
   * The no-argument Handler binds to the looper of the thread constructing the activity, so
   * messages sent from the license thread are handled there, where a toast can be shown. Only what
   * 2 has an effect; 1 falls to the default branch.
   */
  Handler handler5 = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 2:
          showToast("\u8054\u7f51\u6388\u6743\u5931\u8d25\uff01\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u627e\u670d\u52a1\u5546");
          break;
        default:
          break;
      }
    }
  };


  // 活体检测
  private void loadLivenessLicense() {
    // The work runs on a new thread, and its result reaches the UI only through handler5.
    new Thread(new Runnable() {
      @Override
      public void run() {
        b_2 authManager = new b_2(PersonalInfoCollectActivity.this);
        LivenessLicenseManager licenseManager = new LivenessLicenseManager(PersonalInfoCollectActivity.this);
        authManager.a(licenseManager);
        authManager.c(CommonUtils.getUniqueId(PersonalInfoCollectActivity.this));

        long expired = licenseManager.b();
        // A positive return from licenseManager.b() sends 1. Zero or a negative value sends 2,
        // which shows the failure toast.
        if (expired > 0L) {
          handler5.sendEmptyMessage(1);
        } else {
          handler5.sendEmptyMessage(2);
        }
      }
    }).start();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // Any result code is accepted; only a null Intent is skipped. The three extras are stored
      // and joined with single spaces for the label.
      case 6:
        if (null != data) {
          String province = data.getStringExtra("selected_province");
          String city = data.getStringExtra("selected_city");
          String area = data.getStringExtra("selected_county");
          this.residenceProvince = province;
          this.residenceCity = city;
          this.residenceArea = area;
          this.addressText.setText(province + " " + city + " " + area);
        }
        break;
      // Both sub-screens only trigger a reload; any data they return is not read.
      case 7:
        presenter.loadProfileTypes();
        break;
      case 8:
        presenter.loadProfileTypes();
        break;

    }
  }

  private Dialog dialog;

  public void showConfirmDialog() {
    // show() comes before setting the window content because AlertDialog installs its own content
    // when first shown, which would otherwise replace the custom layout.
    dialog = new AlertDialog.Builder(this).create();
    dialog.show();
    dialog.setCanceledOnTouchOutside(false);

    LayoutInflater inflater = LayoutInflater.from(this);
    View dialogView = inflater.inflate(R.layout.dialog_common, null);
    dialog.getWindow().setContentView(dialogView);

    // A ColorDrawable built without a color is transparent, so only dialog_common's own background
    // is visible.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable());

    TextView title = dialogView.findViewById(R.id.common_dialog_content);
    TextView negBtn = dialogView.findViewById(R.id.common_dialog_neg_btn);
    TextView posBtn = dialogView.findViewById(R.id.common_dialog_pos_btn);

    negBtn.setText("\u8fd4\u56de\u4fee\u6539");
    posBtn.setText("\u786e\u8ba4\u63d0\u4ea4");

    negBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        dialog.dismiss();
      }
    });
    title.setText("\u8d44\u6599\u4e00\u65e6\u63d0\u4ea4\u540e\u65e0\u6cd5\u4fee\u6539\uff0c\u8bf7\u786e\u8ba4\u586b\u5199\u8d44\u6599\u7684\u6b63\u786e\u6027");
    // The positive button sends the profile built by the last passing validateInput, then closes
    // the dialog. The negative button only closes it, so the user can edit.
    posBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        presenter.savePersonalInfo(profile);
        dialog.dismiss();
      }
    });
  }

  /**
   * Uses the base notice dialog with an empty body. Its button only dismisses the dialog, and the
   * dismiss listener does nothing.
   */
  public void showExpiredDialog() {
    String title = "\u8bf7\u586b\u5199\u6700\u65b0\u8d44\u6599\uff0c\n\u6709\u52a9\u4e8e\u63d0\u5347\u989d\u5ea6\uff01";
    String content = "";

    View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismissNoticeDialog();
      }
    };

    DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {


      }
    };

    showNoticeDialog(title, content, onClickListener, onDismissListener);
  }

  /**
   * A null or non-expired completionInfo closes any tip dialog, while an expired one prompts for
   * fresh data. Only the top object is null-checked; the chain below it is followed without
   * checks.
   */
  public void setCompletionInfo(CertificationCompletionInfo completionInfo) {
    this.completionInfo = completionInfo;
    if (null != this.completionInfo && this.completionInfo.getRequired().getCleaned().getProfile().isExpired()) {
      showExpiredDialog();
    } else {
      dismissTipDialog();
    }


  }

  public void showErrorMessage(String message) {
    showToast(message);
  }

  public void refreshProfile(ProfileInfo profile) {
    applyProfile(profile);
  }

  /**
   * Shows the message, then refills every view from the onPause snapshot through fillProfile.
   */
  public void showErrorAndRestore(String message) {
    showToast(message);

    fillProfile(defaultProfile);
  }
}
