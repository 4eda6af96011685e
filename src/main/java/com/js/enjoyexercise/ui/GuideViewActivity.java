/*
 * Shows a three-page introduction in a ViewPager. The first two pages are image views built from
 * the same layout with different drawables; the third uses a separate layout, and clicking it runs
 * GuideCloseListener. GuidePagerAdapter does not create views: it adds and removes the prebuilt
 * views in pages by position.
 */
package com.js.enjoyexercise.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.js.enjoyexercise.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * <h1>导航页面</h1>
 * 
 */
public class GuideViewActivity extends BaseActivity {

	private ViewPager pager;
	private ArrayList<View> pages;
	private ViewGroup rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, which happens further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater factory = getLayoutInflater();
		pages = new ArrayList<View>();
		ImageView page1 = (ImageView) factory.inflate(R.layout.guideview_layout, null);
		page1.setImageResource(R.drawable.page1);
		pages.add(page1);

		ImageView page2 = (ImageView) factory.inflate(R.layout.guideview_layout, null);
		page2.setImageResource(R.drawable.page2);
		pages.add(page2);

		LinearLayout page3 = (LinearLayout) factory.inflate(R.layout.guideview_layout_end, null);
		// Only the last page reacts to a click.
		page3.setOnClickListener(new GuideCloseListener(this));
		pages.add(page3);

		rootView = (ViewGroup) factory.inflate(R.layout.guideview_activity, null);
		pager = (ViewPager) rootView.findViewById(R.id.guidePages);
		setContentView(rootView);
		pager.setAdapter(new GuidePagerAdapter());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); 
	}

	/**
	 * The page count comes from pages, so it is always three here.
	 */
	class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem returns the page view itself as the key object.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Detaches the prebuilt view at this position without discarding it, so it can be added
		 * again later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pages.get(position));
		}

		/**
		 * Attaches the prebuilt view for this position and returns that same view as the page key.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		/**
		 * No pager state is saved, so restoreState has nothing to restore.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {

		}

	}
}
