/*
 * Fetches one message's detail, using the id passed in the starting intent, while a cancelable
 * progress dialog is shown. The request runs through this screen's own HttpRequestManager, and the
 * result goes to MessageInfoResponseHandler. The dialog's cancel action is handled by
 * MessageInfoActivityCallback.
 */
package com.js.enjoyexercise.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.js.config.ApiUrls;
import com.js.enjoyexercise.R;
import com.js.http.HttpRequestManager;
import com.js.http.HttpTask;

public class MessageInfoActivity extends BaseWebviewActivity implements
		View.OnClickListener {

	WebView webView;

	// 网络请求工具辅助类
	protected HttpRequestManager networkHelper = new HttpRequestManager();
	// 进度对话框辅助类
	protected ProcessDialogHelper dialogHelper = new ProcessDialogHelper();

	private final String loadingMessage = "获取列表中...";

	private final int requestCode = 1;// 请求码
	private ProcessDialogHelper.CancelCallback dialogCallback = new MessageInfoActivityCallback(this);
	private HttpTask.ResultListener requestCallback = new MessageInfoResponseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_info);
		tvBack = findViewById(R.id.tv_back);
		ibBack = (ImageButton) findViewById(R.id.ib_back);
		tvBack.setOnClickListener(this);
		ibBack.setOnClickListener(this);
		tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
		webView = (WebView) findViewById(R.id.webView);
		// The detail is requested once, when the screen is created, and not again on resume.
		loadDetail();
	}

	/**
	 * 加载消息内容
	 */
	private void loadDetail() {
		dialogHelper.showCancelable(this, loadingMessage, dialogCallback);
		// The intent extra "id" is put into the MESSAGE_DETAIL URL format, so the starting screen
		// must supply it.
		networkHelper.execute(requestCallback, requestCode, "GET", String.format(ApiUrls.MESSAGE_DETAIL, getIntent().getStringExtra("id")));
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
}
