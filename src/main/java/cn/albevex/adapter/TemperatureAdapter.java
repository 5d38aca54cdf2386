/*
 * Lists TemperatureBean records in tag_temperature_list rows, showing the month, a prefixed
 * message and the week. Views are reused through TemperatureViewHolder, and getView reads each
 * bean through getItem.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.albevex.bean.TemperatureBean;

import java.util.List;

/**
 * <p>Temperature List Adapter</p>
 */
public class TemperatureAdapter extends BaseAdapter {

	private Context context;
	private List<TemperatureBean> temperatures;

	/**
	 * This constructor leaves temperatures null; only the two-argument constructor supplies the
	 * list that getCount and getItem read.
	 */
	public TemperatureAdapter( final Context ctx ) {
		super();
		context = ctx;
	}

	public TemperatureAdapter( final Context ctx, final List<TemperatureBean> temperatureBeans ) {
		this( ctx );
		temperatures = temperatureBeans;
	}

	@Override
	public int getCount() {
		return temperatures.size();
	}

	@Override
	public Object getItem( final int arg0 ) {
		// Returns the bean at the given position, which getView then casts back to
		// TemperatureBean.
		return temperatures.get( arg0 );
	}

	@Override
	public long getItemId( final int arg0 ) {
		return 0;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {
		TemperatureViewHolder holder;
		if ( convertView == null ) {
			holder = new TemperatureViewHolder( this );
			convertView = LayoutInflater.from( context ).inflate( R.layout.tag_temperature_list, null );
			holder.month = (TextView) convertView.findViewById( R.id.tag_temperature_list_month );
			holder.message = (TextView) convertView.findViewById( R.id.tag_temperature_list_text);
			holder.week = (TextView) convertView.findViewById( R.id.tag_temperature_list_week);
			convertView.setTag( holder );
		} else {
			holder = (TemperatureViewHolder) convertView.getTag();
		}

		TemperatureBean bean = (TemperatureBean) getItem( position );
		holder.month.setText( bean.getIdmoth() );
		// The stored message is appended after a fixed Chinese lead-in sentence.
		holder.message.setText( "我记录了我的体温" + bean.getMessage() );
		holder.week.setText( bean.getZhou() );
		
		return convertView;
	}

}
