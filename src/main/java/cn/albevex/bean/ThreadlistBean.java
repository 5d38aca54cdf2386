/*
 * Holds one thread list item as seven String fields with plain getters and setters; the extra
 * constructor fills only the subject.
 */
package cn.albevex.bean;

import java.io.Serializable;

public class ThreadlistBean implements Serializable {
	/**
	 * dateline is stored as text; nothing here parses it into a time.
	 */
	private String dateline;
	private String fid;
	private String pushedaid;
	private String sfid;
	private String siteid;
	private String subject;
	private String tid;

	public ThreadlistBean() {
		super();
	}

	/**
	 * Builds an item with just a subject, leaving dateline, fid, tid and the other fields null, so
	 * code reading those must not assume they are set.
	 */
	public ThreadlistBean(String subject) {
		super();
		this.subject = subject;
	}

	public String getDateline() {
		return dateline;
	}

	public String getFid() {
		return fid;
	}

	public String getPushedaid() {
		return pushedaid;
	}

	public String getSfid() {
		return sfid;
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

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setPushedaid(String pushedaid) {
		this.pushedaid = pushedaid;
	}

	public void setSfid(String sfid) {
		this.sfid = sfid;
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

}
