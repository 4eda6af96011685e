/*
 * Downloads a new APK in the background while a dialog shows progress, then opens the system
 * installer only if the finished file has this app's package name and signature set. start stores
 * its arguments, shows the dialog and executes the task. downloadFile runs on the worker thread
 * and reports sizes through publishProgress, which onProgressUpdate applies on the UI thread. The
 * listener classes share the dialog, its layouts, the cancelled flag and the start arguments
 * through package-visible fields. A null result switches the dialog to its error layout.
 */
package com.js.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.js.enjoyexercise.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class ApkUpdateTask extends AsyncTask<String, Integer, String> {
	Activity activity = null;
	private String updatingText = "更新中，请稍等...";
	Dialog dialog = null;
	LinearLayout errorLayout, cancelLayout, downloadLayout;
	private ProgressBar progressBar = null;// 进度条
	private TextView percentView = null;// 显示百分比
	private TextView cancelView = null, messageView = null,
			downloadButton = null, reloadView = null;
	/**
	 * Server-reported length, or -1 if unknown; written by the worker thread and read by
	 * onProgressUpdate.
	 */
	private long contentLength = 0;
	private Toast toast;
	
	/**
	 * Kept with downloadUrl and apkPath for RetryClickListener; CancelDialogListener compares it
	 * with "1".
	 */
	String mustUpdate = null;
	String downloadUrl = null;
	String apkPath = null;
	
	/**
	 * Set by CancelClickListener; the download loop checks it after each read and stops writing
	 * once it is true.
	 */
	boolean cancelled = false;
	float progressPercent = 0;

	/**
	 * 开始下载
	 * 
	 * @param downloadUrl 下载地址
	 * @param apkPath 下载到本地路径
	 * @param mustUpdate 1必须强制更新
	 */
	public void start(Activity activity, String downloadUrl, String apkPath, String mustUpdate){
		// Nothing happens for a null activity. The activity field is set before showDialog, which
		// reads it for the window manager. An AsyncTask instance executes only once, so retries
		// need a new task.
		if(activity != null){
			this.activity = activity;
			this.mustUpdate = mustUpdate;
			this.downloadUrl = downloadUrl;
			this.apkPath = apkPath;
			if(dialog == null || !dialog.isShowing()){
				showDialog(activity);
			}
			this.execute(downloadUrl, apkPath);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	private void showDialog(Context context) {
		dialog = new Dialog(context, R.style.my_dialog);
		// Touching outside never dismisses the dialog, but the back key cancels it and triggers
		// CancelDialogListener.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.update_dialog, null);//加载布局 
		dialog.setContentView(v);// 设置布局
		
		percentView = (TextView) v.findViewById(R.id.tv_percent);// 显示百分比
		progressBar = (ProgressBar) v.findViewById(R.id.progress_bar_update);
		messageView = (TextView) v.findViewById(R.id.tv_message);
		reloadView = (TextView) v.findViewById(R.id.tv_reload);
		downloadLayout = (LinearLayout) v.findViewById(R.id.lay_download);
		errorLayout = (LinearLayout) v.findViewById(R.id.lay_download_error);
		cancelLayout = (LinearLayout) v
				.findViewById(R.id.lay_define_cancel);
		cancelView = (TextView) v.findViewById(R.id.tv_cancel);
		downloadButton = (TextView) v.findViewById(R.id.tv_downld);
		messageView.setText(updatingText);
		
		reloadView.setOnClickListener(new RetryClickListener(this));

		cancelView.setOnClickListener(new CancelClickListener(this));

		downloadButton.setOnClickListener(new DownloadClickListener(this));

		dialog.setOnCancelListener(new CancelDialogListener(this));

		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Width is 90% of the display width, e.g. 1080 px gives 972 px.
		lp.width = (int) (display.getWidth() * 0.9);  //宽度为屏宽的0.9
		dialogWindow.setAttributes(lp);
		
		dialog.show();
	}

	/**
	 * 执行下载操作
	 * 
	 * @param downloadUrl
	 *            下载进路径
	 * @param saveFilePath
	 *            下载到本地的路径
	 * */
	private boolean downloadFile(String downloadUrl, String saveFilePath)
			{
		boolean isFinished = false;
		BasicHttpParams httpParams = new BasicHttpParams();

		// 15 s to connect and 27 s of read inactivity; a timeout throws and ends in the catch,
		// returning false.
		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
		HttpConnectionParams.setSoTimeout(httpParams, 27000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 1024);

		HttpClientParams.setRedirecting(httpParams, true);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpGet get = new HttpGet(downloadUrl);
		long downloadSize = 0;
		try {
			HttpResponse response = httpClient.execute(get);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					contentLength = entity.getContentLength();
					// Two values mark the total size for the progress bar; a single value is a
					// running byte count. Casting to int keeps -1 for an unknown length.
					this.publishProgress(1, (int) contentLength);
					InputStream is = entity.getContent();
					if (is != null) {
						File file = new File(saveFilePath);
						// Creates missing parent directories; a path without a parent makes
						// getParentFile return null, and the exception lands in the catch.
						File savePath = new File(file.getParentFile().getPath());
						if (!savePath.exists()) {
							savePath.mkdirs();
						}
						FileOutputStream fos = new FileOutputStream(file);
						int read = 0;
						byte[] buffer = new byte[1024];
						while ((read = is.read(buffer)) > 0) {
							if (cancelled) {
								// 下载中断
								break;
							} else {
								downloadSize += read;
								fos.write(buffer, 0, read);
								this.publishProgress((int) downloadSize);
							}
						}
						// The file counts as finished only when every announced byte arrived, or
						// the length was unknown; a cancelled or short download leaves isFinished
						// false.
						if (downloadSize == contentLength
								|| contentLength == -1) {
							fos.flush();
							if (fos != null) {
								fos.close();
							}
							isFinished = true;
						}
					}
				}
				get.abort();
			}
		} catch (Exception e) {			
			get.abort();

		}
		return isFinished;
	}
	
	@Override
	protected String doInBackground(String... params) {
		String downLoadUrl = params[0];
		String saveFilePath = params[1];
		boolean isFinished = false;
		isFinished = downloadFile(downLoadUrl, saveFilePath);
		// Returns the path only when the download completed and the signature check passes; null
		// sends onDownloadFinished to the error layout.
		if (isFinished && isSignedAsInstalledApp(saveFilePath)) {
			return saveFilePath;
		}
		return null;
	}

	/**
	 * Requires the archive's package name to equal this app's and compares both signature arrays
	 * as sets, so order and duplicates don't matter; any exception, missing activity or unsigned
	 * archive gives false.
	 */
	private boolean isSignedAsInstalledApp(String apkFilePath) {
		if (activity == null) {
			return false;
		}
		try {
			PackageManager pm = activity.getPackageManager();
			String packageName = activity.getPackageName();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !packageName.equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			return installed.signatures != null
					&& new HashSet<Signature>(Arrays.asList(archive.signatures))
							.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (values.length > 1) {// 总大小
			progressBar.setMax(values[1]);
		} else {// 下载进度
			// With an unknown length (-1) no percentage is shown.
			if (contentLength > 0) {
				// With 2,000,000 bytes expected and 500,000 received, 500000 / 2000000 * 100 gives
				// 25, shown as "25%".
				progressPercent = (float) values[0] / contentLength * 100;
				percentView.setText((int) progressPercent + "%");
			}
			progressBar.setProgress(values[0]);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
		onDownloadFinished(result);
	}

	/**
	 * Runs on the UI thread after doInBackground; on success the dialog is closed before the
	 * installer activity is started.
	 */
	protected void onDownloadFinished(String result) {
		if (result != null) {
			if(dialog != null){
				dialog.dismiss();
			}
			installApk(result);
		} else {
			errorLayout.setVisibility(View.VISIBLE);
			downloadLayout.setVisibility(View.GONE);
			cancelLayout.setVisibility(View.GONE);
		}
	}
	
	private void installApk(String result){
    	// If the file is missing, the intent carries only the package-archive type and no data
    	// URI.
    	Intent intent = new Intent();
    	File apkfile = new File(result);
        intent.setAction(Intent.ACTION_VIEW);  
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("application/vnd.android.package-archive");
        if (apkfile != null && apkfile.exists() && apkfile.isFile()) 
        {
        intent.setData( Uri.fromFile(apkfile));
        intent.setDataAndType( Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
    	activity.startActivity(intent);
    }    
	
	/**
	 * The first call creates a short toast; later calls reuse it with new text and the long
	 * duration.
	 */
	final void showToast(String msg){
		if(toast == null){
			toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
		}else {
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.show();
	}
}
