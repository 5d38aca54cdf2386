/*
 * Caches the views of one calendar cell: the selection background, three status icons, the day
 * number, the today mark and the cell layout whose background shows the day type.
 */
package cn.albevex.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CalendarDayViewHolder {
		ImageView backgroundView;
		ImageView sameRoomIcon;
		ImageView jiaoLangIcon;
		ImageView startEndIcon;
		TextView dayText;
		TextView todayMark;
		RelativeLayout cellLayout;
	}
