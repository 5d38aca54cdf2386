/*
 * Carries one ad's seventeen String fields. The long constructor fills all of them from arguments;
 * the empty one leaves every field null for reflective filling. There are no setters, so a bean
 * keeps the values it was built with.
 */
package cn.albevex.bean;

/**
 * One ad row. Every field is a String and null until set. The constructor takes the columns
 * in the order AdDao reads them; order is stored in the column "ordero".
 */
public class AdBean {
	private String adfid;
	private String adid;
	private String adlink;
	private String attrcontent;
	private String attrtype;
	private String click_code;
	private String endtime;
	private String fid;
	private String fname;
	private String id;
	private String order;
	private String pv_code;
	private String siteflag;
	private String starttime;
	private String status;
	private String tid;
	private String type;

	public AdBean() {
		super();
	}

	/**
	 * Arguments run in this order, not the order the fields are declared: id, adid, adfid, fname,
	 * type, siteflag, starttime, endtime, fid, tid, pv_code, click_code, adlink, attrcontent,
	 * attrtype, status, order. All are Strings, so a swapped pair such as starttime and endtime
	 * compiles and stores each in the other's field.
	 */
	public AdBean(String id, String adid, String adfid, String fname, String type, String siteflag,
			String starttime, String endtime, String fid, String tid, String pv_code,
			String click_code, String adlink, String attrcontent, String attrtype, String status,
			String order) {
		super();
		this.id = id;
		this.adid = adid;
		this.adfid = adfid;
		this.fname = fname;
		this.type = type;
		this.siteflag = siteflag;
		this.starttime = starttime;
		this.endtime = endtime;
		this.fid = fid;
		this.tid = tid;
		this.pv_code = pv_code;
		this.click_code = click_code;
		this.adlink = adlink;
		this.attrcontent = attrcontent;
		this.attrtype = attrtype;
		this.status = status;
		this.order = order;
	}

	public String getAdfid() {
		return adfid;
	}

	public String getAdid() {
		return adid;
	}

	public String getAdlink() {
		return adlink;
	}

	public String getAttrcontent() {
		return attrcontent;
	}

	public String getAttrtype() {
		return attrtype;
	}

	public String getClick_code() {
		return click_code;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getFid() {
		return fid;
	}

	public String getFname() {
		return fname;
	}

	public String getId() {
		return id;
	}

	public String getOrder() {
		return order;
	}

	public String getPv_code() {
		return pv_code;
	}

	public String getSiteflag() {
		return siteflag;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getStatus() {
		return status;
	}

	public String getTid() {
		return tid;
	}

	public String getType() {
		return type;
	}

}
