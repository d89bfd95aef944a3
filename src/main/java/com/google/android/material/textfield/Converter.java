package com.google.android.material.textfield;

import util.AppHelpers;

/**
 * Size text for the web listing; the same text as the app's other size labels.
 */
public final class Converter {
    private Converter() {
    }

    public static String formatFileSize(long bytes) {
        return AppHelpers.o(bytes);
    }
}
