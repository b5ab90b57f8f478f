/*
 * Study list screen with the same layout, list and tap-to-play behavior as ArticleActivity. Its
 * load reads STUDY rows from Bmob and maps each row's bo, cn and pro values to word, explain and
 * the audio url.
 */
package com.calsavik.article;

import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.calsavik.R;
import com.calsavik.bean.STUDY;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 藏语学习：藏文在上、汉文在下，点击播放读音
 */
public class LearnActivity extends ArticleActivity {

    @Override
    protected void load() {
        // No order is set, so the rows come in the server's default order.
        new BmobQuery<STUDY>().findObjects(new FindListener<STUDY>() {
            @Override
            public void done(List<STUDY> rows, BmobException e) {
                if (e == null) {
                    ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
                    for (STUDY row : rows) {
                        items.add(item(row.getbo(), row.getcn(), row.getpro()));
                    }
                    show(items);
                } else {
                    Toast.makeText(LearnActivity.this, R.string.erro_text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
