/*
 * Scroll listener for the year wheel: when scrolling ends it calls the owner's updateMonthAdapter,
 * which resets the month range and then the days, with isAdjusting set throughout.
 */
package cn.albevex.util;

import cn.albevex.view.OnWheelScrollListener;
import cn.albevex.view.WheelView;

class YearWheelListener implements OnWheelScrollListener {
	
	final DatePickerHelper owner;
	
	YearWheelListener(DatePickerHelper datePickerHelper){
		this.owner = datePickerHelper;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		owner.isScrolling = true;
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		owner.isScrolling = false;
		owner.isAdjusting = true;
		owner.updateMonthAdapter();
		owner.isAdjusting = false;
	}
}
