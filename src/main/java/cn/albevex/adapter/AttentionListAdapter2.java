/*
 * List adapter for the follow and fans list: each AttentionListBean becomes a row with avatar,
 * name, baby status, city and a follow button. getView reuses a row's AttentionViewHolder from the
 * view tag. It then styles the button from the bean's status and the adapter's theme value through
 * ThemeHelper. Taps on the button go to AttentionCancelClickListener, which reads this adapter's
 * package-visible context, activity and callback fields.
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
import cn.albevex.bean.AttentionListBean;
import cn.albevex.util.ThemeHelper;

import com.androidquery.AQuery;

import java.util.List;

/**
 * 关注粉丝列表适配器
 */
public class AttentionListAdapter2 extends BaseAdapter {

	Context context;
	List<AttentionListBean> items;
	AttentionCancelCallback callback;
	AQuery imageQuery;
	/**
	 * The activity Login is started for when a logged-out user taps a follow button.
	 */
	Activity activity;
	/**
	 * Theme value handed to ThemeHelper when styling the button and tag icon. The constructor
	 * fills it only when the context is a BaseActivity; otherwise it stays 0 until setTheme is
	 * called.
	 */
	int theme;
	Resources resources;
	
	public AttentionListAdapter2(Context context,Activity activity,List<AttentionListBean> items,AttentionCancelCallback callback){
		this.context = context;
		this.items = items;
		this.callback = callback;
		this.activity = activity;
		imageQuery = new AQuery(context);
		if(context instanceof BaseActivity){
			this.setTheme(((BaseActivity)context).getThemes());
		}
		// Cached once so getView can look up colours without asking the context on every row.
		resources = context.getResources();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		AttentionViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.attention_list_item, null);
			holder = new AttentionViewHolder();
			holder.avatarView = (ImageView) convertView.findViewById(R.id.user_head);
			holder.nameText = (TextView) convertView.findViewById(R.id.user_name);
			holder.bbStatusText = (TextView) convertView.findViewById(R.id.user_baby);
			holder.cityText = (TextView) convertView.findViewById(R.id.user_location);
			holder.followText = (TextView) convertView.findViewById(R.id.tv_attention);
			holder.tagIcon = (ImageView) convertView.findViewById(R.id.each);
			convertView.setTag(holder);
		} else {
			holder = (AttentionViewHolder) convertView.getTag();
		}
		
		AttentionListBean attentionListBean = items.get(position);
		
		holder.nameText.setText(attentionListBean.getFriend_name());
	
		holder.bbStatusText.setText(attentionListBean.getBb_status());
		// Falls back to the province only when the city is exactly the empty string; a null city
		// is passed to setText unchanged.
		holder.cityText.setText("".equals(attentionListBean.getResidecity()) ? attentionListBean.getResideprovince() : attentionListBean.getResidecity());
		
		// Status "0" shows one-way following ("已关注") in 12sp text with the mutual tag hidden. Any
		// other status, including null, shows mutual following ("互相关注") in 9sp text with the tag
		// visible and themed.
		if ("0".equals(attentionListBean.getStatus()) ){
			holder.followText.setText("已关注");
			holder.followText.setTextSize(12);
			holder.followText.setTextColor(resources.getColor(R.color.textColor));
			holder.followText.setBackgroundResource(R.drawable.btn_followed);
			holder.tagIcon.setVisibility(View.GONE);
			ThemeHelper.applyButtonTheme(holder.followText,getTheme(), R.drawable.btn_followed, R.drawable.btn_followed_night,resources);
		}else{
			holder.followText.setText("互相关注");
			holder.followText.setTextSize(9);
			holder.followText.setTextColor(resources.getColor(R.color.textColor));
			holder.followText.setBackgroundResource(R.drawable.btn_followed);
			holder.tagIcon.setVisibility(View.VISIBLE);
			ThemeHelper.applyButtonTheme(holder.followText,getTheme(), R.drawable.btn_followed, R.drawable.btn_followed_night,resources);
			ThemeHelper.applyIconTheme(holder.tagIcon, getTheme());
		}
		// A new listener is attached on every bind, so a recycled row's button reports the
		// position it shows now, not the one it was inflated for.
		holder.followText.setOnClickListener(new AttentionCancelClickListener(this, position));
		// Same AQuery pattern as the text: recycle binds the request to this row so the avatar
		// loads into its own image view, with the fade-in animation.
		imageQuery.recycle(convertView).id(holder.avatarView).image(attentionListBean.getIcon(),true,true, 0, 0, null, R.anim.listitem_img_in);
		return convertView;
	}
	
}
