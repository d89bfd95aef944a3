package app.sections;

/**
 * A section header of a PinnedHeaderAdapter: its row position in the list and its title.
 */
public class HeaderItem {
    public int position;
    public String text;

    public HeaderItem(int position, String text) {
        this.position = position;
        this.text = text;
    }
}
