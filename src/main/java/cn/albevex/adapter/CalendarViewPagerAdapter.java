package cn.albevex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/** The month pages of the period calendar, which its own issue writes; until then it holds no page. */
public class CalendarViewPagerAdapter extends FragmentStatePagerAdapter {

	public CalendarViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return null;
	}

	@Override
	public int getCount() {
		return 0;
	}
}
