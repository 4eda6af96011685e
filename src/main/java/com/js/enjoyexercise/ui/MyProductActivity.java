/*
 * Lists the user's purchased products one page at a time and lets an item be used once.
 * loadProducts requests the page held in pageNo, ten items at a time. useProduct posts a use
 * request, and both requests go to the same MyProductResponseHandler, which tells them apart by
 * request code. The scroll, refresh and item-click listeners share the list, page and loading
 * fields below. onResume loads only while the list is empty, so coming back to a filled list does
 * not fetch it again.
 */
package com.js.enjoyexercise.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.js.adapter.MyEnjoyAdapter;
import com.js.config.ApiUrls;
import com.js.domain.Product;
import com.js.enjoyexercise.R;
import com.js.http.HttpTask;
import com.js.util.AppSettings;
import com.js.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyProductActivity extends BaseActivity implements View.OnClickListener {

	MyListView listView;
	MyEnjoyAdapter adapter;
	/**
	 * Backs the adapter directly, so changes to this list appear after the adapter is notified.
	 */
	List<Product> products = new ArrayList<Product>();
	boolean loading = false;
	int lastVisible = 0;
	LinearLayout footerView = null;

	private final String loadingMessage = "获取列表中...";
	private final int loadRequestCode = 1;// 请求码
	private final int useRequestCode = 2;// 请求码

	/**
	 * Pages start at 1. totalPages stays 0 until a response sets it.
	 */
	int pageNo = 1;
	int totalPages = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_product);

		ibBack = (ImageButton) findViewById(R.id.ib_back);
		tvBack = findViewById(R.id.tv_back);
		ibBack.setOnClickListener(this);
		tvBack.setOnClickListener(this);

		tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
		tvHeadTitle.setText("我的商品");

		listView = (MyListView) findViewById(R.id.lv_list);
		adapter = new MyEnjoyAdapter(this, products);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollListener);
		listView.setOnRefreshListener(new MyProductRefreshListener(this));
		listView.setOnItemClickListener(new MyProductItemClickListener(this));
	}


	/**
	 * 加载商品列表
	 */
	final void loadProducts() {
		// The page size is fixed at 10 and the type filter is sent empty.
		NameValuePair pageNoValue = new BasicNameValuePair("pageNo", pageNo + "");
		NameValuePair pageSizeValue = new BasicNameValuePair("pageSize", 10 + "");
		NameValuePair typeValue = new BasicNameValuePair("type", "");

		processDlgAction.showCancelable(this, loadingMessage, dialogCallback);
		asyncTaskManager.execute(
				requestCallback,
				loadRequestCode,
				"GET",
				String.format(ApiUrls.USER_PRODUCTS,
						AppSettings.getString("userId", "")), pageNoValue,
				pageSizeValue, typeValue);
	}

	/**
	 * 使用商品的一次项目
	 */
	final void useProduct(String productId) {
		processDlgAction.showCancelable(this, loadingMessage, dialogCallback);
		asyncTaskManager.execute(
				requestCallback,
				useRequestCode,
				"POST",
				String.format(ApiUrls.PRODUCT_USE,
						AppSettings.getString("userId", ""), productId));
	}

	private HttpTask.ResultListener requestCallback = new MyProductResponseHandler(this);

	private ProcessDialogHelper.CancelCallback dialogCallback = new MyProductActivityCallback(this);



	private AbsListView.OnScrollListener scrollListener = new MyProductScrollListener(this);



	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The first resume triggers the initial load, because nothing loads in onCreate.
		if (products == null || products.isEmpty()) {
			loadProducts();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
		case R.id.tv_back:
			finish();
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


}
