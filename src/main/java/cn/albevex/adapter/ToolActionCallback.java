/*
 * Host hooks for counting a tool's use by id and for downloading a tool.
 */
package cn.albevex.adapter;

/** 操作回调 */
public interface ToolActionCallback {
	void uploadCount(String cid);
	void download(String downloadUrl, String cid, String title);
}
