/*
 * Row callbacks for VideoFragment's list, where each position indexes the fragment's videos list
 * directly. onPlay opens that video in another app. onItemSelect flips the video's isChecked flag,
 * rebinds the row, and refreshes the selection bar and the send count.
 */
package app.transfer;

import adapter.OnItemCheckListener;
import adapter.OnItemLongClickListener;

import com.dalreren.yiswitchphone.models.VideoInfo;

import java.util.ArrayList;

public final class VideoItemListener implements OnItemLongClickListener, OnItemCheckListener {

    public final VideoFragment fragment;

    public VideoItemListener(VideoFragment videoFragment) {
        this.fragment = videoFragment;
    }

    @Override
    public final void onPlay(int i) {
        VideoFragment videoFragment = this.fragment;
        ArrayList arrayList = videoFragment.videos;
        VideoInfo videoInfo = (VideoInfo) arrayList.get(i);
        videoFragment.openVideo(videoInfo.path);
    }

    @Override
    public final void onItemSelect(int i) {
        VideoFragment videoFragment = this.fragment;
        ArrayList arrayList = videoFragment.videos;
        ((VideoInfo) arrayList.get(i)).isChecked = !((VideoInfo) arrayList.get(i)).isChecked;
        videoFragment.adapter.setItem(i, (VideoInfo) arrayList.get(i));
        videoFragment.updateSelectionUi();
    }
}
