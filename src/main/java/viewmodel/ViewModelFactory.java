package viewmodel;

import androidx.lifecycle.i0_2;
import androidx.lifecycle.j0_2;

import com.google.android.material.textfield.l_2;

/**
 * Every entry is checked; none stops the loop early.
 */
public final class ViewModelFactory implements j0_2 {

    public final InitializerEntry[] initializers;

    public ViewModelFactory(InitializerEntry... initializers) {
        l_2.j(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public final i0_2 e(Class cls) {
        // The Class-only overload always throws; creation requires the extras.
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }

    @Override
    public final i0_2 m(Class modelClass, CopiedExtras copiedExtras) {
        // The last initializer registered for the class decides the result
        i0_2 viewModel = null;
        for (InitializerEntry initializerEntry : this.initializers) {
            if (l_2.b(initializerEntry.viewModelClass, modelClass)) {
                Object transform = initializerEntry.initializer.transform(copiedExtras);

                // A result that is not an i0_2 resets viewModel to null, so a later matching entry
                // can hide an earlier valid result.
                if (transform instanceof i0_2) {
                    viewModel = (i0_2) transform;
                } else {
                    viewModel = null;
                }
            }
        }
        if (viewModel != null) {
            return viewModel;
        }
        // Reached when no entry matches, or when the last matching entry returned null or a
        // non-i0_2.
        throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
    }
}
