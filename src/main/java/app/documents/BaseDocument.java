package app.documents;

import android.net.Uri;

/**
 * A document in a backup folder (the app's copy of androidx DocumentFile).
 */
public abstract class BaseDocument {
    public abstract String getName();

    public abstract boolean delete();

    public abstract boolean exists();

    public abstract Uri getUri();
}
