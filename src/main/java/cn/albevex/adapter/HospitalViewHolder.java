/*
 * Caches the name, thread-count and join-button views of one hospital row.
 */
package cn.albevex.adapter;

import android.widget.TextView;

class HospitalViewHolder {
    TextView nameView;
    TextView threadsView;
    TextView joinButton;
}
