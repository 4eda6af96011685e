package com.js.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities (pushed in BaseActivity.onCreate, removed in onDestroy), so all can be
 * finished at once.
 */
public class ActivityStack {

	private static ActivityStack instance;

	/**
	 * Holds strong references; an activity stays here until remove runs in its onDestroy.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityStack() {
	}

	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public synchronized void push(Activity activity) {
		// No duplicate check: pushing twice keeps two entries, and one remove drops only the
		// first.
		activities.add(activity);
	}

	public synchronized void remove(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Finishes a copy of the list, since each finish leads to remove in onDestroy.
	 */
	public synchronized void finishAll() {
		List<Activity> copy = new ArrayList<Activity>(activities);
		// Cleared before finishing, so the removes that follow from onDestroy find nothing to
		// change.
		activities.clear();
		for (Activity activity : copy) {
			activity.finish();
		}
	}
}
