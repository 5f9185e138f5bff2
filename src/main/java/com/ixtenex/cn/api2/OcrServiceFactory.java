package com.ixtenex.cn.api2;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the OCR service on a client that verifies certificates and host names as the platform
 * does. The system property ixtenex.ocrBaseUrl, when set, replaces the base URL the caller gives.
 */
public class OcrServiceFactory {

    private static OcrServiceFactory instance;
    private final OcrService ocrService;

    private OcrServiceFactory(String baseUrl) {
        // The platform's default trust manager and host name check verify the server.
        OkHttpClient client = new OkHttpClient.Builder().build();
        ocrService = new Retrofit.Builder().baseUrl(System.getProperty("ixtenex.ocrBaseUrl", baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client).build()
                .create(OcrService.class);
    }

    /**
     * The base URL counts only on the first call; later calls return the same factory.
     */
    public static synchronized OcrServiceFactory getInstance(String baseUrl) {
        if (instance == null) {
            instance = new OcrServiceFactory(baseUrl);
        }
        return instance;
    }

    public OcrService getOcrService() {
        return ocrService;
    }
}
