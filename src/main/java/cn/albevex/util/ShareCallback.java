/*
 * Told whether a share succeeded: true only when the answer's ret is "0".
 */
package cn.albevex.util;

public interface ShareCallback {
	void OnShare(boolean result);
}
