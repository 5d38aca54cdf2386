/*
 * Lists areas as clickable rows, taking keys from the array and display names from the map. Each
 * row opens VichineHosptial for its area through AreaClickListener and is styled for the night or
 * day skin.
 */
package cn.albevex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.util.SkinConfig;

import java.util.HashMap;

public class AreaAdapter extends BaseAdapter {
	Activity activity;
	HashMap<String, String> areaMap;
	String[] areaKeys;
	private SkinConfig themeHelper;
	private int theme;

	/**
	 * The initial theme comes from the stored skin setting, and setTheme can override it later.
	 */
	public AreaAdapter(Activity activity1, HashMap<String, String> areaMap, String[] keys) {
		this.activity = activity1;
		this.areaMap = areaMap;
		this.areaKeys = keys;

		this.themeHelper = SkinConfig.getInstance(activity1);
		this.theme = this.themeHelper.getSkinResId();
	}

	/**
	 * Night drawables are used only when theme equals the night style; any other value gets the
	 * day ones.
	 */
	private void applyTheme(View container, TextView nameView,
			ImageView iconView) {
		if (theme == R.style.night) {
			container.setBackgroundResource(R.drawable.area_item_bg_night);
			iconView.setBackgroundResource(R.drawable.area_item_icon_night);

		} else {
			container.setBackgroundResource(R.drawable.area_item_bg);
			iconView.setBackgroundResource(R.drawable.area_item_icon);
		}

	}

	public void setTheme(int theme) {
		this.theme = theme;
		// Redraws all rows so getView reapplies the new theme.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Rows are counted from the map but indexed into areaKeys, so the key array needs at least
		// as many entries as the map.
		return areaMap.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AreaViewHolder holder = null;
		if (convertView == null) {
			holder = new AreaViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.vichine_palce_item, null);

			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.itemLayout);

			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.area);

			convertView.setTag(holder);

		} else {
			holder = (AreaViewHolder) convertView.getTag();
		}

		holder.nameText.setText(areaMap.get(areaKeys[position]));

		// A fresh listener is set on every bind because a recycled row may now show a different
		// position.
		holder.container.setOnClickListener(new AreaClickListener(this, position));

		applyTheme(holder.container, holder.nameText, holder.icon);

		return convertView;
	}

}
