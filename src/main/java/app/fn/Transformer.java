/*
 * Declares a one-argument function that maps an untyped input to an untyped result.
 */
package app.fn;

public interface Transformer {
    Object transform(Object input);
}
