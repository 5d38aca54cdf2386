/*
 * Receives follow (add) and unfollow (cancle) requests from SyngeneticLotAdapter rows, identified
 * by row position.
 */
package cn.albevex.adapter;

public interface LotFollowCallback {
    void cancle(int position);

    void add(int position);
}
