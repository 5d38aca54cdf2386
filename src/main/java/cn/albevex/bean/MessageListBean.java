/*
 * A read-only conversation row of six String fields with getters only, filled by reflection under
 * these names. newpm, like the rest, is text and must be parsed before it can be counted.
 */
package cn.albevex.bean;

/**
 * Every field is a String and null until set.
 */
public class MessageListBean {
	private String dateline;
	private String message;
	private String newpm;
	private String toicon;
	private String tousername;
	private String touid;

	public String getDateline() {
		return dateline;
	}

	public String getMessage() {
		return message;
	}

	public String getNewpm() {
		return newpm;
	}

	public String getToicon() {
		return toicon;
	}

	public String getTousername() {
		return tousername;
	}

	public String getTouid() {
		return touid;
	}

}
