/*
 * Tab showing a paged list of circles. onResume loads when the list is empty, pull-to-refresh and
 * scroll events go to their own listener objects, and the right-hand button opens AddBybActivity
 * for a result. loadCircles sends the current page with a progress dialog; reloadCircles resets to
 * page 1, empties the list and sends without a dialog. parseCircles stores the server's page count
 * in pages and appends one Circle per entry, each with its member list and gift mark. When
 * AddBybActivity returns with AppConfig.circlesChanged set, the list is reloaded from the start.
 */
package com.js.enjoyexercise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.js.adapter.CircleUserAdapter;
import com.js.config.ApiUrls;
import com.js.config.AppConfig;
import com.js.domain.Circle;
import com.js.domain.CircleMember;
import com.js.enjoyexercise.R;
import com.js.http.HttpTask;
import com.js.util.AppSettings;
import com.js.util.JsonUtils;
import com.js.view.MyListView;
import com.js.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/** 绑一绑 */
public class TabTwoActivity extends BaseTabActivity implements View.OnClickListener {

	/** 请求内容绑一绑列表 */
	private final int requestType = 1;

	/** 绑一绑列表 */
	List<Circle> circles = new ArrayList<Circle>();

	/** 绑一绑适配器 */
	CircleUserAdapter circleAdapter;

	// 当前页
	int page = 1;
	// 总页数
	int pages = 0;

	// 加载下一页
	boolean loading = false;
	/**
	 * Shared with the scroll listener, which receives this activity.
	 */
	int lastVisible = 0;

	LinearLayout footerView = null;

	/** 加载列表文本 */
	private final String loadingMessage = "获取列表中...";

	MyListView listView;
	/** 右侧按钮 */
	private View rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tab_two);

		initImage();
		initViews();
		selectTab(tabTwoIndex);

		// menuIcon is looked up again in this tab's own layout.
		menuIcon = (RoundImageView) findViewById(R.id.iv_menu_tab);
		rightButton = findViewById(R.id.ib_right);
		// The add button is made visible here, and this activity handles its clicks.
		rightButton.setVisibility(View.VISIBLE);
		tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
		tvHeadTitle.setText("绑一绑");
		listView = (MyListView) findViewById(R.id.lv_list);
		circleAdapter = new CircleUserAdapter(this, circles);
		listView.setAdapter(circleAdapter);

		listView.setOnScrollListener(scrollListener);

		listView.setOnRefreshListener(new TabTwoRefreshListener(this));

		listView.setOnItemClickListener(new TabTwoItemClickListener(this));

		rightButton.setOnClickListener(this);

	}

	/** 加载绑一绑列表 */
	final void loadCircles() {
		// Sends whatever page currently holds, with 10 items per page.
		processDlgAction.showCancelable(TabTwoActivity.this, "获取列表中...", dialogListener);
		NameValuePair param_pageNo = new BasicNameValuePair("pageNo", "" + page);
		NameValuePair param_pageSize = new BasicNameValuePair("pageSize", "10");

		asyncTaskManager.execute(requestListener, requestType, "GET", ApiUrls.CIRCLES,
				param_pageNo, param_pageSize);

	}

	/** 重置绑一绑列表 */
	public void reloadCircles() {
		// The page and the list are reset before the request, so the reply's rows land in an empty
		// list. No progress dialog is shown on this path.
		page = 1;
		circles.clear();
		circleAdapter.notifyDataSetChanged();
		NameValuePair param_pageNo = new BasicNameValuePair("pageNo", "1");
		NameValuePair param_pageSize = new BasicNameValuePair("pageSize", "10");

		asyncTaskManager.execute(requestListener, requestType, "GET", ApiUrls.CIRCLES,
				param_pageNo, param_pageSize);

	}

	private AbsListView.OnScrollListener scrollListener = new TabTwoScrollListener(this);

	/** 进度对话框回调 */
	private ProcessDialogHelper.CancelCallback dialogListener = new TabTwoDoneListener(this);

	/** 解析Circles列表JSON */
	void parseCircles(JSONObject jsonObject) {
		// pages changes only for a positive value; a missing, empty or "0" value keeps the
		// previous count.
		String pagesText = JsonUtils.getJsonString(jsonObject, "pages");
		if (!TextUtils.isEmpty(pagesText)) {
			if (Integer.parseInt(pagesText) > 0)
				pages = Integer.parseInt(pagesText);
		}
		JSONArray array = JsonUtils.getJsonArray(jsonObject, "list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = JsonUtils.getJsonObjectAt(array, i);
				if (obj != null) {
					Circle circle = new Circle();
					circle.setId(JsonUtils.getJsonString(obj, "id"));
					circle.setName(JsonUtils.getJsonString(obj, "name"));
					circle.setStatus(JsonUtils.getJsonString(obj, "status"));
					circle.setStartedTime(JsonUtils.getJsonString(obj, "startedTime"));
					circle.setCreateTime(JsonUtils.getJsonString(obj, "createTime"));
					circle.setEndedTime(JsonUtils.getJsonString(obj, "endedTime"));
					circle.setJoined(JsonUtils.getJsonString(obj, "in"));
					circle.setRemainingMinutes(JsonUtils.getJsonString(obj, "remainingMinute"));
					circle.setGiftType(JsonUtils.getJsonString(obj, "giftType"));
					// Holds the gift user id so each member can be compared against it below.
					String giftUserId = "";
					JSONObject gift = JsonUtils.getJsonObject(obj, "gift");
					if(gift != null && !TextUtils.isEmpty(JsonUtils.getJsonString(gift, "userId"))){
						circle.setGiftUserId(JsonUtils.getJsonString(gift, "userId"));
						giftUserId = JsonUtils.getJsonString(gift, "userId");
					}
					
					JSONArray users = JsonUtils.getJsonArray(obj, "users");
					if(users != null){
						List<CircleMember> items = new ArrayList<CircleMember>();
						for(int k = 0; k < users.length(); k++){
							JSONObject item = JsonUtils.getJsonObjectAt(users, k);
							if(item != null){
								JSONObject user = JsonUtils.getJsonObject(item, "user");
								
								if(user != null){
									CircleMember member = new CircleMember();
									member.setIconUrl(JsonUtils.getJsonString(user, "iconUrl"));
									// 用于标注是否有“礼物”
									if(!TextUtils.isEmpty(giftUserId) && giftUserId.equals(JsonUtils.getJsonString(user, "id"))){
										member.setGiftMark("gift");
									}
									// "isOwner" is read from the outer item, not from the nested
									// user object.
									member.setOwner(JsonUtils.getJsonString(item, "isOwner"));// 用于指明“是否为绑一绑发起者”
									member.setUserId(JsonUtils.getJsonString(item, "userId"));
									items.add(member);
								}
							}
						}
						// A circle with no "users" array never gets a member list set.
						circle.setMembers(items);
					}
					circles.add(circle);
				}
			}
			// The adapter is notified only when a "list" array was present.
			circleAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if(circles == null || circles.isEmpty()){
			loadCircles();
		}

		nameText.setText(AppSettings.getString("nick_name", ""));
		imageFetcher.loadImage(AppSettings.getString("userIcon", ""), meIcon);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_right:
			// Request code 1 must match the check in onActivityResult.
			startActivityForResult(new Intent(this,AddBybActivity.class), 1);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// resultCode is not looked at; only the request code and the AppConfig.circlesChanged flag
		// decide. The flag is cleared before reloading, so the reload happens once.
		if(requestCode == 1 && AppConfig.circlesChanged){
			AppConfig.circlesChanged = false;
			reloadCircles();
		}
	}

	private HttpTask.ResultListener requestListener = new TabTwoResponseHandler(this);

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
