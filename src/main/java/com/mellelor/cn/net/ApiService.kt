/*
 * Declares the GET endpoints of one API whose operations are chosen by the m, c and a query
 * parameters rather than by path, so the interface works against whatever base URL a Retrofit
 * instance is built with. Each call sends the caller's cookie as a header and returns an RxJava
 * Observable of a BaseResponseInfo envelope whose payload type depends on the call.
 */
package com.mellelor.cn.net

import com.mellelor.cn.base.BaseResponseInfo
import com.mellelor.cn.bean.common.LoanAvailableInfo
import com.mellelor.cn.bean.common.UnionTokenInfo
import com.mellelor.cn.bean.product.ProductInfo
import com.mellelor.cn.bean.user.ShareNotifyResponseInfo
import com.mellelor.cn.bean.user.UserInfo
import com.mellelor.cn.bean.user.UserLoanStatusInfo
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import rx.Observable

interface ApiService {
    @GET("?m=default&c=user&a=user_base_info")
    fun getUserInfo(@Header("cookie") cookie: String): Observable<BaseResponseInfo<UserInfo>>

    @GET("?m=default&c=user&a=is_loan")
    fun getLoanAvailable(@Header("cookie") cookie: String, @Query("product_id") productId: String): Observable<BaseResponseInfo<LoanAvailableInfo>>

    @GET("?m=default&c=jointLogin&a=joint")
    fun getUnionToken(@Header("cookie") cookie: String): Observable<BaseResponseInfo<UnionTokenInfo>>

    /**
     * The caller supplies the X-Requested-With value, and the payload is typed Any, so its data is
     * not mapped to any specific class.
     */
    @GET("?m=default&c=user&a=clear_browse_history")
    fun sendAjaxRequest(@Header("cookie") cookie: String, @Header("X-Requested-With") xRequestedWith: String): Observable<BaseResponseInfo<Any>>

    @GET("?m=default&c=user&a=micro_commercial_loan_app")
    fun getLoanStatus(@Header("cookie") cookie: String): Observable<BaseResponseInfo<UserLoanStatusInfo>>

    @GET("?m=default&c=sale&a=sale_set_end")
    fun getShareNotify(@Header("cookie") cookie: String): Observable<BaseResponseInfo<ShareNotifyResponseInfo>>

    @GET("?m=default&c=user&a=query_history")
    fun getProducts(@Header("cookie") cookie: String): Observable<BaseResponseInfo<ArrayList<ProductInfo>>>
}
