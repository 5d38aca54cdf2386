/*
 * Callback that receives one string; QqLoginListener passes it the openid after login.
 */
package cn.albevex.util;

public interface ResultCallback {
	void onResult(String netEvent);
}
