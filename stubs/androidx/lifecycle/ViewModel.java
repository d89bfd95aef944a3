// Stand-in for androidx.lifecycle.ViewModel: the base type a factory creates.
package androidx.lifecycle;

public abstract class ViewModel {
}
