/*
 * Pairs a ViewModel class with the Transformer that builds it. ViewModelFactory matches on
 * viewModelClass and calls initializer with the creation extras.
 */
package viewmodel;

import app.fn.Transformer;

public final class InitializerEntry {
    public final Transformer initializer;

    public final Class viewModelClass;

    public InitializerEntry(Class modelClass, Transformer initializer) {
        this.viewModelClass = modelClass;
        this.initializer = initializer;
    }
}
