package cn.albevex.bean;

/**
 * Every field is a String and null until set.
 */
public class MyHospitalListBean {
	private String fid;
	private String name;
	private String threads;

	public String getFid() {
		return fid;
	}

	public String getName() {
		return name;
	}

	public String getThreads() {
		return threads;
	}

}
