/*
 * Posts a new thread from a subject, a content text and at most one picture. A picked image comes
 * back through onActivityResult to upload, which copies it to a cache file and sends it through
 * UploadManager. pictureCallback then stores the returned address in picUrl and shows the image.
 * publish builds a signed parameter map, adds picUrl to the message when one is set, and posts it.
 * publishCallback shares the post and closes with RESULT_OK. loadDialog is created by showLoading
 * and dismissed by both callbacks, so neither callback may run before showLoading.
 */
package cn.albevex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.util.ApiUrls;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ShareHelper;
import cn.albevex.util.ShareSettings;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.UploadManager;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 发帖：标题、内容和一张可选的图片，发到圈子(fid)或同城圈(cityname)；发出后同步分享到勾选的微博和QQ空间
 */
public class WritePosts extends BaseActivity implements OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Target of the post; publish sends each one that is null as an empty string.
	 */
	String fid, site, cityname;
	/**
	 * The uploaded picture's address, put after the text as [img]…[/img].
	 */
	String picUrl;
	EditText et_subject, et_content;
	ImageView iv_picture;
	AQuery aq;
	LoadDialog loadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.writeposts);
		Intent it = getIntent();
		fid = it.getStringExtra("fid");
		site = it.getStringExtra("site");
		cityname = it.getStringExtra("cityname");
		// With neither a circle nor a city given, the post goes to the city stored in preferences.
		if (fid == null && cityname == null) {
			cityname = PrefsUtil.getString(this, "cityname");
		}
		String name = it.getStringExtra("fidName");
		((TextView) findViewById(R.id.tv_title)).setText(name != null ? name : fid == null ? cityname + "圈" : "发帖");
		aq = new AQuery(this);
		et_subject = (EditText) findViewById(R.id.et_subject);
		et_content = (EditText) findViewById(R.id.et_content);
		iv_picture = (ImageView) findViewById(R.id.iv_picture);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.tv_send).setOnClickListener(this);
		findViewById(R.id.tv_picture).setOnClickListener(this);
		// flags lines up with toggles by index (0 QQ Zone, 1 QQ, 2 Sina), so it needs at least
		// three entries. setChecked runs before the listener is attached, so restoring the saved
		// state does not call onShareToggle.
		boolean[] flags = ShareSettings.loadShareFlags(this);
		int[] toggles = { R.id.shareQQZone, R.id.shareQQ, R.id.shareSina };
		for (int i = 0; i < toggles.length; i++) {
			CompoundButton toggle = (CompoundButton) findViewById(toggles[i]);
			toggle.setChecked(flags[i]);
			toggle.setOnCheckedChangeListener(this);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ShareSettings.onShareToggle(this, buttonView);
	}

	/**
	 * Trims before measuring, so a field holding only "  " counts as empty; it then shakes, takes
	 * focus and returns false.
	 */
	boolean checkEmpty(EditText et) {
		if (et.getText().toString().trim().length() < 1) {
			et.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake3));
			et.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Keeps one dialog for the activity's lifetime and only changes its message on later calls.
	 */
	void showLoading(String msg) {
		if (loadDialog == null) {
			loadDialog = new LoadDialog(this);
		}
		loadDialog.show();
		loadDialog.setMessage(msg);
	}

	void publish() {
		showLoading("发送中");
		String message = et_content.getText().toString().trim();
		Map<String, String> params = new HashMap<String, String>();
		params.put("t", PrefsUtil.getTime(this));
		params.put("uid", PrefsUtil.getString(this, "uid"));
		params.put("hash", PrefsUtil.getString(this, "hash"));
		params.put("fid", fid == null ? "" : fid);
		params.put("site", site == null ? "" : site);
		params.put("cityname", cityname == null ? "" : cityname);
		params.put("subject", et_subject.getText().toString().trim());
		// The picture goes after the trimmed content as [img]url[/img]. Each upload overwrites
		// picUrl, so only the last uploaded picture is sent.
		params.put("message", picUrl == null ? message : message + "[img]" + picUrl + "[/img]");
		params.put("source", "1");
		// The token is computed from the map as filled so far, so it has to be the last entry put
		// in.
		params.put("token", SignUtil.makeToken(params));
		// AQuery finds publishCallback on this activity by its name, so renaming that method cuts
		// off the reply.
		aq.ajax(ApiUrls.THREAD_PUBLISH, params, String.class, this, "publishCallback");
	}

	/**
	 * A null json means the request failed. On success, the tid from the reply builds the thread
	 * link that is shared before the screen closes.
	 */
	public void publishCallback(String url, String json, AjaxStatus status) {
		loadDialog.dismiss();
		if (json == null) {
			ToastUtil.showNetworkError(this);
		} else if (JsonResponseUtil.checkResponse(this, json, true)) {
			ToastUtil.show(this, "发帖成功");
			String tid = BeanJsonParser.getDataString(json, "tid");
			ShareHelper.shareToAll(this, et_content, et_subject.getText().toString().trim(), et_content.getText().toString().trim(),
					"http://www.app.example/thread.html?tid=" + tid, site, "1", tid);
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	/** Copies the chosen picture to a file and uploads it. */
	void upload(Intent data) {
		// Every upload writes the same cache file, replacing the previous copy.
		File f = new File(getCacheDir(), "post_pic.jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(data.getData());
			out = new FileOutputStream(f);
			byte[] buf = new byte[8192];
			// Copies in 8 KB chunks and stops when read returns -1 at end of stream.
			for (int n = in.read(buf); n > 0; n = in.read(buf)) {
				out.write(buf, 0, n);
			}
			// Closing here lets a close failure reach the toast. If an exception skips these
			// lines, finally closes both streams; closing an already-closed stream again has no
			// effect.
			out.close();
			in.close();
		} catch (IOException e) {
			ToastUtil.show(this, "图片读取失败");
			return;
		} finally {
			closeQuietly(out);
			closeQuietly(in);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("t", PrefsUtil.getTime(this));
		map.put("uid", PrefsUtil.getString(this, "uid"));
		map.put("source", "1");
		// As in publish, the signature covers the entries put before it, so it goes in last.
		map.put("token", SignUtil.signUpload(map));
		showLoading("上传中...");
		// The listener sits on the shared UploadManager instance and must be set before upload
		// starts; a later upload replaces it.
		UploadManager.getInstance().setListener(new AjaxCallback<String>() {

			@Override
			public void callback(String url, String json, AjaxStatus status) {
				pictureCallback(url, json, status);
			}
		});
		UploadManager.getInstance().upload(f, "upload", MMApplication.uploadPicUrl, map);
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * On success, the reply's "middle" value becomes picUrl and is shown. On failure, picUrl keeps
	 * any earlier picture.
	 */
	public void pictureCallback(String url, String json, AjaxStatus status) {
		loadDialog.dismiss();
		if (json == null) {
			ToastUtil.showNetworkError(this);
		} else if (JsonResponseUtil.checkResponse(this, json, true)) {
			picUrl = BeanJsonParser.getDataString(json, "middle");
			iv_picture.setVisibility(View.VISIBLE);
			aq.id(iv_picture).image(picUrl);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 matches the picker started in onClick; a cancelled pick or a result
		// without a Uri is ignored.
		if (requestCode == 2 && resultCode == RESULT_OK && data != null && data.getData() != null) {
			upload(data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_picture:
			startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 2);
			break;
		case R.id.tv_send:
			// Short-circuit: an empty subject stops the check, so only the subject field shakes
			// even when both are empty.
			if (checkEmpty(et_subject) && checkEmpty(et_content)) {
				publish();
			}
			break;
		default:
			break;
		}
	}
}
