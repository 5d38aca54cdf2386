package cn.albevex.util;

/**
 * 回调顺序。
 * <p>
 * 有时，一个函数依赖其他函数返回值
 * </p>
 * 
 */
public interface ResultCallback2 {
    
    /**
     * Run when the user taps retry or reload in the error view.
     */
    void Result();
}
