// Stand-in for androidx.lifecycle.ViewModel (obfuscated name i0_2): the base type a factory creates.
package androidx.lifecycle;

public abstract class i0_2 {
}
