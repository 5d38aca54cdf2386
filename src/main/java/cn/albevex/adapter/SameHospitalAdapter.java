/*
 * Backs a list of same-hospital users with a follow button on each row. getView reuses row views
 * through a holder, fills name, birthday, city and avatar, and switches the button between
 * followed and follow states based on is_attention. The button's listener, attached again on every
 * bind, opens Login or passes the row position to the AttentionListener given at construction.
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
import cn.albevex.bean.SameHospitalAttentionListBean;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ThemeHelper;

import com.androidquery.AQuery;

import java.util.List;

public class SameHospitalAdapter extends BaseAdapter {
    Context context;
    Activity activity;
    List<SameHospitalAttentionListBean> list;
    /**
     * Receives follow and unfollow requests by position from the click listeners.
     */
    AttentionListener attentionListener;
    /**
     * Current user id cached from preferences; the click listeners refresh it while it is empty.
     */
    String userId;
    private AQuery query;
    int theme;
    Resources resources;

    @SuppressWarnings("deprecation")
    public SameHospitalAdapter(Context context, Activity activity, List<SameHospitalAttentionListBean> list, AttentionListener attentionListener) {
        this.context = context;
        this.list = list;
        this.activity = activity;
        this.attentionListener = attentionListener;
        this.userId = PrefsUtil.getString(context, "uid");

        query = new AQuery(activity);
        init();
    }

    /**
     * The theme is taken only when the context is a BaseActivity; otherwise it stays 0.
     */
    private void init() {
        if (context instanceof BaseActivity)
            setTheme(((BaseActivity) context).getThemes());
        resources = context.getResources();
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @SuppressWarnings("deprecation")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ActivityViewHolder holder = null;
        // Holder reuse: views are looked up once per inflated row and kept in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_list_item_2, null);
            holder = new ActivityViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.activity_icon);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.activity_item_state);
            holder.title = (TextView) convertView.findViewById(R.id.activity_title);
            holder.place = (TextView) convertView.findViewById(R.id.activity_place);
            holder.date = (TextView) convertView.findViewById(R.id.activity_date);
            holder.count = (TextView) convertView.findViewById(R.id.attend_num);
            // Set once per inflated row; this view shows the city.
            holder.date.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ActivityViewHolder) convertView.getTag();
        }
        // Views are reused across rows, so every field and listener below must be set on each
        // bind.
        SameHospitalAttentionListBean shalb = list.get(position);
        holder.title.setText(shalb.getMy_name());
        // The place view shows the birthday and the date view shows the city.
        holder.place.setText(shalb.getBb_birthday());
        holder.date.setText(shalb.getResidecity());
        AQuery aq2 = query.recycle(convertView);
        aq2.id(holder.icon).image(shalb.getIcon(), true, true, 0, 0, null, R.anim.listitem_img_in);
        // Any value other than "0" or null counts as followed; null falls to the follow branch.
        if (!"0".equals(shalb.getIs_attention()) && shalb.getIs_attention() != null) {
            holder.count.setText("已关注");
            holder.count.setTextColor(resources.getColor(R.color.activity_follow));
            holder.count.setBackgroundResource(R.drawable.ic_button_followed_background);
            // The status icon is hidden in both states.
            holder.statusIcon.setVisibility(View.GONE);

            // The theme helper picks between the day and evening drawables passed in.
            ThemeHelper.applyButtonTheme(holder.count, getTheme(), R.drawable.ic_button_followed_background, R.drawable.ic_button_followed_background_evening, resources);

            // The listener is replaced on each bind so a reused view acts on its current position.
            holder.count.setOnClickListener(new UnfollowClickListener(this, position));
        } else {
            holder.count.setText("关注");
            holder.count.setTextColor(Color.WHITE);
            holder.count.setBackgroundResource(R.drawable.ic_button_follow_background);

            ThemeHelper.applyButtonTheme(holder.count, getTheme(), R.drawable.ic_button_follow_background, R.drawable.ic_button_follow_background_evening, resources);

            holder.statusIcon.setVisibility(View.GONE);
            holder.count.setOnClickListener(new FollowClickListener2(this, position));
        }
        return convertView;
    }
}
