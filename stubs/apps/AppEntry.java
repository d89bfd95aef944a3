// Stand-in for the library element type a registry list ends with (only used as a cast type).
package apps;

public class AppEntry {
}
