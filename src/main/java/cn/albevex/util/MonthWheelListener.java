/*
 * Scroll listener for the month wheel: once scrolling stops it rebuilds the owner picker's day
 * range for the new month, setting the owner's isScrolling and isAdjusting flags around it.
 */
package cn.albevex.util;

import cn.albevex.view.OnWheelScrollListener;
import cn.albevex.view.WheelView;

class MonthWheelListener implements OnWheelScrollListener {
	
	final DatePickerHelper owner;
	
	MonthWheelListener(DatePickerHelper datePickerHelper){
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

		owner.updateDayAdapter("");

		owner.isAdjusting = false;
	}
}
