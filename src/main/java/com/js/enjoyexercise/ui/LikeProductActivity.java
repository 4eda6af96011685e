/*
 * Lists the products the user has liked, ten per page. onResume clears the list and resets to the
 * first page when AppConfig.productsChanged is set, then loads if the list is empty. loadProducts
 * sends the current pageNo with a fixed page size of ten under tag 1, behind a cancelable progress
 * dialog. Scrolling, pull-to-refresh, item clicks, dialog cancellation and the response are
 * handled by separate listener objects, each built with this activity.
 */
package com.js.enjoyexercise.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.js.adapter.EnjoyListAdapter;
import com.js.config.ApiUrls;
import com.js.config.AppConfig;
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

/**
 * 我喜欢
 * */
public class LikeProductActivity extends BaseActivity implements View.OnClickListener {
	
	MyListView listView;
	EnjoyListAdapter adapter;
	List<Product> products = new ArrayList<Product>();
	boolean isLoading = false;
	int lastVisible = 0;
	LinearLayout footerView = null;
	
	private final String loadingText = "获取列表中...";
	private final int initialPage = 1;
	/**
	 * Page numbers start at 1, not 0.
	 */
	int pageNo = initialPage;
	int totalPages = 0;
	
	private AbsListView.OnScrollListener scrollListener = new LikeScrollListener(this);
	private ProcessDialogHelper.CancelCallback dlgListener = new LikeProductCallback(this);
	private HttpTask.ResultListener asyncListener = new LikeListResponseHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.like_product);
		
		ibBack = (ImageButton) findViewById(R.id.ib_back);
		tvBack = findViewById(R.id.tv_back);
		ibBack.setOnClickListener(this);
		tvBack.setOnClickListener(this);

		tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
		tvHeadTitle.setText("我喜欢");
		
		listView = (MyListView) findViewById(R.id.lv_list);
		// The "like" argument selects the adapter's mode for liked products.
		adapter = new EnjoyListAdapter(this,products,"like");//产品喜欢
		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollListener);
		listView.setOnRefreshListener(new LikeProductRefreshListener(this));
		listView.setOnItemClickListener(new LikeItemClickListener(this));
	}
	
	final void loadProducts() {
		// The page number is sent as a string, e.g. page 2 becomes "2".
		NameValuePair pair1 = new BasicNameValuePair("pageNo",""+ pageNo);
		NameValuePair pair2 = new BasicNameValuePair("pageSize","10");
		
		processDlgAction.showCancelable(this, loadingText, dlgListener);
		String url = String.format(ApiUrls.USER_FAN_PRODUCTS, AppSettings.getString("userId", ""));
		// The user id fills the URL template and the two pairs go with the GET request.
		asyncTaskManager.execute(asyncListener, 1, "GET", url, pair1,pair2);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// A change to the products resets the list to page 1 so the check below reloads it.
		if(AppConfig.productsChanged){
			products.clear();
			pageNo = initialPage;
		}
		// Reloading only when empty keeps already loaded pages when the user comes back to this
		// screen.
		if(products==null||products.isEmpty()){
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
