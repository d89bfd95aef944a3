package sorting;

/**
 * Orders contacts; kind 1 is by display name, as in ModelComparator.
 */
public class ItemComparator extends ModelComparator {
    public ItemComparator(int kind) {
        super(kind);
    }
}
