// Stand-in for blankj FileUtils (R8 name c_2): getFileByPath and deleteDir.
package com.blankj.utilcode.util;

import java.io.File;

public final class c_2 {
    private c_2() {
    }

    /** getFileByPath: null for a null or blank path. */
    public static File b(String path) {
        return path == null || path.trim().isEmpty() ? null : new File(path);
    }

    /** deleteDir: true if the directory is gone (or never existed). */
    public static boolean a(File dir) {
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() ? !file.delete() : !a(file)) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
