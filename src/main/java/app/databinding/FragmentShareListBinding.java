/*
 * Inflates the shared list layout unattached and pulls each required view out by id into one
 * immutable holder, binding the nested permission panel into a MergedBinding stored as f. Lookups
 * run one id at a time in a fixed order, and id is updated before each lookup so a failure can
 * name the exact view that is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;
import com.dalreren.yiswitchphone.R;

/**
 * Binding of R.layout.fragment_share_list, the list screen shared by the app, contacts, music,
 * video and received-file lists.
 */
public final class FragmentShareListBinding {
    /**
     * Filled as a the root, b btnCancel, c btnShare, d the empty text, e llShare, f the permission
     * panel, g progress and h the RecyclerView.
     */
    public final LinearLayout a;
    public final TextView b;
    public final TextView c;
    public final TextView d;
    public final LinearLayout e;
    public final MergedBinding f;
    public final ProgressBar g;
    public final RecyclerView h;

    public FragmentShareListBinding(LinearLayout a, TextView b, TextView c, TextView d, LinearLayout e, MergedBinding f, ProgressBar g, RecyclerView h) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }

    public static FragmentShareListBinding a(LayoutInflater inflater, ViewGroup container) {
        // container only supplies layout parameters; with attachToRoot false the caller must add
        // the returned root itself.
        View view = inflater.inflate(R.layout.fragment_share_list, container, false);
        // id always holds the last id tried, which the throw at the end reports.
        int id = R.id.btnCancel;
        // A null result from e_2.i for any id stops the chain and falls through to the throw.
        TextView btnCancel = (TextView) e_2.i(view, id);
        if (btnCancel != null) {
            id = R.id.btnShare;
            TextView btnShare = (TextView) e_2.i(view, id);
            if (btnShare != null) {
                id = R.id.empty;
                TextView empty = (TextView) e_2.i(view, id);
                if (empty != null) {
                    id = R.id.llShare;
                    LinearLayout llShare = (LinearLayout) e_2.i(view, id);
                    if (llShare != null) {
                        id = R.id.permissionLayout;
                        View panel = e_2.i(view, id);
                        if (panel != null) {
                            // A view missing inside the panel throws from bindPermission with the
                            // panel's id name, before progress and recyclerView are looked up.
                            MergedBinding permission = bindPermission(panel);
                            id = R.id.progress;
                            ProgressBar progress = (ProgressBar) e_2.i(view, id);
                            if (progress != null) {
                                id = R.id.recyclerView;
                                RecyclerView recyclerView = (RecyclerView) e_2.i(view, id);
                                if (recyclerView != null) {
                                    // The inflated root is cast to LinearLayout, so a layout with
                                    // a different root type fails here with ClassCastException.
                                    return new FragmentShareListBinding((LinearLayout) view, btnCancel, btnShare, empty, llShare, permission, progress, recyclerView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null; getResourceName turns the failing id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /** Binds the included permission panel (R.layout.layout_permission). */
    private static MergedBinding bindPermission(View root) {
        // Same one-id-at-a-time pattern as the outer binding, searching only within the panel
        // view.
        int id = R.id.permissionImage;
        ImageView image = (ImageView) e_2.i(root, id);
        if (image != null) {
            id = R.id.btnGrant;
            TextView grant = (TextView) e_2.i(root, id);
            if (grant != null) {
                id = R.id.permissionTips1;
                TextView tips1 = (TextView) e_2.i(root, id);
                if (tips1 != null) {
                    id = R.id.permissionTips2;
                    TextView tips2 = (TextView) e_2.i(root, id);
                    if (tips2 != null) {
                        id = R.id.permissionTips3;
                        TextView tips3 = (TextView) e_2.i(root, id);
                        if (tips3 != null) {
                            id = R.id.permissionDes;
                            TextView des = (TextView) e_2.i(root, id);
                            if (des != null) {
                                // The panel view itself is cast to ScrollView, so the
                                // permissionLayout id must sit on a ScrollView.
                                return new MergedBinding((ScrollView) root, image, grant, tips1, tips2, tips3, des);
                            }
                        }
                    }
                }
            }
        }
        // Uses the panel's resources to name whichever panel view was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
