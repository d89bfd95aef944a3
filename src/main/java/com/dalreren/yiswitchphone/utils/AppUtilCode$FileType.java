package com.dalreren.yiswitchphone.utils;

/**
 * File categories; label is the lowercase key, and DOCUMENT uses "documents".
 */
public enum AppUtilCode$FileType {
    APP("app"), AUDIO("audio"),
    IMAGE("image"), VIDEO("video"),
    FILES("files"), DOCUMENT("documents"),
    BACKUP("backup");

    public final String label;

    AppUtilCode$FileType(String label) {
        this.label = label;
    }
}
