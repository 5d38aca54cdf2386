/*
 * Keeps the child views of one tag_user_list row and the UserListAdapter passed to its
 * constructor.
 */
package cn.albevex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class UserViewHolder {
    ImageView icon;
    TextView name;
    TextView city;
    TextView birthday;
    ImageView badge;
    TextView followButton;

    final UserListAdapter owner;

    UserViewHolder(final UserListAdapter o) {
        owner = o;
    }
}
