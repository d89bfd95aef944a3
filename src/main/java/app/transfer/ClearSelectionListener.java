package app.transfer;

import android.view.View;

/**
 * Click listener for the video list's bar: mode 0 shares the selected videos, any other mode
 * clears the selection.
 */
public final class ClearSelectionListener implements View.OnClickListener {
    public final int mode;
    public final VideoFragment owner;

    public ClearSelectionListener(VideoFragment owner,int mode) {
        this.mode=mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int mode=this.mode;
        VideoFragment videoFragment = this.owner;
        switch (mode) {
            case 0:
                int defaultSelection = VideoFragment.DEFAULT_CODE;
                videoFragment.shareSelectedVideos();
                return;
            default:
                int defaultSelection2=VideoFragment.DEFAULT_CODE;
                videoFragment.clearSelection();
                return;
        }
    }
}
