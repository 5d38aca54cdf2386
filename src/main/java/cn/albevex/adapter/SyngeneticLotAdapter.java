/*
 * Shows SyngeneticLotListBean users in tag_user_list rows with a name, birthday, city, avatar and
 * follow button, reusing views through SyngeneticViewHolder. Each bind attaches a new
 * LotFollowAddListener or LotFollowCancelListener that carries the row position. Those listeners
 * read this adapter's context, activity, uid and callback, and may refill uid, so these
 * package-visible fields are shared state. The theme and resources are captured once in the
 * constructor and drive the button styling.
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
import cn.albevex.bean.SyngeneticLotListBean;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ThemeHelper;

import com.androidquery.AQuery;

import java.util.List;

public class SyngeneticLotAdapter extends BaseAdapter {
	Context context;
	Activity activity;
	List<SyngeneticLotListBean> users;
	/** 操作类 */
	private AQuery query;
	/** 当前用户ID */
	String uid;
	
	/**
	 * Holds the theme id of a BaseActivity host; it stays 0 when the context is anything else.
	 */
	int theme;
	Resources resources;
	LotFollowCallback callback;

	public SyngeneticLotAdapter(Context context, Activity activity,
			List<SyngeneticLotListBean> users, LotFollowCallback callback) {
		this.context = context;
		this.users = users;
		this.activity = activity;
		this.callback=callback;
		uid = PrefsUtil.getString(context, "uid");
		query = new AQuery(activity);
		initResources();
	}

	/**
	 * The theme is read only when the context is a BaseActivity, while resources are taken from
	 * the context in every case.
	 */
	private void initResources() {
		if (context instanceof BaseActivity) {
			BaseActivity parent = (BaseActivity) context;
			setTheme(parent.getThemes());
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
		return users.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
			return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SyngeneticViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tag_user_list, null);
			holder = new SyngeneticViewHolder(SyngeneticLotAdapter.this);
			holder.icon = (ImageView) convertView.findViewById(R.id.tag_user_list_icon);
			holder.badge = (ImageView) convertView.findViewById(R.id.tag_user_list_badge);
			holder.name = (TextView) convertView.findViewById(R.id.tag_user_list_name);
			holder.birthday = (TextView) convertView.findViewById(R.id.tag_user_list_birth);
			holder.city = (TextView) convertView.findViewById(R.id.tag_user_list_city);
			holder.followButton = (TextView) convertView.findViewById(R.id.tag_user_list_btn);
			// City is made visible once, when the row is first inflated.
			holder.city.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (SyngeneticViewHolder) convertView.getTag();
		}
		SyngeneticLotListBean user = users.get(position);
        holder.name.setText(user.getUsername());
        holder.birthday.setText(user.getBb_birthday());
        holder.city.setText(user.getResidecity());
        // recycle(convertView) points AQuery at the reused row before the avatar loads with memory
        // and file caching and no fallback image.
        query.recycle(convertView).id(holder.icon).image(user.getIcon(), true, true, 0, 0, null, R.anim.listitem_img_in);
		// A null or "0" attention flag counts as not followed and gives a blue "关注" button wired
		// to follow. Any other value shows "已关注" wired to unfollow. The listener is rebuilt on
		// each bind, so a recycled row acts on the position it now shows.
		if ("0".equals(user.getIs_attention())|| user.getIs_attention() == null) {
			holder.followButton.setText("关注");
			holder.followButton.setTextColor(Color.WHITE);
			holder.followButton.setBackgroundResource(R.drawable.button_blue_selector);
			holder.badge.setVisibility(View.GONE);
            // The day and dark drawables are handed to ThemeHelper along with the captured theme.
            ThemeHelper.applyButtonTheme(holder.followButton, getTheme(), R.drawable.button_blue_selector, R.drawable.button_dark_selector, resources);
			holder.followButton.setOnClickListener(new LotFollowAddListener(SyngeneticLotAdapter.this,position));
        } else {
			holder.followButton.setText("已关注");
			holder.followButton.setTextColor(R.color.grey);
			holder.followButton.setBackgroundResource(R.drawable.button_gray_selector);
			holder.badge.setVisibility(View.GONE);
            ThemeHelper.applyButtonTheme(holder.followButton, getTheme(), R.drawable.button_gray_selector, R.drawable.button_dark_gray_selector, resources);
			holder.followButton.setOnClickListener(new LotFollowCancelListener(SyngeneticLotAdapter.this,position));
        }
		return convertView;
	}

}
