/*
 * Private chat with the user in touid. getData loads the whole thread, and datacallback replaces
 * the list and scrolls to the last message. Sending reuses params(), adds the message and token,
 * and on success clears the input and reloads the thread, so a sent message appears only after
 * that reload.
 */
package cn.albevex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.adapter.ChatMessageAdapter;
import cn.albevex.bean.MessageInfoBean;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ToastUtil;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The private-message thread with one user (extras touid, onesname): read it and send a message. */
public class SendMessage extends BaseActivity implements View.OnClickListener {
	ListView listView;
	ChatMessageAdapter adapter;
	List<MessageInfoBean> list = new ArrayList<MessageInfoBean>();
	EditText et_message;
	String uid, hash, touid;
	AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messageinfo);
		uid = PrefsUtil.getPref(this, "uid");
		hash = PrefsUtil.getPref(this, "hash");
		touid = getIntent().getStringExtra("touid");
		aq = new AQuery(this);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("onesname"));
		findViewById(R.id.label_back).setOnClickListener(this);
		findViewById(R.id.tv_send).setOnClickListener(this);
		et_message = (EditText) findViewById(R.id.et_message);
		listView = (ListView) findViewById(R.id.message_listview);
		adapter = new ChatMessageAdapter(this, this, list);
		listView.setAdapter(adapter);
		getData();
	}

	/**
	 * Load and send share this method. Each call builds a fresh map with a new timestamp, so keys
	 * added for a send never leak into later loads.
	 */
	Map<String, String> params() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("hash", hash);
		params.put("touid", touid);
		params.put("t", PrefsUtil.getTimestamp(this));
		params.put("source", "1");
		return params;
	}

	void getData() {
		aq.ajax(SignUtil.signUrl(ApiUrls.MESSAGE_INFO, params()), String.class, this, "datacallback");
	}

	public void datacallback(String url, String json, AjaxStatus status) {
		// A failed load leaves the shown messages as they were.
		if (json != null && JsonResponseUtil.checkStatusWithToast(this, json, true)) {
			list.clear();
			list.addAll(new BeanJsonParser<MessageInfoBean>(MessageInfoBean.class).parseDataList(json));
			adapter.notifyDataSetChanged();
			listView.setSelection(list.size() - 1);
		}
	}

	public void sendcallback(String url, String json, AjaxStatus status) {
		// Send is re-enabled on every reply, network errors included; onClick disabled it so that
		// only one send is pending at a time.
		findViewById(R.id.tv_send).setClickable(true);
		if (json == null) {
			ToastUtil.showNetworkError(this);
		} else if (JsonResponseUtil.checkStatusWithToast(this, json, true)) {
			et_message.setText("");
			getData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.label_back:
			finish();
			break;
		case R.id.tv_send:
			String message = et_message.getText().toString().trim();
			// Input that is only whitespace trims to empty and is refused with a toast.
			if (message.equals("")) {
				ToastUtil.showToast(this, "内容不能为空");
				return;
			}
			v.setClickable(false);
			Map<String, String> params = params();
			params.put("message", message);
			// token is put after message so makeToken sees it.
			params.put("token", SignUtil.makeToken(params));
			aq.ajax(ApiUrls.SEND_MESSAGE, params, String.class, this, "sendcallback");
			break;
		default:
			break;
		}
	}
}
