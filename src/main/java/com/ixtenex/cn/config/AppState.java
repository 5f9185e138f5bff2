package com.ixtenex.cn.config;

import android.app.Application;

import com.ixtenex.cn.bean.common.LocationInfo;

/**
 * Global state of the SDK session. IxteNex.execute primes it; an empty tokenKey means not logged in.
 */
public class AppState {

    public static final String CACHE_KEY = "ixtenex_cache";

    public static Application application;
    public static LocationInfo locationInfo;
    /** SDK session token, sent with every request to the loan server. */
    public static String tokenKey = "";
    public static String phoneNumber = "";
    /** Device-fingerprint token and risk blackbox, sent when the application is submitted. */
    public static String bqsTokenKey;
    public static String sessionToken;
}
