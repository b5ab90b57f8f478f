/*
 * List screen of Tibetan news. load fetches the Article_content rows from Bmob, newest first, and
 * turns each into a map through item; show binds those maps to two-line rows in the app font and
 * plays a row's audio on tap. Subclasses reuse the screen by overriding load and calling item and
 * show, so the map keys word, explain and url are the contract between them. Only one MediaPlayer
 * is held at a time, and it is released when a new clip starts or the screen is destroyed.
 */
package com.calsavik.article;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.sloop.fonts.FontsManager;
import com.calsavik.R;
import com.calsavik.bean.Article_content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 藏文新闻：最新的在前，藏文在上、汉文在下，点击播放音频
 */
public class ArticleActivity extends AppCompatActivity {
    private ListView list;
    private MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        FontsManager.initFormAssets(this, "fonts/a.ttf");
        FontsManager.changeFonts(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.list_title)).setText(getTitle());
        list = (ListView) findViewById(R.id.list);
        // The empty view stays visible until show sets an adapter that has rows, and it also stays
        // when loading fails.
        list.setEmptyView(findViewById(R.id.list_empty));
        load();
    }

    protected void load() {
        BmobQuery<Article_content> query = new BmobQuery<Article_content>();
        // The leading minus sorts by createdAt descending, so the newest rows come first.
        query.order("-createdAt");
        query.findObjects(new FindListener<Article_content>() {
            @Override
            public void done(List<Article_content> rows, BmobException e) {
                if (e == null) {
                    ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
                    for (Article_content row : rows) {
                        items.add(item(row.getBo(), row.getCn(), row.getAudio()));
                    }
                    show(items);
                } else {
                    Toast.makeText(ArticleActivity.this, R.string.erro_text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * One row: "word" over "explain", and the audio's address under "url".
     */
    protected static HashMap<String, String> item(String word, String explain, BmobFile audio) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("word", word);
        map.put("explain", explain);
        // A row without audio stores null, which the click handler treats as nothing to play.
        map.put("url", audio == null ? null : audio.getFileUrl());
        return map;
    }

    /**
     * Lists the rows; a tap plays the row's audio, if it has one.
     */
    protected void show(final List<HashMap<String, String>> items) {
        list.setAdapter(new SimpleAdapter(this, items, android.R.layout.simple_list_item_2,
                new String[]{"word", "explain"}, new int[]{android.R.id.text1, android.R.id.text2}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                FontsManager.changeFonts(view);
                return view;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes items directly, because the list has no header views.
                String url = items.get(position).get("url");
                if (url != null) {
                    play(url);
                }
            }
        });
    }

    private void play(String url) {
        // Releasing the previous player stops any clip still playing, so only one plays at a time.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // prepareAsync returns at once; playback starts in onPrepared when the stream is
            // ready, so the UI thread doesn't wait for it.
            player.prepareAsync();
        } catch (Exception e) {
            Toast.makeText(this, R.string.erro_text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
