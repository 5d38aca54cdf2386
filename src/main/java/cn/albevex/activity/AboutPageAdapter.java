/*
 * Fragment pager adapter that reports zero pages and returns no fragment, so a ViewPager bound to
 * it shows nothing; it keeps the About instance it was built with but never reads it.
 */
package cn.albevex.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

class AboutPageAdapter extends FragmentStatePagerAdapter {
	final About about;

	public AboutPageAdapter(About about, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.about = about;

	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Fragment getItem(int position) {
		return null;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
}
