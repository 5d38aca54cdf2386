package cn.albevex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for ACTION_CLOSE_SYSTEM_DIALOGS while MainFrame runs: a press of the home key marks the app as left,
 * so that the next screen to resume reports the re-opening.
 */
public class HomeReceiver extends BroadcastReceiver {

	public static boolean isResume = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("homekey".equals(intent.getStringExtra("reason"))) {
			isResume = true;
		}
	}
}
