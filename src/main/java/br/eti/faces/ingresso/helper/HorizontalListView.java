/*
 * Lays out one child per adapter item side by side and scrolls them by shifting all children left
 * by currentX, kept within 0..maxX. Touches go to a GestureDetector: drags move currentX directly,
 * flings start the Scroller, and taps select the child under the finger. Scroll and data changes
 * request a layout; onMeasure and onLayout rebuild the children when dataChanged is set, recompute
 * maxX, read the Scroller and place the children.
 */
package br.eti.faces.ingresso.helper;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list that lays its adapter's items out in one row and scrolls sideways by drag and fling.
 * A tap on an item fires both the item click and the item selected listeners.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private boolean dataChanged = true;
	private int currentX;
	private int maxX;
	/**
	 * Used both as adapter position and as child index; these match because fillChildren makes one
	 * child per item, in order.
	 */
	private int selectedPosition = INVALID_POSITION;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the previous x minus the current x, so moving the finger left gives
				// a positive value and a larger offset; scrollTo clamps it.
				scrollTo((int) (currentX + distanceX));
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The velocity is negated because a leftward fling has negative velocity but must
				// increase currentX; the fling is bounded to 0..maxX.
				scroller.fling(currentX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					// Hit rects and the event share this view's coordinates, so the matching index
					// is the tapped item's position.
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						tapItem(child, i);
						break;
					}
				}
				return true;
			}
		});
	}

	private void tapItem(View child, int position) {
		long id = adapter.getItemId(position);
		selectedPosition = position;
		performItemClick(child, position, id);
		if (getOnItemSelectedListener() != null) {
			getOnItemSelectedListener().onItemSelected(this, child, position, id);
		}
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		currentX = 0;
		selectedPosition = INVALID_POSITION;
		scroller.forceFinished(true);
		dataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		int index = selectedPosition;
		return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
	}

	/** Marks the item as selected and scrolls it into view. */
	@Override
	public void setSelection(int position) {
		selectedPosition = position;
		View child = getSelectedView();
		if (child != null) {
			// child.getLeft() is the item's start minus currentX, so adding currentX brings the
			// item's left edge to the view's left edge; e.g. currentX 100 and left 250 give 350,
			// then clamped to maxX.
			scrollTo(currentX + child.getLeft());
		}
	}

	private void scrollTo(int x) {
		currentX = Math.max(0, Math.min(x, maxX));
		requestLayout();
	}

	/** Makes one child per item when the adapter or its data changed. */
	private void fillChildren() {
		if (!dataChanged) {
			return;
		}
		// No views are reused: all children are dropped and each item gets a new view built with
		// no convertView.
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		dataChanged = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		fillChildren();
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
		int tallest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			// Only a positive fixed width is kept exactly; WRAP_CONTENT and MATCH_PARENT are
			// negative constants, so those children are measured at their natural width.
			int childWidthSpec = params.width > 0
					? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, childHeightSpec);
			tallest = Math.max(tallest, child.getMeasuredHeight());
		}
		if (heightMode != MeasureSpec.EXACTLY) {
			// AT_MOST takes the tallest child capped by the bound, UNSPECIFIED takes the tallest
			// child, and EXACTLY keeps the given height.
			height = heightMode == MeasureSpec.AT_MOST ? Math.min(tallest, height) : tallest;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		// Data can change after the last measure, so the children are rebuilt and measured again
		// at the current size before being placed.
		if (dataChanged) {
			fillChildren();
			measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
		}
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			total += getChildAt(i).getMeasuredWidth();
		}
		// Example: three 200 px children in a 450 px view give a total of 600 and a maxX of 150.
		maxX = Math.max(0, total - (right - left));
		// computeScrollOffset advances the fling and returns true while it moves, so a running
		// fling overrides the drag offset.
		if (scroller.computeScrollOffset()) {
			currentX = scroller.getCurrX();
		}
		currentX = Math.max(0, Math.min(currentX, maxX));

		int x = -currentX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}

		// While the fling is unfinished, another layout is posted, which advances the scroll on
		// each frame.
		if (!scroller.isFinished()) {
			post(new Runnable() {
				public void run() {
					requestLayout();
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
