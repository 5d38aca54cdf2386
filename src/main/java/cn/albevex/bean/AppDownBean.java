package cn.albevex.bean;

/**
 * Every field is a String and null until set.
 */
public class AppDownBean {
	private String desc;
	private String icon;
	private String name;
	private String packagename;
	private String url;

	public String getDesc() {
		return desc;
	}

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getPackagename() {
		return packagename;
	}

	public String getUrl() {
		return url;
	}

}
