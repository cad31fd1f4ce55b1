/*
 * A two-column grid of tiles that acts as both drag source and drop target for reordering. In edit
 * mode a long press opens the tile's dialog. Otherwise it starts a move drag and suspends Home's
 * gestures until onDropCompleted restores them. On drop, the pointer position plus the grid's
 * scroll becomes a row and column, then a list index, and the tile moves there in Home's list.
 * setDragger, setLauncher and setMetrics must run before any long press or drop.
 */
package talsaro.android.home.metroui.stable;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

public class MetroGridView extends GridView implements DragSource, DropTarget, AdapterView.OnItemLongClickListener {
	private DragController mDragger;
	
	private DisplayMetrics mMetrics;
	
	private Home mHome;
	
	private ApplicationInfo mDragInfo;
	
	public MetroGridView(Context context) {
		super(context);
	}
	
	public MetroGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		this.setOnItemLongClickListener(this);
	}
	
	public void onDropCompleted(View target, boolean success) {
		mHome.SetGesturesOverride(false);
	}
	
	/**
     * {@inheritDoc}
     */
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Works on a copy, so onDrop later finds the tile in Home's list through equals, which
		// matches by class name, not by identity.
		ApplicationInfo app = ((ApplicationInfo)parent.getItemAtPosition(position)).Copy();

		if (mHome.getEditMode()) {
			mHome.setTempAppObject(app);
			Dialog dialog = mHome.GetApplicationDialog(app, view.getContext());
			dialog.show();
			return true;
		} else {
			// Outside touch mode the press is left unhandled and no drag starts.
			if (!view.isInTouchMode()) {
		        return false;
		    }
			
			mDragInfo = app;
			mDragger.startDrag(view, this, app, DragController.DRAG_ACTION_MOVE);
			mHome.SetGesturesOverride(true);
			return true;
		}
	}
	
	public void setDragger(DragController dragger) {
		mDragger = dragger;
	}
	
	public void setLauncher(Home home) {
		mHome = home;
	}
	
	public void setMetrics(DisplayMetrics metrics) {
		mMetrics = metrics;
	}
	
	private int[] EstimateDropPriority(ApplicationInfo source, 
			int x, int y, int xOffset, int yOffset, 
			ArrayList<ApplicationInfo> apps) {
		int[] position = new int[2];
		
		View v = getChildAt(0);
		
		int curPosition = getFirstVisiblePosition();
		// With two tiles per row, integer division of the first visible position by two counts the
		// rows scrolled off the top.
		int hiddenRows = (int)Math.ceil(curPosition / 2);
		
		int truYOffset = v.getTop() * -1 + ((int)(120 * mMetrics.density) * hiddenRows);
		
		// Calculate the x position
		int column;
		if (x > 0 && x < (int)(130 * mMetrics.density)) {
			column = 1;
		} else {
			column = 2;
		}
		
		// Calculate the y position
		float truY = y - yOffset + truYOffset;
		// Example with density 1, first visible position 4 and child top −30: the offset is 30 +
		// 2×120 = 270. A drop at y 100 with yOffset 20 gives truY 350, so row is ceil(2.92) = 3,
		// and x 150 gives column 2. That yields list index (3−1)×2 + 1 = 5.
		int row = (int)Math.ceil((truY)/(120 * mMetrics.density));
		
		if (row < 1) {
			row = 1;
		}
		
		position[0] = row;
		position[1] = column;
		
		return position;
	}

	public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		if (mDragInfo != null) {
			ArrayList<ApplicationInfo> apps = mHome.getApplications();
			int[] position = EstimateDropPriority(mDragInfo, x, y, xOffset, yOffset, apps);
			
			// Estimate the actual array index
			int appsIndex = ((position[0] - 1) * 2) + (position[1] - 1);
			
			// Check for if a wide tile got moved forward to the right hand side of the screen
			if (apps.indexOf(mDragInfo) < appsIndex && mDragInfo.style == ApplicationInfo.TILE_STYLE_WIDE 
					&& position[1] == 2) {
				// A wide tile moved forward into column 2 takes one index fewer, so 5 becomes 4.
				appsIndex--;
			}
			
			// The index is clamped before the remove. After removal it is at most the new size, so
			// add appends at the end in that case.
			if (appsIndex > apps.size()-1) {
				appsIndex = apps.size()-1;
			}
			
			// Remove the old tile and insert in the new location
			apps.remove(mDragInfo);
			apps.add(appsIndex, mDragInfo);

			mHome.RemoveEmptyApps(apps);
			mHome.setApplications(apps);
		}
	}
	
	public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
	}
	
	public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {		
	}
	
	public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
	}
	
	public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {	
		return false;
	}
}
