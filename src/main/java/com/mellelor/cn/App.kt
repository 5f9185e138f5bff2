/*
 * Acts as the process Application, handing lifecycle work to a delegate class that Tinker loads by
 * name, while clearing the shared map and setting the update-dialog preference to true on every
 * process start.
 */
package com.mellelor.cn

import android.content.Context
import android.support.multidex.MultiDex
import com.channey.utils.PrefsHelper
import com.mellelor.cn.constants.PrefKeys
import com.tencent.tinker.loader.app.TinkerApplication
import com.tencent.tinker.loader.shareutil.ShareConstants

/**
 * Tinker loads "com.mellelor.cn.AppLike" by name as the delegate, so renaming or moving that
 * class breaks startup.
 */
class App : TinkerApplication(
        ShareConstants.TINKER_ENABLE_ALL,
        "com.mellelor.cn.AppLike",
        "com.tencent.tinker.loader.TinkerLoader",
        false
) {
    override fun onCreate() {
        super.onCreate()
        map = HashMap()
        // Because this runs on each launch, the update dialog flag is reset to true whatever an
        // earlier run stored.
        PrefsHelper.putBoolean(this, PrefKeys.showUpdateDialog, true)

    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    /**
     * Stays null until onCreate assigns an empty HashMap.
     */
    var map: Map<String, Map<String, Long>>? = null

}
