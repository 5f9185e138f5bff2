// Stand-in for Bugly Beta's hot-fix entry: installs Tinker through the served tinker-android-lib,
// as Beta.installTinker does, without Bugly's upgrade server. Tinker is installed once per process
// (a test host creates the Application again in the same process).
package com.tencent.bugly.beta;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.ApplicationLike;

public class Beta {
    public static void installTinker(Object applicationLike) {
        if (!Tinker.isTinkerInstalled()) {
            TinkerInstaller.install((ApplicationLike) applicationLike);
        }
    }
}
