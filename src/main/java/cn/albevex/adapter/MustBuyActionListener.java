package cn.albevex.adapter;

/**
 * Callbacks take the list row index where the tap happened.
 */
public interface MustBuyActionListener
{
	/**
	 * 收藏时的处理事件
	 *
	 * @param position
	 */
	void love(int position);
	
	/**
	 * 取消收藏时的处理事件
	 *
	 * @param position
	 */
	void cancle(int position);
}
