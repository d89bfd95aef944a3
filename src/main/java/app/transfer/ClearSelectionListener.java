package app.transfer;

import android.view.View;

/**
 * Click listener for the video list; both modes currently do the same thing, which is to share the
 * selected videos.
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
                int defaultSelection = VideoFragment.DEFAULT_SELECTION;
                videoFragment.shareSelectedVideos();
                return;
            default:
                int defaultSelection2=VideoFragment.DEFAULT_SELECTION;
                videoFragment.shareSelectedVideos();
                return;
        }
    }
}
