/*
 * Callback for follow and unfollow requests, keyed by list position.
 */
package cn.albevex.adapter;

public interface AttentionListener {
    void add(int i);

    void cancle(int i);
}
