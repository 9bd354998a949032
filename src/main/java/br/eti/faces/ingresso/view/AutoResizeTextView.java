/*
 * Keeps a TextView's text inside its box by stepping the font size down one pixel at a time,
 * starting from the size the view was created with, until a wrapped layout of the text fits the
 * height, stopping at 12sp. Resizing runs after each text change and each size change. The
 * text-change path passes the current width and height, which are zero before the first layout, so
 * that call returns early.
 */
package br.eti.faces.ingresso.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text size, down to a minimum, until the text fits its bounds.
 */
public class AutoResizeTextView extends TextView {

	private static final float MIN_TEXT_SIZE = 12;
	private float maxTextSize;

	public AutoResizeTextView(Context context) {
		this(context, null);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The starting size is read once from the style; later shrinks go through
		// super.setTextSize and never change it.
		maxTextSize = getTextSize();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		resizeText(getWidth(), getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resizeText(w, h);
	}

	private void resizeText(int width, int height) {
		int textWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int textHeight = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
		CharSequence text = getText();
		if (textWidth <= 0 || textHeight <= 0 || text == null || text.length() == 0 || maxTextSize == 0) {
			return;
		}
		float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE, getResources().getDisplayMetrics());
		TextPaint paint = new TextPaint(getPaint());
		float size = maxTextSize;
		// Example: with a 40px start and a 36px minimum, if no size fits, sizes 40 down to 36 are
		// tried and the loop ends at 36. With a 36.5px minimum the loop ends at 36, and Math.max
		// raises it to 36.5.
		while (size > minSize) {
			paint.setTextSize(size);
			StaticLayout layout = new StaticLayout(text, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, true);
			if (layout.getHeight() <= textHeight) {
				break;
			}
			size -= 1;
		}
		// The size is applied only when it differs from the current one, which avoids a needless
		// relayout.
		if (size != getTextSize()) {
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minSize));
		}
	}
}
