/*
 * Shows an array in a wheel as strings via toString, and returns null for any index outside the
 * array.
 */
package cn.albevex.view;

/**
 * 数组滚轮数据
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= items.length) {
			return null;
		}
		return items[index].toString();
	}
}
