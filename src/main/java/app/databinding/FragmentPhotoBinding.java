/*
 * Holds the ten views of the photo screen as final fields assigned once in the constructor, so
 * callers read them directly instead of looking each one up again.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalreren.yiswitchphone.views.PinnedHeaderRecyclerView;
import com.dalreren.yiswitchphone.views.TabGroup;

/**
 * Binding of R.layout.fragment_photo (PhotoFragment.A builds it). recyclerView is the sectioned
 * camera list (tab 0), recyclerView2 the plain photo grid (tab 1).
 */
public final class FragmentPhotoBinding {
    public final LinearLayout root;
    public final TextView btnCancel;
    public final TextView btnShare;
    public final LinearLayout llShare;
    public final ProgressBar progress;
    /**
     * Typed as PinnedHeaderRecyclerView, unlike recyclerView2, so callers can use that view's own
     * methods without a cast.
     */
    public final PinnedHeaderRecyclerView recyclerView;
    public final RecyclerView recyclerView2;
    public final TabGroup tabGroup;
    public final TextView tvCamera;
    public final TextView tvPhotos;

    /**
     * Stores every argument as given with no null check; the argument order must match the fields,
     * since all text fields share one type and a swap would still compile.
     */
    public FragmentPhotoBinding(LinearLayout root, TextView btnCancel, TextView btnShare, LinearLayout llShare,
            ProgressBar progress, PinnedHeaderRecyclerView recyclerView, RecyclerView recyclerView2,
            TabGroup tabGroup, TextView tvCamera, TextView tvPhotos) {
        this.root = root;
        this.btnCancel = btnCancel;
        this.btnShare = btnShare;
        this.llShare = llShare;
        this.progress = progress;
        this.recyclerView = recyclerView;
        this.recyclerView2 = recyclerView2;
        this.tabGroup = tabGroup;
        this.tvCamera = tvCamera;
        this.tvPhotos = tvPhotos;
    }
}
