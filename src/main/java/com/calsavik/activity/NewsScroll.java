/*
 * Shows one article chosen by the "Bo" intent extra, lets a signed-in user comment on it, and
 * looks up selected words in a dictionary table. onCreate sets up the views and calls initData,
 * which queries the backend for articles whose Bo field equals that extra. When exactly one row
 * matches, the callback fills the text, enables submitting, loads the comments, and starts
 * runnable on a new thread to fetch the header image. runnable keeps the bytes in picByte and
 * posts message 1 to handle, which decodes them and sets the collapsing toolbar background.
 * updateArticle appends to the comments of the article that initData loaded, so it only works
 * after that load.
 */
package com.calsavik.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.sloop.fonts.FontsManager;
import com.calsavik.R;
import com.calsavik.User.Login;
import com.calsavik.base.BaseAdapterHelper;
import com.calsavik.base.ViewHolderHelper;
import com.calsavik.bean.Article_title;
import com.calsavik.bean.BoBasic;
import com.calsavik.notebook.ObjectFile;
import com.calsavik.utility.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class NewsScroll extends AppCompatActivity {
    private CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Set only when initData finds exactly one matching row. btn_submit is enabled at the same
     * moment, so updateArticle is never reached before this is set.
     */
    private Article_title article;
    private ImageView imageView, im;
    private EditText content, et_Comment;
    private String transString;
    private boolean isConnected;
    private TextView tv_content, www, title;
    private LinearLayout error, pro_s, comment;
    private FloatingActionButton transfab;
    private CharSequence charSequence;
    private ArrayList<HashMap<String, String>> arrayList;
    private Button btn_submit;
    private BmobUser bmobUser;
    private ListView commentList;
    private BaseAdapterHelper<String> adapter;
    private String Bo;
    private ProgressDialog progress;
    private String result;
    /**
     * Static, so every instance of this activity shares it. initData assigns it just before
     * starting the download thread, and runnable reads it from that thread.
     */
    static private String URL_PATH;
    static private String chin;
    /**
     * Written on the download thread before message 1 is sent, then read by handle. It stays null
     * until a download returns status 200.
     */
    private byte[] picByte;

    @SuppressLint("HandlerLeak")
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (picByte != null) {
                    // decodeByteArray returns null when the bytes are not a decodable image.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(picByte, 0, picByte.length);
                    Drawable drawable = new BitmapDrawable(bitmap);
                    collapsingToolbarLayout.setBackground(drawable);
                }
            }
        }
    };
    /**
     * Fetches URL_PATH with a GET and a read timeout of 10000 ms (10 seconds). Any status other
     * than 200, or an IOException, leaves picByte as it was and sends no message, so the header
     * keeps its layout background.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(URL_PATH);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setReadTimeout(10000);
                if (conn.getResponseCode() == 200) {
                    //1. 得到输入流
                    InputStream fis = conn.getInputStream();
                    //3. 创建字节输出流对象
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    //2. 将流写入字节数组中
                    //定义每次读取的字节数组的大小
                    byte[] buff = new byte[1024];
                    int len = -1;
                    // read returns -1 at end of stream. Each pass writes only len bytes, because
                    // the last chunk is usually shorter than the 1024-byte buffer.
                    while ((len = fis.read(buff)) != -1) {
                        bos.write(buff, 0, len);
                    }
                    //将流转化字节数组
                    picByte = bos.toByteArray();
                    //4. 关闭流数据
                    bos.close();
                    fis.close();
                    //发送消息
                    Message message = new Message();
                    message.what = 1;
                    handle.sendMessage(message);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //引入并初始化字体
        FontsManager.initFormAssets(this, "fonts/a.ttf");
        setContentView(R.layout.activity_news_scroll);
        //设置状态栏透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
        if (mContentView.getChildAt(0) != null) {
            ViewCompat.setFitsSystemWindows(mContentView.getChildAt(0), false);
        }
        // Pans the window when the keyboard opens instead of resizing it, so the comment field
        // stays visible without the layout being remeasured.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        bmobUser = BmobUser.getCurrentUser();
        //设置字体
        FontsManager.changeFonts(this);
        comment = (LinearLayout) findViewById(R.id.layout_commen);
        // Hidden until initData finds the article, so no comment box shows for an article that did
        // not load.
        comment.setVisibility(View.GONE);
        content = (EditText) findViewById(R.id.news_scroll_content);
        et_Comment = (EditText) findViewById(R.id.et_comment);
        btn_submit = (Button) findViewById(R.id.submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateArticle();
            }
        });
        commentList = (ListView) findViewById(R.id.commentlist);
        adapter = new BaseAdapterHelper<String>(NewsScroll.this, R.layout.item_commet) {
            @Override
            protected void convert(ViewHolderHelper helper, String item) {
                helper.setText(R.id.text, item);
            }
        };
        adapter.setState(4);
        commentList.setAdapter(adapter);
        // Enabled again only in initData's success path with one matching row.
        btn_submit.setEnabled(false);
        //获取意图中传递的信息
        Intent intents = getIntent();
        Bo = intents.getExtras().getString("Bo");
        initData();
        isConnected = Utility.checkNetworkConnection(this);
        imageView = (ImageView) findViewById(R.id.image_scroll);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(
                R.id.toolbar_layout_news);
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/a.ttf");
        pro_s = (LinearLayout) findViewById(R.id.progress_bar_scroll);
        // Stays visible until the article query returns one row. With zero rows or several rows it
        // is never hidden.
        pro_s.setVisibility(View.VISIBLE);
        error = (LinearLayout) findViewById(R.id.error_layout);
        error.setVisibility(View.GONE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_scroll);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Bo);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the article text is checked, and whitespace-only text counts as empty.
                // Otherwise the shared text is the title Bo, a blank line, the article text, and a
                // signature line. For example, title "A" and text "B" give "A\n\nB\n" followed by
                // the signature.
                if (content.getText().toString().trim() == null || content.getText().toString().trim().equals("")) {
                    Snackbar.make(view, "亲，您没有文字可发送！", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } else {
                    Intent ishare = new Intent(Intent.ACTION_SEND);
                    ishare.setType("text/plain");
                    ishare.putExtra(Intent.EXTRA_SUBJECT, "");
                    ishare.putExtra(Intent.EXTRA_TEXT, Bo + "\n\n" + content.getText().toString()
                            + "\n----------来自藏文词典");
                    ishare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(ishare);
                }
            }
        });
        ///取词功能
        transfab = (FloatingActionButton) findViewById(R.id.tran_fab);
        transfab.setVisibility(View.GONE);
        // Returning false leaves the long press unconsumed, so the EditText still runs its own
        // selection handling while the lookup button appears.
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                transfab.setVisibility(View.VISIBLE);
                return false;
            }
        });
        // A plain tap hides the lookup button again, so it only shows after a long press.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transfab.setVisibility(View.GONE);
            }
        });
        transfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int len = content.getText().length();
                // This checks the whole text, not the selection. With text present but nothing
                // selected, start equals end and the query runs with an empty sequence.
                if (len == 0) {
                    Toast.makeText(NewsScroll.this, "no select word", Toast.LENGTH_LONG).show();
                    transfab.setVisibility(View.GONE);
                } else {
                    int start = content.getSelectionStart();
                    int end = content.getSelectionEnd();
                    //取得选中的单词
                    charSequence = content.getText().subSequence(start, end);
                    transfab.setVisibility(View.GONE);
                    pro_s.setVisibility(View.VISIBLE);
                    //从服务器查询该词的解释
                    BmobQuery<BoBasic> boq = new BmobQuery<BoBasic>();
                    // Exact match on the Bo column, so only a row whose Bo equals the selected
                    // text is found.
                    boq.addWhereEqualTo("Bo", charSequence);
                    boq.findObjects(new FindListener<BoBasic>() {
                        @Override
                        public void done(List<BoBasic> list, BmobException e) {
                            if (e == null) {
                                // Opens one dialog for each matching row, showing the word and
                                // that row's Boword. With no match, one dialog shows that nothing
                                // was found.
                                for (final BoBasic bow : list.isEmpty() ? Collections.singletonList(new BoBasic()) : list) {
                                    // Hidden inside the loop, so it is hidden even when the loop
                                    // runs only for the not-found placeholder.
                                    pro_s.setVisibility(View.GONE);
                                    AlertDialog alertDialog = new AlertDialog.Builder(NewsScroll.this).create();
                                    // The dialog is shown first and then its window content is
                                    // replaced with dialog_main_info. The builder's default layout
                                    // is therefore never used, and the views below are found
                                    // through the window.
                                    alertDialog.show();
                                    Window window = alertDialog.getWindow();
                                    window.setContentView(R.layout.dialog_main_info);
                                    TextView tv_title = (TextView) window.findViewById(R.id.tv_dialog_title);
                                    final ImageView add = (ImageView) window.findViewById(R.id.add_to_note);
                                    tv_title.setText(charSequence);
                                    tv_title.setTypeface(typeface);
                                    final TextView tv_message = (TextView) window.findViewById(R.id.tv_dialog_message);
                                    tv_message.setTypeface(typeface);
                                    tv_message.setText(bow.getBoword());
                                    if (list.isEmpty()) {
                                        tv_message.setText("རྙེད་རྒྱུ་མིན་འདུག");
                                    }
                                    // Saves the word and its shown explanation to the stored word
                                    // list. The whole list is read from ObjectFile, one map with
                                    // keys "word" and "explain" is appended, and the whole list is
                                    // written back. No duplicate check is made, so two taps store
                                    // two entries.
                                    add.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            if (!charSequence.equals("no words")) {
                                                String word = charSequence.toString().trim();
                                                String explain = tv_message.getText().toString().trim();
                                                arrayList = (ArrayList<HashMap<String, String>>) new ObjectFile().readObjectFile();
                                                // A null read, such as when nothing has been saved
                                                // yet, starts a fresh list so the add below still
                                                // has somewhere to go.
                                                if (arrayList == null) {
                                                    arrayList = new ArrayList<HashMap<String, String>>();
                                                }
                                                // If either string is empty after trimming, nothing
                                                // is written and no Snackbar appears. The not-found
                                                // message counts as a non-empty explanation.
                                                if (!TextUtils.isEmpty(word) && !TextUtils.isEmpty(explain)) {
                                                    HashMap<String, String> map = new HashMap<String, String>();
                                                    map.put("word", word);
                                                    map.put("explain", explain);
                                                    arrayList.add(map);
                                                    ObjectFile objectFile = new ObjectFile();
                                                    objectFile.writeObjectFile(arrayList);
                                                    Snackbar.make(v, "已添加到单词本", Snackbar.LENGTH_LONG)
                                                            .setAction("Action", null).show();
                                                }
                                            }
                                        }
                                    });
                                }
                            } else {
                                // On a query error no dialog opens. The progress bar is hidden and
                                // the exception text is shown.
                                pro_s.setVisibility(View.GONE);
                                Toast.makeText(NewsScroll.this, e.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            }
        });

    }

    //初始化
    private void initData() {
        BmobQuery<Article_title> query = new BmobQuery<Article_title>();
        // Matches on the same title string that was passed in the intent and shown in the toolbar.
        query.addWhereEqualTo("Bo", Bo);
        query.findObjects(new FindListener<Article_title>() {
            @Override
            public void done(List<Article_title> object, BmobException e) {
                if (e == null) {
                    if (object.size() == 1) {
                        pro_s.setVisibility(View.GONE);
                        comment.setVisibility(View.VISIBLE);
                        article = object.get(0);
                        content.setText(article.getContent());
                        // The image URL comes from the article's file field. The download starts
                        // only after it is assigned, since runnable reads URL_PATH.
                        URL_PATH = article.getImage().getFileUrl();
                        new Thread(runnable).start();
                        btn_submit.setEnabled(true);
                        ArrayList<String> cs = article.getComment();
                        // With stored comments, they fill the adapter. With a null or empty list,
                        // the adapter instead shows a footer saying there are no comments.
                        if (cs != null && cs.size() > 0) {
                            adapter.addAll(cs);
                        } else {
                            adapter.setState(3);
                            adapter.setFooterViewLoading("没有相关评论");
                        }
                    }
                } else {
                    // A query error is only logged. The progress bar stays visible and submitting
                    // stays disabled.
                    Log.d("------------->", e.toString());
                }
                // Called in every outcome, including errors, so the list's height always matches
                // its current rows.
                setListViewHeightBasedOnChildren(commentList);
            }
        });
    }

    private void updateArticle() {
        pro_s.setVisibility(View.VISIBLE);
        // The user is read again on each submit, so someone who signs in through Login after this
        // screen opened can comment on return.
        bmobUser = BmobUser.getCurrentUser();
        if (bmobUser != null) {
            ArrayList<String> comments = article.getComment();
            // An article with no comments yet gets a new list, attached to the article before the
            // add below, so the new comment is part of what update sends.
            if (comments == null) {
                comments = new ArrayList<String>();
                article.setComment(comments);
            }
            String myComment = bmobUser.getUsername() + "  :  " +
                    et_Comment.getText().toString();
            String myTestComment = bmobUser.getUsername() + "  :  ";
            // The comment is empty exactly when the full string equals the bare prefix. For user
            // "tom", an empty field gives "tom  :  " on both sides and is rejected. A field of
            // spaces gives a longer string and is accepted.
            if (myComment.equals(myTestComment)) {
                pro_s.setVisibility(View.GONE);
                Toast.makeText(this, "请输入评论", Toast.LENGTH_SHORT).show();
            } else {
                // Added to the article's list before the update is sent. The on-screen adapter is
                // not changed here.
                comments.add(myComment);
                article.update(new UpdateListener() {
                    @Override
                    public void done(BmobException e) {
                        if (e == null) {
                            pro_s.setVisibility(View.GONE);
                            et_Comment.setText("");
                            Toast.makeText(NewsScroll.this, "提交成功", Toast.LENGTH_SHORT).show();
                        } else {
                            pro_s.setVisibility(View.GONE);
                            Toast.makeText(NewsScroll.this, "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        } else {
            // No signed-in user means no comment is built; the Login screen opens instead.
            pro_s.setVisibility(View.GONE);
            Intent intent = new Intent();
            intent.setClass(this, Login.class);
            startActivity(intent);
        }
    }

    /**
     * Gives the list a fixed height equal to all its rows plus the dividers between them, so every
     * row shows without the list scrolling by itself. With 3 rows of 40 px and a 2 px divider, the
     * height is 120 + 2 × 2 = 124.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // A null convertView makes the adapter build a fresh row view for measuring each time.
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            //如果子项为LinearLayout之类时，需要以下代码。。
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

}
