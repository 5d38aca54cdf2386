/*
 * Draws the rows of the filter popup in Activities. Each row shows the status name for an
 * ActivitiesStatusBean and the class name for anything else, reading the list it was given, so
 * refilling that list and calling notifyDataSetChanged updates the rows.
 */
package cn.albevex.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.albevex.bean.ActivitiesStatusBean;
import cn.albevex.bean.ActivitiesTypeBean;

import java.util.List;

class PopupAdapter extends BaseAdapter {
	final Activities activities;
	Context ct;
	List<Object> alist;

	public PopupAdapter(Activities activities) {
		super();
		this.activities = activities;
	}

	public PopupAdapter(Activities activities, Context ct, List alist) {
		super();
		this.activities = activities;
		this.ct = ct;
		this.alist = alist;
	}

	public int getCount() {
		return alist.size();
	}

	/**
	 * Returns null; the click handler in Activities reads its own list instead.
	 */
	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return 0L;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		PopupViewHolder payHolder;
		// New rows are inflated and their TextView is cached in the tag. The night text color is
		// set only at that point, because recycled rows keep it.
		if (view == null) {
			view = LayoutInflater.from(ct).inflate(R.layout.popup_item, null);
			payHolder = new PopupViewHolder(this);
			payHolder.tv1 = (TextView) view.findViewById(R.id.pi_tv1);
			if(activities.getThemes()==R.style.night){
				payHolder.tv1.setTextColor(activities.getResources().getColor(R.color.night_selected_item_text));
			}
			view.setTag(payHolder);
		} else {
			payHolder = (PopupViewHolder) view.getTag();
		}
		Object obj = alist.get(i);
		if (obj instanceof ActivitiesStatusBean) {
			payHolder.tv1.setText(((ActivitiesStatusBean) obj).getStatus_name());
		} else {
			// Anything that is not a status bean is cast to ActivitiesTypeBean, so the list may
			// hold only these two types.
			payHolder.tv1.setText(((ActivitiesTypeBean) obj).getClassname());
		}
		return view;
	}
}
