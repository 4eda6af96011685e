/*
 * Background task that sends one file as a multipart/form-data POST. It is executed with the
 * upload URL and the file path as its two parameters, and attaches the stored token as the
 * Authorization header. It streams the file into the request body, then reports the outcome by
 * sending the Handler a Message whose Bundle holds "info" as "success" or "error". The task's own
 * result is an empty string.
 */
package com.js.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.js.util.AppSettings;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class FileUploadTask extends AsyncTask {

	public boolean succeeded = false;

	private String filePath;

	/**
	 * Delimiters of the multipart body; the boundary here must match the one named in the
	 * Content-Type header.
	 */
	private String lineEnd = "\r\n";
	private String twoHyphens = "--";
	private String boundary = "*****";
	private Handler handler = null;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	/**
	 * A handler is required, because both message senders call it without a null check.
	 */
	public FileUploadTask(Handler h){
		this.handler=h;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Copies the varargs into a String[]; a parameter that is not a String makes the copy
		// throw.
		return upload(Arrays.copyOf(params, params.length, String[].class));
	}

	protected String upload(String... params) {
		// With fewer than two parameters, no connection is made and only the error message is
		// sent.
		if (params != null && params.length > 1) {
			String urlStr = params[0];
			String filePath = params[1];
			this.filePath = filePath;

			File file = new File(filePath);
			int rc;
			try {
				/** 服务器上传URL处理 **/
				URL url = new URL(urlStr);
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				// 允许Input、Output，不使用Cache
				con.setDoInput(true);
				con.setDoOutput(true);
				con.setUseCaches(false);
				// 设置传送的method=POST
				con.setRequestMethod("POST");
				
				con.setRequestProperty("Authorization", AppSettings.getString("token",""));
				
				// 设置字符编码连接参数
				con.setRequestProperty("Charset", "UTF-8");
				// 设置请求内容类型
				con.setRequestProperty("Content-Type",
						"multipart/form-data;boundary=" + boundary);
				// 设置DataOutputStream
				DataOutputStream ds = new DataOutputStream(con.getOutputStream());
				// The body is a boundary line, a part header with the file name, a blank line, the
				// raw bytes, a line break, and the closing boundary "--*****--".
				ds.writeBytes(twoHyphens + boundary + lineEnd);
				ds.writeBytes("Content-Disposition:form-data; name="
						+ "\"file\";filename=" + "\"" + file.getName() + "\""
						+ lineEnd);
				ds.writeBytes(lineEnd);

				FileInputStream fStream = new FileInputStream(filePath);

				/* 设置每次写入1024bytes */
				int bufferSize = 1024;
				byte[] buffer = new byte[bufferSize];
				int length = -1;

				/* 从文件读取数据至缓冲区 */
				while ((length = fStream.read(buffer)) != -1) {
					/* 将资料写入DataOutputStream中 */
					ds.write(buffer, 0, length);
				}

				ds.writeBytes(lineEnd);
				ds.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
				fStream.close();
				ds.flush();
				ds.close();

				rc = con.getResponseCode();
				con.disconnect();
			} catch (Exception e) {
				// After an exception rc is 0, so the check below sends the error message.
				rc = 0;
			}
			// Only status 200 counts as success; a 201 or 204 reply still sends the error message.
			if (rc == HttpURLConnection.HTTP_OK) {
				sendSuccessMessage();
			} else {
				sendErrorMessage();
			}
		} else {
			sendErrorMessage();
		}

		return "";
	}
	
	/**
	 * Messages carry no what code; the receiver tells the two outcomes apart by the "info" string.
	 */
	private void sendErrorMessage(){
		Message msg = Message.obtain();

		Bundle b = new Bundle();

		b.putString("info", "error");

		msg.setData(b);
		handler.sendMessage(msg);
	} 
	
	private void sendSuccessMessage(){
		Message msg = Message.obtain();

		Bundle b = new Bundle();

		b.putString("info", "success");

		msg.setData(b);
		handler.sendMessage(msg);
	}

	@Override
	protected void onPostExecute(Object result) {
		postResult((String) result);
	}

	@Override
	protected void onProgressUpdate(Object[] v) {
		updateProgress((String[]) v);
	}

	protected void postResult(String result) {
		super.onPostExecute(result);
	}

	protected void updateProgress(String... values) {
		super.onProgressUpdate(values);
		String result = values[0];
	}

	/**
	 * Recycles the source bitmap, so the caller must not use src after this returns.
	 */
	private Bitmap scaleBitmap(Bitmap src, float scale) {
		Matrix m = new Matrix();
		m.postScale(scale, scale);
		Bitmap scaleBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
				src.getHeight(), m, true);
		src.recycle();
		System.gc();
		return scaleBitmap;
	}

	private Bitmap decodeSampledBitmap(String path, int destWidth,
			int destHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		options.inJustDecodeBounds = false;
		final int origHeight = options.outHeight;

		// The smaller of the two shrink ratios is used, so both decoded sides stay at least the
		// target size. For example, 4000x3000 into 1000x1000 gives ratios 4 and 3, so inSampleSize
		// is 3; a ratio of 0 is raised to 1.
		final int sampleSizeW = options.outWidth / destWidth;
		final int sampleSizeH = origHeight / destHeight;
		options.inSampleSize = sampleSizeW < sampleSizeH ? sampleSizeW
				: sampleSizeH;
		options.inSampleSize = options.inSampleSize > 0 ? options.inSampleSize
				: 1;

		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		return bitmap;
	}

	/**
	 * Reads the stream to its end, then closes both the stream and the buffer.
	 */
	private static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}

}
