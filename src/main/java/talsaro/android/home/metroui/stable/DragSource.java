package talsaro.android.home.metroui.stable;

import android.view.View;

/**
 * MetroGridView uses this call to clear its gesture override whether or not the drop succeeded.
 */
public interface DragSource {
    /**
     * Called when a drop that started from this source has completed.
     * 
     */
    void onDropCompleted(View target, boolean success);
}
