/*
 * Collects a user's employment details for one of six statuses (INDIVIDUAL, WORKER, POLICE,
 * LIBERAL_PROFESSIONS, STUDENT, UNEMPLOYED), plus up to three proof images, and submits them
 * through JobInfoPresenter. loadData seeds profileMap with one ProfileInfo per status and asks the
 * presenter to load; saveProfile files a returned profile under its status and loadProfile
 * switches the form to it. Picking a status runs that status's options, fields and fill methods,
 * then updateFieldVisibility, so each status restores what was entered for it earlier. The shared
 * jobStatus field decides what the pickers, text watchers, validateForm and buildJobInfo do. On
 * submit, validateForm runs, proofFiles go to presenter.uploadFiles, and submitJobInfo turns the
 * upload results into a JobInfo for presenter.saveJobInfo.
 */
package com.ixtenex.cn.activity.certificate;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.channey.utils.StringUtils;
import com.ixtenex.cn.R;
import com.ixtenex.cn.activity.common.ProvinceActivity;
import com.ixtenex.cn.api.StoragePaths;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.certificate.ProfileInfo;
import com.ixtenex.cn.bean.common.FileInfo;
import com.ixtenex.cn.bean.common.UploadFileResponseData;
import com.ixtenex.cn.bean.common.UploadFileResponseInfo;
import com.ixtenex.cn.bean.user.JobInfo;
import com.ixtenex.cn.presenter.certificate.JobInfoPresenter;
import com.ixtenex.cn.util.CardUtils;
import com.ixtenex.cn.util.CommonUtils;
import com.ixtenex.cn.util.DensityUtils;
import com.ixtenex.cn.widget.RoundImageView;
import com.ixtenex.cn.widget.pickview.OptionsPicker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click listener: initListeners registers every tappable row and image
 * with this object, and onClick dispatches on the view id, so a newly added clickable view needs
 * both a registration and a case in onClick.
 */
public class JobInfoCollectActivity extends BaseActivity implements View.OnClickListener {
    private TextView statusText;
    private EditText companyNameEdit;
    private EditText companyAddressDetailEdit;
    private TextView careerTypeText;
    private TextView durationText;
    private TextView incomeText;
    private EditText areaCodeEdit;
    private EditText telephoneEdit;
    private View submitButton;
    private LinearLayout workerGroup;
    private TextView companyNameLabel;
    private TextView durationLabel;
    private TextView addressLabel;
    private TextView phoneLabel;
    private RelativeLayout statusWrapper;
    private ScrollView scrollView;
    private TextView careerTypeLabel;
    private RelativeLayout careerTypeWrapper;
    private TextView careerTypeLine;
    private TextView companyNameLine;
    private TextView companyAddressLine;
    private RelativeLayout companyNameGroup;
    private RelativeLayout companyAddressGroup;
    private RelativeLayout repaymentSourceGroup;
    private RelativeLayout durationGroup;
    private TextView repaymentSourceLine;
    private RelativeLayout incomeGroup;
    private LinearLayout numberGroup;
    private TextView durationLine;
    private TextView incomeLine;
    private TextView numberLine;
    private TextView addressDetailLine;
    private TextView statusLine;
    private View coverView;
    private EditText repaymentSourceEdit;
    private TextView currentCountText;
    private TextView totalCountText;
    private TextView inputTagText;
    private RelativeLayout countGroup;
    private TextView companyAddressText;
    private LinearLayout bottomBtnWrapper;
    private LinearLayout studentGroup;
    private TextView schoolAddressText;
    private TextView schoolEntryDateText;
    private EditText schoolNameEdit;
    private EditText schoolAddressDetailEdit;
    private View studentStartLine;
    private View studentEndLine;
    private RelativeLayout schoolEntryGroup;
    private RelativeLayout schoolAddressGroup;
    private RoundImageView proofImage1;
    private RoundImageView proofImage2;
    private RoundImageView proofImage3;
    private LinearLayout proofGroup;
    private TextView proofDeleteBtn1;
    private TextView proofDeleteBtn2;
    private TextView proofDeleteBtn3;
    private TextView showDemoText;

    /**
     * The profile most recently passed to loadProfile. buildJobInfo copies its stored proof paths
     * and codes when no new image was uploaded, so it must be set before a submit that has no
     * upload results.
     */
    private ProfileInfo profileInfo;
    /**
     * companyProvince, companyCity and companyArea hold the region for whichever address is on
     * screen. loadProfile, every fill method and both address-picker results overwrite them, so
     * the company and school addresses share these three fields.
     */
    private String companyProvince;
    private String companyCity;
    private String companyArea;
    private TextView proofStatusText;
    /**
     * Slot of the proof image being picked, "1" to "3". It is set in onClick before pickImage and
     * read when request 11 returns. The initial "0" matches no slot, so a result arriving before
     * any slot was tapped is stored under "0" and shown in no image.
     */
    private String proofIndex = "0";

    /**
     * Option lists are filled lazily by the load*Options methods and passed to showOptionsPicker.
     * The picker returns an index into the same list, so the order of adds decides what each index
     * means.
     */
    private ArrayList<String> statusOptions = new ArrayList<>();
    private ArrayList<String> careerTypeOptions = new ArrayList<>();
    private ArrayList<String> reservedOptions = new ArrayList<>();
    private ArrayList<String> durationOptions = new ArrayList<>();
    private ArrayList<String> schoolEntryOptions = new ArrayList<>();
    private ArrayList<String> incomeOptions = new ArrayList<>();
    private ArrayList<String> individualTypeOptions = new ArrayList<>();
    /**
     * Points at careerTypeOptions or individualTypeOptions depending on jobStatus when the career
     * picker opens. The picker callback reads from this reference, so it must still point at the
     * list that was shown.
     */
    private ArrayList<String> currentCareerOptions = new ArrayList<>();
    /**
     * One ProfileInfo per status key. Picker callbacks and text watchers write into the entry for
     * the current status, and the fill methods read it back, so switching status and back restores
     * that status's values.
     */
    private Map<String, ProfileInfo> profileMap = new HashMap<>();

    /**
     * The status key that drives validation, building and the pickers. It stays null until
     * loadProfile or the status picker sets it.
     */
    private String jobStatus;
    /**
     * Path of the camera photo. It is set when capture result 100 arrives and handed to
     * CommonUtils.deleteFile in onDestroy.
     */
    private String proofPath;
    /**
     * Permissions found not yet granted at the last checkPermissions call, in the form passed to
     * requestPermissions.
     */
    private String[] permissions;

    /**
     * Images picked for upload, each tagged with its slot index. removeProofFile runs before every
     * add, so each slot holds at most one entry.
     */
    private ArrayList<FileInfo> proofFiles = new ArrayList<>();
    private JobInfoPresenter presenter;

    @Override
    public void readIntentData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_job_info;
    }

    /**
     * Binds every widget by id. addTextWatchers runs at the end because the watchers attach to the
     * edits bound here and would fail on unbound fields.
     */
    @Override
    public void initView() {
        statusText = (TextView) findViewById(R.id.job_info_status);
        companyNameEdit = (EditText) findViewById(R.id.job_info_company_name);
        companyAddressDetailEdit = (EditText) findViewById(R.id.job_info_company_address_detal);
        companyAddressText = (TextView) findViewById(R.id.job_info_company_address);
        careerTypeText = (TextView) findViewById(R.id.job_info_type);
        durationText = (TextView) findViewById(R.id.job_info_longest_time);
        incomeText = (TextView) findViewById(R.id.job_info_income);
        areaCodeEdit = (EditText) findViewById(R.id.job_info_number1);
        telephoneEdit = (EditText) findViewById(R.id.job_info_number2);
        workerGroup = (LinearLayout) findViewById(R.id.job_info_worker_group);
        companyNameLabel = (TextView) findViewById(R.id.job_info_company_name_content);
        currentCountText = (TextView) findViewById(R.id.job_info_current_input_count);
        inputTagText = (TextView) findViewById(R.id.job_info_input_tag);
        totalCountText = (TextView) findViewById(R.id.job_info_total_count);
        durationLabel = (TextView) findViewById(R.id.job_info_longest_time_content);
        addressLabel = (TextView) findViewById(R.id.job_info_company_address_content);
        repaymentSourceEdit = (EditText) findViewById(R.id.job_info_repayment_source);
        companyNameGroup = (RelativeLayout) findViewById(R.id.job_info_company_name_group);
        companyAddressGroup = (RelativeLayout) findViewById(R.id.job_info_company_address_group);
        repaymentSourceGroup = (RelativeLayout) findViewById(R.id.job_info_repayment_source_group);
        durationGroup = (RelativeLayout) findViewById(R.id.job_info_longest_time_group);
        incomeGroup = (RelativeLayout) findViewById(R.id.job_info_income_group);
        numberGroup = (LinearLayout) findViewById(R.id.job_info_number_group);
        countGroup = (RelativeLayout) findViewById(R.id.job_info_count_group);
        phoneLabel = (TextView) findViewById(R.id.job_info_number_content);
        careerTypeLabel = (TextView) findViewById(R.id.job_info_type_content);

        careerTypeLine = (TextView) findViewById(R.id.job_info_type_wrapper_line);
        companyNameLine = (TextView) findViewById(R.id.job_info_company_name_group_line);
        companyAddressLine = (TextView) findViewById(R.id.job_info_company_address_group_line);
        repaymentSourceLine = (TextView) findViewById(R.id.job_info_repayment_source_group_line);
        durationLine = (TextView) findViewById(R.id.job_info_longest_time_group_line);
        incomeLine = (TextView) findViewById(R.id.job_info_income_group_line);
        addressDetailLine = (TextView) findViewById(R.id.line_below_company_address_detail);
        numberLine = (TextView) findViewById(R.id.job_info_number_group_line);
        statusLine = (TextView) findViewById(R.id.job_info_line_below_job_status_group);
        coverView = findViewById(R.id.job_info_cover_view);
        submitButton = findViewById(R.id.job_info_submit_btn);
        bottomBtnWrapper = (LinearLayout) findViewById(R.id.job_info_bottom_btn_wrapper);
        scrollView = (ScrollView) findViewById(R.id.job_info_scrollView);
        careerTypeWrapper = (RelativeLayout) findViewById(R.id.job_info_type_wrapper);
        statusWrapper = (RelativeLayout) findViewById(R.id.job_info_status_wrapper);

        schoolAddressText = (TextView) findViewById(R.id.job_info_school_address);
        schoolEntryDateText = (TextView) findViewById(R.id.job_info_school_entry_date_tv);
        schoolAddressDetailEdit = (EditText) findViewById(R.id.job_info_school_address_detal);
        schoolNameEdit = (EditText) findViewById(R.id.job_info_school_name_ed);
        studentGroup = (LinearLayout) findViewById(R.id.job_info_student_group);
        studentStartLine = findViewById(R.id.job_info_student_group_start_line);
        studentEndLine = findViewById(R.id.job_info_student_group_end_line);
        schoolEntryGroup = (RelativeLayout) findViewById(R.id.job_info_school_entry_group);
        schoolAddressGroup = (RelativeLayout) findViewById(R.id.job_info_school_address_group);
        proofImage1 = (RoundImageView) findViewById(R.id.job_info_proof_pic1);
        proofImage2 = (RoundImageView) findViewById(R.id.job_info_proof_pic2);
        proofImage3 = (RoundImageView) findViewById(R.id.job_info_proof_pic3);
        proofDeleteBtn1 = (TextView) findViewById(R.id.job_info_proof_del_1);
        proofDeleteBtn2 = (TextView) findViewById(R.id.job_info_proof_del_2);
        proofDeleteBtn3 = (TextView) findViewById(R.id.job_info_proof_del_3);
        proofStatusText = (TextView) findViewById(R.id.job_info_proof_status_tv);
        proofGroup = (LinearLayout) findViewById(R.id.job_info_proof_group);
        showDemoText = (TextView) findViewById(R.id.job_info_show_demo_tv);


        setTitleLabel("工作信息");
        // 添加输入监听
        addTextWatchers();
    }

    @Override
    public void initListeners() {
        // companyNameGroup, numberGroup and the other rows not listed here are not clickable;
        // their edits take direct input instead.
        statusWrapper.setOnClickListener(this);
        careerTypeWrapper.setOnClickListener(this);
        companyAddressGroup.setOnClickListener(this);
        durationGroup.setOnClickListener(this);
        incomeGroup.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        schoolEntryGroup.setOnClickListener(this);
        schoolAddressGroup.setOnClickListener(this);
        proofImage1.setOnClickListener(this);
        proofImage2.setOnClickListener(this);
        proofImage3.setOnClickListener(this);
        proofDeleteBtn1.setOnClickListener(this);
        proofDeleteBtn2.setOnClickListener(this);
        proofDeleteBtn3.setOnClickListener(this);
        showDemoText.setOnClickListener(this);
    }

    /**
     * Order matters here. The presenter must be attached before loadJobInfo, and profileMap must
     * hold all six keys before any profile is loaded, because the fill methods and watchers call
     * getters and setters on profileMap.get results without a null check.
     */
    @Override
    public void loadData() {
        presenter = new JobInfoPresenter();
        presenter.attachContext(this);
        loadStatusOptions();
        // One empty ProfileInfo per status, so profileMap.get for any of the six keys returns an
        // object even before the server answers. saveProfile later replaces the entry for the
        // status it receives.
        profileMap.put("WORKER", new ProfileInfo());
        profileMap.put("INDIVIDUAL", new ProfileInfo());
        profileMap.put("LIBERAL_PROFESSIONS", new ProfileInfo());
        profileMap.put("POLICE", new ProfileInfo());
        profileMap.put("STUDENT", new ProfileInfo());
        profileMap.put("UNEMPLOYED", new ProfileInfo());

        // Permissions are checked on every open, before the saved job info is requested.
        checkPermissions();
        presenter.loadJobInfo();
    }

    /**
     * 加载职业类型、工作时长与月均收入选项
     */
    public void showWorkerOptions() {
        // Each load call fills its list only when it is empty, so switching to WORKER repeatedly
        // adds no duplicate options.
        loadCareerOptions();
        loadDurationOptions();
        loadIncomeOptions();
    }

    /**
     * 上班族相关设置
     */
    public void showWorkerFields() {
        // Sets the labels and required-field wording for WORKER and shows every worker row except
        // the repayment source. careerTypeWrapper is not touched here; the status picker makes it
        // visible before calling this method.
        companyNameLabel.setText("单位名称");
        companyNameEdit.setHint("请输入单位名称");
        durationLabel.setText("最近一份工作时长");
        phoneLabel.setText("单位电话");
        addressLabel.setText("单位地址");
        careerTypeLabel.setText("职业类型");
        setCompanyNameVisibility(View.VISIBLE);
        setAddressVisibility(View.VISIBLE);
        setDurationVisibility(View.VISIBLE);
        setIncomeVisibility(View.VISIBLE);
        setNumberVisibility(View.VISIBLE);
        setRepaymentVisibility(View.GONE);
    }

    /**
     * 填充上班族信息
     */

    public void fillWorkerInfo() {
        // Reads from the WORKER entry of profileMap, not from the profileInfo field. It also
        // overwrites the shared region fields, so switching to WORKER replaces whatever region
        // another status had picked.
        ProfileInfo profileInfo = profileMap.get("WORKER");
        careerTypeText.setText(profileInfo.getCareerType());
        companyNameEdit.setText(profileInfo.getCompanyName());
        companyProvince = profileInfo.getCompanyProvince();
        companyCity = profileInfo.getCompanyCity();
        companyArea = profileInfo.getCompanyArea();
        // The region text is shown only when the province is non-empty; otherwise it is cleared
        // even if the city or area hold values. Parts are joined without separators, e.g. province
        // "A", city "B", area "C" gives "ABC", while an address-picker result shows "A B C".
        if (!TextUtils.isEmpty(companyProvince)) {
            companyAddressText.setText(companyProvince + companyCity + companyArea);
            companyAddressText.setTextColor(getResources().getColor(R.color.commonTextColorGrayColor_3));
        } else {
            companyAddressText.setText(null);
        }
        companyAddressDetailEdit.setText(profileInfo.getCompanyAddress());
        durationText.setText(profileInfo.getDurationOfLastJob());
        incomeText.setText(profileInfo.getMonthlyIncome());
        areaCodeEdit.setText(profileInfo.getAreaCode());
        telephoneEdit.setText(profileInfo.getTelephone());
    }


    /**
     * 军警选项
     */

    public void showPoliceOptions() {
        // POLICE loads no career list because showPoliceFields hides the career type row.
        loadDurationOptions();
        loadIncomeOptions();
    }

    /**
     * Same rows as WORKER, except that careerTypeWrapper is hidden; the career type picker is
     * therefore unreachable for this status.
     */
    public void showPoliceFields() {
        companyNameLabel.setText("单位名称");
        companyNameEdit.setHint("请输入单位名称");
        durationLabel.setText("最近一份工作时长");
        phoneLabel.setText("单位电话");
        addressLabel.setText("单位地址");
        setCompanyNameVisibility(View.VISIBLE);
        setAddressVisibility(View.VISIBLE);
        setDurationVisibility(View.VISIBLE);
        setIncomeVisibility(View.VISIBLE);
        setNumberVisibility(View.VISIBLE);
        setRepaymentVisibility(View.GONE);
        careerTypeWrapper.setVisibility(View.GONE);
    }

    /**
     * 填充军警信息
     */
    public void fillPoliceInfo() {
        // Writes the stored career type into careerTypeText even though that row is hidden for
        // POLICE; buildJobInfo does not send a career type for this status.
        ProfileInfo profileInfo = profileMap.get("POLICE");
        careerTypeText.setText(profileInfo.getCareerType());
        companyNameEdit.setText(profileInfo.getCompanyName());
        companyProvince = profileInfo.getCompanyProvince();
        companyCity = profileInfo.getCompanyCity();
        companyArea = profileInfo.getCompanyArea();
        if (!TextUtils.isEmpty(companyProvince)) {
            companyAddressText.setText(companyProvince + companyCity + companyArea);
            companyAddressText.setTextColor(getResources().getColor(R.color.commonTextColorGrayColor_3));
        } else {
            companyAddressText.setText(null);
        }
        companyAddressDetailEdit.setText(profileInfo.getCompanyAddress());
        durationText.setText(profileInfo.getDurationOfLastJob());
        incomeText.setText(profileInfo.getMonthlyIncome());
        areaCodeEdit.setText(profileInfo.getAreaCode());
        telephoneEdit.setText(profileInfo.getTelephone());
    }

    /*
     * 设置个体工商业选项
     */
    public void showIndividualOptions() {
        // INDIVIDUAL uses individualTypeOptions for the career picker instead of
        // careerTypeOptions; see the career type case in onClick.
        loadDurationOptions();
        loadIncomeOptions();
        loadIndividualOptions();
    }

    /**
     * Relabels the shared worker rows for a shop or business. careerTypeLabel is not set here, so
     * it keeps the text the previous status gave it.
     */
    public void showIndividualFields() {
        companyNameLabel.setText("店名/单位名称");
        companyNameEdit.setHint("请输入店名/单位名称");
        durationLabel.setText("经营年限");
        phoneLabel.setText("单位电话(选填)");
        addressLabel.setText("经营地址");
        setAddressVisibility(View.VISIBLE);
        setRepaymentVisibility(View.GONE);
        setDurationVisibility(View.VISIBLE);
        setIncomeVisibility(View.VISIBLE);
        setNumberVisibility(View.VISIBLE);
        setCompanyNameVisibility(View.VISIBLE);
    }

    /**
     * 填充数据
     */
    public void fillIndividualInfo() {
        // Same as the other fill methods, except that the stored values are written before the
        // region, so the order of assignment differs but the result does not.
        ProfileInfo profileInfo = profileMap.get("INDIVIDUAL");
        careerTypeText.setText(profileInfo.getCareerType());
        companyNameEdit.setText(profileInfo.getCompanyName());
        durationText.setText(profileInfo.getDurationOfLastJob());
        incomeText.setText(profileInfo.getMonthlyIncome());
        areaCodeEdit.setText(profileInfo.getAreaCode());
        telephoneEdit.setText(profileInfo.getTelephone());
        companyProvince = profileInfo.getCompanyProvince();
        companyCity = profileInfo.getCompanyCity();
        companyArea = profileInfo.getCompanyArea();
        if (!TextUtils.isEmpty(companyProvince)) {
            companyAddressText.setText(companyProvince + companyCity + companyArea);
            companyAddressText.setTextColor(getResources().getColor(R.color.commonTextColorGrayColor_3));
        } else {
            companyAddressText.setText(null);
        }
        companyAddressDetailEdit.setText(profileInfo.getCompanyAddress());
    }

    /**
     * 设置兼职自由职业
     */
    public void showLiberalOptions() {
        // LIBERAL_PROFESSIONS shares careerTypeOptions with WORKER.
        loadCareerOptions();
        loadDurationOptions();
        loadIncomeOptions();
    }

    /**
     * The "(选填)" suffixes mark these rows as optional; validateForm checks only duration and
     * income for this status.
     */
    public void showLiberalFields() {
        companyNameLabel.setText("单位名称(选填)");
        companyNameEdit.setHint("请输入单位名称");
        durationLabel.setText("最近一份工作时长");
        phoneLabel.setText("单位电话(选填)");
        addressLabel.setText("单位地址(选填)");
        careerTypeLabel.setText("职业类型(选填)");
        setCompanyNameVisibility(View.VISIBLE);
        setAddressVisibility(View.VISIBLE);
        setDurationVisibility(View.VISIBLE);
        setIncomeVisibility(View.VISIBLE);
        setNumberVisibility(View.VISIBLE);
        setRepaymentVisibility(View.GONE);
    }

    /**
     * 填充自由职业数据
     */
    public void fillLiberalInfo() {
        // Fills the shared worker widgets from the LIBERAL_PROFESSIONS entry. Because that status
        // is not mirrored by the text watchers, typed company name and phone are kept only in the
        // widgets, not in this entry.
        ProfileInfo profileInfo = profileMap.get("LIBERAL_PROFESSIONS");
        careerTypeText.setText(profileInfo.getCareerType());
        companyNameEdit.setText(profileInfo.getCompanyName());
        companyProvince = profileInfo.getCompanyProvince();
        companyCity = profileInfo.getCompanyCity();
        companyArea = profileInfo.getCompanyArea();
        if (!TextUtils.isEmpty(companyProvince)) {
            companyAddressText.setText(companyProvince + companyCity + companyArea);
            companyAddressText.setTextColor(getResources().getColor(R.color.commonTextColorGrayColor_3));
        } else {
            companyAddressText.setText(null);
        }
        companyAddressDetailEdit.setText(profileInfo.getCompanyAddress());
        durationText.setText(profileInfo.getDurationOfLastJob());
        incomeText.setText(profileInfo.getMonthlyIncome());
        areaCodeEdit.setText(profileInfo.getAreaCode());
        telephoneEdit.setText(profileInfo.getTelephone());
    }

    /**
     * 设置学生选项
     */
    public void showStudentOptions() {
        // The student form still loads careerTypeOptions and incomeOptions, although only the
        // school entry picker is reachable from the student group.
        loadCareerOptions();
        loadSchoolEntryOptions();
        loadIncomeOptions();
    }

    /**
     * 显示学生字段
     */
    public void showStudentGroup() {
        // Hides the whole worker group. The status picker makes workerGroup visible and
        // studentGroup gone before every switch, and loadProfile makes workerGroup visible first,
        // so leaving STUDENT undoes this.
        workerGroup.setVisibility(View.GONE);
        studentGroup.setVisibility(View.VISIBLE);
    }

    /**
     * 填充学生数据
     */
    public void fillStudentInfo() {
        // A student profile reuses the company fields of ProfileInfo: companyName holds the school
        // name and companyAddress the school's detailed address. The entry time is not filled
        // here; loadProfile sets schoolEntryDateText itself.
        ProfileInfo profileInfo = profileMap.get("STUDENT");
        careerTypeText.setText(profileInfo.getCareerType());
        schoolNameEdit.setText(profileInfo.getCompanyName());
        companyProvince = profileInfo.getCompanyProvince();
        companyCity = profileInfo.getCompanyCity();
        companyArea = profileInfo.getCompanyArea();
        if (!TextUtils.isEmpty(companyProvince)) {
            schoolAddressText.setText(companyProvince + companyCity + companyArea);
            schoolAddressText.setTextColor(getResources().getColor(R.color.commonTextColorGrayColor_3));
        } else {
            schoolAddressText.setText(null);
        }
        schoolAddressDetailEdit.setText(profileInfo.getCompanyAddress());
    }

    /**
     * 待业/无业
     */
    public void showUnemployedFields() {
        // UNEMPLOYED keeps only the repayment source input and its character counter; every other
        // worker row and the career type row are hidden.
        setAddressVisibility(View.GONE);
        setRepaymentVisibility(View.VISIBLE);
        setCompanyNameVisibility(View.GONE);
        setDurationVisibility(View.GONE);
        setIncomeVisibility(View.GONE);
        setNumberVisibility(View.GONE);
        careerTypeWrapper.setVisibility(View.GONE);

    }

    /**
     * 填充数据
     */
    public void fillUnemployedInfo() {
        // Only the career type and repayment source are restored, since those are the only inputs
        // this status keeps.
        ProfileInfo profileInfo = profileMap.get("UNEMPLOYED");
        careerTypeText.setText(profileInfo.getCareerType());
        repaymentSourceEdit.setText(profileInfo.getRepaymentSource());
    }


    /**
     * 设置单位名称可见性
     */
    public void setCompanyNameVisibility(int visible) {
        companyNameGroup.setVisibility(visible);
    }

    /**
     * 单位地址可见性
     */

    public void setAddressVisibility(int visible) {
        // The region row and the detailed address edit are shown or hidden together.
        companyAddressGroup.setVisibility(visible);
        companyAddressDetailEdit.setVisibility(visible);
    }

    /**
     * 还款来源是否可见
     */

    public void setRepaymentVisibility(int visible) {
        // The character counter row follows the repayment source input, so the counter appears
        // only when that input does.
        repaymentSourceGroup.setVisibility(visible);
        countGroup.setVisibility(visible);
    }

    /**
     * 持续时长是否可见
     */

    public void setDurationVisibility(int visible) {
        durationGroup.setVisibility(visible);
    }

    /**
     * 月均收入是否可见
     */

    public void setIncomeVisibility(int visible) {
        incomeGroup.setVisibility(visible);
    }

    /**
     * 单位电话是否可见
     */

    public void setNumberVisibility(int visible) {
        numberGroup.setVisibility(visible);
    }

    /**
     * 生成要提交的工作信息
     */

    public JobInfo buildJobInfo(ArrayList<UploadFileResponseData> responseDatas) {
        // Reads every worker widget up front, then copies only the fields that belong to jobStatus
        // into a new JobInfo. jobStatus must be non-null here, since a switch on a null String
        // throws NullPointerException.
        String companyName = companyNameEdit.getText().toString();
        // This local shadows the field of the same name and holds the displayed region text. The
        // region itself is sent from the fields, which loadProfile, the fill methods or the address
        // pickers set.
        String companyProvince = companyAddressText.getText().toString();
        String companyAddressDetail = companyAddressDetailEdit.getText().toString();
        String careerType = careerTypeText.getText().toString();
        String duration = durationText.getText().toString();
        String areaCode = areaCodeEdit.getText().toString();
        String phoneNumber = telephoneEdit.getText().toString();
        String income = incomeText.getText().toString();
        String repaymentSource = repaymentSourceEdit.getText().toString();
        JobInfo jobInfo = new JobInfo();
        jobInfo.setEmploymentStatus(jobStatus);
        // A status outside the six cases leaves the JobInfo with only its employment status and
        // proof fields.
        switch (jobStatus) {
            case "WORKER":
                jobInfo.setCompanyName(companyName);
                // The region comes from the three fields, not from the displayed text, so whatever
                // the last loadProfile, fill method or picker result wrote is what is sent.
                jobInfo.setCompanyProvince(this.companyProvince);
                jobInfo.setCompanyCity(this.companyCity);
                jobInfo.setCompanyArea(this.companyArea);
                jobInfo.setCompanyAddress(companyAddressDetail);
                jobInfo.setCareerType(careerType);
                jobInfo.setDurationOfLastJob(duration);
                jobInfo.setMonthlyIncome(income);
                jobInfo.setAreaCode(areaCode);
                jobInfo.setTelephone(phoneNumber);
                break;
            case "INDIVIDUAL":
                jobInfo.setCompanyName(companyName);
                jobInfo.setCompanyProvince(this.companyProvince);
                jobInfo.setCompanyCity(this.companyCity);
                jobInfo.setCompanyArea(this.companyArea);


                jobInfo.setCompanyAddress(companyAddressDetail);
                jobInfo.setCareerType(careerType);
                jobInfo.setDurationOfLastJob(duration);
                jobInfo.setMonthlyIncome(income);
                jobInfo.setAreaCode(areaCode);
                jobInfo.setTelephone(phoneNumber);
                break;
            case "LIBERAL_PROFESSIONS":
                jobInfo.setCompanyName(companyName);
                // For LIBERAL_PROFESSIONS the region fields are sent only when StringUtils.isEmpty returns false
                // for the displayed region text.
                if (!StringUtils.INSTANCE.isEmpty(companyProvince)) {
                    jobInfo.setCompanyProvince(this.companyProvince);
                    jobInfo.setCompanyCity(this.companyCity);
                    jobInfo.setCompanyArea(this.companyArea);
                }
                jobInfo.setCompanyAddress(companyAddressDetail);
                jobInfo.setCareerType(careerType);
                jobInfo.setDurationOfLastJob(duration);
                jobInfo.setMonthlyIncome(income);
                jobInfo.setAreaCode(areaCode);
                jobInfo.setTelephone(phoneNumber);
                break;
            // POLICE sends everything WORKER does except the career type, matching the hidden
            // career row.
            case "POLICE":
                jobInfo.setCompanyName(companyName);
                jobInfo.setCompanyProvince(this.companyProvince);
                jobInfo.setCompanyCity(this.companyCity);
                jobInfo.setCompanyArea(this.companyArea);

                jobInfo.setCompanyAddress(companyAddressDetail);
                jobInfo.setDurationOfLastJob(duration);
                jobInfo.setMonthlyIncome(income);
                jobInfo.setAreaCode(areaCode);
                jobInfo.setTelephone(phoneNumber);
                break;
            case "STUDENT":
                // The student values travel in the company fields: school name as companyName,
                // school detail as companyAddress and the entry time as durationOfLastJob. The
                // region fields are the shared ones, which the school address picker also writes.
                String schoolName = schoolNameEdit.getText().toString();
                String schoolAddressDetail = schoolAddressDetailEdit.getText().toString();
                String schoolEntryDate = schoolEntryDateText.getText().toString();
                jobInfo.setCompanyProvince(this.companyProvince);
                jobInfo.setCompanyCity(this.companyCity);
                jobInfo.setCompanyArea(this.companyArea);
                jobInfo.setCompanyName(schoolName);
                jobInfo.setCompanyAddress(schoolAddressDetail);
                jobInfo.setDurationOfLastJob(schoolEntryDate);
                break;
            // Only the repayment source is sent for UNEMPLOYED; the other typed values are
            // ignored.
            case "UNEMPLOYED":
                jobInfo.setRepaymentSource(repaymentSource);
                break;
        }
        // 添加图片相关信息
        if (responseDatas.size() > 0) {
            // When there are upload results, only the slots named in them get proof values, and
            // the stored ones are not copied. Example: a single result with index "2" sets
            // loanProof2 and loanProofCode2 and leaves slots 1 and 3 unset. An index other than
            // "1" to "3" is skipped.
            for (UploadFileResponseData data : responseDatas) {
                String index = data.getIndex();
                UploadFileResponseInfo response = data.getResult();
                switch (index) {
                    case "1":
                        jobInfo.setLoanProof1(response.getFilePath());
                        jobInfo.setLoanProofCode1(response.getFileCode());
                        break;
                    case "2":
                        jobInfo.setLoanProof2(response.getFilePath());
                        jobInfo.setLoanProofCode2(response.getFileCode());
                        break;
                    case "3":
                        jobInfo.setLoanProof3(response.getFilePath());
                        jobInfo.setLoanProofCode3(response.getFileCode());
                        break;
                }
            }
        } else {
            // With no upload results, all three stored proof paths and codes are copied from the
            // profile loaded by loadProfile.
            jobInfo.setLoanProof1(profileInfo.getLoanProof1());
            jobInfo.setLoanProofCode1(profileInfo.getLoanProofCode1());
            jobInfo.setLoanProof2(profileInfo.getLoanProof2());
            jobInfo.setLoanProofCode2(profileInfo.getLoanProofCode2());
            jobInfo.setLoanProof3(profileInfo.getLoanProof3());
            jobInfo.setLoanProofCode3(profileInfo.getLoanProofCode3());
        }
        return jobInfo;
    }


    /**
     * 填充工作信息
     */

    public void loadProfile(ProfileInfo profileInfo) {
        // Switches the form to the profile's employment status, then writes the shared worker
        // widgets again from this profile. jobStatus first takes getJobStatus and is replaced by
        // the switch for the six known statuses; any other value keeps the getJobStatus result.
        this.profileInfo = profileInfo;
        jobStatus = profileInfo.getJobStatus();
        String employStatus = profileInfo.getEmploymentStatus();
        String companyAddressDetail = profileInfo.getCompanyAddress();
        String companyName = profileInfo.getCompanyName();
        companyProvince = profileInfo.getCompanyProvince();
        companyCity = profileInfo.getCompanyCity();
        companyArea = profileInfo.getCompanyArea();
        String careerType = profileInfo.getCareerType();
        String duration = profileInfo.getDurationOfLastJob();
        // The phone comes from getCompanyPhoneAreaCode and getCompanyPhone here, while the fill
        // methods read getAreaCode and getTelephone from profileMap.
        String areaCode = profileInfo.getCompanyPhoneAreaCode();
        String telephone = profileInfo.getCompanyPhone();
        String income = profileInfo.getMonthlyIncome();
        String repaymentSource = profileInfo.getRepaymentSource();
        String proofPic1 = profileInfo.getLoanProof1();
        String proofPic2 = profileInfo.getLoanProof2();
        String proofPic3 = profileInfo.getLoanProof3();
        String proofCode1 = profileInfo.getLoanProofCode1();
        String proofCode2 = profileInfo.getLoanProofCode2();
        String proofCode3 = profileInfo.getLoanProofCode3();


        // Made visible before the switch so that every status except STUDENT starts with the
        // worker rows shown; the STUDENT branch hides them again through showStudentGroup.
        workerGroup.setVisibility(View.VISIBLE);
        // employStatus must be non-null; saveProfile checks this before calling.
        switch (employStatus) {
            case "INDIVIDUAL":
                statusText.setText("个体");
                showIndividualOptions();
                showIndividualFields();
                fillIndividualInfo();
                jobStatus = "INDIVIDUAL";
                break;
            case "WORKER":
                statusText.setText("上班族");
                showWorkerOptions();
                showWorkerFields();
                fillWorkerInfo();
                jobStatus = "WORKER";
                break;
            case "POLICE":
                statusText.setText("军警/警察");
                showPoliceOptions();
                showPoliceFields();
                fillPoliceInfo();
                jobStatus = "POLICE";
                break;
            case "UNEMPLOYED":
                statusText.setText("待业/无业");
                jobStatus = "UNEMPLOYED";
                showUnemployedFields();
                fillUnemployedInfo();
                break;
            case "STUDENT":
                statusText.setText("学生");
                jobStatus = "STUDENT";
                showStudentOptions();
                showStudentGroup();
                fillStudentInfo();
                // Repeats part of fillStudentInfo from this profile and also fills the school
                // entry time, which fillStudentInfo leaves alone.
                schoolNameEdit.setText(profileInfo.getCompanyName());
                if (!TextUtils.isEmpty(companyProvince)) {
                    schoolAddressText.setText(companyProvince + companyCity + companyArea);
                    schoolAddressText.setTextColor(getResources().getColor(R.color.commonTextColorGrayColor_3));
                }
                schoolAddressDetailEdit.setText(profileInfo.getCompanyAddress());
                schoolEntryDateText.setText(profileInfo.getDurationOfLastJob());
                break;
            case "LIBERAL_PROFESSIONS":
                statusText.setText("兼职/自由职业");
                jobStatus = "LIBERAL_PROFESSIONS";
                showLiberalOptions();
                showLiberalFields();
                fillLiberalInfo();
                break;

        }
        // 更新字段可见性
        updateFieldVisibility(employStatus);
        // These writes happen for every status, so hidden widgets also receive this profile's
        // values. Each setText on the company name, area code or telephone edit fires its watcher,
        // which copies the value into the WORKER or INDIVIDUAL entry when jobStatus is one of
        // those.
        companyAddressDetailEdit.setText(companyAddressDetail);
        String address = companyProvince + companyCity + companyArea;
        // The combined region text replaces the displayed text only when the province is
        // non-empty; otherwise the text set by the fill method stays.
        if (!TextUtils.isEmpty(companyProvince)) {
            companyAddressText.setText(address);
            companyAddressText.setTextColor(getResources().getColor(R.color.commonTextColorGrayColor_3));
        }
        companyNameEdit.setText(companyName);
        careerTypeText.setText(careerType);
        durationText.setText(duration);
        areaCodeEdit.setText(areaCode);
        telephoneEdit.setText(telephone);
        incomeText.setText(income);
        repaymentSourceEdit.setText(repaymentSource);

        // A slot counts only when both its path and code are non-empty. Example: proofPic2 and
        // proofCode2 set, all others empty, is enough to show proofStatusText and hide the picker
        // group, and validateForm then accepts the form without new images.
        if ((!TextUtils.isEmpty(proofPic1) && !TextUtils.isEmpty(proofCode1))
                || (!TextUtils.isEmpty(proofPic2) && !TextUtils.isEmpty(proofCode2))
                || (!TextUtils.isEmpty(proofPic3) && !TextUtils.isEmpty(proofCode3))) {
            proofStatusText.setVisibility(View.VISIBLE);
            proofGroup.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached so that callbacks after destruction do not reach this
        // activity, and the camera photo file is removed.
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        CommonUtils.deleteFile(proofPath);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id. Picker callbacks run later, when the user confirms a
        // choice, and read jobStatus at that moment.
        switch (view.getId()) {
            case R.id.job_info_status_wrapper:
                // 选择工作状况
                showOptionsPicker(statusOptions, new OptionsPicker.OnOptionSelectListener() {
                    @Override
                    public void onOptionSelected(int option1, int option2, int option3, View v) {
                        String statusOption = statusOptions.get(option1);
                        statusText.setText(statusOption);
                        // These three resets undo any hiding done by the previous status (student
                        // group, hidden career row) before the new status's methods run.
                        workerGroup.setVisibility(View.VISIBLE);
                        careerTypeWrapper.setVisibility(View.VISIBLE);
                        studentGroup.setVisibility(View.GONE);
                        switch (option1) {
                            // Each status branch sets jobStatus first, so the fill method and any
                            // watchers fired by its setText calls write into the new status's
                            // profileMap entry.
                            case 0:
                                // 个体
                                jobStatus = "INDIVIDUAL";
                                showIndividualOptions();
                                showIndividualFields();
                                fillIndividualInfo();
                                break;
                            case 1:
                                jobStatus = "WORKER";
                                showWorkerOptions();
                                showWorkerFields();
                                fillWorkerInfo();
                                break;
                            case 2:
                                jobStatus = "POLICE";
                                showPoliceOptions();
                                showPoliceFields();
                                fillPoliceInfo();
                                break;
                            case 3:
                                // 兼职自由职业
                                jobStatus = "LIBERAL_PROFESSIONS";
                                showLiberalOptions();
                                showLiberalFields();
                                fillLiberalInfo();
                                break;
                            case 4:
                                // 学生
                                jobStatus = "STUDENT";
                                showStudentOptions();
                                showStudentGroup();
                                fillStudentInfo();
                                break;
                            case 5:
                                jobStatus = "UNEMPLOYED";
                                showUnemployedFields();
                                fillUnemployedInfo();
                                break;
                        }
                        // Runs after the branch so the divider lines match the newly chosen
                        // jobStatus.
                        updateFieldVisibility(jobStatus);
                    }
                });
                break;
            case R.id.job_info_company_address_group:
                // Request code 1 means company address and 2 means school address;
                // onActivityResult uses the code to decide which text view shows the region.
                openPageForResult(ProvinceActivity.class, 1);
                break;
            case R.id.job_info_school_address_group:
                openPageForResult(ProvinceActivity.class, 2);
                break;
            case R.id.job_info_type_wrapper:
                // Only WORKER, LIBERAL_PROFESSIONS and INDIVIDUAL choose a list. For any other
                // status currentCareerOptions keeps whatever it held before, which starts as an
                // empty list.
                switch (jobStatus) {
                    case "WORKER":
                    case "LIBERAL_PROFESSIONS":
                        currentCareerOptions = careerTypeOptions;
                        break;
                    case "INDIVIDUAL":
                        currentCareerOptions = individualTypeOptions;
                        break;
                }
                showOptionsPicker(currentCareerOptions, new OptionsPicker.OnOptionSelectListener() {
                    @Override
                    public void onOptionSelected(int option1, int option2, int option3, View v) {
                        // The choice goes both to the text view and to the current status's
                        // profileMap entry, so it survives a status switch and back.
                        String career = currentCareerOptions.get(option1);
                        careerTypeText.setText(career);
                        switch (jobStatus) {
                            case "INDIVIDUAL":
                                ProfileInfo individualInfo = profileMap.get("INDIVIDUAL");
                                individualInfo.setCareerType(career);
                                break;
                            case "WORKER":
                                ProfileInfo workInfo = profileMap.get("WORKER");
                                workInfo.setCareerType(career);
                                break;
                            case "POLICE":
                                ProfileInfo policeInfo = profileMap.get("POLICE");
                                policeInfo.setCareerType(career);
                                break;
                            case "LIBERAL_PROFESSIONS":
                                ProfileInfo liberalInfo = profileMap.get("LIBERAL_PROFESSIONS");
                                liberalInfo.setCareerType(career);
                                break;
                            case "STUDENT":
                                ProfileInfo studentInfo = profileMap.get("STUDENT");
                                studentInfo.setCareerType(career);
                                break;
                            case "UNEMPLOYED":
                                ProfileInfo unemployedInfo = profileMap.get("UNEMPLOYED");
                                unemployedInfo.setCareerType(career);
                                break;
                        }
                    }
                });
                break;
            case R.id.job_info_longest_time_group:
                showOptionsPicker(durationOptions, new OptionsPicker.OnOptionSelectListener() {
                    @Override
                    public void onOptionSelected(int option1, int option2, int option3, View v) {
                        String duration = durationOptions.get(option1);
                        durationText.setText(duration);
                        // Only the INDIVIDUAL and WORKER entries store the picked duration. For
                        // other statuses the value lives only in durationText, which the next fill
                        // method overwrites.
                        switch (jobStatus) {
                            case "INDIVIDUAL":
                                ProfileInfo individualInfo = profileMap.get("INDIVIDUAL");
                                individualInfo.setDurationOfLastJob(duration);
                                break;
                            case "WORKER":
                                ProfileInfo workInfo = profileMap.get("WORKER");
                                workInfo.setDurationOfLastJob(duration);
                                break;
                        }
                    }
                });
                break;
            case R.id.job_info_income_group:
                showOptionsPicker(incomeOptions, new OptionsPicker.OnOptionSelectListener() {
                    @Override
                    public void onOptionSelected(int option1, int option2, int option3, View v) {
                        // The same rule as the duration picker: only INDIVIDUAL and WORKER keep
                        // the income in profileMap.
                        String income = incomeOptions.get(option1);
                        incomeText.setText(income);
                        switch (jobStatus) {
                            case "INDIVIDUAL":
                                ProfileInfo individualInfo = profileMap.get("INDIVIDUAL");
                                individualInfo.setMonthlyIncome(income);
                                break;
                            case "WORKER":
                                ProfileInfo workInfo = profileMap.get("WORKER");
                                workInfo.setMonthlyIncome(income);
                                break;
                        }
                    }
                });
                break;
            case R.id.job_info_submit_btn:
                // Guards against a second tap before validation and upload start.
                DensityUtils.preventRepeatClick(submitButton);
                // Upload runs only after validation passes. proofFiles may be empty when stored
                // proofs already exist; buildJobInfo then falls back to those stored values.
                if (validateForm()) {
                    // 提交表单
                    presenter.uploadFiles(proofFiles);
                }
                break;
            case R.id.job_info_school_entry_group:
                showOptionsPicker(schoolEntryOptions, new OptionsPicker.OnOptionSelectListener() {
                    @Override
                    public void onOptionSelected(int option1, int option2, int option3, View v) {
                        // The entry time is kept in the STUDENT entry's durationOfLastJob, the
                        // same field buildJobInfo sends for students.
                        String schoolEntryDate = schoolEntryOptions.get(option1);
                        schoolEntryDateText.setText(schoolEntryDate);
                        ProfileInfo studentInfo = profileMap.get("STUDENT");
                        studentInfo.setDurationOfLastJob(schoolEntryDate);
                    }
                });
                break;
            case R.id.job_info_proof_pic1:
                // The slot is recorded before the gallery opens because the result arrives in
                // onActivityResult with no other hint of which image was tapped.
                proofIndex = "1";
                pickImage();
                break;
            case R.id.job_info_proof_pic2:
                proofIndex = "2";
                pickImage();
                break;
            case R.id.job_info_proof_pic3:
                proofIndex = "3";
                pickImage();
                break;
            case R.id.job_info_proof_del_1:
                // Restores the add placeholder, hides the delete button and drops the pending file
                // for slot 1. Stored proofs from the loaded profile are not changed.
                proofImage1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_pic_add));
                proofDeleteBtn1.setVisibility(View.GONE);
                removeProofFile("1");
                break;
            case R.id.job_info_proof_del_2:
                proofImage2.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_pic_add));
                proofDeleteBtn2.setVisibility(View.GONE);
                removeProofFile("2");

                break;
            case R.id.job_info_proof_del_3:
                proofImage3.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_pic_add));
                proofDeleteBtn3.setVisibility(View.GONE);
                removeProofFile("3");
                break;
            case R.id.job_info_show_demo_tv:
                showImageDialog(R.mipmap.screenshot);
                break;
        }
    }

    /**
     * Removes every pending file tagged with the given slot. It walks a copy of the list so
     * removing from proofFiles does not shift the indices being iterated. Example: files tagged
     * "1" and "2", index "2", leaves only the "1" file.
     */
    public void removeProofFile(String index) {
        ArrayList<FileInfo> fileInfos = new ArrayList<FileInfo>();
        fileInfos.addAll(proofFiles);
        for (int i = 0; i < fileInfos.size(); i++) {
            FileInfo fileInfo = fileInfos.get(i);
            if (index.equals(fileInfo.getIndex())) {
                proofFiles.remove(fileInfo);
            }
        }
    }

    /**
     * 从相册选择一张图片
     */
    public void pickImage() {
        // Opens the gallery filtered to images; the result comes back as request code 11.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 11);
    }

    /**
     * Handles only request code 100. For each CAMERA entry that was granted it starts an image
     * capture writing to getPhotoUri, with result code 100.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] requested, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, requested, grantResults);
        if (requestCode == 100) {
            for (int i = 0; i < requested.length; i++) {
                if (Manifest.permission.CAMERA.equals(requested[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    Intent captureIntent = new Intent();
                    captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    // getPhotoUri deletes any earlier photo at the fixed path, so the capture
                    // writes a fresh file.
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getPhotoUri());
                    startActivityForResult(captureIntent, 100);
                }
            }
        }
    }

    /**
     * Collects the camera and external-storage permissions not yet granted and stores them in
     * permissions. They are requested with request code 1, and only when at least one is missing.
     */
    public void checkPermissions() {
        ArrayList<String> denyPermissions = new ArrayList<>();
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            denyPermissions.add(Manifest.permission.CAMERA);
        }
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            denyPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        permissions = CommonUtils.toStringArray(denyPermissions);
        // requestPermissions exists on the activity only from API 23; below that, permissions are
        // granted at install time and no request is made.
        if (denyPermissions.size() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, 1);
        }
    }

    /**
     * 验证当前表单内容
     */
    public boolean validateForm() {
        // Checks the status text first, then the rules for jobStatus in order; the first failing
        // rule shows its toast and breaks out with valid still false. Only a form that passes its
        // status rules goes on to the proof image check.
        boolean valid = false;
        String status = statusText.getText().toString();
        if (TextUtils.isEmpty(status)) {
            showToast("请选择就业状况");
            return valid;
        }
        switch (jobStatus) {
            // WORKER requires everything: a name, a region, a detailed address, a career type, a
            // duration, an income and both phone parts.
            case "WORKER":
                // 单位名称
                String companyName = companyNameEdit.getText().toString();
                if (TextUtils.isEmpty(companyName)) {
                    showToast("请填写单位名称");
                    break;
                }

                // Length counts characters, so "abc" is rejected and "abcd", or four Chinese
                // characters, passes.
                if (companyName.length() < 4) {
                    showToast("单位名称不得少于4个字符");
                    break;
                }
                // The region check reads the displayed text, not the region fields.
                String address = companyAddressText.getText().toString();
                if (TextUtils.isEmpty(address)) {
                    showToast("请填写省市区");
                    break;
                }
                String companyAddressDetail = companyAddressDetailEdit.getText().toString();
                if (TextUtils.isEmpty(companyAddressDetail)) {
                    showToast("请填写单位详细地址");
                    break;
                }
                if (companyAddressDetail.length() < 4) {
                    showToast("请输入正确的地址");
                    break;
                }
                String careerTypeHint = careerTypeText.getText().toString();
                if (TextUtils.isEmpty(careerTypeHint)) {
                    showToast("请选择职业类型");
                    break;
                }
                String durationHint = durationText.getText().toString();
                if (TextUtils.isEmpty(durationHint)) {
                    showToast("请填写最近一份工作时长");
                    break;
                }
                String incomeOption = incomeText.getText().toString();
                if (TextUtils.isEmpty(incomeOption)) {
                    showToast("请填写月均收入");
                    break;
                }

                String areaCode = areaCodeEdit.getText().toString();
                String landline = telephoneEdit.getText().toString();
                // Both parts must be present before the format check; a missing area code or a
                // missing number gives the same message.
                if (TextUtils.isEmpty(areaCode) || TextUtils.isEmpty(landline)) {
                    showToast("请填写单位电话");
                    break;
                }
                if (!CardUtils.isValidLandline(areaCode, landline)) {
                    showToast("固定电话格式不正确");
                    break;
                }
                valid = true;
                break;
            // INDIVIDUAL has no minimum name length and no career type check; the phone is
            // optional.
            case "INDIVIDUAL":
                //  店名/单位名称
                String name = companyNameEdit.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast("请填写店名/单位名称");
                    break;
                }

                // 经营地址
                String address1 = companyAddressText.getText().toString();
                if (TextUtils.isEmpty(address1)) {
                    showToast("请填写省市区");
                    break;
                }

                String localAddress = companyAddressDetailEdit.getText().toString();
                if (TextUtils.isEmpty(localAddress)) {
                    showToast("请填写详细地址");
                    break;
                } else {
                    if (localAddress.length() < 4) {
                        showToast("请输入正确的地址");
                        break;
                    }
                }
                // 经营年限
                String durationYears = durationText.getText().toString();
                if (TextUtils.isEmpty(durationYears)) {
                    showToast("请填写经营年限");
                    break;
                }
                String incomeHint = incomeText.getText().toString();
                if (TextUtils.isEmpty(incomeHint)) {
                    showToast("请填写月均收入");
                    break;
                }
                String areaCode1 = areaCodeEdit.getText().toString();
                String telephone1 = telephoneEdit.getText().toString();
                // The phone passes only when both parts are empty. If just one is filled, for
                // example an area code with no number, the pair goes to isValidLandline.
                if (TextUtils.isEmpty(areaCode1) && TextUtils.isEmpty(telephone1)) {
                    // 单位电话为选填
                    valid = true;
                    break;
                }
                if (!CardUtils.isValidLandline(areaCode1, telephone1)) {
                    showToast("固定电话格式不正确");
                    break;
                }
                valid = true;
                break;
            case "LIBERAL_PROFESSIONS":
                // 最近一份工作时长
                String durationYears2 = durationText.getText().toString();
                // LIBERAL_PROFESSIONS checks only duration and income; its name, address and phone
                // rows are optional.
                if (TextUtils.isEmpty(durationYears2)) {
                    showToast("请填写最近一份工作时长");
                    break;
                }
                String incomeHint2 = incomeText.getText().toString();
                if (TextUtils.isEmpty(incomeHint2)) {
                    showToast("请填写月均收入");
                    break;
                }
                valid = true;
                break;
            // POLICE applies the WORKER rules minus the career type, matching its hidden career
            // row.
            case "POLICE":
                String companyName3 = companyNameEdit.getText().toString();
                if (TextUtils.isEmpty(companyName3)) {
                    showToast("请填写单位名称");
                    break;
                }
                if (companyName3.length() < 4) {
                    showToast("单位名称不得少于4个字符");
                    break;
                }
                String add = companyAddressText.getText().toString();
                if (TextUtils.isEmpty(add)) {
                    showToast("请填写省市区");
                    break;
                }
                String detailAdd = companyAddressDetailEdit.getText().toString();
                if (TextUtils.isEmpty(detailAdd)) {
                    showToast("请填写单位详细地址");
                    break;
                }
                if (detailAdd.length() < 4) {
                    showToast("请输入正确的地址");
                    break;
                }
                String durationHint2 = durationText.getText().toString();
                if (TextUtils.isEmpty(durationHint2)) {
                    showToast("请填写最近一份工作时长");
                    break;
                }
                String incomeHint3 = incomeText.getText().toString();
                if (TextUtils.isEmpty(incomeHint3)) {
                    showToast("请填写月均收入");
                    break;
                }
                String areaCode3 = areaCodeEdit.getText().toString();
                String landline3 = telephoneEdit.getText().toString();
                if (TextUtils.isEmpty(areaCode3) || TextUtils.isEmpty(landline3)) {
                    showToast("请填写单位电话");
                    break;
                }
                if (!CardUtils.isValidLandline(areaCode3, landline3)) {
                    showToast("固定电话格式不正确");
                    break;
                }
                valid = true;
                break;
            case "STUDENT":
                // 校名称
                String studentCompanyName = schoolNameEdit.getText().toString();
                // STUDENT checks the school widgets instead of the company ones; the rows are read
                // even though the worker group is hidden.
                if (TextUtils.isEmpty(studentCompanyName)) {
                    showToast("请填写学校名称");
                    break;
                }
                // 地址
                String studentAddress = schoolAddressText.getText().toString();
                if (TextUtils.isEmpty(studentAddress)) {
                    showToast("请填写省市区");
                    break;
                }
                String studentDetailAddress = schoolAddressDetailEdit.getText().toString();
                if (TextUtils.isEmpty(studentDetailAddress)) {
                    showToast("请填写详细地址");
                    break;
                } else {
                    if (studentDetailAddress.length() < 4) {
                        showToast("请输入正确的地址");
                        break;
                    }
                }
                // 在校时长
                String durationHint3 = schoolEntryDateText.getText().toString();
                if (TextUtils.isEmpty(durationHint3)) {
                    showToast("请填写在校时长");
                    break;
                }
                valid = true;
                break;
            case "UNEMPLOYED":
                // UNEMPLOYED needs only a non-empty repayment source.
                String repaySource = repaymentSourceEdit.getText().toString();
                if (TextUtils.isEmpty(repaySource)) {
                    showToast("请填写还款来源");
                    break;
                }
                valid = true;
                break;
            // A status outside the six known keys passes the status rules and goes straight to the
            // proof check.
            default:
                valid = true;
                break;
        }
        if (valid) {
            // 验证是否上传了图片
            int proofVisibility = proofStatusText.getVisibility();
            // A visible proofStatusText, shown by loadProfile when a stored proof exists,
            // satisfies the proof rule. Otherwise at least one picked image is needed.
            if (proofVisibility != View.GONE && proofVisibility != View.INVISIBLE) {
                valid = true;
            } else {
                if (proofFiles.size() != 0) {
                    valid = true;
                } else {
                    valid = false;
                    showToast("请至少上传一张证明截图");
                }
            }
        }
        return valid;
    }

    /**
     * 获取拍照图片的URI地址
     *
     * @return 图片URI地址
     */
    private Uri getPhotoUri() {
        // Builds a file URI from the path returned by getPhotoFile.
        return Uri.fromFile(getPhotoFile());
    }

    /**
     * Creates the pictures directory if needed and removes any earlier photo at the fixed name, so
     * only one camera photo exists at a time and each capture starts from no file.
     */
    private File getPhotoFile() {
        File dir = new File(StoragePaths.externalPicturesDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // onActivityResult case 100 rebuilds this path from externalPicturesDir and the same name.
        File path = new File(dir.getPath() + File.separator + "job_proof.jpg");
        if (path.exists()) {
            path.delete();
        }
        return path;
    }


    /**
     * dismissPopup runs for every request code before the result is handled. The cases below
     * handle their result only when data is non-null, except capture 100; resultCode is not
     * checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dismissPopup();
        switch (requestCode) {
            // Company address: each part goes through CardUtils.formatRegion, is stored in the
            // shared region fields used by buildJobInfo, and is shown joined by spaces.
            case 1:
                if (data != null) {
                    String province = CardUtils.formatRegion(data.getStringExtra("selected_province"));
                    String city = CardUtils.formatRegion(data.getStringExtra("selected_city"));
                    String county = CardUtils.formatRegion(data.getStringExtra("selected_county"));
                    this.companyProvince = province;
                    this.companyCity = city;
                    this.companyArea = county;
                    companyAddressText.setText(province + " " + city + " " + county);
                    companyAddressText.setTextColor(getResources().getColor(R.color.commonTextColorGrayColor_3));
                }
                break;
            // School address: it writes the same shared region fields as case 1, so picking a
            // school region replaces any company region held in them.
            case 2:
                if (data != null) {
                    companyProvince = CardUtils.formatRegion(data.getStringExtra("selected_province"));
                    companyCity = CardUtils.formatRegion(data.getStringExtra("selected_city"));
                    companyArea = CardUtils.formatRegion(data.getStringExtra("selected_county"));
                    schoolAddressText.setText(companyProvince + " " + companyCity + " " + companyArea);
                    schoolAddressText.setTextColor(getResources().getColor(R.color.commonTextColorGrayColor_3));
                }
                break;
            // Records the photo path so onDestroy deletes it, and decodes the file with RGB_565,
            // which uses two bytes per pixel instead of four.
            case 100:
                proofPath = StoragePaths.externalPicturesDir + File.separator + "job_proof.jpg";
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap images = BitmapFactory.decodeFile(proofPath, options);
                if (images != null) {
                }
                break;

            // Gallery pick for the slot in proofIndex. The image is decoded, scaled by
            // CommonUtils.scaleBitmap with 600 and 300, encoded to Base64, and wrapped in a
            // FileInfo tagged with the slot.
            case 11:
                if (data != null) {
                    ContentResolver contentResolver = getContentResolver();
                    try {
                        Uri uri = data.getData();
                        if (uri != null) {
                            InputStream imageStream = contentResolver.openInputStream(uri);
                            Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                            // The stream is closed once decoding has finished, since decodeStream
                            // has already read it in full.
                            imageStream.close();
                            bitmap = CommonUtils.scaleBitmap(bitmap, 600.0F, 300.0F);
                            String fileContent = CommonUtils.bitmapToBase64(bitmap);
                            // The name appends the slot to the fixed base, e.g. slot 2 gives
                            // "job_proof.jpg2.jpg". The last argument is the length of the Base64
                            // text, not of the image bytes.
                            FileInfo fileInfo = new FileInfo(fileContent, proofIndex, "job_proof.jpg" + proofIndex + ".jpg", "byte_array", "PRIVATE", String.valueOf(fileContent.length()));
                            // Removing first keeps one pending file per slot, so picking again for
                            // a slot replaces its earlier image.
                            removeProofFile(proofIndex);
                            proofFiles.add(fileInfo);
                            // Only slots "1" to "3" show the picked image and its delete button;
                            // the file is still added to proofFiles for any other index.
                            switch (proofIndex) {
                                case "1":
                                    proofImage1.setImageBitmap(bitmap);
                                    proofDeleteBtn1.setVisibility(View.VISIBLE);
                                    break;
                                case "2":
                                    proofImage2.setImageBitmap(bitmap);
                                    proofDeleteBtn2.setVisibility(View.VISIBLE);
                                    break;
                                case "3":
                                    proofImage3.setImageBitmap(bitmap);
                                    proofDeleteBtn3.setVisibility(View.VISIBLE);
                                    break;
                            }


                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }
                break;
        }
    }

    /**
     * Filled once; later calls see a non-empty list and return. The same pattern holds for the
     * other load*Options methods.
     */
    public void loadIncomeOptions() {
        if (incomeOptions.size() == 0) {
            incomeOptions.add("2000元以下");
            incomeOptions.add("2000至3000元");
            incomeOptions.add("3000至5000元");
            incomeOptions.add("5000至10000元");
            incomeOptions.add("10000元以上");
        }
    }

    public void loadDurationOptions() {
        if (durationOptions.size() == 0) {
            durationOptions.add("3个月及以下");
            durationOptions.add("3至12个月");
            durationOptions.add("1至3年");
            durationOptions.add("3至5年");
            durationOptions.add("5年及以上");
        }
    }

    public void loadSchoolEntryOptions() {
        if (schoolEntryOptions.size() == 0) {
            schoolEntryOptions.add("1年以下");
            schoolEntryOptions.add("1至2年");
            schoolEntryOptions.add("2至3年");
            schoolEntryOptions.add("3至4年");
            schoolEntryOptions.add("4年以上");
        }
    }

    /**
     * The order here fixes the option1 mapping in the status picker in onClick; inserting or
     * reordering entries changes which status each choice selects.
     */
    public void loadStatusOptions() {
        if (statusOptions.size() == 0) {
            statusOptions.add("个体");
            statusOptions.add("上班族");
            statusOptions.add("军警/警察");
            statusOptions.add("兼职/自由职业");
            statusOptions.add("学生");
            statusOptions.add("待业/无业");
        }
    }

    /**
     * Shared by WORKER and LIBERAL_PROFESSIONS through currentCareerOptions; the picked text is
     * sent as is, not as an index.
     */
    public void loadCareerOptions() {
        if (careerTypeOptions.size() == 0) {
            careerTypeOptions.add("服务人员");
            careerTypeOptions.add("操作工人");
            careerTypeOptions.add("销售人员");
            careerTypeOptions.add("营业员");
            careerTypeOptions.add("程序员");
            careerTypeOptions.add("文职/内勤");
            careerTypeOptions.add("快递员");
            careerTypeOptions.add("司机");
            careerTypeOptions.add("教师");
            careerTypeOptions.add("律师");
            careerTypeOptions.add("主播");
            careerTypeOptions.add("矿工");
            careerTypeOptions.add("高空作业");
            careerTypeOptions.add("海事/渔业");
        }
    }

    public void loadIndividualOptions() {
        if (individualTypeOptions.size() == 0) {
            individualTypeOptions.add("网店店主");
            individualTypeOptions.add("实体经营");
        }
    }

    /**
     * Reports success, sets result code 10086 for the calling screen and closes this one.
     */
    public void onSubmitSuccess() {
        showToast("工作信息提交成功");
        setResult(10086);
        finish();
    }

    public void showErrorMessage(String msg) {
        showToast(msg);
    }

    /**
     * Files the profile under its employment status and then shows it. A null status is ignored
     * completely; a non-null status outside the six keys is not stored, but loadProfile still runs
     * for it.
     */
    public void saveProfile(ProfileInfo profileInfo) {
        String jobStatus = profileInfo.getEmploymentStatus();
        if (jobStatus != null) {
            switch (jobStatus) {
                case "WORKER":
                    profileMap.put("WORKER", profileInfo);
                    break;
                case "INDIVIDUAL":
                    profileMap.put("INDIVIDUAL", profileInfo);
                    break;
                case "UNEMPLOYED":
                    profileMap.put("UNEMPLOYED", profileInfo);
                    break;
                case "POLICE":
                    profileMap.put("POLICE", profileInfo);
                    break;
                case "STUDENT":
                    profileMap.put("STUDENT", profileInfo);
                    break;
                case "LIBERAL_PROFESSIONS":
                    profileMap.put("LIBERAL_PROFESSIONS", profileInfo);
                    break;
            }
            loadProfile(profileInfo);
        }
    }

    public void showTipMessage(String msg) {
        showToast(msg);
    }

    /**
     * Builds the JobInfo from the upload results and the current widgets, then hands it to the
     * presenter to save.
     */
    public void submitJobInfo(ArrayList<UploadFileResponseData> responseDatas) {
        JobInfo info = buildJobInfo(responseDatas);
        presenter.saveJobInfo(info);
    }

    public void showWarningMessage(String msg) {
        showToast(msg);
    }

    /**
     * Attaches the input listeners. The repayment source watcher keeps the character counter in
     * step with its text, e.g. typing "abc" shows "3".
     */
    public void addTextWatchers() {
        repaymentSourceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                currentCountText.setText(String.valueOf(length));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        companyNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing is mirrored into profileMap: the WORKER entry while the status is WORKER,
                // the INDIVIDUAL entry while it is INDIVIDUAL. The area code and telephone watchers
                // follow the same rule.
                ProfileInfo info = null;
                if ("WORKER".equals(jobStatus)) {
                    info = profileMap.get("WORKER");
                    info.setCompanyName(charSequence.toString());
                } else if ("INDIVIDUAL".equals(jobStatus)) {
                    info = profileMap.get("INDIVIDUAL");
                    info.setCompanyName(charSequence.toString());

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        areaCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ProfileInfo info = null;
                if ("WORKER".equals(jobStatus)) {
                    info = profileMap.get("WORKER");
                    info.setAreaCode(charSequence.toString());
                } else if ("INDIVIDUAL".equals(jobStatus)) {
                    info = profileMap.get("INDIVIDUAL");
                    info.setAreaCode(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        telephoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ProfileInfo info = null;
                if ("WORKER".equals(jobStatus)) {
                    info = profileMap.get("WORKER");
                    info.setTelephone(charSequence.toString());
                } else if ("INDIVIDUAL".equals(jobStatus)) {
                    info = profileMap.get("INDIVIDUAL");
                    info.setTelephone(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        repaymentSourceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 更新字段的显示
     */

    public void updateFieldVisibility(String jobStatus) {
        // The student divider lines are hidden first, and only the STUDENT case shows them again.
        // The other lines are set only where a case names them; LIBERAL_PROFESSIONS sets just
        // addressDetailLine, so its other lines keep the visibility an earlier call gave them.
        studentStartLine.setVisibility(View.GONE);
        studentEndLine.setVisibility(View.GONE);
        switch (jobStatus) {
            case "WORKER":
                careerTypeLine.setVisibility(View.VISIBLE);
                companyNameLine.setVisibility(View.VISIBLE);
                companyAddressLine.setVisibility(View.VISIBLE);
                repaymentSourceLine.setVisibility(View.GONE);
                durationLine.setVisibility(View.VISIBLE);
                incomeLine.setVisibility(View.VISIBLE);
                numberLine.setVisibility(View.VISIBLE);
                addressDetailLine.setVisibility(View.VISIBLE);
                break;
            case "INDIVIDUAL":
                careerTypeLine.setVisibility(View.VISIBLE);
                companyNameLine.setVisibility(View.VISIBLE);
                durationLine.setVisibility(View.VISIBLE);
                incomeLine.setVisibility(View.VISIBLE);
                numberLine.setVisibility(View.VISIBLE);
                companyAddressLine.setVisibility(View.VISIBLE);
                repaymentSourceLine.setVisibility(View.GONE);
                addressDetailLine.setVisibility(View.VISIBLE);
                break;
            case "LIBERAL_PROFESSIONS":
                addressDetailLine.setVisibility(View.VISIBLE);
                break;
            case "POLICE":
                careerTypeLine.setVisibility(View.VISIBLE);
                companyNameLine.setVisibility(View.VISIBLE);
                companyAddressLine.setVisibility(View.VISIBLE);
                repaymentSourceLine.setVisibility(View.GONE);
                durationLine.setVisibility(View.VISIBLE);
                incomeLine.setVisibility(View.VISIBLE);
                numberLine.setVisibility(View.VISIBLE);
                addressDetailLine.setVisibility(View.VISIBLE);
                addressDetailLine.setVisibility(View.GONE);
                break;
            case "STUDENT":
                addressDetailLine.setVisibility(View.GONE);
                studentStartLine.setVisibility(View.VISIBLE);
                studentEndLine.setVisibility(View.VISIBLE);
                break;
            case "UNEMPLOYED":
                addressDetailLine.setVisibility(View.GONE);
                careerTypeLine.setVisibility(View.VISIBLE);
                companyNameLine.setVisibility(View.GONE);
                companyAddressLine.setVisibility(View.GONE);
                repaymentSourceLine.setVisibility(View.VISIBLE);
                durationLine.setVisibility(View.GONE);
                incomeLine.setVisibility(View.GONE);
                numberLine.setVisibility(View.GONE);
                break;
        }
    }
}
