package cn.albevex.view;

/**
 * 同 OnRefreshListener2
 */
public interface OnRefreshListener extends OnRefreshListener2 {
}
