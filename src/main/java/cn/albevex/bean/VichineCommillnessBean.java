package cn.albevex.bean;

/**
 * Every field is a String and null until set.
 */
public class VichineCommillnessBean {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
