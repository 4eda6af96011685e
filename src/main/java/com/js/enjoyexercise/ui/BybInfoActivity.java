/*
 * Shows the details of one activity and lets the user join it, quit it, or claim a prize won in
 * it. onCreate reads the name, id, status and joined flag from the launching Intent, shows at most
 * one of the quit and join buttons, then calls loadCircle. Every request goes through
 * asyncTaskManager to the single asyncListener, tagged by an integer: 1 for loading, 2 for gift
 * pickup, 3 for quitting and 4 for joining. showUnclaimedPrize reads the info, prizeType and
 * prizeName fields and opens either a product or a coin dialog, both held in prizeDialog so
 * onActivityResult can close them.
 */
package com.js.enjoyexercise.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.js.adapter.CircleInfoAdapter;
import com.js.config.ApiUrls;
import com.js.domain.CircleMember;
import com.js.enjoyexercise.R;
import com.js.http.HttpTask;
import com.js.util.AppSettings;
import com.js.util.JsonUtils;
import com.js.view.MySeekBar;
import com.js.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动详情页面
 * */
public class BybInfoActivity extends BaseActivity implements View.OnClickListener {
	/**退出活动、报名参加按钮*/
	View btnExit,btnAdd;
	private ListView listView;
	private TextView tvName;
	MySeekBar seekBar;
	
	CircleInfoAdapter adapter;
	/**
	 * Backing list shared with the adapter, so clearing it and calling notifyDataSetChanged
	 * empties the on-screen list.
	 */
	List<CircleMember> items = new ArrayList<CircleMember>();
	/**
	 * JSON read by showUnclaimedPrize; while it is null no prize dialog is shown.
	 */
	JSONObject info;
	String circleId;
	private String status;//活动的状态
	
	String meAvatarUrl;
	String prizeName;
	String prizeType;
	
	/**
	 * Both listeners are built with this activity; asyncListener receives the result of every
	 * request, told apart by the integer tag passed to execute.
	 */
	private ProcessDialogHelper.CancelCallback dlgListener = new BybDlgCancelListener(this);
	private HttpTask.ResultListener asyncListener = new BybInfoResponseHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.byb_info);
		initImage();
		
		ibBack = (ImageButton) findViewById(R.id.ib_back);
		layBack = findViewById(R.id.lay_back);
		layBack.setOnClickListener(this);
		ibBack.setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.tv_name);
		btnExit = findViewById(R.id.btn_exit);
		btnExit.setOnClickListener(this);
		btnAdd = findViewById(R.id.btn_add);
		btnAdd.setOnClickListener(this);
		
		seekBar = (MySeekBar) findViewById(R.id.sk_bar);
		
		listView = (ListView) findViewById(R.id.lv_list);
		adapter = new CircleInfoAdapter(this,items);
		listView.setAdapter(adapter);
		
		String name = getIntent().getStringExtra("name");
		tvName.setText(name);
		this.circleId = getIntent().getStringExtra("id");
		this.status=getIntent().getStringExtra("status");
		//活动正在进行或刚创建
		if(("Running".equals(status)||"Created".equals(status))) {
			//在活动内
			if("true".equals(getIntent().getStringExtra("in"))) {
				btnExit.setVisibility(View.VISIBLE);
			} else {//未参加
				btnAdd.setVisibility(View.VISIBLE);
			}
		}
		
		loadCircle();
	}
	
	final void loadCircle() {
		// The old member list is cleared before the request so stale rows are not shown while the
		// reload runs.
		items.clear();
		adapter.notifyDataSetChanged();
		String url = String.format(ApiUrls.CIRCLE, circleId);
		asyncTaskManager.execute(asyncListener, 1, "GET", url);
	}
	
	/**
	 * Uses tag 1 like loadCircle, so its response is handled the same way; only the URL template
	 * differs.
	 */
	private void syncCircle(){
		items.clear();
		adapter.notifyDataSetChanged();
		String url=String.format(ApiUrls.CIRCLE_SYNC, circleId);
		asyncTaskManager.execute(asyncListener, 1, "GET", url);
	}
	
	/**
	 * 退出活动
	 * */
	private void quitCircle() {
		// Falls back to an empty user id when none is stored.
		String uid = AppSettings.getString("userId", "");
		// Cancelling the progress dialog is reported to dlgListener.
		processDlgAction.showCancelable(this, "数据提交中...", dlgListener);
		String url = String.format(ApiUrls.CIRCLE_USER, circleId,uid);
		asyncTaskManager.execute(asyncListener, 3, "DEL", url);
	}
	
	/**
	 * 加入活动
	 * @param circleId 活动id
	 * @param uid 用户id
	 * */
	private void joinCircle(String circleId,String uid){
		String url = String.format(ApiUrls.CIRCLE_USER,circleId,uid);
		// Unlike quitting, joining shows no progress dialog; the result comes back under tag 4.
		asyncTaskManager.execute(asyncListener, 4, "POST", url);
	}
	
	/**
	 * 领取奖品
	 * @param circleId 活动Id
	 * */
	final void pickupGift(String circleId) {
		String url = String.format(ApiUrls.GIFT_PICKUP, circleId);
		processDlgAction.showCancelable(this, "提交数据中...", dlgListener);
		asyncTaskManager.execute(asyncListener, 2, "POST", url);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_back:
		case R.id.ib_back:
			finish();
			break;
			
		case R.id.btn_exit:
			quitCircle();//退出活动
			break;
			
		case R.id.btn_add:
			joinCircle(circleId, AppSettings.getString("userId", ""));
			break;
		default:
			break;
		}
	}
	
	/** 展现活动奖品 */
	Dialog prizeDialog = null;
	/**
	 * prizeName is shown as the title, product_name in the message, and the id, category and image
	 * URL go to the exchange button's listener.
	 */
	private void showPrizeDialog(String name,final String id,String product_name,final String product_url,final String product_category) {
		prizeDialog = new Dialog(this, R.style.pauseDialog);
		// A touch outside does not close the dialog, but the back key cancels it and runs
		// BybInfoCancelListener.
		prizeDialog.setCanceledOnTouchOutside(false);
		prizeDialog.setCancelable(true);
		View view = LayoutInflater.from(this).inflate(R.layout.show_prize_dialog, null);
		RoundImageView ivMe = (RoundImageView) view.findViewById(R.id.iv_me);
		RoundImageView ivPrize = (RoundImageView) view.findViewById(R.id.iv_prize);
		TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		
		View btnSure = view.findViewById(R.id.btn_confirm);
		imageFetcher.loadImage(meAvatarUrl, ivMe);
		imageFetcher.loadImage(product_url, ivPrize);
		tvMessage.setText("本次奖励"+ product_name + "一个");
		tvName.setText(name);
		btnSure.setOnClickListener(new ExchangeButtonListener(this,product_name,id,product_category,product_url));
		
		prizeDialog.setContentView(view);
		prizeDialog.setOnCancelListener(new BybInfoCancelListener(this));
		Window window = prizeDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Dialog width is 85% of the screen width, truncated; on a 1080-pixel-wide screen this
		// gives 918 pixels.
		lp.width = (int) (display.getWidth() * 0.85);
		window.setAttributes(lp);
		prizeDialog.show();
	}
	
	/**
	 * Coin prize variant: the count appears twice, in the message and as "X" plus the count, e.g.
	 * "X50" for count 50.
	 */
	private void showCoinDialog(String name,String count){
		// Stored in the same prizeDialog field as the product dialog, so onActivityResult
		// dismisses whichever dialog was shown last.
		prizeDialog = new Dialog(this, R.style.pauseDialog);
		prizeDialog.setCanceledOnTouchOutside(false);
		prizeDialog.setCancelable(true);
		View view = LayoutInflater.from(this).inflate(R.layout.show_prize_hd_dialog, null);
		RoundImageView ivMe = (RoundImageView) view.findViewById(R.id.iv_me);
		TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
		TextView tvSum = (TextView) view.findViewById(R.id.tv_sum);
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		
		View btnSure = view.findViewById(R.id.btn_confirm);
		imageFetcher.loadImage(meAvatarUrl, ivMe);
		tvMessage.setText("本次奖励"+count+"个汗滴");
		tvSum.setText("X" +count);
		tvName.setText(name);
		btnSure.setOnClickListener(new BybInfoRefreshListener(this));
		
		prizeDialog.setContentView(view);
		prizeDialog.setOnCancelListener(new DismissOnCancelListener(this));
		Window window = prizeDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (display.getWidth() * 0.85);
		window.setAttributes(lp);
		prizeDialog.show();
	}
	
	/** 显示待领取奖品对话框 */
	final void showUnclaimedPrize() {
		// Nothing to show until the circle JSON has been stored in info.
		if (info == null)return;
		String userId = JsonUtils.getJsonString(info, "userId");
		String coin = JsonUtils.getJsonString(info, "coin");
		String status = JsonUtils.getJsonString(info, "status");
		JSONObject product = JsonUtils.getJsonObject(info, "product");
		
		JSONArray pics = JsonUtils.getJsonArray(product, "pics");
		String name = JsonUtils.getJsonString(product, "name");
		String product_category=JsonUtils.getJsonString(product, "type");
		String id = JsonUtils.getJsonString(product, "id");
		// Stays empty when no picture of type Fan is found, and is then passed to the dialog as
		// is.
		String url = "";
		
		// A dialog appears only if the prize owner is non-empty, equals the stored user id, and
		// the status is NotGetted; any prizeType other than Coin or Product shows nothing.
		if (!TextUtils.isEmpty(userId) && userId.equals(AppSettings.getString("userId", "")) && "NotGetted".equals(status)) {
			if ("Coin".equals(prizeType)) {
				showCoinDialog(prizeName,coin);
			} else if ("Product".equals(prizeType)) {
				if (pics !=null)
				for (int i = 0; i < pics.length(); i++) {
					JSONObject pic = JsonUtils.getJsonObjectAt(pics, i);
					String type = JsonUtils.getJsonString(pic, "type");
					if ("Fan".equals(type)) {
						url = JsonUtils.getJsonString(pic, "url");
						break;
					}
				}
				showPrizeDialog(prizeName, id,name, url,product_category);
			}
		}
	}
	
	/** 奖品领取成功(兑换页面返回1)后关闭奖品对话框并刷新 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with result code 1 closes the prize dialog and reloads the activity.
		if (requestCode == 1 && resultCode == 1) {
			prizeDialog.dismiss();
			loadCircle();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics pairs each onResume call with the onPause call below.
		MobclickAgent.onResume(this); 
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
