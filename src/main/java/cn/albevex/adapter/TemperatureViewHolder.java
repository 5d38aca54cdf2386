/*
 * Holds a temperature row's month, message and week views and the adapter given to it.
 */
package cn.albevex.adapter;

import android.widget.TextView;

class TemperatureViewHolder {
	TextView month;
	TextView message;
	TextView week;

	final TemperatureAdapter owner;
	
	TemperatureViewHolder( final TemperatureAdapter o ) {
		owner = o;
	}
}
