/*
 * Translation-service screen: an ImageActivity with its own layout.
 */
package com.calsavik.activity;

import com.calsavik.R;

/**
 * 翻译服务
 */
public class Trans_art_Activity extends ImageActivity {

    @Override
    protected int layout() {
        return R.layout.activity_trans_art;
    }
}
