package cn.albevex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.bean.NewsBean;
import cn.albevex.util.DateUtil;

import com.androidquery.AQuery;

import java.util.List;

/**
 * Binds news items into rows. Rows are recycled, so every view a row can change is set again on
 * each bind, including theme colors and attachment visibility.
 */
public class NewsAdapter extends BaseAdapter {

    AQuery query;
    Context context;
    List<NewsBean> newsList;
    private int theme;
    Activity activity;
    Resources resources;

    /**
     * The activity is kept only for starting the author screen from an icon click. The context
     * supplies the inflater, the resources and the AQuery instance.
     */
    public NewsAdapter(Activity activity, Context context, List<NewsBean> newsList) {
        super();
        this.context = context;
        this.newsList = newsList;
        this.activity = activity;
        query = new AQuery(this.context);
        resources = this.context.getResources();
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }


    @Override
    public int getCount() {
        return newsList.size();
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

        NewsViewHolder holder;

        // Views are looked up once, when the row is inflated. A recycled row reuses the holder
        // stored as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2130903152, null);

            holder = new NewsViewHolder();
            holder.icon = (ImageView) convertView.findViewById(2131100091);
            holder.groupName = (TextView) convertView.findViewById(2131100104);
            holder.dateline = (TextView) convertView.findViewById(2131100107);
            holder.views = (TextView) convertView.findViewById(2131100108);
            holder.replies = (TextView) convertView.findViewById(2131100109);
            holder.author = (TextView) convertView.findViewById(2131100103);
            holder.subject = (TextView) convertView.findViewById(2131099740);
            holder.birthday = (TextView) convertView.findViewById(2131100100);
            holder.attachImage = (ImageView) convertView.findViewById(2131100105);
            holder.attachBar = (ImageView) convertView.findViewById(2131099698);
            holder.topBackground = (ImageView) convertView.findViewById(2131100069);
            holder.contentBackground = (ImageView) convertView.findViewById(2131100102);
            holder.bottomBackground = (ImageView) convertView.findViewById(2131100101);
            holder.attachIndicator = (ImageView) convertView.findViewById(2131100106);

            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();

        }

        NewsBean bean = newsList.get(position);

        // Image loads are issued through an AQuery bound to this row's view.
        AQuery recycle = query.recycle(convertView);
        recycle.id(holder.icon).image(bean.getIcon());

        // The date and birthday strings come from DateUtil, so their format is decided there, not
        // here.
        holder.dateline.setText(DateUtil.formatDate(bean.getDateline()));
        holder.views.setText("浏览：" + bean.getViews());
        holder.replies.setText("回复：" + bean.getReplies());

        holder.subject.setText(bean.getSubject());
        holder.author.setText(bean.getAuthor());

        holder.birthday.setText(DateUtil.formatBirthday(bean.getBb_birthday()));

        holder.groupName.setText("在" + bean.getGroupname() + "发表了新话题");

        // A new listener is attached on every bind so the click opens the author of the current
        // item, not the item this view showed before.
        holder.icon.setOnClickListener(new NewsClickListener(this, bean));

        // Both an empty string and "0" mean no attachment. getAttachedimage() must not return
        // null, or equals throws.
        if (!bean.getAttachedimage().equals("") && !bean.getAttachedimage().equals("0")) {
            holder.attachImage.setVisibility(View.VISIBLE);
            // The indicator appears only when there is an attachment and the theme is 2131492880.
            // Otherwise it stays hidden, even on a recycled row.
            if (getTheme() == 2131492880) {
                holder.attachIndicator.setVisibility(View.VISIBLE);
            } else {
                holder.attachIndicator.setVisibility(View.GONE);
            }
            // Loads the attachment with resource 2130837609 as the preloading bitmap and
            // 2130968588 as the animation. The drawable is decoded again on every bind that has an
            // attachment.
            recycle.id(holder.attachImage).image(bean.getAttachedimage(), true, true, 0, 0,
                    BitmapFactory.decodeResource(context.getResources(), 2130837609), 2130968588);

        } else {
            // Both views are hidden so a recycled row does not keep the previous item's
            // attachment.
            holder.attachImage.setVisibility(View.GONE);
            holder.attachIndicator.setVisibility(View.GONE);
        }
        // Applied on every bind, after the data is set, so a change of theme reaches rows that
        // were already inflated.
        applyTheme(holder);

        return convertView;
    }

    /**
     * Theme 2131492880 shows the attach bar and uses one background and color set. Any other value
     * hides the bar and uses the other set. Each branch sets the same views so that neither leaves
     * colors behind.
     */
    private void applyTheme(NewsViewHolder holder) {

        if (getTheme() == 2131492880) {
            holder.topBackground.setBackgroundResource(2130838099);
            holder.contentBackground.setBackgroundResource(2130838099);
            holder.attachBar.setVisibility(View.VISIBLE);
            holder.bottomBackground.setBackgroundResource(2130838098);
            int color = resources.getColor(2131165192);
            holder.subject.setTextColor(color);
            holder.groupName.setTextColor(color);
            int color1 = resources.getColor(2131165190);
            holder.author.setTextColor(color1);
            holder.dateline.setTextColor(color1);
            holder.views.setTextColor(color1);
            holder.replies.setTextColor(color1);
        } else {
            holder.attachBar.setVisibility(View.GONE);
            holder.contentBackground.setBackgroundResource(2130838585);
            holder.topBackground.setBackgroundResource(2130838585);
            holder.bottomBackground.setBackgroundResource(2130838584);
            int color = resources.getColor(2131165210);
            holder.subject.setTextColor(color);
            int color1 = resources.getColor(2131165196);
            holder.author.setTextColor(color1);
            int color2 = resources.getColor(2131165203);
            holder.groupName.setTextColor(color2);
            holder.dateline.setTextColor(color2);
            holder.views.setTextColor(color2);
            holder.replies.setTextColor(color2);
        }

    }

}
