/*
 * Home tab screen. onCreate sets up the shared tab header, fires the banner, fan-product and club
 * requests, and schedules the auto-scroll runnable. Requests sent through asyncTaskManager report
 * to requestListener, and those sent through HttpUtil report to listListener; each is tagged with
 * one of the integer request codes so one listener can tell the replies apart. Banner JSON becomes
 * ImageViews in parseBanners, which then feed the dot indicators (initGuidePages) and an endless
 * ViewPager (initPager). onResume refreshes user info, reloads fan products when
 * AppConfig.productsChanged is set, and updates the start button and header. Pressing Back twice
 * within two seconds ends the process.
 */
package com.js.enjoyexercise.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.js.adapter.SelectProductAdapter;
import com.js.application.JSApplication;
import com.js.config.ApiUrls;
import com.js.config.AppConfig;
import com.js.domain.SelectableProduct;
import com.js.domain.Slide;
import com.js.enjoyexercise.R;
import com.js.http.HttpResultHandler;
import com.js.http.HttpTask;
import com.js.http.HttpUtil;
import com.js.service.TimerService;
import com.js.util.ActivityStack;
import com.js.util.AppSettings;
import com.js.util.AppUtils;
import com.js.util.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** 首页 */
public class TabOneActivity extends BaseTabActivity implements View.OnClickListener {

	// 广告详情
	private ArrayList<Slide> banners = new ArrayList<Slide>();

	// UI组件

	LayoutInflater layoutInflater;
	/**
	 * Holds one ImageView per banner, with the banner link as its tag. It stays null until
	 * parseBanners runs, and both the dot indicators and the pager adapter read it.
	 */
	private ArrayList<ImageView> bannerViews;
	ViewPager guidePager;

	private TextView startButton;
	// 广告条
	private ViewGroup viewGroup;

	// 广告条的点点
	private ImageView[] indicators;

	/** 请求类型 --index banner */
	int requestBanners = 1;

	/** 请求类型 --already saved fan product */
	int requestFanProducts = 2;

	/** 请求类型 --products for being chosen */
	int requestProducts = 3;

	/** 请求类型 --set being a fan of a product */
	int requestAddFan = 4;

	/** 请求类型 --being unfan of a product */
	int requestDeleteFan = 5;

	/** 请求类型 --self user info */
	int requestUserInfo = 6;

	/** 请求类型 --spare information */
	@SuppressWarnings("unused")
	private int requestSpareA = 7;

	/** 请求类型 --spare information */
	@SuppressWarnings("unused")
	private int requestSpareB = 8;

	/** 请求类型 --已保存的Club列表 */
	int requestClubs = 9;

	/**
	 * Appends each JSON object's "viewpager" image URL and "url" link to banners. Entries that are
	 * not objects are skipped. It then rebuilds bannerViews from the whole banners list.
	 */
	@SuppressWarnings("unused")
	void parseBanners(JSONArray array) {
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = JsonUtils.getJsonObjectAt(array, i);
				if (obj != null) {
					Slide banner = new Slide();
					banner.setImageUrl(JsonUtils.getJsonString(obj, "viewpager"));// image
					banner.setLink(JsonUtils.getJsonString(obj, "url"));// link
					banners.add(banner);
				}
			}
		}
		// A new list is built on each call, so views from an earlier call are dropped rather than
		// kept.
		bannerViews = new ArrayList<ImageView>();
		if (banners != null && !banners.isEmpty()) {
			for (int i = 0; i < banners.size(); i++) {
				ImageView bannerView = (ImageView) getLayoutInflater().inflate(
						R.layout.index_carousel_layout, null);
				// The link rides on the view itself, so a single listener type can serve every
				// banner.
				bannerView.setTag(banners.get(i).getLink());
				bannerViews.add(bannerView);
				imageFetcher.loadImage(banners.get(i).getImageUrl(), bannerView);

				bannerView.setOnClickListener(new TabOneTagClickListener(this));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_one);

		initImage();
		initViews();
		selectTab(tabOneIndex);

		layoutInflater = LayoutInflater.from(this);
		viewGroup = (ViewGroup) findViewById(R.id.viewGroup);
		selectGoodsLayout = (LinearLayout) findViewById(R.id.lay_select_goods);
		startButton = (TextView) findViewById(R.id.tv_start);
		// startButton must be found here, because onResume sets its text right after creation.
		startButton.setOnClickListener(this);

		loadBanners();

		// These requests run side by side, and their replies may arrive in any order.
		loadFanProducts();
		loadClubs();

		// The auto-scroll runnable fires three seconds after creation, whether or not the requests
		// above have answered.
		handler.postDelayed(autoScrollRunnable, 3000);
		AppUtils.resetAlarm(this);
	}

	private void loadBanners() {
		asyncTaskManager.execute(requestListener, requestBanners, "GET", ApiUrls.BANNERS);
	}

	/**
	 * Fetches the first ten of the user's fan products, starting at pageNo "0", while loadProducts
	 * starts at "1". If no userId is saved, an empty string is formatted into the URL.
	 */
	final void loadFanProducts() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageNo", "0");
		params.put("pageSize", "10");
		String url = String.format(ApiUrls.USER_FAN_PRODUCTS, AppSettings.getString("userId", ""));
		HttpUtil.getJsonAsync(url, requestFanProducts, listListener,
				params);
	}

	/**
	 * Asks for the first page of six products of type "All", tagged requestProducts.
	 */
	final void loadProducts() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageNo", "1");
		params.put("pageSize", "6");
		params.put("type", "All");
		HttpUtil.getJsonAsync(ApiUrls.PRODUCTS, requestProducts, listListener,
				params);
	}

	private void loadUserInfo() {
		String url = String.format(ApiUrls.USER_INFOS,
				AppSettings.getString("userId", ""));
		HttpUtil.getJsonAsync(url, requestUserInfo, listListener,
				new HashMap<String, String>());
	}

	private void loadClubs() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", "0");
		HttpUtil.getJsonAsync(ApiUrls.CLUBS,
				requestClubs, listListener, params);
	}

	/**
	 * Shows a cancelable progress dialog whose cancel goes to dialogListener, then POSTs to the
	 * product-fans URL. deleteFan uses the same URL with DELETE and shows no dialog.
	 */
	void submitFan(String productId) {
		processDlgAction.showCancelable(TabOneActivity.this, "提交数据中...", dialogListener);
		String url = String.format(ApiUrls.PRODUCT_FANS, productId, AppSettings.getString(
				"userId", ""));
		asyncTaskManager.execute(requestListener, requestAddFan, "POST", url);
	}

	final void deleteFan(String productId) {
		String url = String.format(ApiUrls.PRODUCT_FANS, productId, AppSettings.getString(
				"userId", ""));
		HttpUtil.deleteAsync(url, requestDeleteFan, listListener,
				new HashMap<String, String>());
	}

	/** 进度对话框回调 */
	private ProcessDialogHelper.CancelCallback dialogListener = new TabOneCancelListener(this);

	/** HTTP响应 */
	private HttpResultHandler listListener = new TabOneResponseHandler(this);

	/**
	 * selectDialog is kept in a field so other handlers can reach it. products is the list that
	 * every SelectProductAdapter made by showSelectProductDialog reads.
	 */
	Dialog selectDialog = null;
	List<SelectableProduct> products = new ArrayList<SelectableProduct>();

	private SelectProductAdapter productAdapter = null;

	/**
	 * show() comes before setContentView because AlertDialog installs its own layout when first
	 * shown, which would replace the custom one if set earlier.
	 */
	final void showDeleteConfirm(final String oldProductId) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		dlg.setContentView(R.layout.alert_confrm_delete);

		dlg.setCanceledOnTouchOutside(true);
		dlg.setOnCancelListener(new TabOneDialogCancelListener(this, dlg));

		// The login_tips view is the tap target that confirms the action. The listener receives
		// the dialog and oldProductId.
		TextView title = (TextView) dlg.findViewById(R.id.login_tips);
		title.setOnClickListener(new DialogDismissClickListener(this, dlg,
				oldProductId));
	}

	/**
	 * Each call builds a new dialog and a new adapter over the shared products list.
	 */
	void showSelectProductDialog(Context context) {
		selectDialog = new Dialog(context, R.style.pauseDialog);
		// A tap outside does not close it, but Back still does and runs
		// TabOneSelectDialogCancelListener.
		selectDialog.setCanceledOnTouchOutside(false);
		selectDialog.setCancelable(true);

		LayoutInflater inflater = LayoutInflater.from(context);

		View view = inflater.inflate(R.layout.select_product_dialog,
				null);
		GridView gvProducts = (GridView) view
				.findViewById(R.id.gv_product_grid);
		gvProducts.setOverScrollMode(AbsListView.OVER_SCROLL_NEVER);
		productAdapter = new SelectProductAdapter(this, products, imageFetcher);
		gvProducts.setAdapter(productAdapter);
		productAdapter.notifyDataSetChanged();

		selectDialog.setContentView(view);
		selectDialog.setOnCancelListener(new TabOneSelectDialogCancelListener(this));
		gvProducts
				.setOnItemClickListener(new TabOneItemClickListener(this));
		Window window = selectDialog.getWindow();
		window.setGravity(Gravity.CENTER);

		// Display
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = window.getAttributes();
		// The width is 85% of the display, truncated: a 1080 px wide screen gives 918 px.
		params.width = (int) (display.getWidth() * 0.85);
		window.setAttributes(params);

		selectDialog.show();
	}

	private ImageView indicatorView;
	LinearLayout selectGoodsLayout;

	/**
	 * Needs bannerViews already built by parseBanners. It adds one dot per banner to viewGroup,
	 * highlights the first, and assigns guidePager, which initPager relies on.
	 */
	final void initGuidePages() {
		guidePager = (ViewPager) findViewById(R.id.guidePages);
		indicators = new ImageView[bannerViews.size()];

		for (int i = 0; i < bannerViews.size(); i++) {
			indicatorView = new ImageView(this);
			indicatorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			indicators[i] = indicatorView;
			if (i == 0) {
				indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				indicators[i].setBackgroundResource(R.drawable.page_indicator);
			}

			viewGroup.addView(indicators[i]);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// User info is requested on every resume, not only once.
		loadUserInfo();

		// 重新加载商品列表
		if (AppConfig.productsChanged) {
			loadFanProducts();

			// 还原
			AppConfig.productsChanged = false;
		}

		// 更改文字
		if (JSApplication.exercising) {
			startButton.setText("运动中");
		} else {
			startButton.setText("开始锻炼");
		}

		// 头部
		nameText.setText(AppSettings.getString("nick_name", ""));
		imageFetcher.loadImage(AppSettings.getString("userIcon", ""), meIcon);
		// Only the stored string "true" picks the man icon; an empty or any other value shows the
		// woman icon.
		if ("true".equals(AppSettings.getString("sex", ""))) {
			sexIcon.setImageResource(R.drawable.me_sex_man);
		} else {
			sexIcon.setImageResource(R.drawable.me_sex_woman);
		}
	}

	/** 初始化页面 */
	final void initPager() {
		// guidePager is assigned only in initGuidePages, so that method has to run first.
		guidePager.setAdapter(new BannerPagerAdapter());
		guidePager.setOnPageChangeListener(new IndicatorPageListener());
	}

	/**
	 * Only onPageSelected does work: it moves the highlight to the dot for the new page.
	 */
	class IndicatorPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int index) {

		}

		@Override
		public void onPageScrolled(int index, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {
			// The pager reports ever-growing positions, so the index is wrapped onto the dots;
			// with 3 banners, position 7 lights dot 1.
			index = index % indicators.length;

			for (int i = 0; i < indicators.length; i++) {
				if (index == i) {
					indicators[index]
							.setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					indicators[i]
							.setBackgroundResource(R.drawable.page_indicator);
				}
			}
		}
	}

	/**
	 * Reports Integer.MAX_VALUE pages so the banners seem to loop without end; position p shows
	 * banner p modulo the banner count. With no banners there are no pages.
	 */
	class BannerPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return bannerViews.isEmpty() ? 0 : Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is the view itself, as returned by instantiateItem.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Nothing is detached here; a view stays in the pager until instantiateItem moves it for a
		 * new position.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
		}

		@SuppressWarnings("deprecation")
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			// One ImageView serves many positions, and a view can have only one parent, so it is
			// pulled off its current pager before being added.
			if (null != bannerViews && bannerViews.size() > 0
					&& null != bannerViews.get(arg1 % bannerViews.size())
					&& null != bannerViews.get(arg1 % bannerViews.size())
							.getParent()) {
				((ViewPager) (bannerViews.get(arg1 % bannerViews.size())
						.getParent())).removeView(bannerViews.get(arg1
						% bannerViews.size()));
			}

			((ViewPager) arg0)
					.addView(bannerViews.get(arg1 % bannerViews.size()), 0);

			return bannerViews.get(arg1 % bannerViews.size());
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// Returning null saves no pager state, and restoreState ignores whatever it is given.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void finishUpdate(View arg0) {

		}
	}


	@Override
	public void onClick(View v) {
		// Only tv_start is handled, and it opens SportActivity.
		switch (v.getId()) {
		case R.id.tv_start:
			Intent intent = new Intent(this,SportActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The image fetcher is released before the base class finishes its own teardown.
		imageFetcher.release();
		super.onDestroy();
	}

	/** 最近的时间 */
	private long lastBackPressTime = 0;
	private HttpTask.ResultListener requestListener = new TabOneResponseListener(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key repeats from a held Back are ignored, so only a fresh press counts.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// The first press shows the exit toast and stamps the time. Press at t and again at
			// t+1500 ms and the app exits; at t+2500 ms the toast shows again and the window
			// restarts.
			if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
				showToast(getString(R.string.exit_message));
				lastBackPressTime = System.currentTimeMillis();
			} else {
				// Before exit the alarm and timer service are stopped and the login flag reset, so
				// none of them outlive the process.
				AppUtils.cancelAlarm(this);
				stopService(new Intent(this, TimerService.class));
				JSApplication.loggedIn = false;
				ActivityStack.getInstance().finishAll();
				System.exit(0);
			}
		}
		// Back is always taken here; every other key, volume included, goes on to default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * The Handler is created during field setup on the thread that builds the activity.
	 * autoScrollRunnable is given this activity when it is constructed.
	 */
	Handler handler = new Handler();
	Runnable autoScrollRunnable = new TabOneAutoScrollTask(this);
}
