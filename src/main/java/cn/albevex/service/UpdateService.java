package cn.albevex.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import cn.albevex.activity.R;
import cn.albevex.util.DownloadThread;

/**
 * 版本更新: started by the version check (MainFrame, Setting) with apkname, apkpath (the file's URL)
 * and apkversion; downloads the file and shows its progress in a notification, which then opens
 * the install.
 */
public class UpdateService extends Service {
	static final int UPDATE_ID = 1000;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String apkname = intent.getStringExtra("apkname");
			String apkversion = intent.getStringExtra("apkversion");
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			RemoteViews rv = new RemoteViews(getPackageName(), R.layout.notification_progress_bar);
			Notification n = new Notification();
			n.icon = R.drawable.icon;
			n.tickerText = "正在下载" + apkname + apkversion;
			n.when = System.currentTimeMillis();
			n.flags = Notification.FLAG_ONGOING_EVENT;
			n.contentIntent = PendingIntent.getActivity(this, 0, new Intent(),
					PendingIntent.FLAG_UPDATE_CURRENT);
			n.contentView = rv;
			nm.notify(UPDATE_ID, n);
			new DownloadThread(nm, rv, n, this, intent.getStringExtra("apkpath"),
					apkname + apkversion, UPDATE_ID, apkname).start();
		}
		return START_NOT_STICKY;
	}
}
