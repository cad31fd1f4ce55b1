package talsaro.android.home.metroui.stable;

/**
 * A drag can scroll content sideways in only these two directions.
 */
public interface DragScroller {
    /**
     * Scroll left.
     */
    void scrollLeft();

    /**
     * Scroll right.
     */
    void scrollRight();
}
