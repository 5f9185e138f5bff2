package com.ixtenex.cn.api2;

import android.app.Application;
import android.text.TextUtils;

import com.ixtenex.cn.config.AppState;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the loan-server services. Every base URL comes from a system property read once, when this
 * class is first used (AppUrls reads the page URLs at that moment), and must end with "/".
 */
public class ApiClient {

    public static final String contractBaseUrl = System.getProperty("ixtenex.contractBaseUrl", "https://static.ixtenex.example/");
    public static final String activityBaseUrl = System.getProperty("ixtenex.activityBaseUrl", "https://activity.ixtenex.example/");
    public static final String h5BaseUrl = System.getProperty("ixtenex.h5BaseUrl", "https://h5.ixtenex.example/");
    private static final String apiBaseUrl = System.getProperty("ixtenex.apiBaseUrl", "https://api.ixtenex.example/");
    private static final String geocodeBaseUrl = System.getProperty("ixtenex.geocodeBaseUrl", "https://geocode.ixtenex.example/");

    /** Marks a request for the reverse-geocoding host; it then carries no SDK token. */
    static final String GEOCODE_HEADER_NAME = "Base-Url";
    static final String GEOCODE_HEADER = GEOCODE_HEADER_NAME + ": geocode";

    private static ApiClient instance;
    private final LoanApiService apiService;
    private final LoanApiService dataService;

    private ApiClient(Application application) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(prepare(chain.request())))
                .build();
        apiService = create(client);
        // Same server; answers of the data service may be reused from the disk cache as far as
        // their cache headers allow.
        dataService = create(client.newBuilder()
                .cache(new Cache(new File(application.getCacheDir(), "ixtenex_data"), 10L * 1024 * 1024))
                .build());
    }

    public static synchronized ApiClient getInstance(Application application) {
        if (instance == null) {
            instance = new ApiClient(application);
        }
        return instance;
    }

    public LoanApiService getApiService() {
        return apiService;
    }

    public LoanApiService getDataService() {
        return dataService;
    }

    private static LoanApiService create(OkHttpClient client) {
        return new Retrofit.Builder().baseUrl(apiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client).build()
                .create(LoanApiService.class);
    }

    /**
     * Geocoding requests move to the geocoding host. Every other request carries the SDK token of
     * the session, and a body sent with "Content-Encoding: gzip" is compressed here.
     */
    private static Request prepare(Request request) throws IOException {
        Request.Builder builder = request.newBuilder();
        if (request.header(GEOCODE_HEADER_NAME) != null) {
            HttpUrl base = HttpUrl.get(geocodeBaseUrl);
            HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
            return builder.removeHeader(GEOCODE_HEADER_NAME).url(url).build();
        }
        if (!TextUtils.isEmpty(AppState.tokenKey)) {
            builder.header("Authorization", "Bearer " + AppState.tokenKey);
        }
        RequestBody body = request.body();
        if (body != null && "gzip".equals(request.header("Content-Encoding"))) {
            Buffer buffer = new Buffer();
            BufferedSink sink = Okio.buffer(new GzipSink(buffer));
            body.writeTo(sink);
            sink.close();
            builder.method(request.method(), RequestBody.create(body.contentType(), buffer.readByteString()));
        }
        return builder.build();
    }
}
