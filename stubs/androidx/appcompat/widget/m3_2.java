// Stand-in for androidx.appcompat.widget.SearchView.OnQueryTextListener (R8 name m3_2).
package androidx.appcompat.widget;

public interface m3_2 {
    /** onQueryTextChange. */
    void c(String newText);

    /** onQueryTextSubmit. */
    void d();
}
