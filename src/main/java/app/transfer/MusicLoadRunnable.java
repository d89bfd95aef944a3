/*
 * Loads music tracks and shows them, in two steps run by this one class. Action 0 scans the media
 * store and hands its results to the main thread through a Handler. It posts a copy into the
 * fragment's music list first, and then a new instance with action 1. Any other action connects
 * the list, the row listeners and the adapter to the views. The fragment's loading flag is set
 * when the scan starts and cleared only at the end of the second step, so it covers both.
 */
package app.transfer;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.models.BaseModel;
import com.dalreren.yiswitchphone.models.MusicInfo;

import java.io.File;
import java.util.ArrayList;

public final class MusicLoadRunnable implements Runnable {
    public final int action;
    public final MusicListFragment host;

    public MusicLoadRunnable(MusicListFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                MusicListFragment fragment = host;
                fragment.loading = true;
                // The scan fills a list of its own; the main thread copies it into the music list
                // the adapter shows.
                ArrayList<MusicInfo> list = new ArrayList<>();
                // Only rows with the music flag set are returned, ordered by date modified, newest
                // first. A null cursor skips the loop and leaves the list empty, which action 1
                // then shows as a list with no tracks.
                Cursor cursor = fragment.context.getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                                MediaStore.Audio.Media._ID,
                                MediaStore.Audio.Media.TITLE,
                                MediaStore.Audio.Media.ARTIST,
                                MediaStore.Audio.Media.DATA,
                                MediaStore.Audio.Media.DURATION
                        },
                        MediaStore.Audio.Media.IS_MUSIC + "!= 0", null,
                        MediaStore.Video.Media.DATE_MODIFIED + " desc");

                if (cursor != null) {
                    // Column indexes are looked up once, before the loop, and reused for every
                    // row.
                    if (cursor.moveToFirst()) {
                        int idColumnIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                        int pathColumnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                        int durationColumnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                        int titleColumnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                        int artistColumnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                        do {
                            long id = cursor.getLong(idColumnIndex);
                            String path = cursor.getString(pathColumnIndex);
                            long duration = cursor.getLong(durationColumnIndex);
                            String title = cursor.getString(titleColumnIndex);
                            String artist = cursor.getString(artistColumnIndex);
                            // Rows without a path, or whose path contains this app's package name,
                            // are skipped.
                            if (path != null && !path.contains(fragment.context.getPackageName())) {
                                int dot = path.lastIndexOf(".");
                                String ext = path.substring(dot + 1).toLowerCase();
                                File file = new File(path);
                                // A track is kept only if its file exists and is longer than 10 *
                                // 1024 = 10240 bytes. A 9 KB file is dropped even though the media
                                // store lists it.
                                if (file.exists() && file.length() > 10 * 1024) {
                                    MusicInfo data = new MusicInfo();
                                    data.path = path;
                                    data.duration = duration;
                                    data.title = title;
                                    data.artist = artist;
                                    // dateAdded receives the file length in bytes, and
                                    // dateModified receives the last-modified time in
                                    // milliseconds.
                                    data.dateAdded = file.length();
                                    data.dateModified = file.lastModified();
                                    list.add(data);
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                    // The cursor is closed only after the last row has been read.
                    cursor.close();
                }

                // Without a saved "music_sort_type" preference, sort mode 5 is used.
                int sortType = fragment.settings.prefs.getInt("music_sort_type", 5);
                BaseModel.sortByMode(sortType, list);
                // Both tasks go to the same main-looper queue in this order, so the music list is
                // already filled when action 1 hands it to the adapter.
                new Handler(Looper.getMainLooper()).post(() -> {
                    fragment.musicList.clear();
                    fragment.musicList.addAll(list);
                });
                new Handler(Looper.getMainLooper()).post(new MusicLoadRunnable(fragment, 1));
                break;
            }
            // This branch runs from the main-thread post above and touches views.
            default: {
                MusicListFragment fr = host;
                // If the fragment is not ready, no view is touched, but loading is still cleared
                // below.
                if (fr.isFragmentReady()) {
                    fr.binding.g.setVisibility(View.GONE);

                    RecyclerView recyclerView = fr.binding.h;

                    recyclerView.setLayoutManager(new LinearLayoutManager(fr.j()));
                    fr.binding.h.setHasFixedSize(true);
                    fr.musicAdapter.setItems(fr.musicList);

                    // Long clicks and checks each get their own listener instance, and both act on
                    // the same fragment.
                    fr.musicAdapter.longClickListener = new MusicItemListener(fr);
                    fr.musicAdapter.checkListener = new MusicItemListener(fr);
                    // The play child view of each row uses list type 0 in PlayButtonListener.
                    fr.musicAdapter.setOnItemChildClickListener(R.id.play, new PlayButtonListener(fr, 0));
                    fr.binding.h.setAdapter(fr.musicAdapter);
                    // Visibility of d follows the list size: visible with zero tracks, gone
                    // otherwise.
                    if (fr.musicList.size() == 0) {
                        fr.binding.d.setVisibility(View.VISIBLE);
                    } else {
                        fr.binding.d.setVisibility(View.GONE);
                    }
                }
                fr.loading = false;
                break;
            }
        }
    }
}
