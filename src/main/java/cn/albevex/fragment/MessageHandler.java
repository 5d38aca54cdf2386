/*
 * Handler on the creating thread's Looper, holding only the fragment; it overrides no
 * handleMessage.
 */
package cn.albevex.fragment;

import android.os.Handler;

/**
 * MineYesLoadFragment的UI线程Handler，文件中没有发给它的消息
 */
class MessageHandler extends Handler {
	final MineYesLoadFragment fragment;

	MessageHandler(MineYesLoadFragment fragment) {
		super();
		this.fragment = fragment;
	}
}
