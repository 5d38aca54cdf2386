/*
 * Dialog that asks the user to make the given hospital forum their own. On confirm, an empty
 * stored uid saves the hospital name and forum id to preferences right away. Any other uid sends a
 * request through AQuery and saves the same values only if the response passes the status check.
 * userId is read in onCreate, so the branch follows the preferences as they were when the dialog
 * was created. Cancel only dismisses.
 */
package cn.albevex.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import cn.albevex.R;

public class HospitalDialog extends Dialog implements android.view.View.OnClickListener {

	TextView confirmButton;
	TextView cancelButton;
	TextView hintView;
	TextView messageView;
	Context context;
	Activity activity;
	AQuery query;
	String hospitalName;
	String forumId;
	String userId;

	public HospitalDialog(Context context, Activity activity, String hospitalName, String forumId, int theme) {
		super(context, theme);
		this.context = context;
		this.forumId = forumId;
		this.hospitalName = hospitalName;
		this.activity = activity;
		query = new AQuery(context);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Sends uid and hash from preferences, the forum id, and the current Unix time in seconds. The
	 * map goes to SignUtil.buildUrl together with the endpoint.
	 */
	public void submitHospital(String res) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", PrefsUtil.getString(context, "uid"));
		map.put("hash", PrefsUtil.getString(context, "hash"));
		map.put("fid", res);
		map.put("t", String.valueOf(new Date().getTime() / 1000));
		String url = SignUtil.buildUrl("http://mapi.example/circle_cdc/v1_0_0/api/circle/tlq_hospital_add.php", map);
		// AQuery calls back by looking up the public method with this name on this object, so
		// renaming dataajaxcallback stops the response from ever being handled.
		query.ajax(url, String.class, this, "dataajaxcallback");
	}

	public void dataajaxcallback(String url, String json, AjaxStatus status) {
		// A null json means the request returned no body, which is reported as a network error and
		// saves nothing.
		if (json == null) {
			ToastUtil.showNetError(context);
		} else if (JsonResponseUtil.checkStatusWithToast(context, json, true)) {
			PrefsUtil.saveValues(context, new String[] { "hospital", hospitalName });
			PrefsUtil.saveValues(context, new String[] { "hospital_fid", forumId });
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.cancel:
			dismiss();
			break;
		case R.id.confirm:
			// Only an exact empty string takes the local path. Any other value, including null,
			// submits to the server.
			if ("".equals(userId)) {
				PrefsUtil.saveValues(activity, new String[] { "hospital", hospitalName });
				PrefsUtil.saveValues(activity, new String[] { "hospital_fid", forumId });
			} else {
				submitHospital(forumId);
			}
			// The dialog is dismissed before the response arrives. The callback uses only the
			// Context and the stored names, not the dialog's views.
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital_layout);
		userId = PrefsUtil.getString(context, "uid");
		hintView = (TextView) findViewById(R.id.hint_message);
		messageView = (TextView) findViewById(R.id.message);
		confirmButton = (TextView) findViewById(R.id.confirm);
		confirmButton.setOnClickListener(this);
		cancelButton = (TextView) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
		messageView.setText("将" + hospitalName + "设置为我的医院，和众美妈们一起聊聊 医院经?");
	}

	@Override
	public void setOnKeyListener(DialogInterface.OnKeyListener l) {
		super.setOnKeyListener(l);
	}

}
