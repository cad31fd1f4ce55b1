package talsaro.android.home.metroui.stable;

/**
 * Implement this interface to allow a view to receive drag and drop operations
 * 
 */
public interface DropTarget {
    /**
     * Handle an object being dropped on the DropTarget
     * 
     */
    void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);
    
    /**
     * Handle an object being dragged into the DropTarget
     * 
     */
    void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);
    
    /**
     * As MetroGridView uses them, the offsets give the touch point inside the dragged view, so y -
     * yOffset is the view's top edge.
     */
    void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);
    
    void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);
    
    /**
     * MetroGridView always returns false here.
     */
    boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);
}
