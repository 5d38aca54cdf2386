/*
 * Binds the user's replies to rows of the posts-list layout: author, subject, formatted reply
 * time, baby birthday and a replies/views count. The constructor reads the logged-in uid and any
 * saved avatar path from preferences, and decodes one fallback avatar bitmap. getView reuses rows
 * through MyReplyViewHolder tags and loads avatars with AQuery, using the locally saved bitmap for
 * the user's own replies.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.bean.MyReplyListBean;
import cn.albevex.util.DateUtil;
import cn.albevex.util.PrefsUtil;

import com.androidquery.AQuery;

import java.util.List;

public class MyReplyAdapter extends BaseAdapter {

	private Context context;
	private List<MyReplyListBean> beans;
	AQuery aQuery;
	String userId;
	Bitmap defaultAvatar;
	String avatarPath;
	
	/**
	 * Leaves every field null, so getCount and getView need the two-argument constructor.
	 */
	public MyReplyAdapter() {
	}

	public MyReplyAdapter(Context context, List<MyReplyListBean> beans) {
		this.context = context;
		this.beans = beans;
		this.aQuery = new AQuery(context);
		userId = PrefsUtil.getString(context, "uid");
		avatarPath = PrefsUtil.getString(context, "avatar_file_path");
		// An empty saved path decodes the bundled default avatar; otherwise the saved file is
		// decoded here once and reused on every own-reply row.
		if ("".equals(avatarPath)) {
			defaultAvatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_avatar);
		} else {
			defaultAvatar = BitmapFactory.decodeFile(avatarPath);
		}
		
		
	}

	public int getCount() {
		return beans.size();
	}

	/**
	 * Always null, and getItemId always 0, so beans are not exposed through the Adapter item API.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MyReplyViewHolder holder = null;
		// A row and its holder are built only when no recycled view is passed; a recycled row
		// carries its holder as the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.postslist_lv_item, null);
			holder = new MyReplyViewHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar_img);
			holder.author = (TextView) convertView.findViewById(R.id.author);
			holder.subject = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.replyCount = (TextView) convertView.findViewById(R.id.count);
			holder.birthday = (TextView) convertView.findViewById(R.id.bb_age);
			convertView.setTag(holder);
		} else {
			holder = (MyReplyViewHolder) convertView.getTag();
		}
		
		MyReplyListBean bean = beans.get(position);
		//回帖/浏览
		holder.replyCount.setText(bean.getReplies() + "/" + bean.getViews());
		holder.author.setText(bean.getAuthor());
		holder.subject.setText(bean.getSubject());
		holder.time.setText(DateUtil.formatTime(bean.getReplytime()));
		// A null birthday is set to empty text so a recycled row does not keep the previous row's
		// birthday.
		holder.birthday.setText(bean.getBb_birthday() == null ? "" : bean.getBb_birthday());
		
		// Scopes AQuery to this row view so the image load targets the recycled row.
		AQuery au = aQuery.recycle(convertView);
		//自己的回帖优先使用本地保存的头像
		if(bean.getAuthorid().equals(userId)){
			// With a saved path, the bitmap decoded in the constructor is shown. Without one, the
			// author's pic URL loads with both memory and file cache off, so each bind requests it
			// again.
			if (!avatarPath.equals("")) {
				holder.avatar.setImageBitmap(defaultAvatar);
			} else {
				au.id(holder.avatar).image(bean.getPic(), false, false, 0, 0, null, R.anim.listitem_img_in);
			}
		}else{
			// Other authors' avatars load with both caches on, no target width, no fallback image
			// and the list item animation.
			au.id(holder.avatar).image(bean.getPic(), true, true, 0, 0, null, R.anim.listitem_img_in);
		}
		return convertView;
	}

}
