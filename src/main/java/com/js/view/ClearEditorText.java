package com.js.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its right end; touching the icon empties the field. The icon is
 * the platform's clear icon. It shows while the field holds text, and callers may show or hide it
 * with setClearIconVisible.
 */
public class ClearEditorText extends EditText {

	private Drawable clearIcon;

	public ClearEditorText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// Bounds are needed because setCompoundDrawables draws with them as set: 16 px text gives
		// a 24 px icon.
		int size = (int) (getTextSize() * 1.5f);
		clearIcon.setBounds(0, 0, size, size);
		setClearIconVisible(length() > 0);
	}

	/** Shows or hides the clear icon. */
	public void setClearIconVisible(boolean visible) {
		// onTextChanged can run from the EditText constructor, before init has loaded the icon.
		if (clearIcon == null) {
			return;
		}
		Drawable[] drawables = getCompoundDrawables();
		// The left, top and bottom drawables are kept.
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearIcon : null, drawables[3]);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		setClearIconVisible(text.length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// Only x is tested: with width 300, right padding 10 and a 24 px icon, taps from 266
			// to 290 clear.
			int right = getWidth() - getPaddingRight();
			int left = right - clearIcon.getBounds().width();
			if (event.getX() >= left && event.getX() <= right) {
				setText("");
			}
		}
		// Always passed on, so focus and cursor handling still happen.
		return super.onTouchEvent(event);
	}
}
