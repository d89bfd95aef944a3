/*
 * Routes gestures on music list rows to the fragment. A long press shares that row's track file. A
 * check flips the track's checked flag, writes the item back into the adapter at the same index,
 * and then refreshes the send button.
 */
package app.transfer;

import adapter.OnItemCheckListener;
import adapter.OnItemLongClickListener;

public final class MusicItemListener implements OnItemLongClickListener, OnItemCheckListener {
    public final MusicListFragment host;

    public MusicItemListener(MusicListFragment host) {
        this.host = host;
    }

    @Override
    public final void onItemLongClick(int position) {
        MusicListFragment fr = host;
        fr.shareFile(fr.musicAdapter.items.get(position).path);
    }

    @Override
    public final void onItemCheck(int position) {
        MusicListFragment fr = host;
        fr.musicAdapter.items.get(position).isChecked = !fr.musicAdapter.items.get(position).isChecked;
        fr.musicAdapter.setItem(position, fr.musicAdapter.items.get(position));
        fr.updateSendButton();
    }
}
