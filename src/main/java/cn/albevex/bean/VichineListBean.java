/*
 * Pairs a jzTime_txt label with the list of VichineListDetailBean items under it.
 */
package cn.albevex.bean;

import java.util.List;

public class VichineListBean {
	private String jzTime_txt;
	private List<VichineListDetailBean> yimiao_list;

	/**
	 * Stores the given list reference as is, so later changes to that list show through getYimiao.
	 */
	public VichineListBean(String jzTime_txt, List<VichineListDetailBean> beans) {
		super();
		this.jzTime_txt = jzTime_txt;
		this.yimiao_list = beans;
	}

	public String getJzTime_txt() {
		return jzTime_txt;
	}

	public List<VichineListDetailBean> getYimiao() {
		return yimiao_list;
	}

	public void setJzTime_txt(String jzTime_txt) {
		this.jzTime_txt = jzTime_txt;
	}

	public void setYimiao(List<VichineListDetailBean> bean) {
		this.yimiao_list = bean;
	}

}
