/*
 * Scans a received-files folder off the main thread, then fills FileListFragment's list on the
 * main thread. Mode 0 runs in the background: it turns File entries into BaseModel rows on the
 * fragment's files list, sorts them and posts a mode-1 instance to the main looper. Mode 1 builds
 * the RecyclerView adapter from those rows and switches between the list and the empty view. The
 * fragment's loading flag stays true from the start of mode 0 until the end of mode 1.
 */
package app.transfer;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.ItemClickCallback;
import app.files.FileUtils;

import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.models.BaseModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class FileScanTask implements Runnable {
    public final int mode;
    public final FileListFragment fragment;

    public FileScanTask(FileListFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        int defaultMode = 0;
        switch (mode) {
            case 0:
                // Scan the received files on a background thread
                FileListFragment f = this.fragment;
                f.loading=true;
                // The folder is downloadDir/type/. If it is missing or cannot be listed, no rows
                // are added, but mode 1 still runs.
                File file = new File(FileUtils.downloadDir + "/" + f.type + "/");
                if (file.exists()) {
                    File[] files = file.listFiles();
                    if (files != null) {
                        ArrayList arrayList = new ArrayList();
                        // When e_2.w accepts the type, entries are gathered one level down: each
                        // subdirectory other than "backup" adds its children, and plain files at
                        // the top level are skipped.
                        if (com.bumptech.glide.e_2.w(f.type)) {
                            for (File child : files) {
                                if (child.isDirectory()&&!child.getName().equals("backup")) {
                                    File[] children = child.listFiles();
                                    if (children != null) {
                                        arrayList.addAll(Arrays.asList(children));
                                    }
                                }
                            }
                        } else {
                            arrayList.addAll(Arrays.asList(files));
                        }
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            File found = (File) it.next();
                            BaseModel baseModel = new BaseModel();
                            baseModel.title=found.getName();
                            baseModel.path=found.getPath();
                            baseModel.dateModified=found.lastModified();
                            // Stores the file's length in bytes in dateAdded.
                            baseModel.dateAdded=found.length();
                            f.files.add(baseModel);
                        }
                        // Rows are appended to the fragment's existing files list, which is not
                        // cleared first, and the whole list is then sorted with mode 5.
                        BaseModel.sortByMode(5, f.files);
                    }
                }
                Looper mainLooper = Looper.getMainLooper();
                // Posted in every case, so binding.g is hidden and loading is reset even when
                // nothing was found.
                new Handler(mainLooper).post(new FileScanTask(f,1));

                return;
            default:
                // Show the scanned files on the main thread
                f = this.fragment;
                defaultMode = FileListFragment.DEFAULT_MODE;
                // If the fragment is not ready, the views are left alone, but loading is still
                // cleared below.
                if (f.isFragmentReady()) {
                    f.binding.g.setVisibility(View.GONE);
                    RecyclerView recyclerView = f.binding.h;
                    f.g();
                    recyclerView.setLayoutManager(new LinearLayoutManager(1));
                    f.binding.h.setHasFixedSize(true);
                    f.adapter = new TransferListAdapter(2);
                    f.binding.h.setAdapter(f.adapter);
                    // Row clicks go to ItemClickCallback mode 6, and btn_more clicks go to
                    // PlayButtonListener mode 1.
                    f.adapter.setItems(f.files);
                    f.adapter.itemClickListener = new ItemClickCallback(6,f);
                    f.adapter.setOnItemChildClickListener(R.id.btn_more,new  PlayButtonListener(f,1));
                    // An empty list shows binding.d and hides the RecyclerView; otherwise the
                    // reverse.
                    if (f.files.isEmpty()) {
                        f.binding.d.setVisibility(View.VISIBLE);
                        f.binding.h.setVisibility(View.GONE);
                    } else {
                        f.binding.d.setVisibility(View.GONE);
                        f.binding.h.setVisibility(View.VISIBLE);
                    }
                }
                f.loading=false;
                return;
        }
    }
}
