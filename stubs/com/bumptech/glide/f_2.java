// Stand-in for blankj helpers R8 placed in this package: ColorUtils.getColor and UriUtils.uri2File.
package com.bumptech.glide;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;

public final class f_2 {
    private f_2() {
    }

    public static int n(int colorRes) {
        return app.files.App.getApp().getColor(colorRes);
    }

    /** The file behind a file:, content: or external-storage document URI; never null. */
    public static File C(Uri uri) {
        // A null URI gives a File with an empty path in this stub, unlike blankj
        // UriUtils.uri2File, which returns null.
        if (uri == null) {
            return new File("");
        }
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath() == null ? "" : uri.getPath());
        }
        Context context = app.files.App.getApp();
        try {
            if (DocumentsContract.isDocumentUri(context, uri)
                    && "com.android.externalstorage.documents".equals(uri.getAuthority())) {
                String[] parts = DocumentsContract.getDocumentId(uri).split(":", 2);
                if (parts.length == 2 && "primary".equalsIgnoreCase(parts[0])) {
                    return new File(Environment.getExternalStorageDirectory(), parts[1]);
                }
            }
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                try (Cursor c = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
                    if (c != null && c.moveToFirst()) {
                        int column = c.getColumnIndex("_data");
                        String path = column >= 0 ? c.getString(column) : null;
                        if (path != null && !path.isEmpty()) {
                            return new File(path);
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            // provider without a _data column or not reachable: fall back to the URI path
        }
        return new File(uri.getPath() == null ? "" : uri.getPath());
    }
}
