/*
 * Hands a row position back to the attention list's owner when a logged-in user taps that row's
 * follow button.
 */
package cn.albevex.adapter;

public interface AttentionCancelCallback {

	public void cancle(int position);

}
