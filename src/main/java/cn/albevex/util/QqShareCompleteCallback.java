/*
 * Hook that QqShareUiListener calls when QQ reports a completed share, if QqShareHelper has one
 * set.
 */
package cn.albevex.util;

interface QqShareCompleteCallback {
	public void onDone();
}
