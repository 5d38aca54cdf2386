/*
 * Base adapter that builds each position's view once through the subclass's createView. Every
 * later getView for that position returns the same View object and ignores the recycled view the
 * list passes in. Views are kept in a HashMap keyed by position and never removed, so a position
 * keeps its first view even if the data there changes.
 */
package cn.albevex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 这是具有缓存功能的适配器
 * <p>缓存主要用于节约机器性能
 * <p>使用时重写createView(int position)方法创建视图
 */
public abstract class ViewCachingAdapter extends BaseAdapter {

    private boolean cacheable = true;
    private List<?> dataList;
    private HashMap<Integer, View> viewCache;
    private String[] labels;

    /**
     * @param dataList 数据源
     */
    protected ViewCachingAdapter(List<?> dataList) {
        this.dataList = dataList;
        viewCache = new HashMap<Integer, View>();
    }

    /**
     * 创建view
     *
     * @param position 当前角标
     * @return view
     */
    public abstract View createView(int position);

    @Override
    public int getCount() {
        // Counts dataList when present, otherwise the labels array.
        return dataList != null ? dataList.size() : labels.length;
    }

    @Override
    public Object getItem(int position) {
        // Any exception, such as an out-of-range position, is swallowed, and null is returned.
        Object o = null;
        try {
            o = dataList != null ? dataList.get(position) : labels[position];
        } catch (Exception e) {
        }
        return o;
    }

    @Override
    public final long getItemId(int position) {
        // Final, so the id always equals the position in every subclass.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup vg) {
        // fillIn caches a new view only while this flag is true; it is reset to true before each
        // lookup.
        cacheable = true;
        return viewCache.containsKey(position) ? viewCache.get(position) : fillIn(position);
    }

    private View fillIn(int position) {
        View v = createView(position);
        if (cacheable) viewCache.put(position, v);
        return v;
    }
}
