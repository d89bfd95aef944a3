// Stand-in for a library type that appears only as a nullable return type.
package modes;

public class ModeHandle {
}
