/*
 * Feeds a FragmentStateAdapter with fragments held by its host activity, using type to pick the
 * host class: 0 for FileSelectActivity and any other value for ReceivedFilesActivity. Both the
 * count and each fragment come from the host's getPages list, so host and type must match or the
 * casts throw ClassCastException.
 */
package app.ui;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dalreren.yiswitchphone.activity.FileSelectActivity;
import com.dalreren.yiswitchphone.activity.ReceivedFilesActivity;

public final class TabCountAdapter extends FragmentStateAdapter {
    public final int type;
    public final AppCompatActivity host;

    public TabCountAdapter(AppCompatActivity activity, FragmentActivity fm, int type) {
        super(fm);
        this.type = type;
        this.host = activity;
    }

    @Override
    public final int a() {
        // Returns the size of the host's page list, re-read on every call so that the count
        // follows changes to that list.
        switch (type) {
            case 0: {
                FileSelectActivity activity = (FileSelectActivity) this.host;
                return activity.getPages().size();
            }
            default: {
                ReceivedFilesActivity activity = (ReceivedFilesActivity) this.host;
                return activity.getPages().size();
            }
        }
    }

    @Override
    public final Fragment createFragment(int position) {
        // Returns the fragment already stored at position in the host's list rather than creating
        // one; a position past the end throws.
        return (Fragment) (type == 0 ? ((FileSelectActivity) host).getPages() : ((ReceivedFilesActivity) host).getPages()).get(position);
    }
}
