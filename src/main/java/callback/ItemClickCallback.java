/*
 * Maps a tapped row position back to the model list of the owning fragment and either opens that
 * file through FileUtils.openFile or, for a directory, navigates into it. The kind chosen at
 * construction fixes which fragment type the target is cast to, so a mismatched target fails with
 * ClassCastException on the first tap.
 */
package callback;

import adapter.OnItemClickListener;
import app.files.FileUtils;
import app.transfer.DeviceFragment;
import app.transfer.FileListFragment;

import com.dalreren.yiswitchphone.fragment.WifiTransferFragment;
import com.dalreren.yiswitchphone.models.BaseModel;

import java.io.File;

/**
 * Row taps of the file lists. kind 5: a device folder row (target FolderFragment) opens the folder
 * or the file; 6: a received file (FileListFragment) opens it; 7: a finished transfer row
 * (WifiTransferFragment) opens the received file.
 */
public class ItemClickCallback implements OnItemClickListener {
    public final int kind;
    public final Object target;

    public ItemClickCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onItemClick(int position) {
        switch (kind) {
            case 5: {
                DeviceFragment.FolderFragment fragment = (DeviceFragment.FolderFragment) target;
                String path = ((BaseModel) fragment.fileModels.get(position)).path;
                if (new File(path).isDirectory()) {
                    // The parent fragment records the folder as its current path before showing
                    // it, so the two stay in step.
                    fragment.parentFragment.currentPath = path;
                    fragment.parentFragment.showFolder(path);
                } else {
                    FileUtils.openFile(fragment.context, path);
                }
                return;
            }
            case 6: {
                FileListFragment fragment = (FileListFragment) target;
                FileUtils.openFile(fragment.context, ((BaseModel) fragment.files.get(position)).path);
                return;
            }
            // Covers kind 7 and any other kind, all treated as a WifiTransferFragment target.
            default: {
                WifiTransferFragment fragment = (WifiTransferFragment) target;
                BaseModel item = (BaseModel) fragment.displayItems.get(position);
                // A tap does nothing unless both checks pass; the file is then opened with the
                // fragment's application context rather than an activity.
                if (item.path != null && item.size >= item.dateAdded) {
                    FileUtils.openFile(fragment.appContext, item.path);
                }
            }
        }
    }
}
