package talsaro.android.home.metroui.stable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Root of Home's layout. Once a drag starts it takes the touch stream, draws an image of the
 * dragged view under the finger and tells the DropTarget under the finger what happens.
 */
public class DragLayer extends FrameLayout implements DragController {
	private DragSource mDragSource;
	
	private Object mDragInfo;
	
	private Bitmap mDragBitmap;
	
	private DropTarget mLastTarget;
	
	// Touch point in this layer, and inside the dragged view
	private int mX, mY, mXOffset, mYOffset;
	
	// Touch point in the target found by findDropTarget
	private int mTargetX, mTargetY;
	
	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void startDrag(View v, DragSource source, Object info, int dragAction) {
		mDragSource = source;
		mDragInfo = info;
		
		mDragBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(mDragBitmap));
		
		int[] position = positionInLayer(v);
		mXOffset = mX - position[0];
		mYOffset = mY - position[1];
		mLastTarget = null;
		invalidate();
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		mX = (int) ev.getX();
		mY = (int) ev.getY();
		return mDragBitmap != null;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragBitmap == null) {
			return false;
		}
		mX = (int) ev.getX();
		mY = (int) ev.getY();
		DropTarget target = findDropTarget(this);
		
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			mDragBitmap = null;
			if (target != null) {
				target.onDrop(mDragSource, mTargetX, mTargetY, mXOffset, mYOffset, mDragInfo);
			}
			mDragSource.onDropCompleted((View) target, target != null);
		} else if (target != mLastTarget) {
			if (mLastTarget != null) {
				mLastTarget.onDragExit(mDragSource, mTargetX, mTargetY, mXOffset, mYOffset, mDragInfo);
			}
			if (target != null) {
				target.onDragEnter(mDragSource, mTargetX, mTargetY, mXOffset, mYOffset, mDragInfo);
			}
		} else if (target != null) {
			target.onDragOver(mDragSource, mTargetX, mTargetY, mXOffset, mYOffset, mDragInfo);
		}
		mLastTarget = target;
		invalidate();
		return true;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDragBitmap != null) {
			canvas.drawBitmap(mDragBitmap, mX - mXOffset, mY - mYOffset, null);
		}
	}
	
	/**
	 * Where the view's top left corner sits in this layer.
	 */
	private int[] positionInLayer(View view) {
		int[] layer = new int[2];
		int[] position = new int[2];
		getLocationInWindow(layer);
		view.getLocationInWindow(position);
		position[0] -= layer[0];
		position[1] -= layer[1];
		return position;
	}
	
	/**
	 * The shown DropTarget under the touch point, deepest first; sets the point in its coordinates.
	 */
	private DropTarget findDropTarget(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				DropTarget target = findDropTarget(group.getChildAt(i));
				if (target != null) {
					return target;
				}
			}
		}
		if (view instanceof DropTarget && view.isShown()) {
			int[] position = positionInLayer(view);
			mTargetX = mX - position[0];
			mTargetY = mY - position[1];
			if (mTargetX >= 0 && mTargetY >= 0 && mTargetX < view.getWidth() && mTargetY < view.getHeight()) {
				return (DropTarget) view;
			}
		}
		return null;
	}
}
