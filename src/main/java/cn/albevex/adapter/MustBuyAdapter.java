/*
 * Binds MustBuyListBean items to must_buy_item rows showing a title, like and attention counts, an
 * intro, and a discounted price beside a struck-through original price. Rows are reused through a
 * MustBuyViewHolder kept in the view tag. Images load through the AQuery passed to the
 * three-argument constructor. When the bean gives width and height, the image is first sized to
 * the content width computed at construction; otherwise the load uses MustBuyHolderImageCallback,
 * which receives the holder. Taps on the R.id.ll_love container go to a MustBuyItemClickListener.
 */
package cn.albevex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.bean.MustBuyListBean;
import cn.albevex.util.DensityUtil;
import cn.albevex.util.StringUtil;

import com.androidquery.AQuery;

import java.util.List;

public class MustBuyAdapter extends BaseAdapter {

    AQuery query;
    Context context;
    /**
     * Set through setListener; the constructors leave it null.
     */
    MustBuyActionListener listener;
    List<MustBuyListBean> items;
    /**
     * Screen width in pixels minus 30 dp; every image sized from bean dimensions gets this width.
     */
    int width;

    public MustBuyAdapter(Context context) {
        super();
        this.context = context;
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: on a 720-pixel-wide screen where dpToPx returns 60, width is 660.
        this.width = (metrics.widthPixels - DensityUtil.dpToPx(context, 30));
    }
    public MustBuyAdapter(Context context, List<MustBuyListBean> items) {
        this(context);
        // items is set only here and through the three-argument constructor; getCount and getView
        // need it.
        this.items = items;
    }

    public MustBuyAdapter(Context context, List<MustBuyListBean> items, AQuery query) {
        this(context,items);
        // query is set only here, and getView uses it for every item with a non-empty image URL.
        this.query = query;
    }

    public void setListener(MustBuyActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MustBuyViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.must_buy_item, null);

            holder = new MustBuyViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_night);
            holder.container = convertView.findViewById(R.id.ll_love);
            holder.repliesView = (TextView) convertView.findViewById(R.id.tv_number);
            holder.authorView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_love);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_now);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_past);
            // The strike-through flag is added once at inflation and stays on the paint when the
            // row is recycled.
            holder.countView.getPaint().setFlags(holder.countView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            convertView.setTag(holder);
        } else {
            holder = (MustBuyViewHolder) convertView.getTag();
        }

        MustBuyListBean bean = (MustBuyListBean) getItem(position);

        holder.titleView.setText(bean.getTitle());
        holder.repliesView.setText(bean.getLike_num());
        holder.authorView.setText(bean.getIntro());
        holder.contentView.setText("￥" + bean.getDiscount_price());
        holder.countView.setText("￥" + bean.getPrice());
        holder.dateView.setText(bean.getAttention_num());

        // The previous picture is cleared and the loading drawable shown, so a recycled row does
        // not keep the last item's image; with an empty URL the loading drawable stays.
        holder.avatarView.setImageDrawable(null);
        holder.avatarView.setBackgroundResource(R.drawable.image_loading);
        if (!StringUtil.isEmpty(bean.getImgurl())) {
            if (StringUtil.isEmpty(bean.getWidth()) || StringUtil.isEmpty(bean.getHeight())) {
                query.id(holder.avatarView).image(bean.getImgurl(), true, true, 0, R.drawable.image_loading, new MustBuyHolderImageCallback(this, holder));
            }else{
                // Width and height must parse as integers and the width must be non-zero, or this
                // step throws.
                int imgWidth = Integer.parseInt(bean.getWidth());
                int imgHeight = Integer.parseInt(bean.getHeight());
                // Keeps the aspect ratio: a width of 660 and a 600×400 image give 400*660/600 =
                // 440. Multiplying first keeps precision, and integer division drops any remaining
                // fraction.
                int newHeight = imgHeight * width / imgWidth;
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, newHeight);
                holder.avatarView.setLayoutParams(lp);
                // The same params go on the iv_night view so that it matches the image's size.
                holder.imageView.setLayoutParams(lp);
                query.id(holder.avatarView).image(bean.getImgurl(), true, true, 0,
                        R.drawable.image_loading, new MustBuyImageCallback(this));
            }
        }

        // A new listener on each bind ties the container to this row's bean and position.
        holder.container.setOnClickListener(new MustBuyItemClickListener(this, bean, position));

        return convertView;
    }

}
