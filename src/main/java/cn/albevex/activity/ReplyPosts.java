/*
 * Reply screen for a thread: with no reppost extra it replies to the first post, otherwise to the
 * quoted floor. Send checks the text, posts it with a token, and on success returns RESULT_OK.
 * ThreadDetail's onActivityResult takes that result as the signal to reload its floors.
 */
package cn.albevex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.albevex.util.ApiUrls;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ToastUtil;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * 回复帖子：回复楼主，或引用回复某一楼
 */
public class ReplyPosts extends BaseActivity implements OnClickListener {
	String fid, tid, site, reppost;
	EditText et_content;
	AQuery aq;
	LoadDialog loadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reply_posts);
		Intent it = getIntent();
		fid = it.getStringExtra("fid");
		tid = it.getStringExtra("tid");
		site = it.getStringExtra("site");
		reppost = it.getStringExtra("reppost");
		aq = new AQuery(this);
		et_content = (EditText) findViewById(R.id.et_content);
		((TextView) findViewById(R.id.tv_title)).setText(reppost == null ? "回复楼主" : "回复");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.tv_send).setOnClickListener(this);
	}

	/**
	 * The trimmed text needs at least one character; blank input shakes the field and keeps focus
	 * there instead of sending.
	 */
	boolean checkEmpty() {
		if (et_content.getText().toString().trim().length() < 1) {
			et_content.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake3));
			et_content.requestFocus();
			return false;
		}
		return true;
	}

	void sendReply() {
		// One dialog is built on the first send and reused for later sends.
		if (loadDialog == null) {
			loadDialog = new LoadDialog(this);
		}
		loadDialog.show();
		loadDialog.setMessage("回复中");
		Map<String, String> params = new HashMap<String, String>();
		params.put("t", PrefsUtil.getTime(this));
		params.put("uid", PrefsUtil.getString(this, "uid"));
		params.put("hash", PrefsUtil.getString(this, "hash"));
		// A missing fid, site or reppost goes out as an empty string; tid is sent as given.
		params.put("fid", fid == null ? "" : fid);
		params.put("tid", tid);
		params.put("site", site == null ? "" : site);
		params.put("reppost", reppost == null ? "" : reppost);
		params.put("message", et_content.getText().toString().trim());
		params.put("source", "1");
		// token is put last, so makeToken sees every other key.
		params.put("token", SignUtil.makeToken(params));
		aq.ajax(ApiUrls.THREAD_REPLY, params, String.class, this, "replyCallback");
	}

	public void replyCallback(String url, String json, AjaxStatus status) {
		// The dialog closes on every reply; a rejected reply keeps the screen open with the text
		// still in it.
		loadDialog.dismiss();
		if (json == null) {
			ToastUtil.showNetworkError(this);
		} else if (JsonResponseUtil.checkResponse(this, json, true)) {
			ToastUtil.show(this, "回复成功");
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_send:
			if (checkEmpty()) {
				sendReply();
			}
			break;
		default:
			break;
		}
	}
}
