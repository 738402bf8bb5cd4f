// Stand-in for it.sephiroth.android.library.widget.j, the obfuscated scroll listener of the
// HorizontalListView (HListView) library: a(first, visible) is called with the first visible item
// position and the number of visible items whenever the list scrolls.
package it.sephiroth.android.library.widget;

public interface j {
    void a(int firstVisibleItem, int visibleItemCount);
}
