package com.js.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A scroll wheel of values: the selected value sits large in the middle, its neighbours smaller
 * and fainter above and below. Dragging up or down moves the selection; the listener hears the
 * selected value when the finger lifts, and hears the starting (middle) value as soon as both data
 * and listener are set.
 */
public class PickerView extends View {

	public interface ValueChangeListener {
		void onValueChanged(String value);
	}

	/** Spacing between two rows, in multiples of the smallest text size. */
	private static final float ROW_SPACING = 2.8f;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<String> data = new ArrayList<String>();
	private int selected;
	private float maxTextSize = 60;
	private float minTextSize = 30;
	private float moveLength;
	private float lastDownY;
	private ValueChangeListener selectListener;

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(0xFF333333);
	}

	/** Shows the given values and selects the middle one. */
	public void setData(List<String> values) {
		data = values != null ? values : new ArrayList<String>();
		// Middle index: 5 values give 2, 4 values give 2, none gives 0, which performSelect skips.
		selected = data.size() / 2;
		moveLength = 0;
		invalidate();
		performSelect();
	}

	public void setOnSelectListener(ValueChangeListener listener) {
		selectListener = listener;
		performSelect();
	}

	private void performSelect() {
		if (selectListener != null && selected < data.size()) {
			selectListener.onValueChanged(data.get(selected));
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The middle value takes a quarter of the height and the outer ones half that: height 200
		// gives 50 and 25, rows 70 apart.
		maxTextSize = h / 4f;
		minTextSize = maxTextSize / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data.isEmpty()) {
			return;
		}
		drawRow(canvas, selected, moveLength);
		float spacing = ROW_SPACING * minTextSize;
		// Rows are drawn outward until one falls a row beyond the view's edge or the data ends.
		for (int i = 1; selected - i >= 0 && i * spacing - moveLength < getHeight() / 2f + spacing; i++) {
			drawRow(canvas, selected - i, moveLength - i * spacing);
		}
		for (int i = 1; selected + i < data.size() && i * spacing + moveLength < getHeight() / 2f + spacing; i++) {
			drawRow(canvas, selected + i, moveLength + i * spacing);
		}
	}

	/** Draws one value at the given distance from the middle, smaller and fainter further out. */
	private void drawRow(Canvas canvas, int index, float offset) {
		float half = getHeight() / 4f;
		// Scale falls from 1 in the middle to 0 a quarter height away: at height 200, offset 25
		// gives 0.75, text 43.75, alpha 221.
		float scale = half <= 0 ? 0 : Math.max(0, 1 - (offset / half) * (offset / half));
		paint.setTextSize((maxTextSize - minTextSize) * scale + minTextSize);
		paint.setAlpha((int) ((255 - 120) * scale + 120));
		float x = getWidth() / 2f;
		float y = getHeight() / 2f + offset;
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Half of top plus bottom puts the text's middle on y.
		canvas.drawText(data.get(index), x, y - (fm.bottom + fm.top) / 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float spacing = ROW_SPACING * minTextSize;
			// Moves add up from event to event, so lastDownY follows the finger.
			moveLength += event.getY() - lastDownY;
			lastDownY = event.getY();
			// Dragging down past half a row brings the previous value to the middle, and up the next.
			while (moveLength > spacing / 2 && selected > 0) {
				selected--;
				moveLength -= spacing;
			}
			// After both loops moveLength lies within half a row, unless an end is reached.
			while (moveLength < -spacing / 2 && selected < data.size() - 1) {
				selected++;
				moveLength += spacing;
			}
			// No rows beyond the first or last value.
			if ((selected == 0 && moveLength > 0) || (selected == data.size() - 1 && moveLength < 0)) {
				moveLength = 0;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release snaps back to the selected row and reports it, even if it did not change.
			moveLength = 0;
			invalidate();
			performSelect();
			break;
		}
		// Always true, so the view keeps getting the moves after ACTION_DOWN.
		return true;
	}
}
