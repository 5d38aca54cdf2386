/*
 * Callback contract with three callBack overloads, taking a bean, an intent, or an intent with a
 * button, plus an onActivityResult-shaped result call.
 */
package cn.albevex.util;

import android.content.Intent;
import android.widget.Button;

import cn.albevex.bean.VichineListDetailBean;

public interface IntentCallback {
	void callBack(VichineListDetailBean view);
	void callBack(Intent intent);
	void callBack(Intent intent, Button view);
	void callResutl(int requestCode, int resultCode, Intent datas);
}
