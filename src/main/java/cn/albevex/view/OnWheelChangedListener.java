/*
 * Receives the wheel plus its previous and new current item index on change.
 */
package cn.albevex.view;

/**
 * 滚轮当前项改变监听
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
