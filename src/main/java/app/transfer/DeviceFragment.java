/*
 * Lets the user browse device storage folder by folder and pick files to send. DeviceFragment
 * holds the shared state: selectedPaths, rootPath and currentPath, plus the bar with the path
 * breadcrumb and the share and cancel buttons. Each folder level is a nested FolderFragment that
 * showFolder places in R.id.folder_fragment. A FolderFragment reads its path from its bundle,
 * lists the visible entries (or the storage roots at a multi-root rootPath), hands them to
 * FileAdapter, and in H rebuilds the parent's breadcrumb. Row check boxes, select-all and
 * FolderSelectTask all write into the parent's selectedPaths, and updateSendButton then recounts
 * the files in it.
 */
package app.transfer;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.databinding.FragmentFolderBinding;
import app.databinding.MergedBinding;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;
import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.models.BaseModel;
import com.dalreren.yiswitchphone.utils.AppUtilCode;

import app.adapter.BaseListAdapter;
import app.files.FileUtils;
import app.files.ProfilePrefs;
import callback.ItemClickCallback;
import app.ui.DialogClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class DeviceFragment extends BaseShareFragment {

    public MergedBinding binding;
    public Context context;
    /**
     * Paths of selected files and folders, shared by every FolderFragment level so a selection
     * survives moving between folders; updateSendButton counts only the entries that are files.
     */
    public final HashSet selectedPaths = new HashSet<>();
    /**
     * Virtual top path used when there are several storage roots; L replaces it, and currentPath,
     * with the root itself when exactly one exists, and FolderFragment compares against it to
     * decide whether to list the roots as rows.
     */
    public String rootPath = "/device";
    public String currentPath = "/device";

    /**
     * Checks run in this order: directory first, then explicit extensions, then
     * FileUtils.getFileType for audio, video, image and app. The name is lower-cased first, so
     * "Sheet.XLSX" matches ".xlsx" and gets the xls icon, and a name matching nothing gets the
     * unknown icon.
     */
    public static int getFileIcon(File file) {
        String fileName = file.getName().toLowerCase();
        if (file.isDirectory()) return R.drawable.icon_type_folder;
        else if (fileName.endsWith(".pdf")) return R.drawable.icon_type_pdf;
        else if (fileName.endsWith(".txt")) return R.drawable.icon_type_txt;
        else if (fileName.endsWith(".xls") || fileName.endsWith(".xlsx")) return R.drawable.icon_type_xls;
        else if (fileName.endsWith(".zip") || fileName.endsWith(".rar") || fileName.endsWith(".gz")) return R.drawable.icon_type_zip;
        else if (fileName.endsWith(".doc") || fileName.endsWith(".docx") || fileName.endsWith(".wps")) return R.drawable.icon_type_doc;
        else if (fileName.endsWith(".ppt") || fileName.endsWith(".pptx")) return R.drawable.icon_type_ppt;
        else if (fileName.endsWith(".html") || fileName.endsWith(".xml")) return R.drawable.icon_type_html;
        else if (FileUtils.getFileType(file.getName()) == AppUtilCode.FileType.AUDIO) return R.drawable.icon_type_audio;
        else if (FileUtils.getFileType(file.getName()) == AppUtilCode.FileType.VIDEO) return R.drawable.icon_type_video;
        else if (FileUtils.getFileType(file.getName()) == AppUtilCode.FileType.IMAGE) return R.drawable.icon_type_image;
        else if (FileUtils.getFileType(file.getName()) == AppUtilCode.FileType.APP) return R.drawable.icon_type_app;
        else return R.drawable.icon_type_unknown;
    }


    /**
     * Inflates fragment_device and null-checks six required children in turn. id is set before
     * each lookup, so when one gives null the exception names that view's resource; the binding is
     * stored only when all six are present.
     */
    @Override
    public final View A(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device, container, false);
        int id = R.id.btnCancel;
        TextView cancelButton = (TextView) e_2.i(view, R.id.btnCancel);
        if (cancelButton != null) {
            id = R.id.btnShare;
            TextView shareButton = (TextView) e_2.i(view, R.id.btnShare);
            if (shareButton != null) {
                id = R.id.folder_fragment;
                FrameLayout folderContainer = (FrameLayout) e_2.i(view, R.id.folder_fragment);
                if (folderContainer != null) {
                    id = R.id.horizontalScrollView;
                    HorizontalScrollView horizontalScrollView = (HorizontalScrollView) e_2.i(view, R.id.horizontalScrollView);
                    if (horizontalScrollView != null) {
                        id = R.id.llPath;
                        LinearLayout pathLayout = (LinearLayout) e_2.i(view, R.id.llPath);
                        if (pathLayout != null) {
                            id = R.id.llShare;
                            LinearLayout shareLayout = (LinearLayout) e_2.i(view, R.id.llShare);
                            if (shareLayout != null) {
                                MergedBinding binding = new MergedBinding((LinearLayout) view, shareButton, cancelButton, folderContainer, horizontalScrollView, pathLayout, shareLayout);
                                this.binding = binding;
                                return (LinearLayout) binding.a;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void K() {
        E = true;
    }

    @Override
    public final void L(Bundle savedInstanceState) {
        // With exactly one storage root, browsing starts inside it; with several, or none,
        // rootPath stays "/device".
        if (FileUtils.getStorageRoots(context).size() == 1) {
            rootPath = FileUtils.getStorageRoots(context).get(0);
            currentPath = rootPath;
        }

        ((TextView) binding.b).setOnClickListener(new FileSelectClickListener(this, 0));
        ((TextView) binding.c).setOnClickListener(new FileSelectClickListener(this, 1));

        // showFolder runs only when i().G() yields no fragments, so the first folder is added only
        // if none is present yet.
        int size = i().G().size();
        if (size == 0) {
            showFolder(currentPath);
        }
    }

    /**
     * Passes the visibility flag on to each fragment from i().G(); any exception is printed and
     * swallowed, so the call on this fragment still stands.
     */
    @Override
    public final void W(boolean isVisibleToUser) {
        super.W(isVisibleToUser);
        try {
            List<Fragment> subFragmentList = i().G();
            for (Fragment s : subFragmentList) {
                s.W(isVisibleToUser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pops one folder level and reports the press as handled only when the list in d has more than
     * one entry. With one entry (the first folder) or none, or on any exception, it returns false
     * so the caller handles back itself.
     */
    @Override
    public final boolean onBackPressed() {
        try {
            FragmentManager childFragmentManager = i();
            ArrayList backStack = childFragmentManager.d;
            int size = backStack != null ? backStack.size() : 0;
            if (size > 1) {
                childFragmentManager.v(new FragmentManager.PopBackStackState(childFragmentManager, -1, 0), false);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates a FolderFragment for path under the curPath key that FolderFragment.L reads back,
     * and commits a transaction on R.id.folder_fragment that carries the name "FolderFragment".
     */
    public final void showFolder(String path) {
        Fragment fragment = new FolderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("curPath", path);
        fragment.V(bundle);
        FragmentManager supportFragmentManager = i();
        supportFragmentManager.getClass();
        FragmentTransaction transaction = new FragmentTransaction(supportFragmentManager);
        transaction.j(R.id.folder_fragment, fragment);
        // If the transaction does not allow back-stack use, this throws before anything is
        // committed.
        if (!transaction.h) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        }
        transaction.g = true;
        transaction.i = "FolderFragment";
        transaction.d(false);
    }

    /**
     * Counts only the entries of selectedPaths that are regular files right now, so selected
     * folders and vanished paths add nothing. For example, a set holding two files and their
     * folder gives 2: the share bar is shown and the send label gets "(2)" appended. A count of 0
     * hides the bar and resets the label.
     */
    public final void updateSendButton() {
        int count = 0;
        for (String path : (HashSet<String>) selectedPaths) {
            if (new File(path).isFile()) {
                count++;
            }
        }
        if (count > 0) {
            ((LinearLayout) binding.g).setVisibility(View.VISIBLE);
            ((TextView) binding.b).setText(q(R.string.send) + "(" + count + ")");
        } else {
            ((LinearLayout) binding.g).setVisibility(View.GONE);
            ((TextView) binding.b).setText(R.string.send);
        }
    }


    @Override
    public final void y(Bundle savedInstanceState) {
        super.y(savedInstanceState);
        W(true);
        // L and each FolderFragment's breadcrumb code read this context, the latter through
        // parentFragment.context.
        this.context = j();
        FileUtils.getStorageRoots(context);
    }


    @Override
    public final void z(Menu menu, MenuInflater menuInflater) {
        // Clearing first leaves the menu holding only menu_device's items; FolderFragment.F
        // handles the action_select and action_sort ids.
        menu.clear();
        menuInflater.inflate(R.menu.menu_device, menu);
    }

    /**
     * One folder level. Its fileModels list is what FileAdapter shows and what FileCheckListener
     * bounds-checks positions against.
     */
    public static class FolderFragment extends BaseShareFragment {
        public FragmentFolderBinding binding;
        public Context context;
        public String currentPath;
        public FileAdapter adapter;
        /**
         * Set in y only when u is a DeviceFragment; L, H, F and the selection helpers all reach
         * selectedPaths, rootPath and the parent's binding through it.
         */
        public DeviceFragment parentFragment;
        public final ArrayList fileModels = new ArrayList<>();


        /**
         * Same required-view check as DeviceFragment.A, here for the empty text and the
         * RecyclerView.
         */
        @Override
        public final View A(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_folder, container, false);
            int id = R.id.empty;
            TextView emptyView = (TextView) e_2.i(view, R.id.empty);
            if (emptyView != null) {
                id = R.id.recyclerView;
                RecyclerView recyclerView = (RecyclerView) e_2.i(view, R.id.recyclerView);
                if (recyclerView != null) {
                    this.binding = new FragmentFolderBinding((FrameLayout) view, emptyView, recyclerView, 18, 0);
                    return (FrameLayout) this.binding.b;
                }
            }
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        /**
         * Builds the adapter and list, then fills fileModels. At rootPath with more than one
         * storage root, it lists the roots. Otherwise it lists the folder's entries that don't
         * start with a dot, marks those already in selectedPaths as checked, and sorts them by the
         * saved device_sort_type.
         */
        @Override
        public final void L(Bundle savedInstanceState) {
            adapter = new FileAdapter(this);
            ((RecyclerView) binding.d).setLayoutManager(new LinearLayoutManager(1));
            ((RecyclerView) binding.d).setHasFixedSize(true);
            BaseListAdapter baseListAdapter = adapter;
            baseListAdapter.itemClickListener = new ItemClickCallback(5, this);
            ((RecyclerView) binding.d).setAdapter(baseListAdapter);
            // curPath is the key that showFolder writes into the bundle it passes to V.
            String curPath = f.getString("curPath");
            this.currentPath = curPath;
            // Example: with two roots and curPath equal to rootPath, each root becomes a row
            // titled by its last path segment. These rows are neither filtered nor sorted, and the
            // empty text is left as it was.
            if (FileUtils.getStorageRoots(context).size() > 1 && parentFragment.rootPath.equals(curPath)) {
                ArrayList roots = FileUtils.getStorageRoots(context);
                this.fileModels.clear();
                Iterator it = roots.iterator();
                while (it.hasNext()) {
                    File file = new File((String) it.next());
                    BaseModel baseModel = new BaseModel();
                    baseModel.title = file.getName();
                    baseModel.path = file.getPath();
                    baseModel.dateModified = file.lastModified();
                    baseModel.dateAdded = file.length();
                    this.fileModels.add(baseModel);
                }
            } else {
                this.fileModels.clear();
                File folder = new File(curPath);
                // A missing folder, or one whose listing gives null, returns before setItems is
                // reached.
                if (folder.exists()) {
                    File[] children = folder.listFiles();
                    if (children == null) return;
                    // The empty view is decided from the entries left once dot-named ones are
                    // filtered out, so a folder with only hidden entries shows the empty text.
                    if (Arrays.stream(children).anyMatch(c -> !c.getName().startsWith("."))) {
                        ((TextView) binding.c).setVisibility(View.GONE);
                    } else {
                        ((TextView) binding.c).setVisibility(View.VISIBLE);
                    }
                    for (File file : children) {
                        if (!file.getName().startsWith(".")) {
                            BaseModel baseModel = new BaseModel();
                            baseModel.title = file.getName();
                            baseModel.path = file.getPath();
                            baseModel.dateModified = file.lastModified();
                            baseModel.dateAdded = file.length();
                            // Rows whose paths are already in selectedPaths start checked, so
                            // returning to a folder shows the earlier picks.
                            if (this.parentFragment.selectedPaths.contains(file.getPath())) {
                                baseModel.isChecked = true;
                            }
                            this.fileModels.add(baseModel);
                        }
                    }
                    // This is the same device_sort_type preference whose value F passes to the
                    // sort dialog.
                    int sortType = ProfilePrefs.getInstance(this.context).prefs.getInt("device_sort_type", 0);
                    Collections.sort(this.fileModels, new FileSortComparator(sortType));
                } else {
                    return;
                }
            }
            adapter.setItems(fileModels);
        }

        @Override
        public final void y(Bundle savedInstanceState) {
            super.y(savedInstanceState);
            this.context = j();
            W(true);
            Fragment fragment = this.u;
            if (fragment instanceof DeviceFragment) {
                this.parentFragment = (DeviceFragment) fragment;
            }
        }

        /**
         * Publishes this level's path to the parent and rebuilds the whole breadcrumb from
         * scratch.
         */
        @Override
        public final void H() {
            E = true;
            this.parentFragment.currentPath = this.currentPath;
            // rebuild the path breadcrumb, starting with the device root
            ((LinearLayout) this.parentFragment.binding.f).removeAllViews();
            // The first crumb is always the device crumb: its image is hidden, its tag is
            // rootPath, and its click listener is built with 2.
            View view = LayoutInflater.from(this.parentFragment.j()).inflate(R.layout.list_item_path, (LinearLayout) this.parentFragment.binding.f, false);
            TextView textView = (TextView) view.findViewById(R.id.textFolder);
            view.findViewById(R.id.image).setVisibility(View.GONE);
            textView.setText(this.parentFragment.q(R.string.device));
            textView.setTag(this.parentFragment.rootPath);
            ((LinearLayout) this.parentFragment.binding.f).addView(view);
            view.setOnClickListener(new FileSelectClickListener(parentFragment, 2));
            // Further crumbs are added only when the current path is not rootPath itself.
            if (!this.currentPath.equals(this.parentFragment.rootPath)) {
                String curPath = this.currentPath;
                List roots = FileUtils.getStorageRoots(this.parentFragment.context);
                String[] split = curPath.split(File.separator);
                boolean inRoot = false;
                String crumbPath = "";
                // Example with a single root "/storage/x" as rootPath and currentPath
                // "/storage/x/DCIM/Cam". crumbPath grows to "/storage", "/storage/x",
                // "/storage/x/DCIM" and "/storage/x/DCIM/Cam". The first two are skipped, and the
                // first path that starts with rootPath and is longer than it turns inRoot on,
                // which gives the crumbs DCIM and Cam.
                for (String path : split) {
                    if (!path.isEmpty()) {
                        crumbPath = crumbPath + File.separator + path;
                        // With several roots, crumbs start at the accumulated path that is itself
                        // a root, so that root gets its own crumb after the device crumb. With one
                        // root, the device crumb already stands for it, and crumbs start one level
                        // below. Once set, inRoot stays true.
                        if (!inRoot && (roots.size() <= 1 ? !(!crumbPath.startsWith(this.parentFragment.rootPath) || crumbPath.length() <= this.parentFragment.rootPath.length()) : roots.contains(crumbPath))) {
                            inRoot = true;
                        }
                        if (inRoot) {
                            View crumbView = LayoutInflater.from(this.parentFragment.j()).inflate(R.layout.list_item_path, (LinearLayout) this.parentFragment.binding.f, false);
                            TextView crumbText = (TextView) crumbView.findViewById(R.id.textFolder);
                            // The crumb whose accumulated path is the primary external storage
                            // directory shows the sdcard string instead of its folder name.
                            if (crumbPath.equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                                path = this.parentFragment.q(R.string.sdcard);
                            }
                            crumbText.setText(path);
                            ((LinearLayout) this.parentFragment.binding.f).addView(crumbView);
                            // textView follows the last crumb added, so after the loop the deepest
                            // crumb, or the device crumb if no other crumb was added, is the one
                            // marked selected.
                            textView = crumbText;
                            // Each crumb's tag is its full accumulated path, just as the device
                            // crumb's tag is rootPath.
                            crumbText.setTag(crumbPath);
                            crumbView.setOnClickListener(new FileSelectClickListener(parentFragment, 3));
                        }
                    }
                }
            }
            // DelayedRunnable is posted on the scroll view 100 ms later, after the crumbs have
            // been added.
            textView.setSelected(true);
            ((HorizontalScrollView) this.parentFragment.binding.e).postDelayed(new app.transfer.DelayedRunnable(13, this.parentFragment), 100L);
        }

        @Override
        public final void G() {
            E = true;
        }

        @Override
        public final void C() {
            E = true;
        }

        /**
         * With no rows, this returns true at once, so neither select-all nor sort runs; when
         * either of those runs, the method still returns false.
         */
        @Override
        public final boolean F(MenuItem item) {
            int itemId = item.getItemId();
            if (this.fileModels.isEmpty()) {
                return true;
            }
            else if (itemId == R.id.action_select) {
                // The item's checked state acts as the toggle. An unchecked item selects every
                // row, becomes checked and gets the selected icon; the next tap reverses all
                // three.
                boolean isChecked = item.isChecked();
                selectAll(!isChecked);
                item.setChecked(!isChecked);
                item.setIcon(isChecked ? R.drawable.ic_menu_unselected : R.drawable.ic_menu_selected);
                parentFragment.updateSendButton();
                FileAdapter fileAdapter = adapter;
                fileAdapter.d();
            } else if (itemId == R.id.action_sort) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(g());
                builder.i(R.string.menu_sort);
                int i = ProfilePrefs.getInstance(context).prefs.getInt("device_sort_type", 0);
                builder.h(i, new DialogClickListener(6, this));
                builder.j();
            }
            return false;
        }

        /**
         * Walks up from str, removing each ancestor folder from selectedPaths while it is there.
         * Unchecking /a/b/c.txt with /a/b and /a selected removes both, but the walk stops at the
         * first ancestor not in the set, so a selected /a above an unselected /a/b stays.
         */
        public final void deselectParents(String str) {
            String parent = new File(str).getParent();
            if (parentFragment.selectedPaths.contains(parent)) {
                parentFragment.selectedPaths.remove(parent);
                deselectParents(parent);
            }
        }

        /**
         * Marks every row checked or unchecked, but adds or removes only the paths of rows that
         * are files. Folder rows get checked without their contents entering selectedPaths, unlike
         * a single folder tick, which runs FolderSelectTask.
         */
        public final void selectAll(boolean select) {
            int i = 0;
            if (select) {
                while (i < this.fileModels.size()) {
                    ((BaseModel) fileModels.get(i)).isChecked = true;
                    if (new File(((BaseModel) fileModels.get(i)).path).isFile()) {
                        parentFragment.selectedPaths.add(((BaseModel) fileModels.get(i)).path);
                    }
                    i++;
                }
            } else {
                while (i < fileModels.size()) {
                    ((BaseModel) fileModels.get(i)).isChecked = false;
                    if (new File(((BaseModel) fileModels.get(i)).path).isFile()) {
                        parentFragment.selectedPaths.remove(((BaseModel) fileModels.get(i)).path);
                    }
                    i++;
                }
            }
        }
    }
}
