/*
 * Builds one OkHttp client and two Retrofit instances of ApiService, one on baseUrl and one on
 * currentUrl, with both bases picked in init from AppLike.environment. On the way out,
 * signInterceptor stamps every request with a timestamp and, when asked, signs it: signRequest
 * gathers sorted key=value pairs, createSignBean hashes them with MD5, and the result is kept in
 * signCache by path. offlineInterceptor switches to cache-only while the device is offline.
 * cacheInterceptor marks otherwise uncacheable responses as storable. The instance is created
 * lazily by getOrCreate, and HTTPS host names must appear in trustedHosts.
 */
package com.mellelor.cn.net

import android.net.Uri
import android.text.TextUtils
import com.mellelor.cn.AppLike
import com.mellelor.cn.util.DeviceHelper
import com.mellelor.cn.util.StringUtils
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class NetManager private constructor(val appLike: AppLike) {
    /**
     * When true, cacheInterceptor caches every uncacheable response, whether or not the request
     * carries the isCache header.
     */
    private var forceCache = false
    private val timeoutMillis = 120000L
    /**
     * Seconds, so 3 * 86400 = 259200, which is three days of max-age.
     */
    private var cacheMaxAge = 3 * 24 * 60 * 60
    /**
     * The value that the isCache request header must have to turn caching on.
     */
    private val cacheFlag = "1"
    /**
     * The value that the needSign request header must have to turn signing on.
     */
    private val signFlag = "1"
    /**
     * Compared with AppLike.environment in init to choose the base URLs.
     */
    private val envTest = 1
    private val envRelease = 2
    val apiService: ApiService
    private val apiHost = "mapi.loanhub.example"
    private val secureApiHost = "sapi.loanhub.example"

    private val weixinBaseUrl = "http://weixin.finmall.example/"
    // The system property mellelor.baseUrl sets the env 2 base of both the API and the pages.
    private val yunpuBaseUrl = System.getProperty("mellelor.baseUrl", "https://www.shopgo.example/")
    private val devBaseUrl = "http://10.100.13.152:7083/"
    private val prodBaseUrl = "http://10.100.12.212/"
    private val fallbackUrl = yunpuBaseUrl
    private val analyticsDevUrl = "http://analytics.dev.helpfin.example/"
    private val analyticsTestUrl = "http://analytics.test.helpfin.example/"
    private val analyticsProdUrl = "https://analytics.finmall.example/"
    /**
     * Base URL of apiService; currentUrl is the base of apiServiceBackup and of the pages that
     * isOwnPage checks.
     */
    private var baseUrl = weixinBaseUrl
    var currentUrl = prodBaseUrl
        private set
    private var currentAnalyticsUrl = analyticsTestUrl
    private val trustedHosts = ArrayList<String>()
    val apiServiceBackup: ApiService
    /**
     * Last signature data per encoded path; a later signed request to the same path replaces the
     * entry, whatever its query.
     */
    private val signCache = ConcurrentHashMap<String?, SignOriginalBean?>()
    private val cacheInterceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            var request = chain.request()
            val response = chain.proceed(request)
            val cacheControl = response.header("Cache-Control")
            return if (cacheControl == null || cacheControl.contains("no-store") || cacheControl.contains("no-cache") || cacheControl.contains(
                            "must-revalidate") || cacheControl.contains("max-age=0")) {
                val builder = response.newBuilder()
                val isCache = request.header("isCache")
                if (forceCache || !TextUtils.isEmpty(isCache) && cacheFlag == isCache) {
                    builder.header("Cache-Control", "public, max-age=" + cacheMaxAge).removeHeader("Pragma")
                }
                builder.build()
            } else {
                response
            }
        }
    }
    /**
     * Offline, only-if-cached makes OkHttp answer from the cache or fail with a 504. Online,
     * FORCE_NETWORK skips any cached copy, although the fresh response can still be stored.
     */
    private val offlineInterceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            var request = chain.request()
            if (!DeviceHelper.isNetworkConnected(appLike.application)) {
                request = request.newBuilder()
                        .header("Cache-Control", "public, only-if-cached")
                        .removeHeader("Pragma")
                        .build()
            } else {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .removeHeader("Pragma")
                        .build()
            }
            return chain.proceed(request)
        }
    }
    private val signInterceptor = object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()
            val requestBuilder = originalRequest.newBuilder()
            // The same time value goes into the header and into the signature, so the server can
            // recompute the signature from the header.
            val time = System.currentTimeMillis()
            requestBuilder
                    .addHeader("timestamp", time.toString())
            val needSign = originalRequest.header("needSign")
            if (!com.channey.utils.StringUtils.isEmpty(needSign) && signFlag == needSign) {
                val sign = signRequest(originalRequest, requestBuilder, time)
                requestBuilder.addHeader("sign", sign)
            }
            return chain.proceed(requestBuilder.build())
        }
    }

    /**
     * POST and PATCH sign their form fields, or else the whole body as "body=…". GET and DELETE
     * sign the query parameters plus any path parameters named by a template header. Empty values
     * are left out. Any other method returns "", which is still sent as the sign header.
     */
    fun signRequest(request: Request, requestBuilder: Request.Builder, time: Long): String {
        val method = request.method()
        if (method == null) {
            return ""
        }
        if (method == "POST" || method == "PATCH") {
            val list = ArrayList<String>()
            val body = request.body()
            if (body is FormBody) {
                for (i in 0 until body.size()) {
                    val value = StringUtils.urlDecode(body.encodedValue(i))
                    if (!TextUtils.isEmpty(value)) {
                        list.add(StringBuilder().append(body.encodedName(i)).append("=").append(value).toString())
                    }
                }
            } else {
                // A non-form body is written into a buffer to read it. If that fails, the
                // exception is only printed and the signature is computed without the body.
                val buffer = Buffer()
                try {
                    body.writeTo(buffer)
                    buffer.flush()
                    val bodyText = buffer.readUtf8()
                    if (!TextUtils.isEmpty(bodyText)) {
                        list.add("body=" + bodyText)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // encodedPath excludes the query, so it keys signCache by endpoint only.
            val key = request.url().encodedPath()
            val signOriginalBean = createSignBean(list, requestBuilder, time, key)
            signCache.put(key, signOriginalBean)
            return signOriginalBean.getSignedData()!!
        } else if (method == "GET" || method == "DELETE") {
            val list = ArrayList<String>()
            val httpUrl = request.url()
            for (i in 0 until httpUrl.querySize()) {
                val value = StringUtils.urlDecode(httpUrl.queryParameterValue(i))
                if (!TextUtils.isEmpty(value)) {
                    list.add(StringBuilder().append(httpUrl.queryParameterName(i)).append("=").append(value).toString())
                }
            }
            // If several template headers are present, the last one wins.
            var template = ""
            val headers = request.headers()
            for (j in 0 until headers.size()) {
                if ("template" == headers.name(j)) {
                    template = headers.value(j)
                }
            }
            if (!com.channey.utils.StringUtils.isEmpty(template)) {
                collectPathParams(httpUrl, template, list)
            }
            val key = request.url().encodedPath()
            val signOriginalBean = createSignBean(list, requestBuilder, time, key)
            signCache.put(key, signOriginalBean)
            return signOriginalBean.getSignedData()!!
        }
        return ""
    }

    /**
     * Compares the path with the template segment by segment and adds
     * "templateSegment=pathSegment" for each segment that differs. For example, path /user/42 with
     * template "user/{id}" adds "{id}=42". The template needs at least as many segments as the
     * path, or the index lookup throws.
     */
    fun collectPathParams(url: HttpUrl, template: String, names: ArrayList<String>) {
        val pathSegments = url.encodedPathSegments()
        val templateSegments = template.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (i in pathSegments.indices) {
            val pathValue: String? = pathSegments[i]
            val pathKey: String? = templateSegments[i]
            if (pathValue != pathKey) {
                names.add("$pathKey=$pathValue")
            }
        }
    }

    /**
     * Appends the device id, timestamp and a fresh 32-character nonce to the caller's list, so the
     * list is changed in place. The nonce is also sent as a header so the server has every signed
     * input.
     */
    @Synchronized
    fun createSignBean(names: ArrayList<String>, builder: Request.Builder, timestamp: Long, path: String): SignOriginalBean {
        names.add("device-id=" + appLike.deviceInfo!!.deviceId)
        names.add("timestamp=$timestamp")
        val nonce = StringUtils.randomString(32)
        names.add("nonce=$nonce")
        builder.addHeader("nonce", nonce)
        // Entries are sorted as whole "key=value" strings, then joined with "&". For example,
        // ["b=2", "a=1", "timestamp=9", "nonce=x", "device-id=d"] becomes
        // "a=1&b=2&device-id=d&nonce=x&timestamp=9", which is passed to StringUtils.md5.
        Collections.sort(names)
        val sb = StringBuilder()
        val size = names.size
        for (i in names.indices) {
            val param: String? = names[i]
            sb.append(param)
            if (size - 1 != i) {
                sb.append("&")
            }
        }
        val result = sb.toString()
        val signed = StringUtils.md5(result)
        // Records the exact string that was hashed next to its MD5, together with the inputs, for
        // the entry stored in signCache.
        val signOriginalBean = SignOriginalBean()
        signOriginalBean.setDevice_id(appLike.deviceInfo!!.deviceId)
        signOriginalBean.setNonce(nonce)
        signOriginalBean.setPath(path)
        signOriginalBean.setTimestamp("" + timestamp)
        signOriginalBean.setOriginalData(result)
        signOriginalBean.setSignedData(signed)
        return signOriginalBean
    }

    /**
     * True when the address has the scheme, host and port of currentUrl, the base of the pages.
     */
    fun isOwnPage(url: String): Boolean {
        val page = Uri.parse(url)
        val own = Uri.parse(currentUrl)
        return own.scheme == page.scheme && own.encodedAuthority == page.encodedAuthority
    }

    companion object {
        var instance: NetManager? = null

        /**
         * Double-checked creation under the class lock. Once an instance exists, the appLike
         * passed to later calls is ignored.
         */
        fun getOrCreate(appLike: AppLike): NetManager {
            if (instance == null) {
                synchronized(NetManager::class) {
                    if (instance == null) {
                        instance = NetManager(appLike)
                    }
                }
            }
            return instance!!
        }
    }

    init {
        // environment is set to 2 just before the when, so the envRelease branch runs: both bases
        // become yunpuBaseUrl and analytics uses the prod URL.
        AppLike.environment = 2
        when (AppLike.environment) {
            envTest -> {
                baseUrl = weixinBaseUrl
                currentUrl = prodBaseUrl
                currentAnalyticsUrl = analyticsTestUrl
            }
            envRelease -> {
                baseUrl = yunpuBaseUrl
                currentUrl = fallbackUrl
                currentAnalyticsUrl = analyticsProdUrl
            }
            else -> {
                baseUrl = weixinBaseUrl
                currentUrl = prodBaseUrl
                currentAnalyticsUrl = analyticsTestUrl
            }
        }
        // With the verifier below, any HTTPS host outside this list fails the TLS handshake, even
        // when its certificate is valid.
        trustedHosts.add("www.shopgo.example")
        trustedHosts.add("analytics.finmall.example")
        trustedHosts.add("api.finmall.example")
        trustedHosts.add("weixin.finmall.example")
        val okHttpBuilder = OkHttpClient().newBuilder()
        // 10 MiB disk cache in the app cache directory, which both Retrofit instances share
        // through the same client.
        val cache = Cache(File(AppLike.getInstance().application.cacheDir, "shopCache"), 10L * 1024 * 1024)
        // Application interceptors run in the order added, signInterceptor first and then
        // offlineInterceptor. cacheInterceptor runs later, after the cache layer, on the actual
        // network exchange.
        okHttpBuilder.retryOnConnectionFailure(true).connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .addInterceptor(signInterceptor)
                .addNetworkInterceptor(cacheInterceptor)
                .addInterceptor(offlineInterceptor)
        okHttpBuilder.cache(cache)
        okHttpBuilder.hostnameVerifier(object : HostnameVerifier {
            override fun verify(hostname: String, session: SSLSession): Boolean {
                // Only whitelisted hosts whose certificate matches the host name are accepted
                return trustedHosts.contains(hostname) &&
                        HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
            }
        })
        val client = okHttpBuilder.build()
        val retrofit = Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(client).build()
        apiService = retrofit.create(ApiService::class.java)
        // Same client and converters as apiService; only the base URL differs, taken from
        // currentUrl.
        val retrofitBackup = Retrofit.Builder().baseUrl(currentUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(client).build()
        apiServiceBackup = retrofitBackup.create(ApiService::class.java)
    }
}
