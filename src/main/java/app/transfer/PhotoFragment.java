/*
 * Lists images on two tabs and lets the user pick some to send: tabIndex 0 uses cameraImages and
 * the sectioned adapter, and the other tab uses photoImages and photoAdapter. Selection lives in
 * each ImageInfo's isChecked flag. setAllSelected, and clearSelection through it, ends in
 * updateSendButton, which counts the checks on both tabs and shows the share bar with that count
 * or hides it at zero. L wires the tab and button listeners and starts a MediaLoaderTask on a new
 * thread unless loaded is already true. y sets context and prefs, A builds binding before any view
 * is touched, and z keeps the menu that clearSelection resets.
 */
package app.transfer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.FragmentPhotoBinding;
import app.files.ProfilePrefs;
import app.sections.PinnedHeaderAdapter;
import app.ui.DialogClickListener;

import com.dalreren.yiswitchphone.models.ImageInfo;
import com.dalreren.yiswitchphone.views.PinnedHeaderRecyclerView;
import com.dalreren.yiswitchphone.views.TabGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PhotoFragment extends BaseShareFragment {
    public static final int initialTab;
    public FragmentPhotoBinding binding;
    public Context context;
    public PinnedHeaderAdapter adapter;
    public TransferItemAdapter photoAdapter;
    public ProfilePrefs prefs;
    /**
     * Read in L to skip a second load; volatile, so a write from another thread is seen without
     * locking.
     */
    public volatile boolean loaded = false;
    public Menu menu;
    public LinkedHashMap sections = new LinkedHashMap();
    public ArrayList<ImageInfo> cameraImages = new ArrayList();
    public ArrayList<ImageInfo> photoImages = new ArrayList();
    /**
     * 0 selects the camera list and adapter, and any other value selects the photos list and
     * adapter, here and in SpacingDecoration.
     */
    public int tabIndex = 0;

    static {
        initialTab = 0;
    }

    /**
     * Inflates the layout and checks each required child in turn, building the binding only when
     * all ten are found. i4 always holds the id being checked, so the exception names the first
     * missing view. The empty view is checked but not kept in the binding.
     */
    @Override // androidx.fragment.app.Fragment
    public final View A(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(com.dalreren.yiswitchphone.R.layout.fragment_photo, container, false);
        int i4 = com.dalreren.yiswitchphone.R.id.btnCancel;
        TextView btnCancel = (TextView) com.bumptech.glide.e_2.i(inflate, com.dalreren.yiswitchphone.R.id.btnCancel);
        if (btnCancel != null) {
            i4 = com.dalreren.yiswitchphone.R.id.btnShare;
            TextView btnShare = (TextView) com.bumptech.glide.e_2.i(inflate, com.dalreren.yiswitchphone.R.id.btnShare);
            if (btnShare != null) {
                i4 = com.dalreren.yiswitchphone.R.id.empty;
                if (((TextView) com.bumptech.glide.e_2.i(inflate, com.dalreren.yiswitchphone.R.id.empty)) != null) {
                    i4 = com.dalreren.yiswitchphone.R.id.llShare;
                    LinearLayout llShare = (LinearLayout) com.bumptech.glide.e_2.i(inflate, com.dalreren.yiswitchphone.R.id.llShare);
                    if (llShare != null) {
                        i4 = com.dalreren.yiswitchphone.R.id.progress;
                        ProgressBar progress = (ProgressBar) com.bumptech.glide.e_2.i(inflate, com.dalreren.yiswitchphone.R.id.progress);
                        if (progress != null) {
                            i4 = com.dalreren.yiswitchphone.R.id.recyclerView;
                            PinnedHeaderRecyclerView recyclerView = (PinnedHeaderRecyclerView) com.bumptech.glide.e_2.i(inflate, com.dalreren.yiswitchphone.R.id.recyclerView);
                            if (recyclerView != null) {
                                i4 = com.dalreren.yiswitchphone.R.id.recyclerView2;
                                RecyclerView recyclerView2 = (RecyclerView) com.bumptech.glide.e_2.i(inflate, com.dalreren.yiswitchphone.R.id.recyclerView2);
                                if (recyclerView2 != null) {
                                    i4 = com.dalreren.yiswitchphone.R.id.tab_group;
                                    TabGroup tabGroup = (TabGroup) com.bumptech.glide.e_2.i(inflate, com.dalreren.yiswitchphone.R.id.tab_group);
                                    if (tabGroup != null) {
                                        i4 = com.dalreren.yiswitchphone.R.id.tv_camera;
                                        TextView tvCamera = (TextView) com.bumptech.glide.e_2.i(inflate, com.dalreren.yiswitchphone.R.id.tv_camera);
                                        if (tvCamera != null) {
                                            i4 = com.dalreren.yiswitchphone.R.id.tv_photos;
                                            TextView tvPhotos = (TextView) com.bumptech.glide.e_2.i(inflate, com.dalreren.yiswitchphone.R.id.tv_photos);
                                            if (tvPhotos != null) {
                                                this.binding = new FragmentPhotoBinding((LinearLayout) inflate, btnCancel, btnShare, llShare, progress, recyclerView, recyclerView2, tabGroup, tvCamera, tvPhotos);
                                                return inflate;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i4)));
    }



    /**
     * The select item's checked state records whether everything on the current tab is selected:
     * an unchecked item selects all, becomes checked and shows the selected icon, and the next
     * press clears them. Sort builds a dialog from the saved pics_sort_type, 5 when none is saved.
     * Every item, known or not, returns true.
     */
    @Override // androidx.fragment.app.Fragment
    public final boolean F(MenuItem item) {
        // With no photos on the shown tab, menu items do nothing but are still reported as handled.
        if ((this.tabIndex == 0 ? this.cameraImages : this.photoImages).isEmpty()) {
            return true;
        }
        int itemId = item.getItemId();
        if (itemId == com.dalreren.yiswitchphone.R.id.action_select) {
            setAllSelected(!item.isChecked());
            item.setChecked(!item.isChecked());
            item.setIcon(item.isChecked() ? com.dalreren.yiswitchphone.R.drawable.ic_menu_selected : com.dalreren.yiswitchphone.R.drawable.ic_menu_unselected);
        } else if (itemId == com.dalreren.yiswitchphone.R.id.action_sort) {
            AlertDialog.Builder alert = new AlertDialog.Builder(g());
            alert.i(com.dalreren.yiswitchphone.R.string.menu_sort);
            alert.h(this.prefs.prefs.getInt("pics_sort_type", 5), new DialogClickListener(8, this));
            alert.j();

        }
        return true;
    }

    @Override // androidx.fragment.app.Fragment
    public final void H() {
        this.E = true;
    }

    /**
     * Besides setting E, K drops every pick on both tabs, which also hides the share bar.
     */
    @Override // androidx.fragment.app.Fragment
    public final void K() {
        this.E = true;
        clearSelection();
    }

    /**
     * Needs binding from A. The cancel button gets ShareImagesClickListener mode 0 and the share
     * button mode 1, and the progress bar is shown before any load starts.
     */
    @Override // androidx.fragment.app.Fragment
    public final void L(Bundle bundle) {
        this.binding.tabGroup.setTabSelectListener(new ListItemCallbacks(this, 0));
        this.binding.btnCancel.setOnClickListener(new ShareImagesClickListener(this, 0));
        this.binding.btnShare.setOnClickListener(new ShareImagesClickListener(this, 1));
        this.binding.progress.setVisibility(View.VISIBLE);

        if (!this.loaded) {
            new Thread(new MediaLoaderTask(this, 0)).start();
        }
    }

    /**
     * Consumes back only while the share bar is visible, that is, while something is selected, and
     * then clears the selection instead of leaving.
     */
    @Override // app.transfer.BaseShareFragment
    public final boolean onBackPressed() {
        if (binding.llShare.getVisibility() != View.VISIBLE) {
            return false;
        }
        clearSelection();
        return true;
    }

    /**
     * Counts both tabs, so picks on the hidden tab still count: 2 checked camera images and 1
     * checked photo give 3.
     */
    public final int countSelected() {
        int count = 0;
        for (ImageInfo ii : this.cameraImages) {
            if (ii.isChecked) {
                count++;
            }
        }
        for (ImageInfo ii : this.photoImages) {
            if (ii.isChecked) {
                count++;
            }
        }
        return count;
    }

    public final void clearSelection() {
        // Both tabs are cleared, so no selection stays behind on the tab not shown.
        for (ImageInfo ii : this.cameraImages) ii.isChecked = false;
        for (ImageInfo ii : this.photoImages) ii.isChecked = false;
        if (this.photoAdapter != null) this.photoAdapter.d();
        // Both lists are already cleared, so the updateSendButton call inside counts 0 and hides
        // the share bar.
        setAllSelected(false);
        if (this.adapter != null) {
            this.adapter.d();
        }

        // menu stays null until z has run, and the select item may be absent, so both are checked
        // before the toggle is reset to unchecked.
        if (this.menu != null && this.menu.findItem(com.dalreren.yiswitchphone.R.id.action_select) != null) {
            this.menu.findItem(com.dalreren.yiswitchphone.R.id.action_select).setChecked(false);
            this.menu.findItem(com.dalreren.yiswitchphone.R.id.action_select).setIcon(com.dalreren.yiswitchphone.R.drawable.ic_menu_unselected);
        }
    }

    /**
     * Any exception while building the URI or starting the viewer is printed, and nothing is
     * passed back to the caller.
     */
    public final void openImage(String path) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            Context context = this.context;
            Uri data = FileProvider.c(context, new File(path), this.context.getPackageName() + ".fileprovider");
            intent.setDataAndType(data, "image/*");
            // The flag grants the viewer read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Y(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only the shown tab's list changes; the other tab keeps its picks, and updateSendButton still
     * counts them. An adapter that is still null is skipped.
     */
    public final void setAllSelected(boolean checked) {
        if (this.tabIndex == 0) {
            for (int i = 0; i < this.cameraImages.size(); i++) {
                this.cameraImages.get(i).isChecked = checked;
            }
            if (this.adapter != null)
                this.adapter.d();
        } else {
            for (int i = 0; i < this.photoImages.size(); i++) {
                this.photoImages.get(i).isChecked = checked;
            }
            if (this.photoAdapter != null)
                this.photoAdapter.d();
        }

        updateSendButton();
    }

    /**
     * Uses binding, so it must run after A. With count 3, the share button shows the send string
     * followed by "(3)"; at 0 the bar is hidden and the plain send string is restored.
     */
    public final void updateSendButton() {
        int count = countSelected();
        if (count > 0) {
            binding.llShare.setVisibility(View.VISIBLE);
            binding.btnShare.setText(q(com.dalreren.yiswitchphone.R.string.send) + "(" + count + ")");
        } else {
            binding.llShare.setVisibility(View.GONE);
            binding.btnShare.setText(com.dalreren.yiswitchphone.R.string.send);
        }
    }

    /**
     * Sets context and prefs, which openImage and the sort dialog in F rely on.
     */
    @Override // androidx.fragment.app.Fragment
    public final void y(Bundle bundle) {
        super.y(bundle);
        W(true);
        this.context = j();
        this.prefs = ProfilePrefs.getInstance(context);
    }

    /**
     * Clears and re-inflates the sort menu on each call, and keeps the Menu so clearSelection can
     * reset the select toggle.
     */
    @Override // androidx.fragment.app.Fragment
    public final void z(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(com.dalreren.yiswitchphone.R.menu.menu_sort, menu);
        this.menu = menu;
    }
}
