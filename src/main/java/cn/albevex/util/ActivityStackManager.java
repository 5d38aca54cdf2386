/*
 * Keeps a process-wide stack of live activities and launches screens with a fade/hold transition.
 * Activities call addActivity when they start and removeActivity when they go away, so finishAll
 * can pop and finish whatever remains, newest first. exitApp then kills the process. Each start
 * helper launches through the given activity and applies the same override animation right after
 * the launch.
 */
package cn.albevex.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.Stack;

import cn.albevex.R;

public class ActivityStackManager {

	public Stack<Activity> activityStack;
	private static ActivityStackManager instance = null; // 单例

	public ActivityStackManager() {
		activityStack = new Stack<Activity>();
	}

	/**
	 * Synchronized lazy creation, so concurrent first calls share one instance; the public
	 * constructor can still make separate stacks.
	 */
	public static synchronized ActivityStackManager getInstance() {
		if (instance == null) {
			instance = new ActivityStackManager();
		}
		return instance;
	}

	public void addActivity(Activity ac) {

		activityStack.add(ac);
		Log.i("ActivityStackManager", "activities"
				+ activityStack.size());
	}

	public void removeActivity(Activity ac) {
		activityStack.remove(ac);
		Log.i("ActivityStackManager", "activities"
				+ activityStack.size());
	}

	public void startActivity(Activity ac, Intent int1) {
		ac.startActivity(int1);
		ac.overridePendingTransition(R.anim.fade, R.anim.hold);
	}

	public void startActivityForResult(Activity ac, Intent int1,
			int requestCode) {
		ac.startActivityForResult(int1, requestCode);
		ac.overridePendingTransition(R.anim.fade, R.anim.hold);
	}

	public void startActivityForResultDefault(Activity ac, Intent int1) {
		// Fixed request code 100, which the caller's onActivityResult has to check for.
		ac.startActivityForResult(int1, 100);
		ac.overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	
	public void startActivityOfClass(Activity ac,
			Class<? extends Activity> cls) {
		Intent intent = new Intent(ac, cls);
		ac.startActivity(intent);
		ac.overridePendingTransition(R.anim.fade, R.anim.hold);
	}

	/**
	 * Pops until empty, finishing each activity from the top of the stack down; an empty stack
	 * finishes nothing.
	 */
	public void finishAll() {
		Activity activity = null;
		if (activityStack.size() > 0) {
			activity = activityStack.pop();
		}
		while (activity != null) {
			activity.finish();
			if (activityStack.size() > 0) {
				activity = activityStack.pop();
			} else {
				activity = null;
			}
		}
		activityStack.removeAll(activityStack);
	}

	public void exitApp() {
		// Activities are asked to finish before the process is killed and the VM exit is
		// requested.
		finishAll();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}
