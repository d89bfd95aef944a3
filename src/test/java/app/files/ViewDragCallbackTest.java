/*
 * Checks the ViewDragCallback helpers: array copies whose size hint is wrong, log output cut into
 * pieces, and toggling layout suppression on a view group.
 */
package app.files;

import static org.junit.Assert.*;

import android.widget.FrameLayout;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ViewDragCallbackTest {
    /** A collection whose size() is only a hint, as for one changing while it is copied. */
    private static Collection<Object> sized(int claimed, Object... items) {
        // An ArrayList that reports a fixed size but iterates its real items, so the copy code
        // must trust the iteration.
        return new ArrayList<Object>(Arrays.asList(items)) {
            @Override
            public int size() {
                return claimed;
            }
        };
    }

    @Test
    public void arraysGrowTrimAndReuseLargeCallerArray() {
        assertArrayEquals(new Object[]{1, 2, 3}, ViewDragCallback.collectionToArray(List.of(1, 2, 3)));
        // Claims 2 but holds 5, so the array has to grow to all five items.
        assertArrayEquals(new Object[]{1, 2, 3, 4, 5}, ViewDragCallback.collectionToArray(sized(2, 1, 2, 3, 4, 5)));
        // Claims 5 but holds 2, so the result is cut back to two slots.
        assertArrayEquals(new Object[]{1, 2}, ViewDragCallback.collectionToArray(sized(5, 1, 2)));
        // An empty collection gives the shared EMPTY_ARRAY instance, not a new array.
        assertSame(ViewDragCallback.EMPTY_ARRAY, ViewDragCallback.collectionToArray(Collections.emptyList()));

        String[] big = {"x", "x", "x", "x"};
        assertSame(big, ViewDragCallback.collectionToTypedArray(List.of("a", "b"), big));
        // The large array is reused: the slot after the last element is set to null and the slots
        // beyond it are left as they were.
        assertArrayEquals(new String[]{"a", "b", null, "x"}, big);
        // A caller array that is too small yields a new array of the same component type.
        Object[] made = ViewDragCallback.collectionToTypedArray(List.of("a", "b", "c"), new String[1]);
        assertEquals(String[].class, made.getClass());
        assertArrayEquals(new String[]{"a", "b", "c"}, ViewDragCallback.collectionToTypedArray(sized(1, "a", "b", "c"), new String[0]));
        // Even an empty collection reuses the caller's array and nulls its first slot.
        assertSame(big, ViewDragCallback.collectionToTypedArray(Collections.emptyList(), big));
        assertNull(big[0]);
    }

    @Test
    public void logsInChunksAndSuppressesLayout() {
        ShadowLog.clear();
        String text = "y".repeat(2500);
        ViewDragCallback.logChunked(text);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Super Share");
        StringBuilder all = new StringBuilder();
        logs.forEach(item -> all.append(item.msg));
        assertTrue(all.toString().contains("(): " + text));
        // The message, with its "(): " prefix, is logged in 1000-character pieces, so the count is
        // total length / 1000 + 1 and the second-last piece is full.
        assertEquals(all.length() / 1000 + 1, logs.size());
        assertEquals(1000, logs.get(logs.size() - 2).msg.length());

        FrameLayout group = new FrameLayout(RuntimeEnvironment.getApplication());
        // Suppression is switched on and off on a real FrameLayout and read back each time.
        ViewDragCallback.setLayoutSuppressed(group, true);
        assertTrue(group.isLayoutSuppressed());
        ViewDragCallback.setLayoutSuppressed(group, false);
        assertFalse(group.isLayoutSuppressed());
    }
}
