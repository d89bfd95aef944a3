/*
 * Declares a two-argument function that merges two untyped values into one result.
 */
package app.fn;

public interface Combiner {
    Object combine(Object first, Object second);
}
