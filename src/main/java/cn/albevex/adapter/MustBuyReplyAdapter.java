/*
 * Shows must-buy replies; each row has an avatar, name, date, content and an optional quoted
 * reply. Only the three-argument constructor sets query, which getView needs for avatars. The
 * shorter constructors leave it null, and the one-argument form also leaves replies null.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.MustBuyReplyBean;

import com.androidquery.AQuery;

import java.util.List;

public class MustBuyReplyAdapter extends BaseAdapter {

	Context context;
	AQuery query;
	List<MustBuyReplyBean> replies;

	public MustBuyReplyAdapter(Context context) {
		super();
		this.context = context;
	}

	public MustBuyReplyAdapter(Context context, List<MustBuyReplyBean> replies) {
		this(context);
		this.replies = replies;
	}

	public MustBuyReplyAdapter(Context context, List<MustBuyReplyBean> replies, AQuery query) {
		this(context, replies);
		this.query = query;
	}

	@Override
	public int getCount() {
		return replies.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0; rows are read from replies by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyViewHolder holder;
		if (convertView == null) {
			holder = new ReplyViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mustbuy_reply, null);
			// The holder is stored as the tag before its fields are filled. That works because it
			// is the same object that gets filled below.
			convertView.setTag(holder);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_friend_avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_friend_name);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_friend_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_friend_content);
			holder.replyView = (TextView) convertView.findViewById(R.id.tv_replycontent);
			holder.replyContainer = convertView.findViewById(R.id.rl_replycontent);
		} else {
			holder = (ReplyViewHolder) convertView.getTag();
		}

		MustBuyReplyBean bean = replies.get(position);
		// Avatars load with memory and file caching and a grow-fade-in animation, with no custom
		// callback.
		query.id(holder.avatarView).image(bean.getAvatar(), true, true, 0, 0, null, R.anim.abc_grow_fade_in_from_bottom);
		holder.nameView.setText(bean.getUsername());
		holder.dateView.setText(bean.getDateline());
		holder.contentView.setText(bean.getContent());
		String reply = bean.getReply();
		// A null or empty reply hides the whole container. Visibility is set in both branches
		// because recycled rows keep their last state.
		if (reply != null && !"".equals(reply)) {
			holder.replyContainer.setVisibility(View.VISIBLE);
			holder.replyView.setText(reply);
		} else {
			holder.replyContainer.setVisibility(View.GONE);
		}
		return convertView;
	}

}
