/*
 * Feeds the calendar ViewPager a fixed 60 pages, each a CalendarFragment built from its page
 * index. FragmentStatePagerAdapter calls getItem only when a page has no saved fragment, so a
 * fresh one is made each time.
 */
package cn.albevex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.albevex.fragment.CalendarFragment;

/** The period calendar's month pages: 60 months, page 30 being this month (DateUtil.getMonthCalendar). */
public class CalendarViewPagerAdapter extends FragmentStatePagerAdapter {

	public CalendarViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return CalendarFragment.newInstance(position);
	}

	@Override
	public int getCount() {
		return 60;
	}
}
