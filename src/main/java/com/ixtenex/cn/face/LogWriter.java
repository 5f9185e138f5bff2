package com.ixtenex.cn.face;

import java.io.File;
import java.io.FileOutputStream;

public class LogWriter {

    /**
     * 保存日志文件
     */
    public boolean writeLog(String folderName, String content) {
        // Creates the folder under FaceConstants.rootDir if missing and appends to its Log.txt;
        // any failure returns false instead of throwing.
        try {
            String rootFolder = FaceConstants.rootDir + "/" + folderName;
            File file = new File(rootFolder);
            if (!file.exists()) {
                file.mkdirs();
            }
            File logFile = new File(file, "Log.txt");
            FileOutputStream fos = new FileOutputStream(logFile, true);
            // Each entry starts on a new line, prefixed by the folder name.
            fos.write(("\n" + folderName + ",  " + content).getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
