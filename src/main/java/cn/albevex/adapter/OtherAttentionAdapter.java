/*
 * Binds another user's followed list to attention_list_item rows with name, baby status, city or
 * province, avatar and a follow button. The button text and themed background come from each
 * bean's attention value. One OtherAttentionClickListener per bind decides at click time whether
 * the OtherAttentionCallback adds or cancels. Theme and Resources are captured once in the
 * constructor.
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
import cn.albevex.bean.OtherAttentionBean;
import cn.albevex.util.ThemeHelper;

import com.androidquery.AQuery;

import java.util.List;

public class OtherAttentionAdapter extends BaseAdapter {
	Context context;
	Activity activity;
	List<OtherAttentionBean> attentions;
	/**
	 * Package-visible so OtherAttentionClickListener can call it.
	 */
	OtherAttentionCallback callback;
	AQuery aQuery;
	int theme;
	Resources resources;
	
	public OtherAttentionAdapter(Context context, Activity activity,List<OtherAttentionBean> attentions, OtherAttentionCallback callback) {
		super();
		this.context = context;
		this.attentions = attentions;
		this.callback = callback;
		this.activity = activity;
		this.aQuery = new AQuery(context);
		if(context instanceof BaseActivity){
			setTheme(((BaseActivity)context).getThemes());
		}
		resources = context.getResources();
	}
	public int getTheme() {
		return theme;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}
	public int getCount() {
		return attentions.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		OtherAttentionViewHolder viewHolder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.attention_list_item, null);
			viewHolder = new OtherAttentionViewHolder(this);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.user_head);
			viewHolder.name = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.status = (TextView) convertView.findViewById(R.id.user_baby);
			viewHolder.location = (TextView) convertView.findViewById(R.id.user_location);
			viewHolder.followButton = (TextView) convertView.findViewById(R.id.tv_attention);
			// The each image is hidden once at inflate, and no bind shows it, so recycled rows
			// keep it gone.
			viewHolder.hiddenView = (ImageView) convertView.findViewById(R.id.each);
			viewHolder.hiddenView.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OtherAttentionViewHolder) convertView.getTag();
		}
		
		final OtherAttentionBean attention = attentions.get(position);
		viewHolder.name.setText(attention.getFriend_name());
		viewHolder.status.setText(attention.getBb_status());
		
		String residecity = attention.getResidecity();
		String resideprovince = attention.getResideprovince();
		// An empty city falls back to the province; for example, city "" with a province set shows
		// the province, while a non-empty city is shown as is.
		viewHolder.location.setText("".equals(residecity)?resideprovince:residecity);
		// Only "1" counts as followed; null or any other value shows the follow state.
		if("1".equals(attention.getAttention())){
			viewHolder.followButton.setText("已关注");
			viewHolder.followButton.setBackgroundResource(R.drawable.btn_followed);
			ThemeHelper.applyButtonTheme(viewHolder.followButton, getTheme(), R.drawable.btn_followed,R.drawable.btn_followed_night, resources);
		}else{
			viewHolder.followButton.setText("关注");
			viewHolder.followButton.setBackgroundResource(R.drawable.btn_follow);
			ThemeHelper.applyButtonTheme(viewHolder.followButton, getTheme(), R.drawable.btn_follow,R.drawable.btn_follow_night, resources);
		}
		// The same listener type serves both states, because it checks the bean's attention again
		// when clicked.
		viewHolder.followButton.setOnClickListener(new OtherAttentionClickListener(this, attention,position));
		
		AQuery au = aQuery.recycle(convertView);
		// The avatar loads with memory and file caching on into the recycled row.
		au.id(viewHolder.avatar).image(attention.getIcon(), true, true, 0, 0, null, R.anim.listitem_img_in);
		return convertView;
	}
	
}
