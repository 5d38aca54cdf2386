/*
 * Binds a list of CricleBean circles to more_circle_list_item rows, each showing an icon, a name,
 * thread, member and today's-post counts, and a join button. getView reuses rows through a
 * CircleViewHolder stored as the view tag and loads the icon through an AQuery recycled onto the
 * row. The circle's ismygroup flag picks the button text, drawable and click handler. Styling
 * depends on the theme read from a BaseActivity context at construction. The button's click
 * listeners call back into the CircleAttentionListener given to the constructor.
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
import cn.albevex.bean.CricleBean;

import com.androidquery.AQuery;

import java.util.List;

public class CircleAdapter extends BaseAdapter {

    /**
     * Built on the context in the constructor; getView recycles it onto each row view before
     * loading that row's icon.
     */
    AQuery query;
    Context context;
    Resources resources;
    /**
     * Indexed by position in getCount and getView; getItem and getItemId do not read it.
     */
    private List<CricleBean> circles;
    /**
     * Called by JoinClickListener and LeaveClickListener through this package-visible field.
     */
    CircleAttentionListener listener;
    /**
     * Compared with R.style.night when styling; stays 0 unless a BaseActivity context or setTheme
     * sets it.
     */
    private int theme;
    Activity activity;

    public CircleAdapter(Context context, Activity activity, List<CricleBean> circles,
                         CircleAttentionListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        this.circles = circles;
        query = new AQuery(this.context);
        this.activity = activity;
        resources = this.context.getResources();
        // Runs last, once context and resources are set. A later theme change must go through
        // setTheme, and rows restyle only when getView runs for them again.
        applyActivityTheme();
    }


    private void applyActivityTheme() {
        // Only a BaseActivity context supplies a theme. Otherwise theme stays 0, which selects the
        // non-R.style.night styling.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            setTheme(activity.getThemes());
        }
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    @Override
    public int getCount() {
        return circles.size();
    }

    /**
     * Always null; rows are bound from circles by position in getView, not through this method.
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
    public View getView(int position, View convertView, ViewGroup parent) {

        CircleViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.more_circle_list_item, null);

            holder = new CircleViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.circle_name);
            holder.threads = (TextView) convertView.findViewById(R.id.posts);
            holder.members = (TextView) convertView.findViewById(R.id.persons);
            holder.todayPosts = (TextView) convertView.findViewById(R.id.today_tv);
            holder.joinButton = (TextView) convertView.findViewById(R.id.tv_deal);
            convertView.setTag(holder);
        } else {
            holder = (CircleViewHolder) convertView.getTag();
        }

        // position must be below circles.size(), the count getCount reports.
        CricleBean bean = circles.get(position);
        holder.name.setText(bean.getName());
        holder.threads.setText(bean.getThreads());
        holder.members.setText(bean.getMembers());
        holder.todayPosts.setText(bean.getTodayposts());

        // Loads the circle icon with no preloading bitmap and with the R.anim.listitem_img_in animation.
        AQuery recyle = this.query.recycle(convertView);
        recyle.id(holder.icon).image(bean.getIcon(), true, true, 0, 0, null, R.anim.listitem_img_in);

        // Comparing from the literal treats a null flag like any value other than "1": the row
        // gets "加入", the follow drawables and a LeaveClickListener.
        if ("1".equals(bean.getIsmygroup())) {
            holder.joinButton.setText("已加入");
            applyItemStyle(holder.joinButton, R.drawable.btn_followed, R.drawable.btn_followed_night);
            // A new listener is set on every bind, so a recycled button carries this row's
            // position and bean, not an earlier row's.
            holder.joinButton.setOnClickListener(new JoinClickListener(this, position, bean));
        } else {
            holder.joinButton.setText("加入");
            applyItemStyle(holder.joinButton, R.drawable.btn_follow, R.drawable.btn_follow_night);
            holder.joinButton.setOnClickListener(new LeaveClickListener(this, position, bean));
        }

        return convertView;

    }

    /**
     * The argument named night is used when the theme is R.style.night, and day is used otherwise.
     * The view must be a TextView.
     */
    private void applyItemStyle(View convertView, int day, int night) {
        if (getTheme() == R.style.night) {
            ((TextView) convertView).setTextColor(resources.getColor(R.color.nightTextColor3));
            convertView.setBackgroundResource(night);
        } else {
            ((TextView) convertView).setTextColor(resources.getColor(R.color.whiles));
            convertView.setBackgroundResource(day);
        }
    }

}
