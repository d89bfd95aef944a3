package sorting;

import com.dalreren.yiswitchphone.models.BaseModel;
import com.dalreren.yiswitchphone.models.ContactInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders models for BaseModel.sortByMode. kind: 1, 2 name ascending, 4 name descending, 7 size
 * ascending, 6 size descending, 3 date ascending, 5 date descending. The name is the title (a
 * contact's display name); the size is dateAdded, where the loaders keep the byte count.
 */
public class ModelComparator implements Comparator<BaseModel> {
    public final int kind;
    private final Collator collator = Collator.getInstance(Locale.CHINA);

    public ModelComparator(int kind) {
        this.kind = kind;
    }

    private static String name(BaseModel m) {
        String name = m instanceof ContactInfo ? ((ContactInfo) m).displayName : m.title;
        return name == null ? "" : name;
    }

    @Override
    public int compare(BaseModel a, BaseModel b) {
        switch (kind) {
            case 4:
                return collator.compare(name(b), name(a));
            case 7:
                return Long.compare(a.dateAdded, b.dateAdded);
            case 6:
                return Long.compare(b.dateAdded, a.dateAdded);
            case 3:
                return Long.compare(a.dateModified, b.dateModified);
            case 5:
                return Long.compare(b.dateModified, a.dateModified);
            default:
                return collator.compare(name(a), name(b));
        }
    }
}
