/*
 * Reacts to a row's check box by updating that row's BaseModel and the shared selectedPaths. A
 * file path is added or removed directly, while a folder is handed to FolderSelectTask so that its
 * whole tree is collected. Unchecking also clears any selected ancestor folders, and every
 * accepted change ends with updateSendButton.
 */
package app.transfer;

import android.widget.CompoundButton;

import app.holder.CachedViewHolder;

import com.dalreren.yiswitchphone.models.BaseModel;

import java.io.File;

public final class FileCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final FileAdapter adapter;
    public final CachedViewHolder holder;
    public final BaseModel model;

    public FileCheckListener(FileAdapter adapter, CachedViewHolder holder, BaseModel model) {
        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        FileAdapter fileAdapter = this.adapter;
        CachedViewHolder cachedViewHolder = this.holder;
        BaseModel baseModel = this.model;
        int position = cachedViewHolder.c();
        // Acts only when the position lies inside fileModels and the state really changed;
        // ignoring the same-state case lets FileAdapter call setChecked during binding without
        // side effects.
        if (position >= 0 && fileAdapter.folderFragment.fileModels.size() > position && baseModel.isChecked != isChecked) {
            baseModel.isChecked = isChecked;
            if (new File(baseModel.path).isDirectory()) {
                // The walk runs in a pool and applies the model's checked state when it finishes,
                // so the folder's files reach the count only afterwards.
                FolderSelectTask folderSelectTask = new FolderSelectTask(fileAdapter.folderFragment, fileAdapter.folderFragment);
                folderSelectTask.executeInPool(new BaseModel[]{baseModel});
            } else {
                if (baseModel.isChecked) {
                    if (!fileAdapter.folderFragment.parentFragment.selectedPaths.contains(baseModel.path)) {
                        fileAdapter.folderFragment.parentFragment.selectedPaths.add(baseModel.path);
                    }
                } else if (fileAdapter.folderFragment.parentFragment.selectedPaths.contains(baseModel.path)) {
                    fileAdapter.folderFragment.parentFragment.selectedPaths.remove(baseModel.path);
                }
            }
            // This also runs for folders, right away, before the folder's own walk has completed.
            if (!baseModel.isChecked) {
                fileAdapter.folderFragment.deselectParents(baseModel.path);
            }
            fileAdapter.folderFragment.parentFragment.updateSendButton();
        }
    }

}
