/*
 * A RecyclerView holder that inflates its own layout and caches child views by id in a
 * SparseArray, so repeated lookups skip findViewById. findView is the one lookup path, and
 * setViewText builds on it.
 */
package app.holder;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import util.OutlineHelpers;
import androidx.recyclerview.widget.RecyclerView;
import util.AppHelpers;

public final class CachedViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id; it holds only views that were actually found.
     */
    public final SparseArray views = new SparseArray();

    public CachedViewHolder(int layoutResId, ViewGroup viewParent) {
        super(inflate(layoutResId, viewParent));
    }

    /**
     * A cache hit returns at once. On a miss, findViewById runs on a, and only a non-null result
     * is stored. An absent id is therefore searched again on every call and ends in
     * IllegalStateException.
     */
    public final View findView(int id) {
        View view = (View) this.views.get(id);
        if (view == null) {
            view = this.a.findViewById(id);
            if (view != null) {
                this.views.put(id, view);
            } else {
                view = null;
            }
        }
        if (view != null) {
            return view;
        }
        throw new IllegalStateException(OutlineHelpers.c("No view found with id ", id).toString());
    }

    // Inflates the item layout before the holder's constructor runs.
    private static View inflate(int layoutResId, ViewGroup viewParent) {
        AppHelpers.j(viewParent, "parent");
        // attachToRoot is false because RecyclerView adds the item view to the parent itself; the
        // parent is still passed so its layout params apply.
        View inflate = LayoutInflater.from(viewParent.getContext()).inflate(layoutResId, viewParent, false);
        AppHelpers.i(inflate, "from(parent.context).inflate(resId, parent, false)");
        return inflate;
    }

    /**
     * The view for id must be a TextView, or the cast throws ClassCastException.
     */
    public final void setViewText(int id, String text) {
        ((TextView) findView(id)).setText(text);
    }
}
