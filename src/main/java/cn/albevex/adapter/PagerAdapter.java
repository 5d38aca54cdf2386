/*
 * Pages through a fixed list of prepared views. instantiateItem adds the view at a position to the
 * container and returns the view itself as the page key, which lets isViewFromObject match by
 * identity and lets destroyItem remove it again.
 */
package cn.albevex.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页：每页一个 View
 */
public class PagerAdapter extends android.support.v4.view.PagerAdapter {

	/**
	 * The list is held as passed in, not copied; a change to it needs notifyDataSetChanged.
	 */
	private List<View> views;

	public PagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
