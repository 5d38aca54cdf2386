/*
 * Supplies a wheel's item count and the text of each item by index.
 */
package cn.albevex.view;

/**
 * 滚轮数据
 */
public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);
}
