/*
 * Supplies views for an endless, repeating list of calendar items. getCount reports
 * Integer.MAX_VALUE, and getView wraps any position back into the item range before it binds the
 * month and day text. The constructor reads the theme from a BaseActivity context and picks the
 * normal and selected text colors once. setSelectedPosition then marks one wrapped index, and
 * getView highlights that index with a visible indicator and the selected color. Rows are recycled
 * through a CircularViewHolder stored as the view's tag.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.util.CalendarItem;

import java.util.List;

public class CircularListAdapter extends BaseAdapter {

	Context context;
	List<CalendarItem> items;
	/**
	 * Size of the item list, taken once in the constructor. getView wraps positions modulo this
	 * value, so later changes to the list's size are not seen, and the list must be non-empty.
	 */
	int count;

	int selectedPosition;
	int theme;
	Resources resources;
	int normalColor;
	int selectedColor;

	public CircularListAdapter(Context c, List<CalendarItem> items) {
		super();
		this.context = c;
		this.items = items;
		resources = context.getResources();

		if (context instanceof BaseActivity) {
			setTheme(((BaseActivity) c).getThemes());
		}
		// In the night theme both colors are the same, so a selected row stands out only through
		// its indicator.
		if (getTheme() == R.style.night) {
			selectedColor = resources.getColor(R.color.nightTextColor3);
			normalColor = selectedColor;
		} else {
			selectedColor = resources.getColor(R.color.whiles);
			normalColor = resources.getColor(R.color.textColor);
		}

		count = items.size();
	}

	public int getTheme() {
		return theme;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Reports the largest int so the list can scroll without end. getItem, by contrast,
		// indexes items directly and accepts only positions below the real list size.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(int position, View cv, ViewGroup p) {
		CircularViewHolder holder;
		if (cv == null) {
			cv = LayoutInflater.from(context).inflate(
					R.layout.happy_gallery_item, null);
			holder = new CircularViewHolder(this);
			holder.titleView = (TextView) cv
					.findViewById(R.id.tv_name);
			holder.subtitleView = (TextView) cv
					.findViewById(R.id.tv_time);
			holder.indicator = (ImageView) cv
					.findViewById(R.id.iv_bg);
			cv.setTag(holder);
		} else {
			holder = (CircularViewHolder) cv.getTag();
		}
		// The list repeats endlessly, so wrap the position into the item range
		if ((position + 1) > count) {
			// Maps the position to position % count. With count 5, position 7 gives (8 % 5) - 1 =
			// 2, and position 9 gives 10 % 5 == 0, so count - 1 = 4.
			position = ((position + 1) % count == 0 ? count : (position + 1) % count) - 1;
			CalendarItem item = items.get(position);
			holder.titleView.setText(item.getMonth());
			// The wrapped index is stored as a string tag on the title view.
			holder.titleView.setTag((position + ""));
			holder.subtitleView.setText(item.getDayOfMonth());
		} else {
			CalendarItem item = items.get(position);
			holder.titleView.setTag((position + ""));
			holder.titleView.setText(item.getMonth());
			holder.subtitleView.setText(item.getDayOfMonth());
		}
		// Compared with the wrapped index, so every repeat of the selected item is highlighted.
		// The else branch resets colors and the indicator on recycled rows.
		if (selectedPosition == position) {
			holder.indicator.setVisibility(View.VISIBLE);
			holder.titleView.setTextColor(selectedColor);
			holder.subtitleView.setTextColor(selectedColor);
		} else {
			holder.titleView.setTextColor(normalColor);
			holder.subtitleView.setTextColor(normalColor);
			holder.indicator.setVisibility(View.INVISIBLE);
		}
		return cv;
	}

}
