package cn.albevex.activity;

import android.view.View;

import cn.albevex.adapter.LotFollowCallback;

/** SyngeneticLot's follow handler for its rows; a row's view carries its bean as tag. */
interface CondenseContentCallback extends LotFollowCallback {
	void condenseContent(View twoview, int position);
}
