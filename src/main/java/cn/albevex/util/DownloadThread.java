/*
 * Downloads an APK over HTTP on its own thread into a fixed directory as fileName + ".apk" and
 * reports each step to DownloadHandler as a Bundle message. The caller supplies the notification,
 * its RemoteViews and the manager, and the handler modifies them. A run sends some number of
 * progress messages with "what" 1, then exactly one final message. That message is either
 * completion (1 with -99999), an I/O failure (-2) or a malformed URL (-1).
 */
package cn.albevex.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadThread extends Thread {
	/**
	 * The handler is created during construction, so it binds to the Looper of the constructing
	 * thread. That thread must have a Looper, because Handler's no-argument constructor throws
	 * otherwise.
	 */
	Handler handler = new DownloadHandler(this);
	String apkUrl;
	String fileName;
	String appName;
	int appId;
	Context context;
	RemoteViews remoteViews;
	Notification notification;
	NotificationManager notificationManager;

	public DownloadThread(NotificationManager notificationManager, RemoteViews remoteViews, Notification notification,
			Context context, String url, String name, int id, String appName) {
		apkUrl = url;
		fileName = name;
		this.appName = appName;
		appId = id;
		this.context = context;
		this.notification = notification;
		this.remoteViews = remoteViews;
		this.notificationManager = notificationManager;

	}

	@Override
	public void run() {
		String savePath = "sdcard/mmcircle" + "/" + fileName + ".apk";
		// mkdir creates only the last directory level, so the parent path must already exist.
		File file = new File("sdcard/mmcircle");
		// 如果目录不存在建立目录
		if (!file.exists())
			file.mkdir();
		try {
			URL url = new URL(apkUrl);
			HttpURLConnection conn = null;
			InputStream inputStream = null;
			FileOutputStream outputStream = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestProperty("User-Agent", "PacificHttpClient");
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000);
				// The size is in KB. An unknown length of -1 becomes 0 here, which suppresses
				// every progress message and leaves only the final one.
				int totalSize = conn.getContentLength() / 1024;
				inputStream = conn.getInputStream();
				// 写入到文件
				outputStream = new FileOutputStream(savePath);
				float progress = 0;
				int totalProgress = 0;
				long readBytes = 0;
				byte[] buffer = new byte[4096];
				int readsize = 0;
				// 读取数据
				while ((readsize = inputStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, readsize);
					// progress counts the KB read since the last report and is reset after each
					// message. For a 1000 KB file, a message goes out after each further 100 KB or
					// more. totalProgress is the cumulative KB.
					progress = progress + (readsize / 1024f);
					readBytes = readBytes + readsize;
					totalProgress = (int) (readBytes / 1024);
					if (totalSize > 0 && (progress / totalSize) * 100 > 10) {
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putInt("what", 1);
						bundle.putInt("appid", appId);
						bundle.putInt("totalprogress", totalSize);
						bundle.putInt("progress", totalProgress);
						bundle.putString("filename", fileName);
						bundle.putString("appname", appName);
						message.setData(bundle);
						handler.sendMessage(message);
						progress = 0;
					}
				}
				outputStream.close();
				inputStream.close();
				conn.disconnect();
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("what", 1);
				bundle.putInt("appid", appId);
				bundle.putString("filename", fileName);
				bundle.putInt("totalprogress", -99999);
				bundle.putInt("progress", -99999);
				bundle.putString("appname", appName);
				message.setData(bundle);
				handler.sendMessage(message);
			} catch (final IOException e) {
				e.printStackTrace();
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("what", -2);
				bundle.putInt("appid", appId);
				bundle.putString("filename", fileName);
				bundle.putString("appname", appName);
				message.setData(bundle);
				handler.sendMessage(message);
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException ignored) {
					}
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException ignored) {
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("what", -1);
			bundle.putInt("appid", appId);
			bundle.putString("appname", appName);
			bundle.putString("filename", fileName);
			message.setData(bundle);
			handler.sendMessage(message);

		}
		super.run();
	}

}
