/*
 * Binds nearby users (name, avatar, baby birthday, distance) to list rows, and shows each row's
 * button as follow or followed from the bean's is_attention. Clicks go to
 * NearlyFollowClickListener or NearlyUnfollowClickListener, which read this adapter's userId,
 * context, activity and callback. They send a logged-out user to Login or pass the row position to
 * the NearlyAttentionCallback.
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
import cn.albevex.bean.NearlyMamaBean;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ThemeHelper;

import com.androidquery.AQuery;

import java.util.List;

import cn.albevex.activity.AddAndCancleAttion;

public class NearlyMamaAdapter extends BaseAdapter {
	/**
	 * Read at construction and package-visible so the click listeners can store a fresh uid when
	 * this one is empty.
	 */
	String userId;
	Context context;
	List<NearlyMamaBean> nearlyMamas;
	NearlyAttentionCallback callback;
	Activity activity;	
	private AQuery aQuery;
	int theme;
	Resources resources;
	
	public NearlyMamaAdapter(Context context, Activity activity, List<NearlyMamaBean> nearlyMamas , NearlyAttentionCallback attentionCallback) {
		this.context = context;
		this.nearlyMamas = nearlyMamas;
		this.activity = activity; 
		this.callback = attentionCallback;
		// Gives an AddAndCancleAttion callback this same list object, so the positions it receives
		// index the list shown here.
		if (attentionCallback instanceof AddAndCancleAttion) {
			((AddAndCancleAttion) attentionCallback).beans = nearlyMamas;
		}
		userId = PrefsUtil.getString(context, "uid");
		this.aQuery = new AQuery(activity);
		// The theme comes only from a BaseActivity context; otherwise it stays 0 until setTheme is
		// called.
		if (context instanceof BaseActivity) {
			setTheme(((BaseActivity) context).getThemes());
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
		return nearlyMamas.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		NearlyMamaViewHolder viewHolder;
		// A row and its holder are inflated only for a fresh row; recycled rows reuse the holder
		// from the tag.
		if (null == convertView) {
			viewHolder = new NearlyMamaViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.nearby_mama_item, null);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.user_head);
			viewHolder.username = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.birthday = (TextView) convertView.findViewById(R.id.bb_age);
			viewHolder.kilo = (TextView) convertView.findViewById(R.id.kilo);
			viewHolder.followButton = (TextView) convertView.findViewById(R.id.tv_attention);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NearlyMamaViewHolder) convertView.getTag();
		}
		
		NearlyMamaBean nearly = nearlyMamas.get(position);
		viewHolder.username.setText(nearly.getUsername());
		
		AQuery au = aQuery.recycle(convertView);
		au.id(viewHolder.avatar).image(nearly.getPic(), true, true, 0, 0, null, R.anim.listitem_img_in);
		//设置宝宝生日
		viewHolder.birthday.setText(nearly.getBb_birthday());
		//距离
		viewHolder.kilo.setText(nearly.getKilo());
		//设置按钮的状态
		if("0".equals(nearly.getIs_attention()) || nearly.getIs_attention() == null){
			viewHolder.followButton.setText("关注");
			viewHolder.followButton.setTextColor(android.graphics.Color.WHITE);
			viewHolder.followButton.setBackgroundResource(R.drawable.btn_follow);
			// The theme call receives the state's normal and night drawables together with the
			// current theme.
			ThemeHelper.applyButtonTheme(viewHolder.followButton, getTheme(), R.drawable.btn_follow,R.drawable.btn_follow_night, resources);
			// A new listener is set on each bind, replacing the one a recycled row held, so clicks
			// report this row's position.
			viewHolder.followButton.setOnClickListener(new NearlyFollowClickListener(this, position));
		}else{
			viewHolder.followButton.setText("已关注");
			viewHolder.followButton.setTextColor(R.color.textColor);
			viewHolder.followButton.setBackgroundResource(R.drawable.btn_followed);
			ThemeHelper.applyButtonTheme(viewHolder.followButton, getTheme(), R.drawable.btn_followed,R.drawable.btn_followed_night, resources);
			viewHolder.followButton.setOnClickListener(new NearlyUnfollowClickListener(this, position));
		}
		return convertView;
	}
	
}
