package app.transfer;

import androidx.appcompat.widget.SearchView;

/**
 * Search close listener of the app list: lets the search view collapse as usual.
 */
public final class AppSearchCloseListener implements SearchView.OnCloseListener {
    @Override
    public boolean onClose() {
        return false;
    }
}
