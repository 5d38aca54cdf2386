/*
 * Binds AttentionListBean rows into attention_list_item views for a ListView, reusing inflated
 * rows through ItemHolder tags. The theme is read once from a BaseActivity context at construction
 * and drives the ThemeHelper calls on the follow button and flag icon. Follow-button clicks go to
 * FollowClickListener or MutualUnfollowClickListener, which receive this adapter and the row
 * position. The list given to the constructor is kept and read by getCount and getView.
 */
package cn.albevex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.R;
import cn.albevex.bean.AttentionListBean;
import cn.albevex.util.ThemeHelper;

import com.androidquery.AQuery;

import java.util.List;

public class AttentionListAdapter extends BaseAdapter {

	/**
	 * Held by reference from the constructor, so changes the caller makes show up after
	 * notifyDataSetChanged.
	 */
	List<AttentionListBean> attentions;
	AQuery query;
	Activity activity;
	Context context;
	ItemActionCallback callback;
	Resources resources;
	
	/**
	 * Theme resource id; it stays 0 unless the context is a BaseActivity.
	 */
	int theme;

	public int getTheme() {
		return theme;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}
	
	

	public AttentionListAdapter(Context context,Activity activity, List<AttentionListBean> attentions,
			ItemActionCallback callback) {
		super();
		this.context = context;
		this.attentions = attentions;
		this.activity = activity;
		this.callback = callback;
		query = new AQuery(activity);
		loadTheme();		
	}

	/**
	 * Refreshes resources and, for a BaseActivity context, the theme; other contexts leave the
	 * current theme untouched.
	 */
	public void loadTheme(){
		resources=context.getResources();
	    if(context instanceof BaseActivity)
	        setTheme(((BaseActivity) context).getThemes());	
	}
	

	@Override
	public int getCount() {
		return attentions.size();
	}

	/**
	 * Always returns null, so item data must be read from attentions by position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int i, View v, ViewGroup viewgroup) {
		ItemHolder holder = null;
		// A new row is inflated and its child views are cached in an ItemHolder tag; a recycled
		// row reuses that holder instead of looking the views up again.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.attention_list_item,
					null);
			holder = new ItemHolder(this);
			holder.avatarView = (ImageView) v.findViewById(R.id.user_head);
			holder.tagIcon = (ImageView) v.findViewById(R.id.each);
			holder.nameText = (TextView) v.findViewById(R.id.user_name);
			holder.bbStatusText = (TextView) v.findViewById(R.id.user_baby);
			holder.cityText = (TextView) v
					.findViewById(R.id.user_location);
			holder.followText = (TextView) v.findViewById(R.id.tv_attention);
			v.setTag(holder);
		} else {
			holder = (ItemHolder) v.getTag();
		}
		AttentionListBean bean = attentions.get(i);
		holder.cityText.setText(bean.getResidecity());
		holder.nameText.setText(bean.getMy_name());
		holder.bbStatusText.setText(bean.getBb_status());
		// Shows the city, or the province when the city is an empty string; a null city is passed
		// through unchanged.
		holder.cityText.setText(""
				.equals(bean.getResidecity()) ? bean
				.getResideprovince() : bean.getResidecity());
		// Status "0" gives a follow button whose click goes to FollowClickListener. Any other
		// status shows the mutual label, the flag, and a MutualUnfollowClickListener. Both branches
		// set text, size, colour, background, visibility and listener, so recycled rows carry
		// nothing over.
		if ("0".equals(bean.getStatus())) {
			holder.followText.setText("关注");
			holder.followText.setTextSize(12f);
			holder.followText.setTextColor(Color.WHITE);
			holder.followText.setBackgroundResource(R.drawable.btn_follow);
			holder.tagIcon.setVisibility(View.GONE);
			ThemeHelper.applyButtonTheme(holder.followText, getTheme(), R.drawable.btn_follow,R.drawable.btn_follow_night,resources);
			holder.followText.setOnClickListener(new FollowClickListener(this,i));
		} else {
			holder.followText.setText("互相关注");
			holder.followText.setTextSize(9f);
			holder.followText.setTextColor(resources.getColor(R.color.textColor));
			holder.followText
					.setBackgroundResource(R.drawable.btn_followed);
			holder.tagIcon.setVisibility(View.VISIBLE);
			ThemeHelper.applyButtonTheme(holder.followText, getTheme(), R.drawable.btn_followed, R.drawable.btn_followed_night,resources);
			ThemeHelper.applyImageTheme(holder.tagIcon, getTheme());
			holder.followText.setOnClickListener(new MutualUnfollowClickListener(this,i));			
		}		
		// recycle binds AQuery to this row so the avatar request follows view reuse; the image
		// uses both memory and file caches with a fade-in animation.
		AQuery aQuery = query.recycle(v);
		aQuery.id(holder.avatarView).image(bean.getIcon(), true, true, 0, 0,
				null, R.anim.listitem_img_in);
		return v;
	}

}
