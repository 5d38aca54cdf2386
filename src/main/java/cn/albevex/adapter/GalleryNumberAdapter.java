package cn.albevex.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.util.ThemeHelper;

/**
 * The Class GalleryNumberAdapter
 */
public class GalleryNumberAdapter extends BaseAdapter {
	
	/** The context. */
	Context context;
	
	/** The count. */
	int count;

	/** The theme. */
	int theme;
	
	/** The resources. */
	Resources resources;
	
	/** The selected. */
	int selected = count + 1;

	/**
	 * Instantiates a new gallery number adapter.
	 *
	 * @param context the context
	 * @param count the count
	 */
	public GalleryNumberAdapter(Context context, int count) { 
		super();
		this.context = context;
		// Field initializers ran before this body, while count was still 0, so selected starts at
		// 1, not count + 1.
		this.count = count;
		this.resources = context.getResources();
		if (context instanceof BaseActivity) {
			setTheme(((BaseActivity) context).getThemes());
		}
	}

	/**
	 * Gets the theme.
	 *
	 * @return the theme
	 */
	public int getTheme() {
		return theme;
	}

	/**
	 * Sets the theme.
	 *
	 * @param theme the new theme
	 */
	public void setTheme(int theme) {
		this.theme = theme;
	}

	/**
	 * Sets the selected.
	 *
	 * @param selected the new selected
	 */
	public void setSelected(int selected) {
		this.selected = selected;
	}
	
	public int getCount() {
		// Up to two items report their real count. More report Integer.MAX_VALUE so the gallery
		// can scroll on without end, and getView wraps the labels.
		return count <= 2 ? count : Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = new TextView(context);
		textView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		textView.setTextSize(19); 
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(-16);
		textView.setPadding(5, 2, 5, 2);

		int text;
		// Positions past count wrap into 1..count. With count 5, position 6 gives 7 % 5 = 2, and
		// position 9 gives 10 % 5 = 0, which shows as 5.
		if (position + 1 > count) {
			text = ((position + 1) % count == 0 ? count : (position + 1) % count);
			textView.setText(text + "");
		} else {
			text = position + 1;
			textView.setText(text + "");
		}

		// Compared with the 1-based label, not the position, so every repeated copy of the
		// selected number is highlighted.
		if (selected == text) {
			ThemeHelper.applyPanelTheme(textView, getTheme(), resources);
		} else {
			textView.setBackgroundDrawable(null);
			textView.setTextColor(-16);
		}
		return textView;
	}

}
