package app.transfer;

import android.net.Uri;
import android.view.View;

import adapter.OnItemChildClickListener;

import com.dalreren.yiswitchphone.models.BaseModel;

import java.io.File;
import java.util.ArrayList;

public final class PlayButtonListener implements OnItemChildClickListener {
    public final int position;
    public final BaseShareFragment owner;

    public PlayButtonListener(BaseShareFragment owner, int position) {
        this.position = position;
        this.owner = owner;
    }

    // position is the list type: 0 a track's play button, 2 a video's, 1 a received file's more
    // button, which sends that file on to another phone.
    @Override
    public final void onItemChildClick(View view, int item) {
        switch (position) {
            case 0:
                MusicListFragment music = (MusicListFragment) owner;
                music.shareFile(music.musicAdapter.items.get(item).path);
                return;
            case 2:
                VideoFragment video = (VideoFragment) owner;
                video.openVideo(video.adapter.items.get(item).path);
                return;
            // Any code other than 0 and 2 lands here and expects the owner to be a
            // FileListFragment. Any other owner makes the cast throw.
            default:
                FileListFragment files = (FileListFragment) owner;
                ArrayList<Uri> uris = new ArrayList<>();
                uris.add(Uri.fromFile(new File(((BaseModel) files.files.get(item)).path)));
                files.shareFiles(uris, "*/*");
        }
    }
}
