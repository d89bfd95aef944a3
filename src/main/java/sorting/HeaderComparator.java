package sorting;

import app.sections.HeaderItem;
import app.sections.PinnedHeaderAdapter;

import java.util.Comparator;

/**
 * Orders section headers by their position in the list.
 */
public class HeaderComparator implements Comparator<HeaderItem> {
    public HeaderComparator(PinnedHeaderAdapter adapter) {
    }

    @Override
    public int compare(HeaderItem a, HeaderItem b) {
        return Integer.compare(a.position, b.position);
    }
}
