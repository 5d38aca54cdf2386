package cn.albevex.util;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

class LoggingAjaxCallbackD extends AjaxCallback<String> {
	/**
	 * Prints only the response body to standard output; url and status are ignored.
	 */
	public void printResponse(String url,String response,AjaxStatus status) {
		System.out.println(response);
	}
	
	@Override
	public void callback(String url, String json, AjaxStatus status) {
		printResponse(url, json, status);
	}
}
