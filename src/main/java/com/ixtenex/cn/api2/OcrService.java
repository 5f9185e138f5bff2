package com.ixtenex.cn.api2;

import com.ixtenex.cn.bean.common.IDCardInfo;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

/**
 * ID-card OCR. The base URL is the recognition endpoint itself, so the request goes to it as is.
 */
public interface OcrService {

    @Multipart
    @POST(".")
    Observable<IDCardInfo> recognizeIdCard(@Part("api_key") RequestBody apiKey, @Part("api_secret") RequestBody apiSecret,
                                           @Part MultipartBody.Part image, @Part("legality") RequestBody legality);
}
