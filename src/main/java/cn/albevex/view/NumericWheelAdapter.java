/*
 * Serves each integer from minValue to maxValue inclusive as a wheel item, index 0 being minValue,
 * formatted by String.format when a format is given and as plain decimal otherwise.
 */
package cn.albevex.view;

/**
 * 数字滚轮数据，从 minValue 到 maxValue
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// Inclusive range, so min 1 and max 12 give 12 items; if max is below min the count is
		// zero or negative.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
