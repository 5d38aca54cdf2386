package cn.albevex.bean;

/**
 * One title and value row of a detail page. The fields are public and null until set.
 */
public class VichineDetailTypeBean {
	public String title;
	public String value;
}
