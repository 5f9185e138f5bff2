package com.ixtenex.cn.api;

import android.os.Environment;

/**
 * Storage Paths
 */

public interface StoragePaths {
    /***
     * External program picture position
     */
    String externalPicturesDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM).getAbsolutePath() + "/shengdxd/";

    /** Download cache directory */
    String downloadCacheDir = Environment.getDownloadCacheDirectory().getAbsolutePath();

    /** Data directory */
    String dataDir = Environment.getDataDirectory().getAbsolutePath() + "/shengdxd/";
}
