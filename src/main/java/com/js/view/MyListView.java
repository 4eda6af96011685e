/*
 * Keeps a hidden header row above the list and drives it through four states from touch moves:
 * idle with the header pushed off-screen by negative top padding, pulling, ready to release, and
 * refreshing with the header shown at full height. onTouchEvent changes state only while a
 * RefreshListener is set and the last first-visible position passed to onScroll is 0. Each state
 * change goes through changeHeaderViewByState, which sets the arrow, spinner and hint text. While
 * pulling, the move handler sizes the header through its top padding. A release in the ready state
 * calls onRefresh, and onRefreshComplete returns the list to idle.
 */
package com.js.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView with a pull-to-refresh header at position 0. Pulling the list down past the header
 * height and releasing calls the RefreshListener; the caller ends the refresh with
 * onRefreshComplete once the data is in.
 * <p>
 * Callers set their own OnScrollListener and forward onScroll here:
 * that is how the list knows when it sits at the top.
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

	/** Called when the user releases the pulled header. */
	public interface RefreshListener {
		void onRefresh();
	}

	/**
	 * The four header states; state is changed only in onTouchEvent and onRefreshComplete.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	/** The header moves one pixel for each RATIO pixels of finger movement. */
	private static final int RATIO = 3;

	private LinearLayout headView;
	private ImageView arrowView;
	private ProgressBar progressBar;
	private TextView tipsText;
	private TextView lastUpdatedText;
	/**
	 * Natural height of the header, measured once in init; the pull distance is compared against
	 * it, and the hidden padding is its negative.
	 */
	private int headContentHeight;

	private RefreshListener refreshListener;
	private int state = DONE;
	/**
	 * First visible position as last passed to onScroll; it stays 0 until then, so a list whose
	 * scroll events are not forwarded always counts as at the top.
	 */
	private int firstItemIndex;
	/**
	 * True once the start point of the current gesture has been taken while at the top; cleared on
	 * up or cancel.
	 */
	private boolean recorded;
	private int startY;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		int pad = dp(10);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER);
		content.setPadding(0, pad, 0, pad);

		arrowView = new ImageView(context);
		arrowView.setImageResource(android.R.drawable.arrow_down_float);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		LinearLayout iconBox = new LinearLayout(context);
		iconBox.setGravity(Gravity.CENTER);
		iconBox.addView(arrowView);
		iconBox.addView(progressBar);
		content.addView(iconBox, new LinearLayout.LayoutParams(dp(40), ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout textBox = new LinearLayout(context);
		textBox.setOrientation(LinearLayout.VERTICAL);
		textBox.setGravity(Gravity.CENTER_HORIZONTAL);
		tipsText = new TextView(context);
		tipsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tipsText.setTextColor(Color.DKGRAY);
		lastUpdatedText = new TextView(context);
		lastUpdatedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		lastUpdatedText.setTextColor(Color.GRAY);
		lastUpdatedText.setVisibility(View.GONE);
		textBox.addView(tipsText);
		textBox.addView(lastUpdatedText);
		content.addView(textBox);

		headView = new LinearLayout(context);
		headView.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		headView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Measured before any layout pass and with no size limits, so the height is known in time
		// to hide the header.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		// A negative top padding equal to its height pushes the whole header above the list.
		setHeaderPadding(-headContentHeight);
		// Added with no data and as not selectable; it takes list position 0.
		addHeaderView(headView, null, false);

		changeHeaderViewByState();
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: 10 dp at density 1.5 gives 15.5, which is cast to 15.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Top padding only: a negative value hides the header above the list. */
	private void setHeaderPadding(int top) {
		headView.setPadding(0, top, 0, 0);
	}

	public void setOnRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	/**
	 * Ends a refresh: hides the header and shows when the list was last updated. Safe to call more
	 * than once, and when no refresh is running.
	 */
	public void onRefreshComplete(String lastUpdated) {
		lastUpdatedText.setText("最近更新: " + lastUpdated);
		lastUpdatedText.setVisibility(View.VISIBLE);
		state = DONE;
		changeHeaderViewByState();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		firstItemIndex = firstVisibleItem;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshListener != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only a press made while the top row is visible marks the gesture's start.
				if (firstItemIndex == 0 && !recorded) {
					recorded = true;
					startY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Releasing before the threshold just hides the header again, and a cancel in the
				// ready state also backs out without calling onRefresh.
				if (state == PULL_TO_REFRESH) {
					state = DONE;
					changeHeaderViewByState();
				} else if (state == RELEASE_TO_REFRESH) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						state = REFRESHING;
						changeHeaderViewByState();
						refreshListener.onRefresh();
					} else {
						state = DONE;
						changeHeaderViewByState();
					}
				}
				// Clearing recorded lets the next gesture take a fresh start point.
				recorded = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int y = (int) event.getY();
				// A gesture that began lower in the list starts counting here, once it has
				// scrolled back to the top.
				if (!recorded && firstItemIndex == 0) {
					recorded = true;
					startY = y;
				}
				if (state != REFRESHING && recorded) {
					// Integer division damps the pull: with a 60 px header, a 180 px drag gives 60
					// and reaches the release state, while 179 px gives 59 and does not.
					int pulled = (y - startY) / RATIO;
					// Any downward move from idle starts a pull, even a 1 px move where pulled is
					// still 0; the release check then waits for the next move event.
					if (state == DONE && y - startY > 0) {
						state = PULL_TO_REFRESH;
						changeHeaderViewByState();
					} else if (state == PULL_TO_REFRESH && pulled >= headContentHeight) {
						state = RELEASE_TO_REFRESH;
						changeHeaderViewByState();
					} else if (state == RELEASE_TO_REFRESH && pulled < headContentHeight) {
						state = PULL_TO_REFRESH;
						changeHeaderViewByState();
					}
					// Dragging back to or above the start point drops to idle, which hides the
					// header, and the event then goes on to the list so it scrolls.
					if (state != DONE && y - startY <= 0) {
						state = DONE;
						changeHeaderViewByState();
					}
					if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
						setSelection(0);
						// Padding of pulled minus height reveals the header gradually: with a
						// height of 60, pulled 30 gives -30 (half shown), 60 gives 0, and more
						// adds space above it. Returning true keeps the list itself from
						// scrolling, and setSelection(0) keeps the header in view.
						setHeaderPadding(pulled - headContentHeight);
						return true;
					}
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	private void changeHeaderViewByState() {
		switch (state) {
		case PULL_TO_REFRESH:
			arrowView.setVisibility(View.VISIBLE);
			arrowView.setRotation(0);
			progressBar.setVisibility(View.GONE);
			tipsText.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			arrowView.setVisibility(View.VISIBLE);
			arrowView.setRotation(180);
			progressBar.setVisibility(View.GONE);
			tipsText.setText("松开刷新");
			break;
		case REFRESHING:
			// Zero padding shows the header at its natural height while the refresh runs; touch
			// moves do not change it in this state.
			setHeaderPadding(0);
			arrowView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tipsText.setText("正在刷新...");
			break;
		default:
			// Idle hides the header; in the two pulling states the move handler sets the padding
			// instead.
			setHeaderPadding(-headContentHeight);
			arrowView.setVisibility(View.VISIBLE);
			arrowView.setRotation(0);
			progressBar.setVisibility(View.GONE);
			tipsText.setText("下拉刷新");
			break;
		}
	}
}
