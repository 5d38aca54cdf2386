package cn.albevex.adapter;

/**
 * Receives follow (add) and unfollow (cancle) requests by row position.
 */
public interface OtherFanCallback {
	void add(int postion);
	void cancle(int postion);
}
