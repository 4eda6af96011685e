/*
 * A tab screen that lists products in pages of ten, with the tab header, drawer menu, user name
 * and icon coming from BaseTabActivity. onResume loads products on first show, or reloads from
 * page 1 when AppConfig.productsChanged is set. Results of the GET go to TabFourResultCallback,
 * while scrolling, refresh and item clicks are handled by the TabFour listener objects.
 */
package com.js.enjoyexercise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.js.adapter.ProductFansAdapter;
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

import org.apache.http.message.BasicNameValuePair;

public class TabFourActivity extends BaseTabActivity implements View.OnClickListener{

    MyListView listView;
    ProductFansAdapter adapter;
    List<Product> products = new ArrayList<Product>();
    boolean isRefresh = false;
    int lastCount = 0;
    LinearLayout footerView = null;
    private final String loadingMessage = "获取列表中...";
    private final int initialPage = 1;
    int currentPage = 1;
    int totalPages = 0;
    int lastVisible = 0;
    int productRequestCode = 1;
    private AbsListView.OnScrollListener scrollListener = new TabFourScrollListener(this);
    private ProcessDialogHelper.CancelCallback dialogListener = new TabFourCancelListener(this);
    private HttpTask.ResultListener productsCallback = new TabFourResultCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tab_four);

        // Base-class setup runs after setContentView so it can find the tab views in this layout,
        // and then marks this tab as selected.
        initImage();
        initViews();
        selectTab(tabFourIndex);

        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        tvHeadTitle.setText("我要赏");
        listView = (MyListView) findViewById(R.id.lv_list);
        // The adapter shares the products list, so changes to that list appear once the adapter is
        // notified.
        adapter = new ProductFansAdapter(TabFourActivity.this, products, "shang");
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setOnRefreshListener(new TabFourRefreshListener(this));
        listView.setOnItemClickListener(new TabFourItemClickListener(this));
    }

    final void loadProducts() {

        processDlgAction.showCancelable(this, loadingMessage, dialogListener);

        // pageNo comes from currentPage, so callers set currentPage before calling; type "All" is
        // sent with every request.
        BasicNameValuePair pageParams = new BasicNameValuePair("pageNo", currentPage + "");
        BasicNameValuePair pageSizeParams = new BasicNameValuePair("pageSize", "10");
        BasicNameValuePair typeParams = new BasicNameValuePair("type", "All");

        // send request
        asyncTaskManager.execute(productsCallback, 1, "GET", ApiUrls.PRODUCTS,
                pageParams, pageSizeParams, typeParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Name and icon are reread from settings on every resume so that edits made elsewhere
        // appear on return; the same icon URL fills both the header image and the menu image.
        nameText.setText(AppSettings.getString("nick_name", ""));
        imageFetcher.loadImage(AppSettings.getString("userIcon", ""), meIcon);
        imageFetcher.loadImage(AppSettings.getString("userIcon", ""), menuIcon);

        // When items are already shown, a reload happens only if productsChanged is set, and it
        // then restarts at page 1.
        if(products != null && !products.isEmpty()){
            if(AppConfig.productsChanged){
                currentPage = 1;
                loadProducts();
            }
        }else{
            loadProducts();
        }

    }

    @Override
    public void onClick(View view) {

        switch(view.getId()){

            case R.id.ib_back:
                // On this tab the back button opens the side drawer instead of leaving the screen.
                drawerLayout.openDrawer(menuLayout);
                break;
            default:
                break;
        }
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if((requestCode == this.productRequestCode) && AppConfig.productsChanged){
        }
    }
}
