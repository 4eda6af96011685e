/*
 * Shows the user's coin total and a paged coin-history list. onCreate wires the list to its
 * adapter, scroll listener and refresh listener, and requests the coin total. onResume loads the
 * first history page only when the list is empty. loadHistory sends a paged GET whose result
 * SweatResultCallback receives, and parseHistory appends the parsed entries to the list the
 * adapter shows and records the page count for further paging.
 */
package com.js.enjoyexercise.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.js.adapter.SweatAdapter;
import com.js.config.ApiUrls;
import com.js.domain.CoinHistory;
import com.js.enjoyexercise.R;
import com.js.http.HttpResultHandler;
import com.js.http.HttpTask;
import com.js.http.HttpUtil;
import com.js.util.AppSettings;
import com.js.util.AppUtils;
import com.js.util.JsonUtils;
import com.js.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SweatActivity extends BaseActivity implements View.OnClickListener{

    MyListView listView;
    SweatAdapter adapter;
    TextView coinText;
    View coinLayout;
    ImageView backgroundImage;
    /**
     * The same list instance is handed to the adapter, so adding to it and then calling
     * notifyDataSetChanged is how the view updates.
     */
    List<CoinHistory> coinHistory = new ArrayList<CoinHistory>();
    boolean isRefresh = false;
    int lastVisible = 0;
    LinearLayout footerView = null;
    /**
     * The two request types tag responses so that history replies and coin-total replies can be
     * told apart.
     */
    int historyRequestType = 0;
    int coinsRequestType = 1;
    private final String loadingMessage = "获取列表中...";
    /**
     * 1-based page number sent as pageNo; totalPages is filled from the server's "pages" field in
     * parseHistory.
     */
    int currentPage = 1;
    int totalPages = 0;
    private AbsListView.OnScrollListener scrollListener = new SweatScrollListener(this);
    private ProcessDialogHelper.CancelCallback dialogListener = new SweatCancelListener(this);
    private HttpResultHandler coinsCallback = new SweatResponseHandler(this);
    private HttpTask.ResultListener historyCallback = new SweatResultCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.sweat_list);
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        layBack = findViewById(R.id.lay_back);
        ibBack.setOnClickListener(this);
        layBack.setOnClickListener(this);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        listView = (MyListView) findViewById(R.id.lv_list);
        adapter = new SweatAdapter(SweatActivity.this, coinHistory);
        listView.setAdapter(adapter);
        coinText = (TextView) findViewById(R.id.tv_coin);
        coinLayout = findViewById(R.id.lay_coin);
        backgroundImage = (ImageView) findViewById(R.id.tv_bg);
        listView.setOnScrollListener(scrollListener);

        listView.setOnRefreshListener(new SweatRefreshListener(this));

        loadCoins();

    }

    final void loadHistory() {

        // A cancelable progress dialog appears before the request, and cancelling it is handled by
        // SweatCancelListener.
        processDlgAction.showCancelable(this, loadingMessage, dialogListener);

        BasicNameValuePair pageParams = new BasicNameValuePair("pageNo", currentPage + "");
        BasicNameValuePair pageSizeParams = new BasicNameValuePair("pageSize", "10");

        // send request
        asyncTaskManager.execute(historyCallback, historyRequestType, "GET", String.format(ApiUrls.COIN_HISTORIES,AppSettings.getString("userId", "")),
                pageParams, pageSizeParams);

    }

    private void loadCoins(){

        HashMap params = new HashMap();
        HttpUtil.getJsonAsync(String.format(ApiUrls.USER_COINS,AppSettings.getString("userId", "")), coinsRequestType, coinsCallback, params);

    }

    /**
     * Entries are appended and the list is never cleared here, so reloading page 1 needs the list
     * emptied first. Array items that do not yield a JSON object are skipped.
     */
    final void parseHistory(String result){

        JSONObject jsonRoot = JsonUtils.parseJsonObject(result);
        JSONArray jsonList = JsonUtils.getJsonArray(jsonRoot, "list");
        totalPages = AppUtils.parseIntSafe(JsonUtils.getJsonString(jsonRoot, "pages"));
        for (int i = 0; i < jsonList.length(); i++) {
            JSONObject jsonObject = JsonUtils.getJsonObjectAt(jsonList, i);
            if (jsonObject == null)
                continue;
            CoinHistory userHistory = new CoinHistory();
            userHistory.setSource(JsonUtils.getJsonString(jsonObject, "source"));
            userHistory.setCreatedTime(JsonUtils.getJsonString(jsonObject, "createdTime"));
            userHistory.setCoin(JsonUtils.getJsonString(jsonObject, "coin"));
            coinHistory.add(userHistory);
        }

        adapter.notifyDataSetChanged();

    }

    protected void onResume() {

        super.onResume();
        MobclickAgent.onResume(this);

        // Loads only when there is no history yet, so returning to the screen neither refetches
        // nor duplicates pages.
        if((coinHistory == null) || coinHistory.isEmpty()){
            loadHistory();
        }

    }

    @Override
    public void onClick(View view) {

        switch(view.getId()){

            case R.id.lay_back:
            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
