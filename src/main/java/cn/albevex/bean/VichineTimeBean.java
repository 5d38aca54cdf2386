package cn.albevex.bean;

/**
 * Every field is null until set. jz_nexttime is the next vaccination.
 */
public class VichineTimeBean {
	private String is_outday;
	private VichineRemidTimeBean jz_nexttime;
	private String outday_message;

	public String getIs_outday() {
		return is_outday;
	}

	public String getOutday_message() {
		return outday_message;
	}

	/**
	 * The jz_nexttime object. The field keeps the JSON key because parseComplex finds it by name.
	 */
	public VichineRemidTimeBean getBean() {
		return jz_nexttime;
	}

}
