/*
 * Fills in the PagedList hooks for the private-message list: its title, endpoint, bean class,
 * adapter and empty-state texts, the unread reset on the first page, and the screen a row opens.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.widget.BaseAdapter;

import cn.albevex.adapter.MessageListAdapter;
import cn.albevex.bean.MessageListBean;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.PrefsUtil;

import java.util.List;

/** My private-message conversations; a row opens the thread with that user. */
public class MessageList extends PagedList<MessageListBean> {

	@Override
	String title() {
		return "私信";
	}

	@Override
	String url() {
		return ApiUrls.MESSAGE_LIST;
	}

	@Override
	Class<MessageListBean> beanClass() {
		return MessageListBean.class;
	}

	@Override
	BaseAdapter createAdapter(List<MessageListBean> list) {
		return new MessageListAdapter(this, this, list);
	}

	@Override
	String[] empty() {
		return new String[] { "还没有私信", "在妈妈的主页可以给她发私信哦!" };
	}

	/** The conversations are read: the unread count goes to 0, as RemindList clears its notices. */
	@Override
	void onFirstPage() {
		// counts[1] and counts[2] are passed through unchanged, so pmnum is the only count this
		// broadcast alters for its receivers.
		String[] counts = PrefsUtil.getMessageCounts(this);
		Intent i = new Intent();
		i.setAction("cn.albevex.vichine.trends.change");
		i.putExtra("pmnum", "0");
		i.putExtra("noticenum", counts[1]);
		i.putExtra("feeds", counts[2]);
		sendBroadcast(i);
	}

	@Override
	Intent open(MessageListBean bean) {
		// Opens SendMessage with the other user's id and name, both taken from the tapped row.
		Intent intent = new Intent(this, SendMessage.class);
		intent.putExtra("touid", bean.getTouid());
		intent.putExtra("onesname", bean.getTousername());
		return intent;
	}
}
