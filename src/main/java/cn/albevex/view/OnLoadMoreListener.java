package cn.albevex.view;

/**
 * 同 OnLoadMoreListener2
 */
public interface OnLoadMoreListener extends OnLoadMoreListener2 {
}
