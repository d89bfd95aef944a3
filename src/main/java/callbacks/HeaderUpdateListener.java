/*
 * Implements three callback interfaces in one class and uses kind to decide which of them acts: c
 * filters the music list, onGranted starts the contact import, and d does nothing for any kind.
 * The fragment field is cast to the type that kind expects.
 */
package callbacks;

import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;
import adapters.HeaderUpdateCallback;
import app.transfer.MusicListFragment;
import app.transfer.WifiTransferTask;

import com.dalreren.yiswitchphone.fragment.WifiTransferFragment;
import com.dalreren.yiswitchphone.models.MusicInfo;
import com.hjq.permissions.OnPermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * kind 16: the music search box (target MusicListFragment) filters the tracks by title or artist;
 * 17: the owner of the photo section list (PhotoFragment); 18: the WRITE_CONTACTS request after a
 * .vcf arrived (WifiTransferFragment): once granted the contacts are imported.
 */
public class HeaderUpdateListener implements SearchView.OnQueryTextListener, HeaderUpdateCallback, OnPermissionCallback {
    public final int kind;
    public final Object fragment;

    public HeaderUpdateListener(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void c(String query) {
        if (kind != 16) {
            return;
        }
        MusicListFragment fr = (MusicListFragment) fragment;
        if (fr.musicAdapter == null) {
            return;
        }
        // An empty or null query restores the full list.
        if (TextUtils.isEmpty(query)) {
            fr.musicAdapter.setItems(fr.musicList);
            return;
        }
        // Matching is a case-insensitive substring test on title or artist; for example "bea"
        // keeps a track titled "Beat It" and one by "The Beatles". Tracks whose title and artist
        // are both null never match.
        String q = query.toLowerCase();
        ArrayList<MusicInfo> found = new ArrayList<>();
        for (MusicInfo m : fr.musicList) {
            if ((m.title != null && m.title.toLowerCase().contains(q)) || (m.artist != null && m.artist.toLowerCase().contains(q))) {
                found.add(m);
            }
        }
        fr.musicAdapter.setItems(found);
    }

    @Override
    public void d() {
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        if (kind == 18 && permissions.contains("android.permission.WRITE_CONTACTS")) {
            // The import runs on a new background thread, not the main thread.
            new Thread(new WifiTransferTask((WifiTransferFragment) fragment, 1)).start();
        }
    }
}
