package viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.j0_2;

import util.AppHelpers;
import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Every entry is checked; none stops the loop early.
 */
public final class ViewModelFactory implements j0_2 {

    public final InitializerEntry[] initializers;

    public ViewModelFactory(InitializerEntry... initializers) {
        AppHelpers.j(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public final ViewModel e(Class cls) {
        // The Class-only overload always throws; creation requires the extras.
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }

    @Override
    public final ViewModel m(Class modelClass, CopiedExtras copiedExtras) {
        // The last initializer registered for the class decides the result
        ViewModel viewModel = null;
        for (InitializerEntry initializerEntry : this.initializers) {
            if (AppHelpers.b(initializerEntry.viewModelClass, modelClass)) {
                Object transform = initializerEntry.initializer.transform(copiedExtras);

                // A result that is not an ViewModel resets viewModel to null, so a later matching entry
                // can hide an earlier valid result.
                if (transform instanceof ViewModel) {
                    viewModel = (ViewModel) transform;
                } else {
                    viewModel = null;
                }
            }
        }
        if (viewModel != null) {
            return viewModel;
        }
        // Reached when no entry matches, or when the last matching entry returned null or a
        // non-ViewModel.
        throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
    }
}
