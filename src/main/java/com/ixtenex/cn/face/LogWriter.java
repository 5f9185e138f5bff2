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
            // Each entry starts on a new line, prefixed by the folder name. The stream closes on
            // every path.
            try (FileOutputStream fos = new FileOutputStream(logFile, true)) {
                fos.write(("\n" + folderName + ",  " + content).getBytes());
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
