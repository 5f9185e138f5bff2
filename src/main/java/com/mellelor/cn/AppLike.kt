/*
 * Holds app-wide state and starts the third-party SDKs as the Tinker delegate of App.
 * onBaseContextAttached runs first and installs MultiDex and Tinker. onCreate then publishes this
 * instance through the companion, loads the saved token, creates deviceInfo, reads the channel
 * into source, and derives applicationInfo and the push channel from it. After that it starts
 * Bugly and MobSDK, fills deviceInfo, and starts the X5 web core and MeiQia. Later steps use
 * values set by earlier ones, so reordering onCreate can throw or leave the default channel in
 * place.
 */
package com.mellelor.cn

import android.annotation.TargetApi
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.StrictMode
import android.support.multidex.MultiDex
import android.util.Log
import android.widget.Toast
import com.channey.utils.PrefsHelper
import com.mellelor.cn.bean.common.DeviceInfo
import com.mellelor.cn.bean.common.MyApplicationInfo
import com.mellelor.cn.constants.PrefKeys
import com.mellelor.cn.util.DeviceHelper
import com.mellelor.cn.util.ChannelUtils
import com.meiqia.core.c.l
import com.meiqia.meiqiasdk.util.MQConfig
import com.mob.MobSDK
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.smtt.sdk.QbSdk
import com.tencent.tinker.loader.app.DefaultApplicationLike
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage

/**
 * @description: 应用类
 */
class AppLike(application: Application?, tinkerFlags: Int
              , tinkerLoadVerifyFlag: Boolean, applicationStartElapsedTime: Long
              , applicationStartMillisTime: Long, tinkerResultIntent: Intent?)
    : DefaultApplicationLike(application, tinkerFlags, tinkerLoadVerifyFlag
        , applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent) {

    /**
     * Set in onCreate from the cast of application; initQbs reads it, so calling initQbs before
     * onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var app: App


    override fun onCreate() {
        super.onCreate()

        // Until this assignment runs, getInstance throws because appLike is lateinit.
        appLike = this
        app = application as App
        token = PrefsHelper.getString2(application, PrefKeys.token)
        // Must come before initBaseDeviceInfo, which dereferences deviceInfo with !! and would
        // throw a NullPointerException on null.
        deviceInfo = DeviceInfo()
        // source must be set before applicationInfo and initPushService, which both read it; until
        // then it holds the "mellelor" default.
        source = ChannelUtils.getChannel(application)
        applicationInfo = MyApplicationInfo("android", source)
        initPushService()

        try {
            // Any exception from Bugly setup is caught and ignored, so startup carries on without
            // crash reporting.
            Bugly.init(application, "YOUR_BUGLY_APP_ID", true);
        } catch (e: Exception) {
        }

        MobSDK.init(application, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET")

        initBaseDeviceInfo()

        initQbs()
        initMeiQia()

    }


    /**
     * 开启StrictMode检测，违规时输出日志
     */
    fun strictMode() {
        // Both policies only log violations, so offending code keeps running instead of crashing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build())
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build())
        }
    }

    /**
     * 推送服务
     */
    var deviceToken = ""
    fun initPushService() {
        val mPushAgent = PushAgent.getInstance(application)

        // Pushes are tagged with the install channel, so this needs source to be set already.
        mPushAgent.messageChannel = source

        val handler = object : UmengNotificationClickHandler() {

            override fun dealWithCustomAction(context: Context?, message: UMessage?) {
                // Throws if the SDK ever passes a null message.
                Toast.makeText(context, message!!.custom, Toast.LENGTH_LONG).show()
            }

            override fun openActivity(context: Context, msg: UMessage) {
                val activity = msg.activity
            }

            override fun openUrl(context: Context?, message: UMessage?) {
                super.openUrl(context, message)
            }

        }


        // Set before register so that clicks arriving right after registration use this handler.
        mPushAgent.notificationClickHandler = handler

        mPushAgent.register(object : IUmengRegisterCallback {

            override fun onSuccess(deviceToken: String?) {


                // The parameter shadows the property, hence the qualified target; the property
                // keeps "" until a successful registration, and a null token throws here.
                this@AppLike.deviceToken = deviceToken!!
            }

            override fun onFailure(s: String?, s1: String?) {

            }
        });


    }

    /**
     * 应用信息与设备信息
     */
    var applicationInfo: MyApplicationInfo? = null
    var deviceInfo: DeviceInfo? = null

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    override fun onBaseContextAttached(base: Context?) {
        super.onBaseContextAttached(base)

        // MultiDex goes in before Tinker so that classes in secondary dex files can be loaded
        // during patch setup.
        MultiDex.install(base)
        Beta.installTinker(this)

    }

    /**
     * 注册activity生命周期监听者
     *
     * @param callbacks activity生命周期监听者
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    fun registerActivityLifecycleCallback(callbacks: Application.ActivityLifecycleCallbacks) {
        application.registerActivityLifecycleCallbacks(callbacks)
    }

    /**
     * Holds "mellelor" until onCreate replaces it with the channel read from the package.
     */
    var source: String = "mellelor"
    /**
     * Empty until onCreate loads the value saved under PrefKeys.token.
     */
    var token: String = ""


    /**
     * 设备基本信息
     * mac地址和网络类型
     * 设备操作系统类型
     * 设备型号
     * 操作系统版本号
     */
    fun initBaseDeviceInfo() {
        // Fills the DeviceInfo created in onCreate with the MAC address, network type, OS name,
        // model and release string.
        deviceInfo!!.mac = DeviceHelper.getMac()
        deviceInfo!!.setNetworkType(DeviceHelper.getNetworkType(application))
        deviceInfo!!.os = "android"
        deviceInfo!!.deviceModel = Build.MODEL
        deviceInfo!!.deviceOSVersion = Build.VERSION.RELEASE

    }

    /**
     * x5浏览器
     */
    fun initQbs() {

        // The callback only logs whether view init succeeded; core init completion is ignored.
        QbSdk.initX5Environment(app, object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(isSuccess: Boolean) {
                Log.d("app", " onViewInitFinished is $isSuccess")
            }

            override fun onCoreInitFinished() {

            }
        })

    }


    /**
     * 美洽客服
     */
    fun initMeiQia() {
        // Both callbacks are empty, so a failed init is neither logged nor retried.
        MQConfig.init(application, "YOUR_MEIQIA_APP_KEY", object : l {
            override fun onSuccess(clientId: String) {

            }

            override fun onFailure(code: Int, message: String) {

            }

        })
    }


    companion object {

        lateinit var appLike: AppLike

        /**
         * Returns the lateinit instance, so callers running before AppLike.onCreate get an
         * exception rather than null.
         */
        fun getInstance() = appLike

        /**
         * Starts at 1 and, being a mutable companion property, can be changed from anywhere in the
         * process.
         */
        var environment: Int = 1

    }
}
