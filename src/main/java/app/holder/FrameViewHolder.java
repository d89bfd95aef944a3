/*
 * Wraps a FrameLayout as a RecyclerView holder with no extra state or view lookups.
 */
package app.holder;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
public final class FrameViewHolder extends RecyclerView.ViewHolder {
    public FrameViewHolder(FrameLayout frameView) {
        super(frameView);
    }
}
