/*
 * Defines the app's file categories as an enum whose constants each carry a fixed lowercase text
 * label.
 */
package com.dalreren.yiswitchphone.utils;

public final class AppUtilCode {

    public enum FileType {
        APP("app"), AUDIO("audio"),
        IMAGE("image"), VIDEO("video"),
        /**
         * DOCUMENT's label is the plural "documents", unlike the constant's own name.
         */
        FILES("files"), DOCUMENT("documents"),
        BACKUP("backup");

        public final String label;

        FileType(String label) {
            this.label = label;
        }
    }
}
