/*
 * Backs the conversation list. Each row shows the other party's avatar, their name, the latest
 * message, its formatted time and a 新 badge when newpm is "1". Rows are recycled through
 * convertView with a MessageListHolder stored as the tag, so findViewById runs only when a row is
 * first inflated.
 */
package cn.albevex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.MessageListBean;
import cn.albevex.util.DateUtil;

import com.androidquery.AQuery;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
	Activity activity;
	Context context;
	List<MessageListBean> items;
	AQuery query;

	public MessageListAdapter(Context context, Activity activity,
			List<MessageListBean> items) {
		this.context = context;
		this.items = items;
		this.activity = activity;
		query = new AQuery(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageListHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.chat_message_list_item, null);
			holder = new MessageListHolder();
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.message_list_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.tousername_text);
			holder.content = (TextView) convertView
					.findViewById(R.id.message_text);
			holder.time = (TextView) convertView
					.findViewById(R.id.message_time);
			holder.newBadge = (TextView) convertView
					.findViewById(R.id.message_new);
			convertView.setTag(holder);
		} else {
			holder = (MessageListHolder) convertView.getTag();
		}
		MessageListBean item = items.get(position);
		// Points the shared AQuery at this row's view instead of creating one per row.
		AQuery aq = query.recycle(convertView);
		aq.id(holder.avatar)
				.image(item.getToicon(),
						true,
						true,
						0,
						0,
						null,
						R.anim.listitem_img_in);
		holder.name.setText(item.getTousername());
		holder.content.setText(item.getMessage());
		holder.time.setText(DateUtil.formatTime(item.getDateline()));
		// Both branches set visibility, so a recycled row never keeps the previous item's badge.
		if (item.getNewpm().equals("1")) {
			holder.newBadge.setVisibility(View.VISIBLE);
			holder.newBadge.setText("新");
		} else {
			holder.newBadge.setVisibility(View.GONE);
		}
		return convertView;
	}

}
