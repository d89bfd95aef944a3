/*
 * Handles clicks for DeviceFragment; the type given at construction picks the action. Type 0
 * shares the selected files: it keeps only paths that are regular files, builds file Uris for them
 * and picks a MIME type before calling shareFiles. Type 1 empties the selection, deselects every
 * FolderFragment in the list from i().G() and hides binding.g. Any other type reads the folder
 * path tagged on the clicked view's textFolder and shows that folder if it differs from
 * currentPath.
 */
package app.transfer;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.dalreren.yiswitchphone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FileSelectClickListener implements View.OnClickListener {
    public final DeviceFragment owner;
    public final int type;

    public FileSelectClickListener(DeviceFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0 -> {
                if (owner.selectedPaths.size() > 0) {
                    // Iterates a snapshot of selectedPaths rather than the live collection.
                    final ArrayList<String> paths = new ArrayList<>(owner.selectedPaths);
                    final ArrayList<Uri> uri = new ArrayList<>();
                    final ArrayList<Uri> fileUri = new ArrayList<>();
                    for (String path : paths) {
                        File file = new File(path);
                        // Directories and paths that do not exist are skipped, so they add no Uri.
                        if (!file.isFile()) continue;
                        uri.add(FileProvider.c(owner.context, file, owner.context.getPackageName() + ".fileprovider"));
                        fileUri.add(Uri.fromFile(file));
                    }
                    String mimeType = "application/octet-stream";
                    // The MIME type is refined only when exactly one path is selected; several
                    // paths keep application/octet-stream. The value from util.AppHelpers.s is
                    // looked up in MimeTypeMap. An empty or unknown value keeps octet-stream, and
                    // the Android package-archive type is replaced with application/zip.
                    if (paths.size() == 1) {
                        String extension = util.AppHelpers.s(new File(paths.get(0)));
                        if (!TextUtils.isEmpty(extension)) {
                            String _mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                            if (_mimeType != null) {
                                mimeType = _mimeType.equals("application/vnd.android.package-archive") ? "application/zip" : _mimeType;
                            }
                        }
                    }
                    owner.shareFiles(fileUri, mimeType);
                }
            }
            case 1 -> {
                owner.selectedPaths.clear();
                List<androidx.fragment.app.Fragment> fragments = owner.i().G();
                for (androidx.fragment.app.Fragment fragment : fragments) {
                    // Only FolderFragment instances are reset; other fragments in the manager are
                    // left alone, and a FolderFragment without an adapter is deselected but not
                    // refreshed.
                    if (fragment instanceof DeviceFragment.FolderFragment folderFragment) {
                        folderFragment.selectAll(false);
                        if (folderFragment.adapter != null) {
                            folderFragment.adapter.d();
                        }
                    }
                }
                ((LinearLayout) owner.binding.g).setVisibility(View.GONE);
            }
            // Type 2 and every other type behave the same. The textFolder view's tag must be a
            // non-null String path, and clicking the folder already shown does nothing.
            case 2 -> {
                final String clickFolderPath = (String) view.findViewById(R.id.textFolder).getTag();
                if (!clickFolderPath.equals(owner.currentPath)) {
                    owner.currentPath = clickFolderPath;
                    owner.showFolder(owner.currentPath);
                }
            }
            default -> {
                final String clickFolderPath = (String) view.findViewById(R.id.textFolder).getTag();
                if (!clickFolderPath.equals(owner.currentPath)) {
                    owner.currentPath = clickFolderPath;
                    owner.showFolder(owner.currentPath);
                }
            }
        }
    }
}
