/*
 * Collects, off the calling thread, the paths under a ticked or unticked folder and applies them
 * to the parent DeviceFragment's selectedPaths. onPreExecute shows a non-cancelable wait dialog
 * and doInBackground walks the tree. onPostExecute dismisses the dialog, adds or removes each
 * collected path according to the model's checked state at that moment, and recounts the send
 * button.
 */
package app.transfer;

import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;

import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.models.BaseModel;

import app.files.PoolTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public final class FolderSelectTask extends PoolTask {

    /**
     * Held weakly; when it is gone, onPreExecute skips the dialog and onPostExecute skips the
     * selection update.
     */
    public final WeakReference fragmentRef;
    public BaseModel model;
    public ProgressDialog myDialog;
    public final DeviceFragment.FolderFragment folderFragment;

    public FolderSelectTask(DeviceFragment.FolderFragment folderFragment, DeviceFragment.FolderFragment fragment) {
        this.folderFragment = folderFragment;
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        model = ((BaseModel[]) params)[0];
        File root = new File(model.path);
        List<String> result = new ArrayList<>();
        // walks the folder tree, collecting visible folders and files
        Stack<File> files = new Stack<>();
        files.push(root);
        while (!files.empty()) {
            File file = files.pop();
            if (!file.isHidden()) result.add(file.getPath());
            // listFiles gives null when the path is not a readable directory, and such a folder is
            // then treated as empty.
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File child : listFiles) {
                    if (child.isFile() && !child.isHidden()) {
                        result.add(child.getPath());
                    } else if (child.isDirectory()) {
                        files.push(child);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public final void onPreExecute() {
        Fragment fragment = (Fragment) fragmentRef.get();
        if (fragment != null) {
            myDialog = new ProgressDialog(folderFragment.g());
            myDialog.setMessage(fragment.q(R.string.waiting));
            myDialog.setCancelable(false);
            myDialog.show();
        }
    }

    @Override
    public final void onPostExecute(Object object) {
        List<String> result = (List<String>) object;
        myDialog.dismiss();
        // Folder paths are applied too, but updateSendButton counts only files. model.isChecked is
        // read now, so a toggle made while the walk ran decides the outcome.
        if (fragmentRef.get() != null && !isCancelled() && result.size() > 0) {
            for (String path : result) {
                if (model.isChecked) {
                    if (!folderFragment.parentFragment.selectedPaths.contains(path)) {
                        folderFragment.parentFragment.selectedPaths.add(path);
                    }
                } else {
                    if (folderFragment.parentFragment.selectedPaths.contains(path)) {
                        folderFragment.parentFragment.selectedPaths.remove(path);
                    }
                }
            }
            folderFragment.parentFragment.updateSendButton();
        }
    }

}
