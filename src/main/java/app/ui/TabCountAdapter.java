package app.ui;

import androidx.appcompat.app.p_2;
import androidx.fragment.app.s_2;
import androidx.fragment.app.w_2;
import androidx.viewpager2.adapter.e_2;

import com.dalreren.yiswitchphone.activity.FileSelectActivity;
import com.dalreren.yiswitchphone.activity.ReceivedFilesActivity;

/**
 * Pager adapter whose page count comes from the host activity; type decides which activity class
 * the host is cast to.
 */
public final class TabCountAdapter extends e_2 {
    public final int type;
    public final p_2 host;

    public TabCountAdapter(p_2 activity, w_2 fm, int type) {
        super(fm);
        this.type = type;
        this.host = activity;
    }

    @Override
    public final int a() {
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
    public final s_2 createFragment(int position) {
        return (s_2) (type == 0 ? ((FileSelectActivity) host).getPages() : ((ReceivedFilesActivity) host).getPages()).get(position);
    }
}
