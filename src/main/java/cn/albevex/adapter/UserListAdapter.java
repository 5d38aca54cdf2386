/*
 * Shows UserListBean users in tag_user_list rows with a name, birthday, city, avatar and follow
 * button, reusing views through UserViewHolder. A follow or unfollow click goes through
 * UserFollowAddListener or UserFollowCancelListener to the FollowCallback, which receives the row
 * position. When that callback is an OnClickLether, the constructor gives it this adapter's list,
 * so it can turn the position into the row's bean.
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
import cn.albevex.bean.UserListBean;
import cn.albevex.util.ThemeHelper;

import com.androidquery.AQuery;

import java.util.List;

public class UserListAdapter extends BaseAdapter {

    Context context;
    Activity activity;
    List<UserListBean> users;
    AQuery query;
    int theme;
    Resources resources;
    FollowCallback callback;

    public UserListAdapter(Context context, Activity activity, List<UserListBean> users, FollowCallback callback) {
        this.context = context;
        this.activity = activity;
        this.users = users;
        this.query = new AQuery(context);
        this.callback = callback;
        // The callback shares the same list object, so a position passed by the listeners resolves
        // to the bean shown in that row.
        if (callback instanceof OnClickLether) {
            ((OnClickLether) callback).users = users;
        }
        // The theme is taken only from a BaseActivity host; otherwise it stays 0 until setTheme is
        // called.
        if (context instanceof BaseActivity) {
            BaseActivity parent = (BaseActivity) context;
            setTheme(parent.getThemes());
        }
        resources = context.getResources();
    }

    /** A host's follow handler that takes the row's bean: follow true to follow, false to unfollow. */
    public static abstract class OnClickLether implements FollowCallback {
        /**
         * Set by UserListAdapter's constructor. add and cancle index into this list, so it must be
         * set before the first click.
         */
        List<UserListBean> users;

        public abstract void onClick(UserListBean bean, boolean follow);

        public void add(int position) {
            onClick(users.get(position), true);
        }

        public void cancle(int position) {
            onClick(users.get(position), false);
        }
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
        UserViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tag_user_list, null);
            holder = new UserViewHolder(UserListAdapter.this);
            holder.icon = (ImageView) convertView.findViewById(R.id.tag_user_list_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tag_user_list_name);
            holder.badge = (ImageView) convertView.findViewById(R.id.tag_user_list_badge);
            holder.birthday = (TextView) convertView.findViewById(R.id.tag_user_list_birth);
            holder.city = (TextView) convertView.findViewById(R.id.tag_user_list_city);
            holder.followButton = (TextView) convertView.findViewById(R.id.tag_user_list_btn);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }
        UserListBean user = users.get(position);
        holder.name.setText(user.getUsername());
        // A null birthday or city shows as empty text rather than whatever the recycled row held.
        holder.birthday.setText(user.getBb_birthday() == null ? "" : user.getBb_birthday());
        holder.city.setText(user.getCity() == null ? "" : user.getCity());
        // recycle(convertView) points AQuery at the reused row, and the avatar is then cached in
        // memory and on file with no fallback image.
        query.recycle(convertView).id(holder.icon).image(user.getIcon(), true, true, 0, 0, null, R.anim.listitem_img_in);

        // A null or "0" attention flag means not followed and gives a white "关注" button on the
        // blue selector with the follow listener. Any other value shows a grey "已关注" with the
        // unfollow listener.
        if ("0".equals(user.getIs_attention()) || user.getIs_attention() == null) {
            holder.followButton.setText("关注");
            holder.followButton.setTextColor(Color.WHITE);
            holder.followButton.setBackgroundResource(R.drawable.button_blue_selector);
            holder.badge.setVisibility(View.GONE);
            ThemeHelper.applyButtonTheme(holder.followButton, getTheme(), R.drawable.button_blue_selector, R.drawable.button_dark_selector, resources);
            // Listeners are created anew on each bind, so a recycled row acts on the position it
            // currently shows.
            holder.followButton.setOnClickListener(new UserFollowAddListener(UserListAdapter.this, position));
        } else {
            holder.followButton.setText("已关注");
            holder.followButton.setTextColor(resources.getColor(R.color.grey));
            holder.followButton.setBackgroundResource(R.drawable.button_gray_selector);
            holder.badge.setVisibility(View.GONE);
            ThemeHelper.applyButtonTheme(holder.followButton, getTheme(), R.drawable.button_gray_selector, R.drawable.button_dark_gray_selector, resources);
            holder.followButton.setOnClickListener(new UserFollowCancelListener(UserListAdapter.this, position));
        }
        return convertView;
    }

}
