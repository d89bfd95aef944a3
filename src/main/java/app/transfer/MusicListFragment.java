/*
 * Lists music entries that can be selected, then sent or opened. L wires two
 * MusicShareClickListeners and a TransferListAdapter, then starts a MusicLoadRunnable thread
 * unless loading is set. Selection lives only in each MusicInfo's isChecked flag inside musicList.
 * updateSendButton and clearSelection read those flags to show or hide binding.e and to label
 * binding.c, and the menu, back and K paths all end in one of them.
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

import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;

import app.files.ProfilePrefs;
import callbacks.HeaderUpdateListener;
import app.ui.DialogClickListener;

import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.models.MusicInfo;

import java.io.File;
import java.util.ArrayList;

public class MusicListFragment extends BaseShareFragment {
    public static final int DEFAULT_MODE = 0;

    public app.databinding.FragmentShareListBinding binding;
    public TransferListAdapter musicAdapter;
    public ProfilePrefs settings;
    public Menu optionsMenu;
    /**
     * Volatile, so a write made on another thread is seen by the check in L.
     */
    public volatile boolean loading = false;
    public Context context;

    public final ArrayList<MusicInfo> musicList = new ArrayList<>();

    @Override
    public View A(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = app.databinding.FragmentShareListBinding.a(inflater, container);
        return binding.a;
    }

    @Override
    public boolean F(MenuItem item) {
        // With an empty list every menu item is consumed with no effect, including select-all and
        // sort.
        if (musicList.isEmpty()) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_select:
                // The new state is the opposite of the item's check mark. For example, an
                // unchecked item with four entries checks all four, and the label then shows the
                // count 4.
                boolean selected = !item.isChecked();
                for (Object obj : musicList) {
                    ((MusicInfo) obj).isChecked = selected;
                }
                item.setChecked(selected);
                item.setIcon(selected ? R.drawable.ic_menu_selected : R.drawable.ic_menu_unselected);
                updateSendButton();
                musicAdapter.d();
                return true;
            case R.id.action_sort:
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(g());
                builder.i(R.string.menu_sort);
                // The stored sort type defaults to 5 when the key is absent, and
                // DialogClickListener kind 7 receives the choice.
                builder.h(settings.prefs.getInt("music_sort_type", 5), new DialogClickListener(7, this));
                builder.j();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void H() {
        E = true;
    }

    @Override
    public void K() {
        E = true;
        clearSelection();
    }

    @Override
    public void L(Bundle bundle) {
        binding.c.setOnClickListener(new MusicShareClickListener(this, 0));
        binding.b.setOnClickListener(new MusicShareClickListener(this, 1));
        musicAdapter = new TransferListAdapter(1);
        binding.g.setVisibility(View.VISIBLE);
        // The adapter is replaced on every call, but a second loader starts only while loading is
        // false.
        if (!loading) {
            new Thread(new MusicLoadRunnable(this, 0)).start();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only while the selection bar is shown, and returning false leaves the
        // press to the caller.
        if (binding.e.getVisibility() != View.VISIBLE) {
            return false;
        }
        clearSelection();
        return true;
    }

    public void clearSelection() {
        for (Object obj : musicList) {
            ((MusicInfo) obj).isChecked = false;
        }
        musicAdapter.d();
        binding.e.setVisibility(View.GONE);
        Menu menu = optionsMenu;
        // The menu is null until z has run, so the check mark is reset only once a menu exists.
        if (menu != null && menu.findItem(R.id.action_select) != null) {
            optionsMenu.findItem(R.id.action_select).setChecked(false);
            optionsMenu.findItem(R.id.action_select).setIcon(R.drawable.ic_menu_unselected);
        }
    }

    public void shareFile(String str) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority is the package name plus ".fileprovider" and must match the provider
            // declared for the app.
            Uri uri = FileProvider.c(context, new File(str), context.getPackageName() + ".fileprovider");
            intent.setDataAndType(uri, "audio/*");
            // The read grant lets the receiving player read the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Y(intent);
        } catch (Exception e) {
            // Any failure is only printed, and the user gets no feedback.
            e.printStackTrace();
        }
    }

    public void updateSendButton() {
        int i = 0;
        for (Object obj : musicList) {
            if (((MusicInfo) obj).isChecked) {
                i++;
            }
        }
        // With three checked entries, binding.c reads the text of q(R.string.send) followed by
        // "(3)".
        if (i > 0) {
            binding.e.setVisibility(View.VISIBLE);
            binding.c.setText(q(R.string.send) + "(" + i + ")");
            return;
        }
        binding.e.setVisibility(View.GONE);
        binding.c.setText(R.string.send);
    }

    @Override
    public void y(Bundle bundle) {
        super.y(bundle);
        W(true);
        // The context is kept for shareFile, and settings supplies the sort key read in F.
        context = j();
        settings = ProfilePrefs.getInstance(context);
    }

    @Override
    public void z(Menu menu, MenuInflater menuInflater) {
        // The menu is cleared first so that inflating again does not duplicate its items.
        menu.clear();
        menuInflater.inflate(R.menu.menu_main, menu);
        optionsMenu = menu;
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // If the search item has no action view, no query listener is attached.
        if (searchView != null) {
            searchView.setOnQueryTextListener(new HeaderUpdateListener(16, this));
        }
    }
}
