/*
 * Two-stage video scan for VideoFragment, chosen by the action code. Action 0 runs on a worker
 * thread and queries the media store for videos, newest modified first. It keeps existing files
 * over 10 KB whose paths do not contain the app's package name, sorts them by the saved
 * video_sort_type, and posts two main-thread tasks. The first task replaces the fragment's videos
 * list. The second, action 1, binds that list to a new layout manager and to the adapter with its
 * row listeners, then clears loading.
 */
package app.transfer;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.models.BaseModel;
import com.dalreren.yiswitchphone.models.VideoInfo;

import java.io.File;
import java.util.ArrayList;

public final class VideoLoader implements Runnable {
    public final int action;
    public final VideoFragment fragment;

    public VideoLoader(VideoFragment videoFragment, int i) {
        this.action = i;
        this.fragment = videoFragment;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                VideoFragment videoFragment = this.fragment;
                // Set before the scan so a second start of the fragment does not launch another
                // scan meanwhile.
                videoFragment.loading = true;
                ArrayList arrayList = new ArrayList();
                // The scan fills a list of its own; the main thread copies it into the videos list
                // the adapter shows.
                try {
                    ContentResolver contentResolver = videoFragment.context.getContentResolver();
                    Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    // The _data column gives each file's path on disk. The scan needs that path to
                    // check the file's size and later to build file and provider URIs.
                    Cursor query = contentResolver.query(uri,
                            new String[]{"_id", "_data", "duration"},
                            null, null, "date_modified desc");
                    if (query != null) {
                        try {
                            if (query.moveToFirst()) {
                                int idIndex = query.getColumnIndex("_id");
                                int dataIndex = query.getColumnIndex("_data");
                                int durationIndex = query.getColumnIndex("duration");
                                do {
                                    query.getLong(idIndex);
                                    String string = query.getString(dataIndex);
                                    long duration = query.getLong(durationIndex);
                                    // Skip the app's own files
                                    if (string == null || string.contains(videoFragment.context.getPackageName())) {
                                        // Inside the do-while, continue jumps to the moveToNext()
                                        // condition, so skipped rows still advance the cursor.
                                        continue;
                                    } else {
                                        string.substring(string.lastIndexOf(".") + 1).toLowerCase();
                                        // A file of exactly 10240 bytes is left out, because the
                                        // size test is strictly greater.
                                        File file = new File(string);
                                        // Only files larger than 10 KB are listed
                                        if (file.exists() && file.length() > 10240) {
                                            VideoInfo videoInfo = new VideoInfo();
                                            videoInfo.dateAdded = file.length();
                                            videoInfo.dateModified = file.lastModified();
                                            videoInfo.title = file.getName();
                                            videoInfo.path = string;
                                            videoInfo.duration = duration;
                                            arrayList.add(videoInfo);
                                        }
                                    }
                                } while (query.moveToNext());
                            }
                        } catch (Throwable th) {
                            // On an exception while reading, the cursor is closed and any failure
                            // in close is attached as suppressed. The original is rethrown to the
                            // outer catch, which prints it. The videos gathered so far are still
                            // sorted and posted.
                            try {
                                query.close();
                            } catch (Throwable suppressed) {
                                th.addSuppressed(suppressed);
                            }
                            throw th;
                        }
                    }
                    if (query != null) {
                        query.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                // Mode 5 applies when no sort type is stored. sortByMode reorders the list that
                // arrived newest-modified first.
                int sortType = videoFragment.preferences.prefs.getInt("video_sort_type", 5);
                BaseModel.sortByMode(sortType, arrayList);
                
                Looper mainLooper = Looper.getMainLooper();
                // The found videos replace the shown ones on the main thread, just before the
                // UI update.
                new Handler(mainLooper).post(() -> {
                    videoFragment.videos.clear();
                    videoFragment.videos.addAll(arrayList);
                });
                // Posted after the copy on the same looper, so it runs only once videos holds the
                // new scan results.
                new Handler(mainLooper).post(new VideoLoader(videoFragment, 1));
                return;
            }
            default: {
                // Main thread state update
                VideoFragment videoFragment = this.fragment;
                // When the fragment is not ready, no view is touched, but loading still drops to
                // false so that a later scan can start.
                if (videoFragment.isFragmentReady()) {
                    videoFragment.binding.g.setVisibility(View.GONE);
                    videoFragment.g();
                    videoFragment.binding.h.setLayoutManager(new LinearLayoutManager(1));
                    videoFragment.binding.h.setHasFixedSize(true);
                    TransferItemAdapter transferItemAdapter = videoFragment.adapter;
                    ArrayList videos = videoFragment.videos;
                    transferItemAdapter.setItems(videos);
                    // Two separate VideoItemListener instances handle long-click and check events;
                    // both act on the same fragment and its videos list.
                    transferItemAdapter.itemLongClickListener = new VideoItemListener(videoFragment);
                    transferItemAdapter.itemCheckListener = new VideoItemListener(videoFragment);
                    transferItemAdapter.setOnItemChildClickListener(R.id.play, new PlayButtonListener(videoFragment, 2));
                    videoFragment.binding.h.setAdapter(transferItemAdapter);
                    
                    // The empty view is visible only when no video was found.
                    int visibility = videos.size() == 0 ? View.VISIBLE : View.GONE;
                    videoFragment.binding.d.setVisibility(visibility);
                }
                videoFragment.loading = false;
                return;
            }
        }
    }
}
