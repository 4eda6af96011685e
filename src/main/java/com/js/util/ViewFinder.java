package com.js.util;

import android.util.SparseArray;
import android.view.View;

/**
 * View holder for adapter rows: the child views found once are kept in the row's tag.
 */
public class ViewFinder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T findCachedView(View convertView, int id) {
		// The row's tag must hold nothing else: any other tag object makes this cast throw
		// ClassCastException.
		SparseArray<View> views = (SparseArray<View>) convertView.getTag();
		if (views == null) {
			views = new SparseArray<View>();
			convertView.setTag(views);
		}
		View view = views.get(id);
		if (view == null) {
			view = convertView.findViewById(id);
			views.put(id, view);
		}
		return (T) view;
	}
}
