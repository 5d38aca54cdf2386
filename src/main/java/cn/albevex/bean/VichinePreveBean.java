/*
 * Holds a name and an isSelect value, both Strings with plain accessors; isSelect is text, not a
 * boolean.
 */
package cn.albevex.bean;

public class VichinePreveBean {
	private String name;
	private String isSelect;

	public String getIsSelect() {
		return isSelect;
	}

	public String getName() {
		return name;
	}

	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}

	public void setName(String name) {
		this.name = name;
	}

}
