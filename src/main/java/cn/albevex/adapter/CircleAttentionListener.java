/*
 * Callback through which the join button's listeners hand back a row's position, circle and
 * attention flag.
 */
package cn.albevex.adapter;

import cn.albevex.bean.CricleBean;

public interface CircleAttentionListener {

    void doByAtteition(int position, CricleBean circle, boolean attention);

}
