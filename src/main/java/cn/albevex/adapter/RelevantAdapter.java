/*
 * Shows each related entry's title as a row made of a single TextView built in code. The TextView
 * is 17sp, aligned left and centered vertically, and underlined in a light blue color read once in
 * the constructor. It is at most 120 pixels wide and two lines, with an ellipsis at the end. That
 * TextView is both the row view and the holder's title view, so recycling only replaces the text.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.albevex.bean.PregnancyBean;

import java.util.List;

public class RelevantAdapter extends BaseAdapter {

	Context context;
	public List<PregnancyBean.Relevant> items;
	int textColor;

	public RelevantAdapter(Context cxt, List<PregnancyBean.Relevant> items) {
		super();
		this.context = cxt;
		this.items = items;
		Resources resources = context.getResources();
		textColor = resources.getColor(R.color.holo_blue_light);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int id) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		RelevantViewHolder holder;
		if (cv == null) {
			holder = new RelevantViewHolder(this);
			TextView tv = new TextView(context);
			tv.setTextSize(17);
			tv.setGravity(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
			tv.setTextColor(textColor);
			// OR-ing the underline flag into the paint keeps the paint's existing flags.
			tv.getPaint().setFlags(tv.getPaint().getFlags() | TextPaint.UNDERLINE_TEXT_FLAG);
			tv.setPadding(5, 2, 5, 2);
			// setMaxWidth takes pixels, so the cap does not scale with screen density.
			tv.setMaxWidth(120);
			tv.setMaxLines(2);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			cv = tv;
			holder.titleView = tv;
			cv.setTag(holder);
		} else {
			holder = (RelevantViewHolder) cv.getTag();
		}
		holder.titleView.setText(items.get(position).getTitle());
		return cv;
	}
}
