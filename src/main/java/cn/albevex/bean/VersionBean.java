package cn.albevex.bean;

/**
 * Every field is a String and null until set. is_update is "true" when a newer version exists.
 */
public class VersionBean {
	private String is_update;
	private String title;
	private String url;
	private String version;

	public String getIs_update() {
		return is_update;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getVersion() {
		return version;
	}

}
