/*
 * Tab that fetches a message list and shows it. onResume calls loadMessages only while messages is
 * empty; loadMessages shows a cancelable progress dialog and sends a GET tagged with requestType.
 * parseMessages turns the JSON array into MessageItem rows appended to the list behind
 * messageAdapter. Response, dialog and item-click callbacks live in separate listener objects
 * built with this activity.
 */
package com.js.enjoyexercise.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.js.adapter.MessageAdapter;
import com.js.config.ApiUrls;
import com.js.domain.MessageItem;
import com.js.enjoyexercise.R;
import com.js.http.HttpTask;
import com.js.util.AppSettings;
import com.js.util.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 跟我练 */
public class TabThreeActivity extends BaseTabActivity implements View.OnClickListener {

	/** 请求内容  --信息列表 */
	private final int requestType = 1;

	/** 信息列表 */
	List<MessageItem> messages = new ArrayList<MessageItem>();

	/** 留言适配器 */
	private MessageAdapter messageAdapter;

	// 当前页
	private int page = 1;
	// 总页数
	private int pageSize = 0;

	// 加载下一页
	private boolean loading = false;
	private int total = 0;

	private LinearLayout emptyLayout = null;

	/** 加载列表文本 */
	private final String loadingMessage = "获取列表中...";

	ListView listView;
	View layMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_three);

		initImage();
		initViews();
		selectTab(tabThreeIndex);

		tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
		tvHeadTitle.setText("跟我练");
		listView = (ListView) findViewById(R.id.lv_list);
		messageAdapter = new MessageAdapter(this, messages);
		listView.setAdapter(messageAdapter);
		layMessage = findViewById(R.id.lay_message);

		listView.setOnItemClickListener(new TabThreeItemClickListener(this));
	}

	/**
	 * The progress dialog's cancel goes to dialogListener, and the reply goes to requestListener
	 * under requestType 1.
	 */
	private void loadMessages() {
		processDlgAction.showCancelable(TabThreeActivity.this, "获取列表中...", dialogListener);
		asyncTaskManager.execute(requestListener, requestType, "GET", ApiUrls.MESSAGE_LIST);
	}

	/** 进度对话框回调 */
	private ProcessDialogHelper.CancelCallback dialogListener = new TabThreeDoneListener(this);

	/** 列表请求回调 */
	private HttpTask.ResultListener requestListener = new TabThreeResponseHandler(this);

	/** 解析消息列表JSON */
	void parseMessages(String json) {
		// Reads "info_id", "name" and "url" from each object and appends the rows without clearing
		// the list. If the JSON does not parse to an array, both the list and the adapter are left
		// untouched.
		JSONArray array = JsonUtils.parseJsonArray(json);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = JsonUtils.getJsonObjectAt(array, i);
				if (obj != null) {
					MessageItem message = new MessageItem();
					message.setId(JsonUtils.getJsonString(obj, "info_id"));
					message.setTitle(JsonUtils.getJsonString(obj, "name"));
					message.setImageUrl(JsonUtils.getJsonString(obj, "url"));
					messages.add(message);
				}
			}
			messageAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The list loads only while it is empty, so returning to a filled tab does not refresh it.
		if(messages == null || messages.isEmpty()){
			loadMessages();
		}

		nameText.setText(AppSettings.getString("nick_name", ""));
		imageFetcher.loadImage(AppSettings.getString("userIcon", ""), meIcon);
		// The same saved icon URL is loaded into both the header icon and the menu icon.
		imageFetcher.loadImage(AppSettings.getString("userIcon", ""), menuIcon);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			// ib_back opens the side drawer here instead of leaving the screen.
			drawerLayout.openDrawer(menuLayout);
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
