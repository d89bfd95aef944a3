/*
 * Base class for the listed, transferable items (apps, contacts, images, music, videos), plus a
 * static helper that sorts a list by a numeric sort mode.
 */
package com.dalreren.yiswitchphone.models;

import android.net.Uri;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import sorting.ModelComparator;

/**
 * Common fields for transferable items; serializable so items can be passed between components
 * (the uri, which is not serializable, stays behind).
 */
public class BaseModel implements Serializable {
    public String title;
    public String path;
    public long size;
    public long dateModified;
    public long dateAdded;
    /**
     * Per-item selection flag, unchecked on creation.
     */
    public boolean isChecked = false;
    public transient Uri uri;

    /**
     * Sorts the list in place. Each of modes 0 to 5 picks one ModelComparator argument; any other
     * mode leaves the list untouched. Collections.sort is stable, so items that compare equal keep
     * their order.
     */
    public static void sortByMode(int sortMode, ArrayList list) {
        ModelComparator cmp = null;
        switch (sortMode) {
            case 0:
                cmp = new ModelComparator(2);
                break;
            case 1:
                cmp = new ModelComparator(4);
                break;
            case 2:
                cmp = new ModelComparator(7);
                break;
            case 3:
                cmp = new ModelComparator(6);
                break;
            case 4:
                cmp = new ModelComparator(3);
                break;
            case 5:
                cmp = new ModelComparator(5);
                break;
        }
        if (cmp != null) {
            Collections.sort(list, cmp);
        }
    }
}
