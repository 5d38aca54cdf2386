package cn.albevex.bean;

/**
 * Every field is a String and null until set.
 * The two-argument constructor makes the "all types" entry of the filter.
 */
public class ActivitiesTypeBean {
	private String classname;
	private String type_id;

	public ActivitiesTypeBean() {
		super();
	}

	public ActivitiesTypeBean(String type_id, String classname) {
		super();
		this.type_id = type_id;
		this.classname = classname;
	}

	public String getClassname() {
		return classname;
	}

	public String getType_id() {
		return type_id;
	}

}
