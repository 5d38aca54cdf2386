/*
 * Binds another user's fan list to attention_list_item rows with location, name, baby status,
 * avatar and a follow button. Each bind picks OtherFanFollowClickListener or
 * OtherFanUnfollowClickListener from the fan's attention value. Those listeners check login, then
 * forward the row position to the OtherFanCallback. refreshTheme reloads Resources and the theme;
 * the constructor calls it once.
 */
package cn.albevex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.bean.OtherFanBean;
import cn.albevex.util.ThemeHelper;

import com.androidquery.AQuery;

import java.util.List;

public class OtherFanAdapter extends BaseAdapter {
	Context context;
	List<OtherFanBean> fans;
	Activity activity; 
	OtherFanCallback callback;
	AQuery aQuery;
	int theme;
	Resources resources;
	
	public OtherFanAdapter(Context context,Activity activity,List<OtherFanBean> fans,OtherFanCallback callback) {
		super();
		this.context = context;
		this.fans = fans;
		this.activity = activity;
		this.callback = callback;
		aQuery = new AQuery(activity);
		refreshTheme();
	}
	
	public int getTheme() {
		return theme;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}
	
	/**
	 * Resources is reloaded even when the context is not a BaseActivity; the theme then keeps its
	 * previous value.
	 */
	public void refreshTheme() {
		resources = context.getResources();
		if(context instanceof BaseActivity){
			setTheme(((BaseActivity)context).getThemes());
		}
	}
	
	public int getCount() {
		return fans.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		OtherFanViewHolder viewHolder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.attention_list_item, null);
			viewHolder = new OtherFanViewHolder(this);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.user_head);
			viewHolder.hiddenView = (ImageView) convertView.findViewById(R.id.each);
			viewHolder.name = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.status = (TextView) convertView.findViewById(R.id.user_baby);
			viewHolder.location = (TextView) convertView.findViewById(R.id.user_location);
			viewHolder.followButton = (TextView) convertView.findViewById(R.id.tv_attention);
			// The each image is hidden once at inflate, so recycled rows keep it gone.
			viewHolder.hiddenView.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OtherFanViewHolder) convertView.getTag();
		}
		
		final OtherFanBean fan = fans.get(position);
		String residecity = fan.getResidecity();
		String resideprovince = fan.getResideprovince();
		// An empty city falls back to the province; a non-empty city is shown as is.
		viewHolder.location.setText("".equals(residecity)?resideprovince:residecity);
		viewHolder.name.setText(fan.getMy_name());
		viewHolder.status.setText(fan.getBb_status());
		// Only "0" counts as not followed here. Null or any other value shows followed with the
		// unfollow listener, the opposite default from the attention list.
		if("0".equals(fan.getAttention())){
			viewHolder.followButton.setText("关注");
			viewHolder.followButton.setBackgroundResource(R.drawable.btn_follow);
			ThemeHelper.applyButtonTheme(viewHolder.followButton, getTheme(), R.drawable.btn_follow,R.drawable.btn_follow_night, resources);
			// The listener class fixes the action at bind time, so a state change needs a rebind,
			// for example notifyDataSetChanged, to swap it.
			viewHolder.followButton.setOnClickListener(new OtherFanFollowClickListener(this, position));
		}else{
			viewHolder.followButton.setText("已关注");
			viewHolder.followButton.setBackgroundResource(R.drawable.btn_followed);
			ThemeHelper.applyButtonTheme(viewHolder.followButton, getTheme(), R.drawable.btn_followed,R.drawable.btn_followed_night, resources);
			viewHolder.followButton.setOnClickListener(new OtherFanUnfollowClickListener(this, position));
		}
		//异步获取头像
		AQuery au = aQuery.recycle(convertView);
		// Caching is on, as in the other lists.
		au.id(viewHolder.avatar).image(fan.getIcon(), true, true, 0, 0, null, R.anim.listitem_img_in);
		return convertView;
	}
	
}
