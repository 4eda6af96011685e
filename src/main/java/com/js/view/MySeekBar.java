package com.js.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The seek bar of the circle screen; it shows how far a circle has run.
 */
public class MySeekBar extends SeekBar {

	/**
	 * Only passes attributes on; behaviour is the platform SeekBar's.
	 */
	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
