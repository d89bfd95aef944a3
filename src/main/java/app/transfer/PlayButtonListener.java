package app.transfer;

import adapter.OnItemChildClickListener;

public final class PlayButtonListener implements OnItemChildClickListener {
    public final int position;
    public final BaseShareFragment owner;

    public PlayButtonListener(BaseShareFragment owner, int position) {
        this.position = position;
        this.owner = owner;
    }
}
