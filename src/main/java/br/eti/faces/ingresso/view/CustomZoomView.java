/*
 * A FrameLayout that feeds every touch event to a pinch gesture detector and keeps a zoom factor
 * clamped between 1 and 5. onDraw sets that factor as the canvas scale between save and restore.
 * Each constructor builds the same detector with an inner listener that updates the factor and
 * requests a redraw.
 */
package br.eti.faces.ingresso.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

@SuppressLint("NewApi")
@TargetApi(8)
public class CustomZoomView extends FrameLayout {

	private static float MIN_ZOOM = 1f;
	private static float MAX_ZOOM = 5.f;

	private ScaleGestureDetector detector;

	private float scaleFactor = 1.f;

	@SuppressLint("NewApi")
	public CustomZoomView(Context context) {
		super(context);
		detector = new ScaleGestureDetector(getContext(), new ScaleListener());
	}

	public CustomZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new ScaleGestureDetector(getContext(), new ScaleListener());
	}

	public CustomZoomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		detector = new ScaleGestureDetector(getContext(), new ScaleListener());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		detector.onTouchEvent(event);
	
		// Returning true claims the whole gesture, so later move and up events keep reaching the
		// detector.
		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		canvas.scale(scaleFactor, scaleFactor);
		canvas.restore();
	}

	// ScaleListener class for handling multi-touch inputs
	@SuppressLint("NewApi")
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The detector's factor is relative to the previous event, so the steps multiply; for
			// example, 2.0 then 3.0 gives 6.0, which the next line clamps to 5.
			scaleFactor *= detector.getScaleFactor();

			// Don't let the object get too small or too large.
			scaleFactor = Math.max(MIN_ZOOM, Math.min(scaleFactor, MAX_ZOOM));

			// Requests a redraw so onDraw runs with the new factor.
			invalidate();
			return true;
		}
	}
}
