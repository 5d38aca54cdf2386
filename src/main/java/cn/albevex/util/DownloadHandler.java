/*
 * Turns status Bundles from DownloadThread into updates of that thread's notification. It reads
 * the RemoteViews, Notification, manager and Context fields directly from the thread. A "what" of
 * 1 with real sizes redraws the progress bar and percentage. A "what" of 1 with -99999 in both
 * sizes marks completion and attaches an install intent. -1 and -2 show error text. Every handled
 * case re-posts the notification under the app id.
 */
package cn.albevex.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;

import cn.albevex.R;

/***
 * 下载apk
 */
@SuppressLint("HandlerLeak")
class DownloadHandler extends Handler {

	final DownloadThread downloadThread;

	DownloadHandler(DownloadThread downloadThread) {
		this.downloadThread = downloadThread;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		int state = bundle.getInt("what");
		int id = bundle.getInt("appid");
		// The ints are widened to float so that the division below keeps fractions. Keys absent
		// from error messages read as 0.
		float process = bundle.getInt("progress");
		float totleProcess = bundle.getInt("totalprogress");
		String appName = bundle.getString("appname");
		String fileName = bundle.getString("filename");
		switch (state) {
		case 1:
			// DownloadThread sends -99999 in both values only after the stream has been fully
			// read. Otherwise, for example, 512 of 2048 KB shows "25.00%".
			if (!(process == -99999.0) && !(totleProcess == -99999.0)) {
				downloadThread.remoteViews.setProgressBar(R.id.pb, (int) totleProcess, (int) process, false);
				downloadThread.remoteViews.setTextViewText(R.id.app_name, appName + "下载");
				String result = String.format("%.2f", (process / totleProcess) * 100);
				downloadThread.remoteViews.setTextViewText(R.id.progress, result + "%");
			} else {
				// 表明下载完成
				downloadThread.remoteViews.setProgressBar(R.id.pb, 100, 100, false);
				downloadThread.remoteViews.setTextViewText(R.id.progress, "点击安装");
				downloadThread.notification.flags = Notification.FLAG_AUTO_CANCEL;
				// The file path below must match the directory and fileName + ".apk" that
				// DownloadThread writes; otherwise the installer opens a file that does not exist.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// 设置安装路径和文件类型
				intent.setDataAndType(Uri.fromFile(new File("sdcard/mmcircle/", fileName + ".apk")),
						"application/vnd.android.package-archive");
				// setFlags replaces the flag added above, so the intent ends with exactly NEW_TASK
				// and CLEAR_TOP.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// 根据APPID PendingIntent唯一确定 为了是后面的相同通知自动覆盖掉前面的
				PendingIntent pintent = PendingIntent.getActivity(downloadThread.context, id, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				downloadThread.notification.contentIntent = pintent;
				// 使用默认提示音
				downloadThread.notification.defaults = Notification.DEFAULT_SOUND;

			}

			// Notifying with the same id replaces the notification that was shown earlier for this
			// download.
			downloadThread.notificationManager.notify(id, downloadThread.notification);
			break;
		case -1:
			// 表明下载地址有错误
			downloadThread.remoteViews.setTextViewText(R.id.progress, "下载地址找不到!");
			downloadThread.remoteViews.setTextViewText(R.id.app_name, appName + "下载");
			// Assigning the flags replaces any others, so the notification is only made
			// dismissable on tap.
			downloadThread.notification.flags = Notification.FLAG_AUTO_CANCEL;
			downloadThread.notificationManager.notify(id, downloadThread.notification);
			break;
		case -2:
			// 表明下载路径出现主机无法连接等等问题
			downloadThread.remoteViews.setTextViewText(R.id.progress, "下载路径错误!");
			downloadThread.remoteViews.setTextViewText(R.id.app_name, appName + "下载");
			downloadThread.notification.flags = Notification.FLAG_AUTO_CANCEL;
			downloadThread.notificationManager.notify(id, downloadThread.notification);
			break;
		default:
			break;
		}
	}
}
