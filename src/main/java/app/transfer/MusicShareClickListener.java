package app.transfer;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.dalreren.yiswitchphone.models.MusicInfo;

import java.io.File;
import java.util.ArrayList;

public final class MusicShareClickListener implements View.OnClickListener {
    public final int action;
    public final MusicListFragment host;

    public MusicShareClickListener(MusicListFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {

        switch (action) {
            case 0: {
                MusicListFragment fragment = host;
                // A first pass counts checked tracks, so that with none checked nothing is built
                // or shared.
                int count = 0;
                for (MusicInfo item : fragment.musicList) {
                    if (item.isChecked) {
                        count++;
                    }
                }

                if (count >= 1) {
                    ArrayList<Uri> imageUris = new ArrayList<>();
                    ArrayList<Uri> uris = new ArrayList<>();
                    for (MusicInfo info : fragment.musicList) {
                        if (info.isChecked) {
                            uris.add(Uri.fromFile(new File(info.path)));

                            Context context = fragment.context;
                            String authority = fragment.context.getPackageName() + ".fileprovider";
                            Uri uri = FileProvider.c(context, new File(info.path), authority);
                            imageUris.add(uri);
                        }
                    }
                    fragment.shareFiles(uris, "audio/*");
                }
                break;
            }
            default: {
                MusicListFragment fragment = host;
                fragment.clearSelection();
                break;
            }
        }
    }
}
