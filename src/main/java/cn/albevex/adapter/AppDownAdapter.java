/*
 * List adapter that shows each AppDownBean as a row with its name, description and icon. getView
 * inflates a row only when no recycled view is passed in. It keeps the row's three child views in
 * an AppDownViewHolder stored as the view's tag. On every call it rebinds both texts and the icon,
 * loading the icon through the AQuery instance made in the constructor.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.bean.AppDownBean;

import com.androidquery.AQuery;

import java.util.List;

public class AppDownAdapter extends BaseAdapter {

	private Context context;
	List<AppDownBean> items;
	/**
	 * Shared across getView calls rather than local; each call resets it and then assigns it from
	 * either a new holder or the recycled view's tag.
	 */
	AppDownViewHolder holder;
	AQuery imageQuery;
	public AppDownAdapter(Context context,List<AppDownBean> items){
		this.context = context;
		this.items = items;
		// One AQuery per adapter, reused for every row's icon request.
		imageQuery = new AQuery(context);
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
		// Cleared first so a holder left from the previous row is never reused; both branches
		// below assign it again.
		holder = null;	
		if (convertView == null) {
			holder = new AppDownViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.app_recommend_list_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.descText = (TextView) convertView.findViewById(R.id.tv_content);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_head);
			convertView.setTag(holder);
		} else {
			holder = (AppDownViewHolder) convertView.getTag();
		}
		AppDownBean appDown = items.get(position);
		holder.nameText.setText(appDown.getName());
		holder.descText.setText(appDown.getDesc());
		// recycle(convertView) ties the request to the reused row, so the icon lands in this row's
		// image view. It caches in memory and on file, uses no target width or fallback, and plays
		// listitem_img_in when the image appears.
		imageQuery.recycle(convertView).id(holder.iconView).image(appDown.getIcon(),true,true, 0, 0, null, R.anim.listitem_img_in);
		return convertView;
	}
	
}
