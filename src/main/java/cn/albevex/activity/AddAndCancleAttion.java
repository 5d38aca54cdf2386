package cn.albevex.activity;

import java.util.List;

import cn.albevex.adapter.NearlyAttentionCallback;
import cn.albevex.bean.NearlyMamaBean;

/** NearbyMama's follow handler: the adapter's row positions reach it as the rows' beans. */
public abstract class AddAndCancleAttion implements NearlyAttentionCallback {

	public List<NearlyMamaBean> beans;

	public abstract void addAttion(NearlyMamaBean bean, int postion);

	public abstract void cancleAttion(NearlyMamaBean bean, int postion);

	public void add(int postion) {
		addAttion(beans.get(postion), postion);
	}

	public void cancle(int postion) {
		cancleAttion(beans.get(postion), postion);
	}
}
