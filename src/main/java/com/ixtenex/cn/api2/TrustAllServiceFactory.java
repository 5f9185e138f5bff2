package com.ixtenex.cn.api2;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the OCR service on a client that trusts every certificate and host name. The system
 * property ixtenex.ocrBaseUrl, when set, replaces the base URL the caller gives.
 */
public class TrustAllServiceFactory {

    private static TrustAllServiceFactory instance;
    private final OcrService ocrService;

    private TrustAllServiceFactory(String baseUrl) {
        X509TrustManager trustAll = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustAll}, null);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(sslContext.getSocketFactory(), trustAll)
                .hostnameVerifier((hostname, session) -> true)
                .build();
        ocrService = new Retrofit.Builder().baseUrl(System.getProperty("ixtenex.ocrBaseUrl", baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client).build()
                .create(OcrService.class);
    }

    /**
     * The base URL counts only on the first call; later calls return the same factory.
     */
    public static synchronized TrustAllServiceFactory getInstance(String baseUrl) {
        if (instance == null) {
            instance = new TrustAllServiceFactory(baseUrl);
        }
        return instance;
    }

    public OcrService getOcrService() {
        return ocrService;
    }
}
