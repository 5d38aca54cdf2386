package cn.albevex.bean;

/**
 * Every field is a String and null until set.
 * The two-argument constructor makes the "all statuses" entry of the filter.
 */
public class ActivitiesStatusBean {
	private String status;
	private String status_name;

	public ActivitiesStatusBean() {
		super();
	}

	public ActivitiesStatusBean(String status, String status_name) {
		super();
		this.status = status;
		this.status_name = status_name;
	}

	public String getStatus() {
		return status;
	}

	public String getStatus_name() {
		return status_name;
	}

}
