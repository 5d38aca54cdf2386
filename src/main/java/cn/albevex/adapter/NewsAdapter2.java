/*
 * Lists a user's posted topics, each with its group, subject, view and reply counts, formatted
 * date and an optional attached image. Rows are reused through NewsViewHolder2. Image loads go
 * through one AQuery and report back to NewsImageCallback, which fills the attachment icon and
 * sizes the thumbnail. The theme only chooses the loading placeholder.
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

import cn.albevex.activity.BaseActivity;
import cn.albevex.bean.OnesNewsBean;
import cn.albevex.util.DateUtil;

import com.androidquery.AQuery;

import java.util.List;

public class NewsAdapter2 extends BaseAdapter {
	Context context;
	List<OnesNewsBean> newsList;
	Activity activity;
	AQuery query;

	/**
	 * Stays 0 unless the context is a BaseActivity or setTheme is called.
	 */
	int theme;

	public int getTheme() {
		return theme;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}

	public NewsAdapter2(Context context, Activity activity,
			List<OnesNewsBean> newsList) {

		this.context = context;
		this.newsList = newsList;
		this.activity = activity;

		query = new AQuery(context);

		if (context instanceof BaseActivity) {
			BaseActivity bActivity = (BaseActivity) context;
			this.setTheme(bActivity.getThemes());
		}
	}

	@Override
	public int getCount() {
		return newsList.size();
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
		NewsViewHolder2 holder = null;
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.userinfo_list_item, null);
			holder = new NewsViewHolder2();

			holder.attachIcon = (ImageView) convertView
					.findViewById(R.id.attachIcon);

			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.thumbnail);

			holder.dateText = (TextView) convertView.findViewById(R.id.dateText);

			holder.subjectText = (TextView) convertView
					.findViewById(R.id.subjectTxt);

			holder.viewsText = (TextView) convertView
					.findViewById(R.id.viewsTxt);

			holder.repliesText = (TextView) convertView
					.findViewById(R.id.repliesTxt);

			holder.groupText = (TextView) convertView
					.findViewById(R.id.groupTxt);

			convertView.setTag(holder);


		} else {
			 holder = (NewsViewHolder2) convertView.getTag();
		}



		OnesNewsBean bean = newsList.get(position);
		// recycle points the shared AQuery at this row's view before ids inside it are looked up.
		AQuery query = this.query.recycle(convertView);

		// The thumbnail starts hidden on every bind and is shown only by a successful load in
		// NewsImageCallback, so a recycled row starts without the previous post's thumbnail.
		holder.thumbnail.setVisibility(View.GONE);
		// An image is loaded only when hasimage is not "0" and the attachment is neither the text
		// "null" nor empty; getHasimage and getAttachedimage must not return null.
		if (!bean.getHasimage().equals("0")
				&& !bean.getAttachedimage().equals("null")
				&& !bean.getAttachedimage().equals("")) {
			holder.attachIcon.setVisibility(View.VISIBLE);

			// Shows a night or day loading picture until the bitmap arrives.
			holder.attachIcon.setBackgroundResource(
					this.getTheme() == R.style.night ? R.drawable.image_loading_night
							: R.drawable.image_loading);

			query.id(holder.attachIcon).image(bean.getAttachedimage(), true,
					true, 0, 0, new NewsImageCallback(this, holder));
		} else {
			holder.attachIcon.setVisibility(View.GONE);
		}

		holder.groupText.setText("在" + bean.getGroupname() + "发表了新话题");
		holder.subjectText.setText(bean.getSubject());
		holder.viewsText.setText("浏览：" + bean.getViews());
		holder.repliesText.setText("回复：" + bean.getReplies());
		holder.dateText.setText(DateUtil.formatDateline(bean.getDateline()));
		return convertView;
	}


}
