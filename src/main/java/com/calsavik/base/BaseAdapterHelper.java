/*
 * Generic adapter whose positions fall in three bands: data items, then blankCount empty cells,
 * then one footer. getItemViewType picks the band by position, and getView uses the subclass's
 * convert for data rows, a plain View for blanks and a footer TextView whose text follows the
 * state. Callers add pages with addAll, which recomputes the blanks, and change the footer through
 * setState or setFooterViewLoading.
 */
package com.calsavik.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.sloop.fonts.FontsManager;
import com.calsavik.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器：数据项，填满最后一行的空白项，再加一个显示加载状态的底部项
 */
public abstract class BaseAdapterHelper<T> extends BaseAdapter {
    /**
     * 底部状态：0 未加载，1 可加载更多，2 没有更多，3 显示给定文字，4 隐藏，5 网络错误
     */
    private static final int STATE_EMPTY = 0, STATE_LOADING = 3, STATE_HIDE = 4;
    private final Context context;
    private final int layoutId;
    private final List<T> data = new ArrayList<T>();
    private int blankCount;
    /**
     * state indexes the footer_states array, except STATE_LOADING, which shows loadingText
     * instead; the empty and hidden states keep the footer in place but invisible.
     */
    private int state = STATE_EMPTY;
    private String loadingText;

    public BaseAdapterHelper(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    protected abstract void convert(ViewHolderHelper helper, T item);

    @Override
    public int getCount() {
        // The +1 is the footer, which is always present, so an empty adapter still has one
        // position.
        return data.size() + blankCount + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Three view types keep recycled views within their own band, which the casts of
        // convertView in getView rely on.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? 0 : position < data.size() + blankCount ? 1 : 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 0) {
            // A new row gets a ViewHolderHelper that tags itself onto the view, and that tag is
            // how a recycled view yields its helper.
            ViewHolderHelper helper = convertView == null
                    ? new ViewHolderHelper(context, LayoutInflater.from(context).inflate(layoutId, parent, false))
                    : (ViewHolderHelper) convertView.getTag();
            convert(helper, data.get(position));
            FontsManager.changeFonts(helper.convertView);
            return helper.convertView;
        }
        if (type == 1) {
            return convertView != null ? convertView : new View(context);
        }
        TextView footer = convertView != null ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
        String[] texts = context.getResources().getStringArray(R.array.footer_states);
        footer.setText(state == STATE_LOADING ? loadingText : texts[state]);
        // INVISIBLE rather than GONE, so the footer keeps its height.
        footer.setVisibility(state == STATE_HIDE || state == STATE_EMPTY ? View.INVISIBLE : View.VISIBLE);
        return footer;
    }

    public int getBlankCount() {
        return blankCount;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void clear() {
        data.clear();
        blankCount = 0;
        notifyDataSetChanged();
    }

    /**
     * Adds the items and as many blank cells as fill the grid's last row, so the footer starts a
     * row of its own.
     */
    public void addAll(List<T> list, GridView gridView) {
        data.addAll(list);
        // Clamped to at least 1, so the modulo below never divides by zero or by a negative
        // number.
        int columns = Math.max(gridView.getNumColumns(), 1);
        // Example: with 3 columns and 7 items, 7 % 3 = 1 and (3 − 1) % 3 = 2 blanks fill the row;
        // with 6 items, (3 − 0) % 3 = 0.
        blankCount = (columns - data.size() % columns) % columns;
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        data.addAll(list);
        blankCount = 0;
        notifyDataSetChanged();
    }

    public void setFooterViewLoading() {
        setFooterViewLoading(context.getString(R.string.loading));
    }

    public void setFooterViewLoading(String text) {
        state = STATE_LOADING;
        loadingText = text;
        notifyDataSetChanged();
    }
}
