/*
 * Toggles an item's like state through the adapter's MustBuyActionListener, passing the row
 * position. An is_like of "0" calls love; any other value, including null, calls cancle.
 */
package cn.albevex.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import cn.albevex.bean.MustBuyListBean;

class MustBuyItemClickListener implements OnClickListener {
    
    final MustBuyAdapter adapter;

    private final MustBuyListBean bean;

    private final int position;

    MustBuyItemClickListener(MustBuyAdapter adapter, MustBuyListBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if ("0".equals(bean.getIs_like())) {
            adapter.listener.love(position);
        } else {
            adapter.listener.cancle(position);
        }
    }
}
