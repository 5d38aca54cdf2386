/*
 * Binds ActivitiesBean records to rows inflated from tag_activities_list and reuses each row
 * through the DetailViewHolder kept in the view's tag. getView fills in the title, a shortened
 * place, the class name, a date range, views and number. It then picks the summary text and the
 * right-hand state icon from the bean's status string. When a finished activity has a review, the
 * row shows an underlined link whose click goes to an ActivityClickListener built with this
 * adapter and the bean.
 */
package cn.albevex.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.bean.ActivitiesBean;

import com.androidquery.AQuery;

import java.util.List;

public class ActivitiesAdapter extends BaseAdapter {

	Context context;
	Activity activity;
	List<ActivitiesBean> beans;
	AQuery query;
	String listType;
	/**
	 * Every getView call reuses this field. It is reset to null and then set to the current row's
	 * holder, so it only refers to the row bound last.
	 */
	DetailViewHolder holder;

	public ActivitiesAdapter(Context context, Activity activity,
			List<ActivitiesBean> beans, String listType) {
		this.context = context;
		this.beans = beans;
		this.activity = activity;
		this.listType = listType;
		query = new AQuery(activity);
	}

	public int getCount() {
		return beans.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// 绑定数据
		ActivitiesBean bean = beans.get(position);
		holder = null;
		// A new row is inflated and its child views are looked up once; a recycled row gets the
		// same holder back from its tag.
		if (convertView == null) {
			holder = new DetailViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tag_activities_list, null);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tag_activities_list_title);
			holder.subtitleText = (TextView) convertView
					.findViewById(R.id.tag_activities_list_subtitle);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.tag_activities_list_date);
			holder.countText = (TextView) convertView
					.findViewById(R.id.tag_activities_list_count);
			holder.stateText = (TextView) convertView
					.findViewById(R.id.tag_activities_list_state_text);
			holder.hintText = (TextView) convertView
					.findViewById(R.id.tag_activities_list_hint_text);
			holder.extraText = (TextView) convertView
					.findViewById(R.id.tag_activities_list_extra_text);
			holder.valueText = (TextView) convertView
					.findViewById(R.id.tag_activities_list_hint_value);
			holder.leftIcon = (ImageView) convertView
					.findViewById(R.id.tag_activities_list_icon);
			holder.rightIcon = (ImageView) convertView
					.findViewById(R.id.tag_activities_list_ico);
			convertView.setTag(holder);
		} else {
			holder = (DetailViewHolder) convertView.getTag();
		}

		holder.titleText.setText(bean.getTitle());
		// A place longer than 12 characters is cut to its first 12 characters plus "...". A
		// 15-character place shows 12 characters and the dots, while a place of exactly 12 shows
		// unchanged.
		if (bean.getPlace().length() <= 12) {
			holder.dateText.setText(bean.getPlace());
		} else {
			holder.dateText.setText(bean.getPlace().substring(0, 12) + "...");
		}
		holder.subtitleText.setText(bean.getClassname());
		// An empty or null end date shows only the start date. Otherwise the two dates are joined
		// with "至 ", so start A and end B show "A至 B".
		if ("".equals(bean.getEnd_date()) || bean.getEnd_date() == null) {
			holder.countText.setText(bean.getStart_date());
		} else {
			holder.countText.setText(bean.getStart_date() + "至 "
					+ bean.getEnd_date());
		}
		holder.stateText.setText(bean.getViews());
		holder.hintText.setText(bean.getNumber());

		// For status "3", an isback of "0" shows the in-progress summary note; any other isback
		// hides that note and shows the review link instead.
		if (bean.getStatus().equals("3")) {
			if (bean.getIsback().equals("0")) {
				holder.valueText.setVisibility(View.VISIBLE);
				holder.extraText.setVisibility(View.GONE);
				holder.valueText.setText("正在撰写活动总结");
			} else {
				holder.valueText.setVisibility(View.GONE);
				holder.extraText.setVisibility(View.VISIBLE);
				holder.extraText.setText("查看活动回顾>>");
				holder.extraText.setTextColor(context.getResources().getColor(
						R.color.light_blue));
				// Underline, then bold, are added to the paint's own flags.
				holder.extraText.getPaint().setFlags(
						holder.extraText.getPaint().getFlags() | TextPaint.UNDERLINE_TEXT_FLAG);
				holder.extraText.getPaint().setFakeBoldText(true);
				holder.extraText.setOnClickListener(new ActivityClickListener(
						this, bean));
			}
		} else {
			// Any status other than "3" shows the sign-up deadline, or empty text when the
			// expiration is "0".
			holder.valueText.setVisibility(View.VISIBLE);
			holder.extraText.setVisibility(View.GONE);
			holder.valueText
					.setText(bean.getExpiration().equals("0") ? "" : bean
							.getExpiration() + "截止报名");
		}

		// AQuery loads the image with memory and file caching, a target width of 100,
		// default_topic_icon as the fallback, the list-item animation and an aspect ratio of 1.0.
		query.id(holder.leftIcon)
				.image(bean.getImg(), true, true, 100,
						R.drawable.default_topic_icon,
						null,
						R.anim.listitem_img_in,
						1.0F);
		// Only statuses "1", "2" and "3" set a state icon; any other value leaves whatever
		// background the recycled row already had.
		if (bean.getStatus().equals("1")) {
			holder.rightIcon
					.setBackgroundResource(R.drawable.activity_state_matter);
		} else if (bean.getStatus().equals("2")) {
			holder.rightIcon
					.setBackgroundResource(R.drawable.activity_state_counting);
		} else if (bean.getStatus().equals("3")) {
			holder.rightIcon
					.setBackgroundResource(R.drawable.activity_state_finished);
		}

		return convertView;
	}

}
