/*
 * Image callback for tool icons that, after AQuery's default handling, also places a loaded bitmap
 * behind the ImageView.
 */
package cn.albevex.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

class ToolIconCallback extends BitmapAjaxCallback {

	final ToolsAdapter owner;

	ToolIconCallback( final ToolsAdapter o ) {
		super();
		owner = o;
	}

	@Override
	protected void callback( final String url, final ImageView iv, final Bitmap bm, final AjaxStatus status ) {
		super.callback( url, iv, bm, status );
		// A null bitmap leaves the existing background. Otherwise the background is cleared before
		// the new BitmapDrawable is set.
		if ( bm != null ) {
			iv.setBackgroundDrawable( null );
			iv.setBackgroundDrawable( new BitmapDrawable( bm ) );
		}
	}

}
