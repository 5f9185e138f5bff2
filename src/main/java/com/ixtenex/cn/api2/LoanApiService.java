/*
 * Declares the loan server's Retrofit endpoints as RxJava Observables, grouped as session,
 * profile, certification, carrier verification, loans, bank cards, repayment, user centre and
 * reverse geocoding. ApiClient creates it twice over the same interceptor chain, so every call
 * except the geocode pair gets the session token and optional gzip compression; getDataService
 * also adds a disk cache. Most answers are BaseResponseInfo with the payload as the type argument,
 * and a few declare the raw BaseResponseInfo with no payload type. The geocode pair carry the
 * Base-Url header instead, so the interceptor sends them to another host.
 */
package com.ixtenex.cn.api2;

import com.ixtenex.cn.bean.BaseResponseInfo;
import com.ixtenex.cn.bean.certificate.AuthCommonResponse;
import com.ixtenex.cn.bean.certificate.BindingCardsContent;
import com.ixtenex.cn.bean.certificate.CertificationCompletionInfo;
import com.ixtenex.cn.bean.certificate.MobileAuthCreateResponse;
import com.ixtenex.cn.bean.certificate.MobileAuthQueryResponse;
import com.ixtenex.cn.bean.certificate.ProfileInfo;
import com.ixtenex.cn.bean.certificate.ServicePwdResetTaskCreateRespInfo;
import com.ixtenex.cn.bean.certificate.SupplementaryBody;
import com.ixtenex.cn.bean.certificate.ZhimaSignatureInfo;
import com.ixtenex.cn.bean.common.AgreementInfo;
import com.ixtenex.cn.bean.common.CommonListPageInfo;
import com.ixtenex.cn.bean.common.DefaultProductInfo;
import com.ixtenex.cn.bean.common.FileInfo;
import com.ixtenex.cn.bean.common.GoogleMapResponse;
import com.ixtenex.cn.bean.common.NewsInfo;
import com.ixtenex.cn.bean.common.SimInfo;
import com.ixtenex.cn.bean.common.Token;
import com.ixtenex.cn.bean.common.UploadFileResponseData;
import com.ixtenex.cn.bean.loan.CardInfo;
import com.ixtenex.cn.bean.loan.LoanDetailContentInfo;
import com.ixtenex.cn.bean.loan.LoanRecordInfo;
import com.ixtenex.cn.bean.loan.LoanStatusInfo;
import com.ixtenex.cn.bean.loan.OriginProductContent;
import com.ixtenex.cn.bean.loan.ProductChargeInfo;
import com.ixtenex.cn.bean.loan.RepayConfirmContent;
import com.ixtenex.cn.bean.loan.RepaymentDocumentInfo;
import com.ixtenex.cn.bean.loan.RepaymentModeResponse;
import com.ixtenex.cn.bean.loan.RepaymentPostBody;
import com.ixtenex.cn.bean.loan.SupportBanksContent;
import com.ixtenex.cn.bean.user.MessageInfo;
import com.ixtenex.cn.bean.user.UserCenterInfo;
import com.ixtenex.cn.bean.user.UserRelationInfo;
import com.ixtenex.cn.presenter.loan.LoanApplicationBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The loan server. Paths are relative to the API base URL of ApiClient; simple values go as form
 * fields or query parameters, objects as JSON bodies. Methods sharing a path are names the
 * presenters use for one endpoint.
 */
public interface LoanApiService {

    // Session

    @FormUrlEncoded
    @POST("auth/token")
    Observable<BaseResponseInfo<Token>> fetchToken(@Field("tokenInMerchant") String tokenInMerchant, @Field("merchantNo") String merchantNo);

    /**
     * SimInfo goes as a JSON body; the payload is typed Object, so the answer is not read as any
     * specific type.
     */
    @POST("device/info")
    Observable<BaseResponseInfo<Object>> uploadDeviceInfo(@Body SimInfo info);

    // Profile; the body is {"types": [...]}

    @POST("profile/query")
    Observable<BaseResponseInfo<ProfileInfo>> fetchProfile(@Body HashMap<String, List<String>> types);

    /**
     * Identical in path, body and answer type to fetchProfile, so the server cannot tell the two
     * apart.
     */
    @POST("profile/query")
    Observable<BaseResponseInfo<ProfileInfo>> getProfile(@Body HashMap<String, List<String>> types);

    /**
     * A third name for the same request; a change to its path or body has to be made in all three
     * for them to stay one endpoint.
     */
    @POST("profile/query")
    Observable<BaseResponseInfo<ProfileInfo>> queryProfile(@Body HashMap<String, List<String>> types);

    /**
     * Form-encoded: Retrofit sends each annotated argument as a field and leaves out any argument
     * that is null. The answer is declared without a payload type.
     */
    @FormUrlEncoded
    @POST("profile/base")
    Observable<BaseResponseInfo> submitProfileBase(@Field("maritalStatus") String maritalStatus, @Field("loanPurpose") String loanPurpose,
                                                   @Field("mail") String mail, @Field("morePhone") String morePhone,
                                                   @Field("education") String education, @Field("residenceStatus") String residenceStatus,
                                                   @Field("residenceProvince") String residenceProvince, @Field("residenceCity") String residenceCity,
                                                   @Field("residenceArea") String residenceArea, @Field("residenceAddress") String residenceAddress,
                                                   @Field("registerInResidence") String registerInResidence, @Field("areaCode") String areaCode,
                                                   @Field("telephone") String telephone);

    /**
     * Twenty form fields whose annotation strings are the server's keys, so renaming a Java
     * parameter changes nothing on the wire but editing an annotation does.
     */
    @FormUrlEncoded
    @POST("profile/job")
    Observable<BaseResponseInfo<String>> submitProfileJob(@Field("employmentStatus") String employmentStatus, @Field("companyName") String companyName,
                                                          @Field("companyProvince") String companyProvince, @Field("companyCity") String companyCity,
                                                          @Field("companyArea") String companyArea, @Field("companyAddress") String companyAddress,
                                                          @Field("careerType") String careerType, @Field("proofOfEmployment") String proofOfEmployment,
                                                          @Field("proofOfEmploymentPath") String proofOfEmploymentPath,
                                                          @Field("durationOfLastJob") String durationOfLastJob, @Field("monthlyIncome") String monthlyIncome,
                                                          @Field("areaCode") String areaCode, @Field("telephone") String telephone,
                                                          @Field("repaymentSource") String repaymentSource,
                                                          @Field("loanProof1") String loanProof1, @Field("loanProof2") String loanProof2,
                                                          @Field("loanProof3") String loanProof3, @Field("loanProofCode1") String loanProofCode1,
                                                          @Field("loanProofCode2") String loanProofCode2, @Field("loanProofCode3") String loanProofCode3);

    /** Body {"relatives": [...]}. */
    @POST("profile/relatives")
    Observable<BaseResponseInfo> submitRelatives(@Body Map<String, List<UserRelationInfo>> relatives);

    /**
     * PATCH on the profile root with a JSON body; the answer carries a Boolean payload.
     */
    @PATCH("profile")
    Observable<BaseResponseInfo<Boolean>> patchProfile(@Body SupplementaryBody body);

    /**
     * The whole FileInfo list goes as one JSON array, and the answer is a list of
     * UploadFileResponseData.
     */
    @POST("files")
    Observable<BaseResponseInfo<ArrayList<UploadFileResponseData>>> uploadFiles(@Body ArrayList<FileInfo> fileList);

    // Certification

    @GET("certification/completion")
    Observable<BaseResponseInfo<CertificationCompletionInfo>> fetchCertificationCompletion();

    /**
     * Same GET as fetchCertificationCompletion.
     */
    @GET("certification/completion")
    Observable<BaseResponseInfo<CertificationCompletionInfo>> queryCompletionInfo();

    /**
     * Same GET again; all three return CertificationCompletionInfo.
     */
    @GET("certification/completion")
    Observable<BaseResponseInfo<CertificationCompletionInfo>> getCertification();

    /** Submits the application with the risk tokens; true when it was accepted. */
    @FormUrlEncoded
    @POST("certification/status")
    Observable<BaseResponseInfo<Boolean>> queryCertificateStatus(@Field("sessionToken") String sessionToken, @Field("bqsTokenKey") String bqsTokenKey);

    /**
     * source goes as a query parameter, and a null source is left out of the URL.
     */
    @GET("certification/zhima/signature")
    Observable<BaseResponseInfo<ZhimaSignatureInfo>> getZhimaSignature(@Query("source") String source);

    /**
     * content and type go as form fields; the answer has a String payload.
     */
    @FormUrlEncoded
    @POST("certification/items")
    Observable<BaseResponseInfo<String>> submitCertificateItem(@Field("content") String content, @Field("type") String type);

    /**
     * startTime and endTime are longs and go in the form as their decimal text; the other thirteen
     * fields are strings.
     */
    @FormUrlEncoded
    @POST("certification/id-card")
    Observable<BaseResponseInfo<String>> verifyIdCard(@Field("name") String name, @Field("idCardNumber") String idCardNumber,
                                                      @Field("frontUrl") String frontUrl, @Field("backUrl") String backUrl,
                                                      @Field("frontOssId") String frontOssId, @Field("backOssId") String backOssId,
                                                      @Field("address") String address, @Field("issuedBy") String issuedBy,
                                                      @Field("birthday") String birthday, @Field("gender") String gender,
                                                      @Field("race") String race, @Field("startTime") long startTime, @Field("endTime") long endTime);

    /**
     * bestImg and videoImg are form text, so the caller must already have turned any image data
     * into a string.
     */
    @FormUrlEncoded
    @POST("certification/face")
    Observable<BaseResponseInfo<String>> submitFaceRecognition(@Field("bestImg") String bestImg, @Field("videoImg") String videoImg,
                                                               @Field("randKey") String randKey);

    /**
     * POST with no body and no parameters; the answer has no payload type.
     */
    @POST("certification/credit-authorization")
    Observable<BaseResponseInfo> agreeAuthorization();

    // Carrier (operator) verification

    @FormUrlEncoded
    @POST("mobile-auth")
    Observable<BaseResponseInfo<MobileAuthCreateResponse>> createMobileAuth(@Field("phone_number") String phoneNumber);

    /**
     * Same path as createMobileAuth but a GET, with the phone number as a query parameter rather
     * than a form field.
     */
    @GET("mobile-auth")
    Observable<BaseResponseInfo<MobileAuthQueryResponse>> queryMobileAuth(@Query("phone_number") String phoneNumber);

    @FormUrlEncoded
    @POST("mobile-auth/captcha")
    Observable<BaseResponseInfo<AuthCommonResponse>> fetchMobileAuthCaptcha(@Field("phone_number") String phoneNumber);

    /**
     * auth_code and phone_number both go as form fields.
     */
    @FormUrlEncoded
    @POST("mobile-auth/captcha/verify")
    Observable<BaseResponseInfo<AuthCommonResponse>> submitMobileAuthCaptcha(@Field("auth_code") String authCode,
                                                                            @Field("phone_number") String phoneNumber);

    /**
     * POST with no parameters; the answer describes the created reset task.
     */
    @POST("mobile-auth/password-reset")
    Observable<BaseResponseInfo<ServicePwdResetTaskCreateRespInfo>> createPasswordReset();

    /**
     * accountNo goes as a query parameter; the answer type matches queryMobileAuth.
     */
    @GET("mobile-auth/password-reset")
    Observable<BaseResponseInfo<MobileAuthQueryResponse>> queryPasswordReset(@Query("accountNo") String accountNo);

    /** identity is "code|newPassword". */
    @FormUrlEncoded
    @POST("mobile-auth/password-reset/captcha")
    Observable<BaseResponseInfo<MobileAuthQueryResponse>> submitPasswordResetCaptcha(@Field("accountNo") String accountNo,
                                                                                    @Field("identity") String identity);

    // Loans

    @GET("loan/status")
    Observable<BaseResponseInfo<LoanStatusInfo>> fetchLoanStatus();

    /**
     * Same GET as fetchLoanStatus.
     */
    @GET("loan/status")
    Observable<BaseResponseInfo<LoanStatusInfo>> getLoanStatus();

    @GET("products")
    Observable<BaseResponseInfo<OriginProductContent>> getProducts();

    @GET("products/default")
    Observable<BaseResponseInfo<DefaultProductInfo>> fetchDefaultProduct();

    /** Charges by product code. */
    @GET("products/charges")
    Observable<BaseResponseInfo<HashMap<String, ProductChargeInfo>>> getProductCharges();

    /** encoding goes out as Content-Encoding; ApiClient compresses the body to match. */
    @POST("loans")
    Observable<BaseResponseInfo<String>> submitLoan(@Body LoanApplicationBody body, @Header("Content-Encoding") String encoding);

    /**
     * page and size go as query parameters, e.g. page 2 and size 20 request loans?page=2&size=20.
     */
    @GET("loans")
    Observable<BaseResponseInfo<CommonListPageInfo<LoanRecordInfo>>> getLoanRecords(@Query("page") int page, @Query("size") int size);

    /**
     * loanId fills the {loanId} segment of the path.
     */
    @GET("loans/{loanId}")
    Observable<BaseResponseInfo<LoanDetailContentInfo>> getLoanDetail(@Path("loanId") String loanId);

    /**
     * Uses the same path parameter as getLoanDetail, with the agreements segment appended.
     */
    @GET("loans/{loanId}/agreements")
    Observable<BaseResponseInfo<ArrayList<AgreementInfo>>> getAgreements(@Path("loanId") String loanId);

    /** Changes the withdrawal card of an application. */
    @FormUrlEncoded
    @POST("loans/bank-card")
    Observable<BaseResponseInfo<String>> changeBankCard(@Field("applyId") String applyId, @Field("bankCardId") String bankCardId);

    /**
     * No parameters; the answer is a list of NewsInfo.
     */
    @GET("notices")
    Observable<BaseResponseInfo<ArrayList<NewsInfo>>> fetchNotices();

    // Bank cards

    @GET("bank-cards")
    Observable<BaseResponseInfo<BindingCardsContent>> getBindingCards(@Query("refresh") boolean refresh);

    /**
     * Same GET as getBindingCards; refresh is sent as refresh=true or refresh=false.
     */
    @GET("bank-cards")
    Observable<BaseResponseInfo<BindingCardsContent>> fetchCardBindings(@Query("refresh") boolean refresh);

    @GET("banks")
    Observable<BaseResponseInfo<SupportBanksContent>> getSupportBanks();

    /**
     * cardNumber and phone go as form fields; the answer has a String payload.
     */
    @FormUrlEncoded
    @POST("bank-cards/sms")
    Observable<BaseResponseInfo<String>> sendSmsCode(@Field("cardNumber") String cardNumber, @Field("phone") String phone);

    /**
     * Three query parameters; any that is null is left out of the URL.
     */
    @GET("bank-cards/detail")
    Observable<BaseResponseInfo<CardInfo>> getCardDetail(@Query("cardNumber") String cardNumber, @Query("bankCode") String bankCode,
                                                         @Query("cardType") String cardType);

    // Repayment

    @GET("repayment/modes")
    Observable<BaseResponseInfo<RepaymentModeResponse>> getRepaymentModes();

    /**
     * repayAmount is a String, so the caller decides its formatting, for example "100.00".
     */
    @FormUrlEncoded
    @POST("repayment/documents")
    Observable<BaseResponseInfo<RepaymentDocumentInfo>> getRepaymentDocument(@Field("loanNo") String loanNo, @Field("bindingCardNo") String bindingCardNo,
                                                                            @Field("repayAmount") String repayAmount, @Field("serviceType") String serviceType);

    /**
     * Shares RepaymentPostBody with confirmRepayment; this call answers with a
     * RepaymentDocumentInfo.
     */
    @POST("repayment/quick")
    Observable<BaseResponseInfo<RepaymentDocumentInfo>> submitRepayment(@Body RepaymentPostBody body);

    /**
     * Same body type as submitRepayment, but the answer is a RepayConfirmContent.
     */
    @POST("repayment/confirm")
    Observable<BaseResponseInfo<RepayConfirmContent>> confirmRepayment(@Body RepaymentPostBody body);

    // User centre

    @GET("user/center")
    Observable<BaseResponseInfo<UserCenterInfo>> getUserCenter();

    /**
     * Paged like getLoanRecords: page and size as query parameters, with the answer in
     * CommonListPageInfo.
     */
    @GET("messages")
    Observable<BaseResponseInfo<CommonListPageInfo<MessageInfo>>> getMessages(@Query("page") int page, @Query("size") int size);

    /**
     * The payload is a bare Integer count.
     */
    @GET("messages/unread-count")
    Observable<BaseResponseInfo<Integer>> getUnreadCount();

    // Reverse geocoding (another host, see ApiClient); not wrapped in BaseResponseInfo

    @Headers(ApiClient.GEOCODE_HEADER)
    @GET("/maps/api/geocode/json")
    Observable<GoogleMapResponse> geocode(@Query("latlng") String latlng, @Query("sensor") boolean sensor, @Query("language") String language);

    /**
     * The leading "/" replaces any path of the API base URL. The interceptor then swaps scheme,
     * host and port for the geocoding host and drops the marker header, while latlng, sensor and
     * language stay unchanged in the query.
     */
    @Headers(ApiClient.GEOCODE_HEADER)
    @GET("/maps/api/geocode/json")
    Observable<GoogleMapResponse> geocodeLatLng(@Query("latlng") String latlng, @Query("sensor") boolean sensor, @Query("language") String language);
}
