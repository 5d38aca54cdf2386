/*
 * Binds headline post beans to rows that show title, author, reply and view counts, the last-post
 * time and two status icons. The theme read from a BaseActivity context at construction decides,
 * in applyItemStyle, whether night or day drawables are used. Rows are recycled through a
 * HeadLineViewHolder kept as the view tag. getItem returns null and getItemId returns 0, so
 * callers must read row data from their own list.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.bean.HeadLineListBean;
import cn.albevex.util.DateUtil;

import java.util.List;

public class HeadLineAdapter extends BaseAdapter {

	private List<HeadLineListBean> items;
	private Context context;
	int theme;

	public HeadLineAdapter(Context cxt, List<HeadLineListBean> items) {
		super();
		this.context = cxt;
		this.items = items;
		if (context instanceof BaseActivity) {
			setTheme(((BaseActivity) context).getThemes());
		}
	}

	public int getTheme() {
		return theme;
	}

	public void setTheme(int theme) {
		this.theme = theme;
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
	public View getView(int position, View cv, ViewGroup parent) {
		HeadLineViewHolder holder;
		if (cv == null) {
			holder = new HeadLineViewHolder();
			cv = LayoutInflater.from(context).inflate(
					R.layout.headline_lv_item, null);
			holder.titleView = (TextView) cv
					.findViewById(R.id.title);
			holder.countView = (TextView) cv
					.findViewById(R.id.count);
			holder.dateView = (TextView) cv.findViewById(R.id.writetime);
			holder.authorView = (TextView) cv
					.findViewById(R.id.author);
			holder.attachmentIcon = (ImageView) cv
					.findViewById(R.id.iv_is_img);
			holder.digestIcon = (ImageView) cv
					.findViewById(R.id.iv_is_hot);
			cv.setTag(holder);
		} else {
			holder = (HeadLineViewHolder) cv.getTag();
		}
		HeadLineListBean bean = items.get(position);
		// A null title or author is shown as an empty string.
		holder.titleView.setText(bean.getTitle() == null ? "" : bean.getTitle());
		holder.authorView.setText(bean.getAuthor() == null ? "" : bean.getAuthor());
		// Shows "replies/views", with a missing value shown as 0. For example, replies "12" and
		// views null give "12/0".
		holder.countView.setText((bean.getReplies() == null ? "0" : bean
				.getReplies())
				+ "/"
				+ (bean.getViews() == null ? "0" : bean.getViews()));
		// The last-post value is formatted by DateUtil.formatTime.
		holder.dateView.setText(DateUtil.formatTime(bean.getLastpost()));
		applyItemStyle(holder, bean);
		return cv;
	}

	/**
	 * Both theme branches apply the same rules and differ only in their drawables. The attachment
	 * icon is visible only when attachment equals "2". The flag is digest when digest equals "1",
	 * else hot when heats parses above 100, else the background is cleared.
	 */
	private void applyItemStyle(HeadLineViewHolder cv, HeadLineListBean bean) {
		if (getTheme() == R.style.night) {
			cv.attachmentIcon
					.setBackgroundResource(R.drawable.post_attach_icon_night);
			if (bean.getAttachment() != null && bean.getAttachment().equals("2")) {
				cv.attachmentIcon.setVisibility(View.VISIBLE);
			} else {
				cv.attachmentIcon.setVisibility(View.GONE);
			}
			if (bean.getDigest() != null && bean.getDigest().equals("1")) {
				cv.digestIcon
						.setBackgroundResource(R.drawable.post_flag_digest_night);
			} else if (bean.getHeats() != null
					&& Integer.valueOf(bean.getHeats()) > 100) {
				cv.digestIcon.setBackgroundResource(R.drawable.post_flag_hot_night);
			} else {
				// The background must be cleared because holders are reused; without this, a
				// recycled row would keep the previous post's flag.
				cv.digestIcon.setBackgroundDrawable(null);
			}
		} else {
			cv.attachmentIcon
					.setBackgroundResource(R.drawable.post_attach_icon);
			if (bean.getAttachment() != null && bean.getAttachment().equals("2")) {
				cv.attachmentIcon.setVisibility(View.VISIBLE);
			} else {
				cv.attachmentIcon.setVisibility(View.GONE);
			}
			if (bean.getDigest() != null && bean.getDigest().equals("1")) {
				cv.digestIcon
						.setBackgroundResource(R.drawable.post_flag_digest);
			} else if (bean.getHeats() != null
					&& Integer.valueOf(bean.getHeats()) > 100) {
				cv.digestIcon
						.setBackgroundResource(R.drawable.post_flag_hot);
			} else {
				cv.digestIcon.setBackgroundDrawable(null);
			}
		}
	}
}
