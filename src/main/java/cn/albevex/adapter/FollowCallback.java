/*
 * Takes follow (add) and unfollow (cancle) requests for a list row, identified by its position.
 */
package cn.albevex.adapter;

public interface FollowCallback {
    void cancle(int position);

    void add(int position);
}
