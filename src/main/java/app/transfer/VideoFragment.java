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
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.files.ProfilePrefs;
import app.ui.DialogClickListener;

import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.models.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class VideoFragment extends BaseShareFragment {
    public static final int DEFAULT_CODE = 0;
    public app.databinding.FragmentShareListBinding binding;
    public TransferItemAdapter adapter;
    public Context context;
    public ProfilePrefs preferences;
    public Menu optionsMenu;
    public final ArrayList videos = new ArrayList();
    /**
     * The loader thread writes this flag and the main thread reads it, hence volatile. It is true
     * from the start of a scan until the loader's main-thread stage finishes.
     */
    public volatile boolean loading = false;

    @Override
    public final View A(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.binding = app.databinding.FragmentShareListBinding.a(layoutInflater, viewGroup);
        return this.binding.a;
    }

    @Override
    public final boolean F(MenuItem menuItem) {
        if (this.videos.isEmpty()) {
            return true;
        }
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_select) {
            // The item's current check state is the old selection, so the new state is its
            // inverse. For example, an unchecked item selects all videos, becomes checked and gets
            // ic_menu_selected.
            boolean isChecked = menuItem.isChecked();
            setAllSelected(!isChecked);
            menuItem.setChecked(!isChecked);
            int icon = isChecked ? R.drawable.ic_menu_unselected : R.drawable.ic_menu_selected;
            menuItem.setIcon(icon);
            updateSelectionUi();
            this.adapter.d();
            return true;
        } else if (itemId == R.id.action_sort) {
            androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(g());
            dialog.i(R.string.menu_sort);
            
            // The stored video_sort_type, or 5 when unset, is passed to the dialog together with
            // DialogClickListener(9, this).
            int sortType = preferences.prefs.getInt("video_sort_type", 5);
            dialog.h(sortType, new DialogClickListener(9, this));
            dialog.j();
            return true;
        } else {
            return true;
        }
    }

    @Override
    public final void H() {
        this.E = true;
    }

    @Override
    public final void K() {
        this.E = true;
        clearSelection();
    }

    @Override
    public final void L(Bundle bundle) {
        binding.c.setOnClickListener(new ClearSelectionListener(this, 0));
        binding.b.setOnClickListener(new ClearSelectionListener(this, 1));
        
        this.adapter = new TransferItemAdapter(this, 2);
        binding.g.setVisibility(View.VISIBLE);
        
        // If a scan is still running, no second thread starts. The running scan's main-thread
        // stage reads fragment.adapter when it runs, so it binds the adapter created just above.
        if (!this.loading) {
            new Thread(new VideoLoader(this, DEFAULT_CODE)).start();
        }
    }

    @Override
    public final boolean onBackPressed() {
        // Back is consumed only while binding.e is visible, which updateSelectionUi makes true
        // whenever at least one video is checked.
        if (binding.e.getVisibility() != View.VISIBLE) {
            return false;
        }
        clearSelection();
        return true;
    }

    public final void clearSelection() {
        setAllSelected(false);
        this.adapter.d();
        binding.e.setVisibility(View.GONE);
        
        Menu menu = this.optionsMenu;
        if (menu != null && menu.findItem(R.id.action_select) != null) {
            this.optionsMenu.findItem(R.id.action_select).setChecked(false);
            this.optionsMenu.findItem(R.id.action_select).setIcon(R.drawable.ic_menu_unselected);
        }
    }

    public final void shareSelectedVideos() {
        // Counting first means shareFiles is never called when nothing is checked.
        int i = 0;
        int selectedCount = 0;
        while (true) {
            if (i < this.videos.size()) {
                if (((VideoInfo) this.videos.get(i)).isChecked) {
                    selectedCount++;
                }
                i++;
            } else {
                break;
            }
        }
        
        if (selectedCount >= 1) {
            ArrayList arrayList = new ArrayList();
            ArrayList providerUris = new ArrayList();
            
            Iterator iterator = this.videos.iterator();
            while (iterator.hasNext()) {
                VideoInfo videoInfo = (VideoInfo) iterator.next();
                if (videoInfo.isChecked) {
                    arrayList.add(Uri.fromFile(new File(videoInfo.path)));
                    Context context = this.context;
                    String str = this.context.getPackageName() + ".fileprovider";
                    providerUris.add(FileProvider.c(context, new File(videoInfo.path), str));
                }
            }
            shareFiles(arrayList, "video/*");
        }
    }

    /**
     * Opens one video in another app through a FileProvider content URI with authority
     * "<package>.fileprovider". Any exception is printed and shown as the error Toast.
     */
    public final void openVideo(String str) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            Context context = this.context;
            String authority = this.context.getPackageName() + ".fileprovider";
            intent.setDataAndType(FileProvider.c(context, new File(str), authority), "video/*");
            // The flag grants the viewer read access to the provider URI; without it the player
            // cannot open the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Y(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.context, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Changes only the model flags; the callers then call adapter.d() and update the selection UI
     * themselves.
     */
    public final void setAllSelected(boolean selected) {
        if (selected) {
            for (int i = 0; i < this.videos.size(); i++) {
                ((VideoInfo) this.videos.get(i)).isChecked = true;
            }
        } else {
            for (int i = 0; i < this.videos.size(); i++) {
                ((VideoInfo) this.videos.get(i)).isChecked = false;
            }
        }
    }

    public final void updateSelectionUi() {
        int selectedCount = 0;
        for (int i = 0; i < this.videos.size(); i++) {
            if (((VideoInfo) this.videos.get(i)).isChecked) {
                selectedCount++;
            }
        }
        
        // With a send string S and three checked videos, the button reads "S(3)". With none
        // checked, the bar hides and the label goes back to plain S.
        if (selectedCount > 0) {
            binding.e.setVisibility(View.VISIBLE);
            String sendText = q(R.string.send);
            binding.c.setText(sendText + "(" + selectedCount + ")");
        } else {
            binding.e.setVisibility(View.GONE);
            binding.c.setText(R.string.send);
        }
    }

    @Override
    public final void y(Bundle bundle) {
        // Caches the context and ProfilePrefs that the loader, the sort dialog and openVideo read
        // later.
        super.y(bundle);
        W(true);
        this.context = j();
        this.preferences = ProfilePrefs.getInstance(this.context);
    }

    @Override
    public final void z(Menu menu, MenuInflater menuInflater) {
        menu.clear();
        menuInflater.inflate(R.menu.menu_sort, menu);
        // Kept so clearSelection can reset the select item's check mark and icon. It stays null
        // until this method runs, which clearSelection checks.
        this.optionsMenu = menu;
    }
}
