package cn.albevex.bean;

/**
 * One period interval. day_start and day_end are in milliseconds, 0 until set; the daystr
 * fields hold the same days as text.
 */
public class DyQuJianBean {
	private long day_end;
	private long day_start;
	private String daystr_end;
	private String daystr_start;
	private String idmoth;

	public long getDay_end() {
		return day_end;
	}

	public long getDay_start() {
		return day_start;
	}

	public String getDaystr_end() {
		return daystr_end;
	}

	public String getDaystr_start() {
		return daystr_start;
	}

	public String getIdmoth() {
		return idmoth;
	}

	public void setDay_end(long day_end) {
		this.day_end = day_end;
	}

	public void setDay_start(long day_start) {
		this.day_start = day_start;
	}

	public void setDaystr_end(String daystr_end) {
		this.daystr_end = daystr_end;
	}

	public void setDaystr_start(String daystr_start) {
		this.daystr_start = daystr_start;
	}

	public void setIdmoth(String idmoth) {
		this.idmoth = idmoth;
	}

}
