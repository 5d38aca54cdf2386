/*
 * Holds one shared instance and a callback set by the caller. setListener must run before upload,
 * which fills that callback with the url, the String type and the params and then starts it.
 */
package cn.albevex.util;

import com.androidquery.callback.AjaxCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件上传：multipart POST在后台线程进行，结果由监听的callback在UI线程收到
 */
public class UploadManager {

	static UploadManager instance;
	AjaxCallback<String> listener;

	public static UploadManager getInstance() {
		if (instance == null) {
			instance = new UploadManager();
		}
		return instance;
	}

	public void setListener(AjaxCallback<String> listener) {
		this.listener = listener;
	}

	/**
	 * file放在field字段中，与params一起上传到url
	 */
	public void upload(File file, String field, String url, Map<String, Object> params) {
		// The copy leaves the caller's map unchanged. A params entry with the same name as field
		// is replaced by the file.
		Map<String, Object> all = new HashMap<String, Object>(params);
		all.put(field, file);
		listener.url(url).type(String.class).params(all);
		listener.async(MMApplication.instance);
	}
}
