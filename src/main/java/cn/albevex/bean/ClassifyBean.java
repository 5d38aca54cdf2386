/*
 * An unchanging typeid/typename pair: the constructor sets both, getters read them, and no setter
 * changes them later.
 */
package cn.albevex.bean;

/**
 * One "typeid:typename" entry of a circle's classifies.
 */
public class ClassifyBean {
	private String typeid;
	private String typename;

	public ClassifyBean(String typeid, String typename) {
		super();
		this.typeid = typeid;
		this.typename = typename;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getTypename() {
		return typename;
	}

}
