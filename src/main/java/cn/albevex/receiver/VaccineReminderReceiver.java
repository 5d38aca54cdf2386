/*
 * Turns a vaccine alarm broadcast into a notification. The serializable "bean" extra gives the
 * dose, and the "content" extra gives the text.
 */
package cn.albevex.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.albevex.R;
import cn.albevex.activity.MainFrame;
import cn.albevex.bean.VichineListDetailBean;
import cn.albevex.util.PrefsUtil;

/**
 * Answers the vaccine alarms that VaccineReminderScheduler sets (cn.albevex.push). While reminders are on, it shows
 * the alarm's text as a notification that opens the vaccine tab through MainFrame's "show" extra with the dose.
 */
public class VaccineReminderReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the exact setting "1" lets the reminder through; a missing or other value shows
		// nothing.
		if (!"1".equals(PrefsUtil.getSetting(context, "remindyesorno"))) {
			return;
		}
		VichineListDetailBean bean = (VichineListDetailBean) intent.getSerializableExtra("bean");
		Intent open = new Intent(context, MainFrame.class);
		open.putExtra("show", "show");
		open.putExtra("bean", bean);
		// NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP removes
		// the activities above an existing MainFrame.
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The dose id is both the request code and the notification id. Each dose therefore keeps
		// its own PendingIntent, and a repeat alarm for the same dose updates its extras and
		// replaces the earlier notification under the "vaccine" tag. A non-numeric id throws
		// NumberFormatException.
		int id = Integer.parseInt(bean.getId());
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(intent.getStringExtra("content"))
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL)
				.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify("vaccine", id, notification);
	}
}
