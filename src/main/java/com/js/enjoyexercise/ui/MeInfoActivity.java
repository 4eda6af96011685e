/*
 * Shows the user's profile from locally saved settings and opens an editor for each field. Name,
 * remark, height, weight and avatar are edited on other screens. Sex is picked in a dialog built
 * here, and its listeners update sexIndex, refresh the confirm button through updateSexButton, and
 * call submitInfo. submitInfo sends the whole profile as one JSON parameter in a PUT request, with
 * MeInfoSexUpdateResponseHandler handling the result. The fields are read again in onResume, so
 * edits saved by other screens show up when the user returns.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.config.ApiUrls;
import com.js.enjoyexercise.R;
import com.js.http.HttpResultHandler;
import com.js.http.HttpTask;
import com.js.http.HttpUtil;
import com.js.util.AppSettings;
import com.js.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人详情界面
 */
public class MeInfoActivity extends BaseActivity implements View.OnClickListener {

	private View nameRow;// 名字
	private View sexRow;// 性别
	private View remarkRow;// 备注
	private View heightRow;// 身高
	private View weightRow;// 体重
	private TextView nameText;
	TextView sexText;
	private TextView remarkText;
	private TextView heightText;
	private TextView weightText;

	private int selectImageRequestCode = 1;
	RoundImageView avatarView;

	/**
	 * sexIndex 0 means female (stored "false") and 1 means male (stored "true"). It is shared with
	 * the dialog listeners and read by submitInfo.
	 */
	Dialog sexDialog = null;
	int sexIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_info);
		initImage();
		ibBack = (ImageButton) findViewById(R.id.ib_back);
		tvBack = findViewById(R.id.tv_back);
		tvBack.setOnClickListener(this);
		ibBack.setOnClickListener(this);

		avatarView = (RoundImageView) findViewById(R.id.iv_head_img);
		nameRow = findViewById(R.id.lay_name);
		sexRow = findViewById(R.id.lay_sex);
		remarkRow = findViewById(R.id.lay_remarks);
		heightRow = findViewById(R.id.lay_height);
		weightRow = findViewById(R.id.lay_weight);
		nameText = (TextView) findViewById(R.id.tv_name);
		sexText = (TextView) findViewById(R.id.tv_sex);
		remarkText = (TextView) findViewById(R.id.tv_remark);
		heightText = (TextView) findViewById(R.id.tv_height);
		weightText = (TextView) findViewById(R.id.tv_weight);

		avatarView.setOnClickListener(this);
		nameRow.setOnClickListener(this);
		sexRow.setOnClickListener(this);
		remarkRow.setOnClickListener(this);
		heightRow.setOnClickListener(this);
		weightRow.setOnClickListener(this);
		imageFetcher
				.loadImage(AppSettings.getString("userIcon", ""), avatarView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 友盟统计

		// 从本地读取用户的个人信息
		String sex = AppSettings.getString("sex", "");
		nameText.setText(AppSettings.getString("nick_name", ""));
		// An empty value shows nothing, "true" shows 男, and any other non-empty value shows 女.
		sexText.setText(sex.equals("") ? "" : "true".equals(sex) ? "男" : "女");
		remarkText.setText(AppSettings.getString("remark", ""));
		// The unit is added even when nothing is stored, so an unset height shows just "cm".
		heightText.setText(AppSettings.getString("height", "") + "cm");
		weightText.setText(AppSettings.getString("weight", "") + "kg");
		imageFetcher
				.loadImage(AppSettings.getString("userIcon", ""), avatarView);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ib_back:
		case R.id.tv_back:
			finish();
			break;
		case R.id.iv_head_img:
			intent = new Intent(this, SelectImgDialog.class);
			startActivityForResult(intent, selectImageRequestCode);
			// Turns off the transition animation so the picker looks like a dialog over this
			// screen.
			overridePendingTransition(0, 0);
			break;
		case R.id.lay_name:// 点击跳转到用户昵称
			intent = new Intent(this, UpdateNickNameActivity.class);
			startActivity(intent);
			break;
		case R.id.lay_sex:// 选择性别
			showSexDialog();
			break;
		case R.id.lay_remarks:// 备注
			intent = new Intent(this, RemarkActivity.class);
			startActivity(intent);
			break;
		case R.id.lay_height:// 选择身高
			intent = new Intent(this, SelectWeightAndHeightDialog.class);
			intent.putExtra("type", "height");
			startActivity(intent);
			overridePendingTransition(0, 0);
			break;
		case R.id.lay_weight:// 选择体重
			intent = new Intent(this, SelectWeightAndHeightDialog.class);
			intent.putExtra("type", "weight");
			startActivity(intent);
			overridePendingTransition(0, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示性别对话框
	 */
	private void showSexDialog() {
		sexDialog = new Dialog(this, R.style.my_dialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.select_sex_dialog, null);
		ImageView man = (ImageView) view.findViewById(R.id.iv_select_man);// 男
		ImageView woman = (ImageView) view.findViewById(R.id.iv_select_woman);// 女
		Button confirm = (Button) view.findViewById(R.id.btn_confirm);// 确定按钮

		// 默认显示用户的性别
		if (!TextUtils.isEmpty(AppSettings.getString("sex", ""))) {
			if ("false".equals(AppSettings.getString("sex", ""))) {
				woman.setSelected(true);
				man.setSelected(false);
				sexIndex = 0;
			} else {
				woman.setSelected(false);
				man.setSelected(true);
				sexIndex = 1;
			}
		}

		// The listeners get the icon and button views directly, so they can swap the selection and
		// restyle the confirm button without looking them up.
		man.setOnClickListener(new MeInfoMaleClickListener(this, man, woman, confirm));
		woman.setOnClickListener(new MeInfoFemaleClickListener(this, woman, man, confirm));
		confirm.setOnClickListener(new MeInfoSaveClickListener(this, man, woman));

		sexDialog.setContentView(view);
		Window dialogWindow = sexDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialogWindow
				.getAttributes(); // 获取对话框当前的参数值
		// The dialog is 90% of the screen width. For example, a 1080-pixel screen gives 972.
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		dialogWindow.setAttributes(p);
		sexDialog.show();
	}

	/**
	 * 更新性别按钮状态
	 */
	final void updateSexButton(ImageView man, ImageView woman, Button confirm) {
		if (!man.isSelected() && !woman.isSelected()) {
			confirm.setBackgroundResource(R.drawable.shape_red_press_btn);
		} else {
			confirm.setBackgroundResource(R.drawable.btn_red_select);
		}
	}

	/**
	 * 请求
	 */
	private ProcessDialogHelper.CancelCallback updateCallback = new ProcessDialogHelper.CancelCallback() {
		public void onCancel() {
			asyncTaskManager.cancel();
		}
	};
	private HttpTask.ResultListener updateRequestCallback = new MeInfoSexUpdateResponseHandler(this);
	/**
	 * Every field except sex comes from settings, so the server receives the whole profile with
	 * only the sex taken from sexIndex. "name" is always sent empty. The JSON goes as a single
	 * "json" parameter in a PUT to the user-info URL for the stored user id, using request code 1.
	 */
	final void submitInfo() {
		String json = null;
		try {
			JSONObject info = new JSONObject();
			info.put("name", "");
			info.put("nickname", AppSettings.getString("nick_name", ""));
			info.put("sex", (sexIndex == 0 ? "false" : "true"));
			info.put("signature", AppSettings.getString("remark", ""));
			info.put("height", AppSettings.getString("height", ""));
			info.put("weight", AppSettings.getString("weight", ""));
			json = info.toString();
		} catch (JSONException e) {
		}

		processDlgAction.showCancelable(this, "数据提交中...", updateCallback);
		NameValuePair jsonInfo = new BasicNameValuePair("json", json);
		asyncTaskManager.execute(updateRequestCallback, 1, "PUT",
				String.format(ApiUrls.USER_INFOS,
						AppSettings.getString("userId", "")), jsonInfo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == selectImageRequestCode) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Requests the user-info JSON with request code 1 and an empty map, and sends the result to
	 * MeInfoLoadCallback.
	 */
	private void loadInfo() {
		HttpUtil.getJsonAsync(
				String.format(ApiUrls.USER_INFOS,
						AppSettings.getString("userId", "")), 1, loadCallback,
				new HashMap<String, String>());
	}

	private HttpResultHandler loadCallback = new MeInfoLoadCallback(this);
}
