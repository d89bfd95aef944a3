// Stand-in for an obfuscated androidx class (y_2) that appears only as a parameter type.
package androidx.appcompat.app;

public class y_2 {
}
