/*
 * Routes list events from an image grid back to a PhotoFragment. Clicks open the chosen image, and
 * long clicks flip its isChecked flag, refresh that row and recount the send button. The kind
 * field picks which owner list and adapter are used. onItemCheck forwards to onItemClick, so a
 * check event opens the image rather than toggling it.
 */
package app.transfer;

import android.util.Log;


import adapter.OnItemClickListener;
import adapter.OnItemCheckListener;
import adapter.OnItemLongClickListener;

public final class ListItemCallbacks implements OnItemClickListener, OnItemLongClickListener, OnItemCheckListener {
    public final PhotoFragment owner;

    // Selects which of the owner's image lists this callback works on.
    public final int kind;

    public ListItemCallbacks(PhotoFragment owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(int i) {
        // Only kind 2 reads cameraImages here, and every other kind reads photoImages by the raw
        // position.
        switch (this.kind) {
            case 2:
                // For kind 2 the adapter position is converted to a data index into cameraImages.
                owner.openImage(owner.cameraImages.get(owner.adapter.toDataPosition(i)).path);
                return;
            default:
                owner.openImage(owner.photoImages.get(i).path);
        }
    }

    @Override
    public final void onItemLongClick(int i) {
        switch (this.kind) {
            // Long clicks use cameraImages for kind 1, which is a different kind value from the
            // one onItemClick uses.
            case 1:
                int dataPosition = owner.adapter.toDataPosition(i);
                Log.e("ImageAdapter", "" + dataPosition);
                owner.cameraImages.get(dataPosition).isChecked = !owner.cameraImages.get(dataPosition).isChecked;
                // The refresh uses the adapter position i, while the flag was flipped at the
                // converted data position.
                owner.adapter.notifier.notifyItemChanged(i, 1, null);
                owner.updateSendButton();
                return;
            default:
                owner.photoImages.get(i).isChecked = !owner.photoImages.get(i).isChecked;
                // The same object is put back at i so that photoAdapter redraws the row with its
                // new flag.
                owner.photoAdapter.setItem(i, owner.photoImages.get(i));
                owner.updateSendButton();
        }
    }

    @Override
    public final void onItemCheck(int i) {
        onItemClick(i);
    }
}
