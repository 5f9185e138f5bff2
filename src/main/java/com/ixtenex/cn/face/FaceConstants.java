/*
 * Holds the storage root for face-check files, worked out once when the class loads.
 */
package com.ixtenex.cn.face;

import android.os.Environment;

public class FaceConstants {
    /** 活体检测日志等文件的根目录 */
    public static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shengdxd/face";
}
