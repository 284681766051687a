/*
 * After the base reset, sets scrollOffset back to 0 whenever the first item has focus.
 */
package unnamed;

final class ScrollableListView extends ItemList {
    public final void resetScroll() {
        super.resetScroll();
        if (this.focusIndex == 0) {
            this.scrollOffset = 0;
        }

    }
}
