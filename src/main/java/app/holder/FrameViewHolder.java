package app.holder;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.n1_2;

/**
 * Holds a FrameLayout as its item view and adds no behaviour of its own.
 */
public final class FrameViewHolder extends n1_2 {
    public FrameViewHolder(FrameLayout frameView) {
        super(frameView);
    }
}
