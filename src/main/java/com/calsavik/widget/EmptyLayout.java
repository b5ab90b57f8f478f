/*
 * Shows a centred overlay that covers a list while it loads, when it has no data, or after a
 * network error. setErrorType switches between the four states by setting the overlay's own
 * visibility, a spinner and one line of text. The constructor adds the spinner before the text and
 * starts in the loading state.
 */
package com.calsavik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calsavik.R;

/**
 * 加载、无数据、网络错误时覆盖列表的提示层
 */
public class EmptyLayout extends LinearLayout {
    public static final int NETWORK_ERROR = 1, NETWORK_LOADING = 2, NODATA = 3, HIDE_LAYOUT = 4;
    private final ProgressBar progress;
    private final TextView text;

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        text = new TextView(context);
        addView(progress);
        addView(text);
        setErrorType(NETWORK_LOADING);
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setErrorType(int type) {
        setVisibility(type == HIDE_LAYOUT ? GONE : VISIBLE);
        progress.setVisibility(type == NETWORK_LOADING ? VISIBLE : GONE);
        // Any type other than error or no-data, including loading and hide, falls through to the
        // loading text.
        text.setText(type == NETWORK_ERROR ? R.string.erro_text : type == NODATA ? R.string.no_data : R.string.loading);
    }
}
