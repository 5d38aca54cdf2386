/*
 * Holds one entry of a reminder list as fifteen String fields, each read and written only through
 * its plain getter and setter. No method checks, converts or links values, so identifiers such as
 * uid, tid, pid and fid stay text, and a field never set reads as null. Instances are Serializable
 * and can be passed whole between components.
 */
package cn.albevex.bean;

import java.io.Serializable;

/**
 * There is no explicit serialVersionUID, so Java derives one from the class shape; adding,
 * removing or retyping a field makes previously serialized instances fail to deserialize.
 */
public class RemindListBean implements Serializable {
	/**
	 * Every field starts as null, so callers reading any of them must handle null as well as an
	 * empty string.
	 */
	private String pic;
	private String dateline;
	private String note;
	private String mnid;
	private String author;
	private String authorid;
	private String uid;
	private String type;
	private String tid;
	private String pid;
	private String fid;
	private String quote;
	private String siteflag;
	private String siteid;
	private String subject;

	public String getAuthor() {
		return author;
	}

	public String getAuthorid() {
		return authorid;
	}

	public String getDateline() {
		return dateline;
	}

	public String getFid() {
		return fid;
	}

	public String getMnid() {
		return mnid;
	}

	public String getNote() {
		return note;
	}

	public String getPic() {
		return pic;
	}

	public String getPid() {
		return pid;
	}

	public String getQuote() {
		return quote;
	}

	public String getSiteflag() {
		return siteflag;
	}

	public String getSiteid() {
		return siteid;
	}

	public String getSubject() {
		return subject;
	}

	public String getTid() {
		return tid;
	}

	public String getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setAuthorid(String authorid) {
		this.authorid = authorid;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setMnid(String mnid) {
		this.mnid = mnid;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setQuote(String quote) {
		this.quote = quote;
	}

	public void setSiteflag(String siteflag) {
		this.siteflag = siteflag;
	}

	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
