// Stand-in for androidx.documentfile SingleDocumentFile: one document URI.
package androidx.documentfile.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

public class SingleDocumentFile extends DocumentFile {
    private final Context context;
    private final Uri uri;

    public SingleDocumentFile(Context context, Uri uri, int kind) {
        this.context = context;
        this.uri = uri;
    }

    /** The document's display name, or null when the provider has none. */
    @Override
    public String b() {
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                return c.getString(0);
            }
        } catch (RuntimeException e) {
            // provider gone or refusing the query
        }
        return null;
    }
}
