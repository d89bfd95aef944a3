/*
 * Checks that CopiedExtras takes over the extras of the CreationExtras it is given. It also checks
 * that ViewModelFactory.m builds the model from the last initializer entry registered for the
 * requested class, and that the other paths throw.
 */
package viewmodel;

import static org.junit.Assert.*;

import androidx.lifecycle.ViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import androidx.lifecycle.viewmodel.CreationExtras;

@RunWith(RobolectricTestRunner.class)
public class ViewModelFactoryTest {
    static class Model extends ViewModel {}

    static class Other extends ViewModel {}

    @Test
    public void lastMatchingInitializerMakesTheModel() {
        CreationExtras initial = new CreationExtras() {};
        initial.extras.put("key", "value");
        CopiedExtras extras = new CopiedExtras(initial);
        assertEquals("value", extras.extras.get("key"));

        Model last = new Model();
        ViewModelFactory factory = new ViewModelFactory(
                new InitializerEntry(Model.class, e -> new Model()),
                new InitializerEntry(Other.class, e -> new Other()),
                new InitializerEntry(Model.class, e -> e == extras ? last : null));
        // The third entry returns last only when handed this same extras object, so this also
        // proves m passes the extras through unchanged.
        assertSame(last, factory.m(Model.class, extras));

        // e, the form without extras, is not supported.
        assertThrows(UnsupportedOperationException.class, () -> factory.e(Model.class));
        // A class with no entry gives IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> factory.m(String.class, extras));
        // A later matching entry that gives no model hides the earlier one.
        ViewModelFactory hidden = new ViewModelFactory(
                new InitializerEntry(Model.class, e -> new Model()),
                new InitializerEntry(Model.class, e -> "not a model"));
        assertThrows(IllegalArgumentException.class, () -> hidden.m(Model.class, extras));
    }
}
