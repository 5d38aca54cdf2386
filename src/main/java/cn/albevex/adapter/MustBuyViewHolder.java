/*
 * Caches the views of one MustBuyAdapter row. imageView is resized by MustBuyHolderImageCallback
 * to match the scaled image.
 */
package cn.albevex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MustBuyViewHolder {
        
        final MustBuyAdapter adapter;

		MustBuyViewHolder(MustBuyAdapter adapter) {
            this.adapter = adapter;
        }

		TextView titleView;

		TextView authorView;

		ImageView imageView;
		
		TextView contentView;
		
		/**评论条数**/
		TextView repliesView;
		
		/**日期**/
		TextView dateView;
		
		ImageView avatarView;
		
		TextView countView;
		
		/**容器**/
		View container;
	}
