/*
 * Looks up Tibetan headwords in a local SQLite file and shows each one's explanation, plus
 * Chinese, English and Tibetan glosses fetched from Bmob when the device was online at view
 * creation. onCreateView starts a background thread that copies a bundled raw resource to external
 * storage once, opens it and stores the handle in the shared volatile database field; until then
 * the text watcher refuses to query. Typing a Tibetan character runs a prefix query whose rows
 * DictionaryAdapter shows in the list, and clicking a row reads the full explanation, its Wylie
 * form and the remote glosses. The add button appends the shown word and explanation to a list
 * saved through ObjectFile.
 */
package com.calsavik.Dictionary;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.sloop.fonts.FontsManager;
import com.calsavik.Dictionary.myScroll.MyScrollView;
import com.calsavik.R;
import com.calsavik.bean.BoBasic;
import com.calsavik.bean.BotoCn;
import com.calsavik.bean.BotoEn;
import com.calsavik.bean.Durga;
import com.calsavik.notebook.ObjectFile;
import com.calsavik.utility.Utility;
import com.calsavik.wylie.WylieConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Fragment_Basic extends Fragment {
    private CardView hello;
    private WebView wiki_web;
    /**
     * Sampled once in onCreateView, so the click handler chooses the online or offline path by the
     * connection state at view creation, not at click time.
     */
    private boolean isConnected;
    /**
     * Written by the loader thread and read on the UI thread; volatile makes the handle that
     * openDatabase returns visible to the text watcher and the click handler without locking.
     */
    private volatile SQLiteDatabase database;
    private ListView lv;
    private EditText editText;
    private MyScrollView scrollView;
    /**
     * Holds the explanation of the last matched row and is assigned only when the exact-word
     * lookup returns a row.
     */
    private String result;
    //SQLite数据库软件存放地址
    private final String DATABASE_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/Android/data/.calsavik/";
    //SQLite数据库名称
    private final String DATABASE_FILENAME = "DroidSans.ttf";
    public static final int MENU_ABOUT = 1;
    public static final int MENU_TUICHU = 3;
    private TextView words;
    private TextView chinese;
    private TextView erro_text;
    private TextView explanation;
    private TextView wylie;
    private LinearLayout explanation_layout;
    private LinearLayout progressBar;
    private LinearLayout empty,add_layout;
    private ImageButton clear;
    private ArrayAdapter<String> adapter;
    private TextView english;
    private TextView bo;
    private CardView chinese_cardview, english_cardview, bo_cardview, durga_cardview;
    private TextView title, chinese_title, english_title, durga_title;
    private TextView zhewa;
    private TextView durga_words;
    private ArrayList<HashMap<String, String>> arrayList;
    TextView textView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dict_basic, container, false);
        // The dialog is shown before the loader thread starts and is dismissed by that thread once
        // openDatabase returns, whether it returned a handle or null.
        progress = new ProgressDialog(getActivity());
        progress.setTitle("Please Wait..");
        progress.setMessage("Loading Data ");
        progress.setCancelable(true);//可以关闭
        progress.setCanceledOnTouchOutside(false);
        progress.show();
        isConnected = Utility.checkNetworkConnection(getActivity());
        // Opening runs off the UI thread because the first start copies the whole raw resource to
        // storage before the file can be opened.
        new Thread(new Runnable() {
            public void run() {
                database = openDatabase();
                progress.dismiss();
            }
        }).start();

        FontsManager.initFormAssets(getActivity(), "fonts/a.ttf");
        // clear and editText come from the activity's layout, not from rootView, so the hosting
        // activity must contain these ids.
        clear = (ImageButton) getActivity().findViewById(R.id.dict_home_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                clear.setVisibility(View.GONE);
            }
        });
        editText = (EditText) getActivity().findViewById(R.id.keywords);
        LinearLayout search_layout = (LinearLayout) getActivity().findViewById(R.id.search_layout);
        lv = (ListView) rootView.findViewById(R.id.basic_list);
        progressBar = (LinearLayout) rootView.findViewById(R.id.progress_bar);
        explanation_layout = (LinearLayout) rootView.findViewById(R.id.layout_explanation);
        // The explanation area and progress bar start hidden; the click handler and the text
        // watcher switch them on and off later.
        explanation_layout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        bo = (TextView) rootView.findViewById(R.id.bo_words);
        bo.setText("\u0f60\u0f51\u0fb2\u0f7a\u0f53\u0f0b\u0f56\u0f5e\u0f72\u0f53\u0f0b\u0f54\u0f0d");
        words = (TextView) rootView.findViewById(R.id.word);
        chinese = (TextView) rootView.findViewById(R.id.chinese_words);
        chinese.setText("加载中...");
        english = (TextView) rootView.findViewById(R.id.english_words);
        english.setText("Loading...");
        explanation = (TextView) rootView.findViewById(R.id.exlpanation);
        durga_words = (TextView) rootView.findViewById(R.id.duegadict_words);
        durga_words.setText("\u0f60\u0f51\u0fb2\u0f7a\u0f53\u0f0b\u0f56\u0f5e\u0f72\u0f53\u0f0b\u0f54\u0f0d");
        wylie = (TextView) rootView.findViewById(R.id.wylie);
        title = (TextView) rootView.findViewById(R.id.bo_titlt);
        zhewa = (TextView) rootView.findViewById(R.id.zhewa);
        durga_title = (TextView) rootView.findViewById(R.id.durga_titlt);
        chinese_title = (TextView) rootView.findViewById(R.id.chinese_titlt);
        english_title = (TextView) rootView.findViewById(R.id.english_title);
        durga_cardview = (CardView) rootView.findViewById(R.id.durga_cardview);
        chinese_cardview = (CardView) rootView.findViewById(R.id.chinese_cardview);
        english_cardview = (CardView) rootView.findViewById(R.id.english_cardview);
        bo_cardview = (CardView) rootView.findViewById(R.id.bo_cardview);
        add_layout=(LinearLayout)rootView.findViewById(R.id.add);
        empty = (LinearLayout) rootView.findViewById(R.id.empty);
        hello = (CardView)rootView.findViewById(R.id.hello) ;
        hello.setVisibility(View.GONE);
        hello.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            }
        });
        wiki_web = (WebView)rootView.findViewById(R.id.wiki_web_basic);
        wiki_web.setVisibility(View.GONE);
        // Returning true after loading the URL into the same view keeps links followed from the
        // wiki page inside wiki_web.
        wiki_web.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        scrollView = (MyScrollView) rootView.findViewById(R.id.scrollView);

        scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {

            public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {
            }
        });
        lv.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Each row is the TextView built in DictionaryAdapter.newView, so its text is the
                // headword taken from the _id column.
                String word = (String) ((TextView) view).getText();
                words.setText(word);

                String sql = "select explanation from tbtotb where word=?";
                // The exact word is bound as a parameter; if several rows match, only the first
                // row's explanation is read.
                Cursor cursor = database.rawQuery(sql, new String[]{words.getText().toString()});
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    result = cursor.getString(cursor.getColumnIndex("explanation"));

                }
                cursor.close();
                lv.setVisibility(View.GONE);

                //藏文转换为威利转写
                WylieConverter.Converter conv = new WylieConverter.Converter();
                // The Wylie form is computed locally, so it is shown on both the online and the
                // offline path.
                final String wy = conv.toWylie(word);

                wylie.setText("Wylie:[ " + wy + " ]");

                explanation_layout.setVisibility(View.VISIBLE);
                words.setText(word);
                explanation.setText("     " + result.toString());
                if (isConnected) {
                    // The four Bmob queries run independently, and each callback touches only its
                    // own card, so they may finish in any order.
                    BmobQuery<BotoCn> query = new BmobQuery<BotoCn>();
                    query.addWhereEqualTo("Bo", word);
                    query.findObjects(new FindListener<BotoCn>() {
                        @Override
                        public void done(List<BotoCn> list, BmobException e) {
                            if (e == null) {
                                String cns = "";
                                // When several objects match, the loop leaves the last one's
                                // value; an empty list keeps the empty string and hides the card,
                                // and when e is not null the card keeps whatever state it had.
                                for (BotoCn botocn : list) {
                                    cns = botocn.getCn();
                                }
                                if (cns != null && !cns.isEmpty()) {
                                    chinese.setText(cns);
                                    chinese_cardview.setVisibility(View.VISIBLE);
                                } else {
                                    chinese_cardview.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                    BmobQuery<BotoEn> queryen = new BmobQuery<BotoEn>();
                    queryen.addWhereEqualTo("Bo", word);
                    queryen.findObjects(new FindListener<BotoEn>() {
                        @Override
                        public void done(List<BotoEn> list, BmobException e) {
                            if (e == null) {
                                String ens = "";
                                for (BotoEn botoen : list) {
                                    ens = botoen.getEn();
                                }
                                if (ens != null && !ens.isEmpty()) {
                                    english.setText(ens);
                                    english_cardview.setVisibility(View.VISIBLE);
                                } else {
                                    english_cardview.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                    BmobQuery<Durga> durgac = new BmobQuery<Durga>();
                    durgac.addWhereEqualTo("Word", word);
                    durgac.findObjects(new FindListener<Durga>() {
                        @Override
                        public void done(List<Durga> list, BmobException e) {
                            if (e == null) {
                                String durgaa = "";
                                for (Durga durgaw : list) {
                                    durgaa = durgaw.getExpla();
                                }
                                if (durgaa != null && !durgaa.isEmpty()) {
                                    durga_words.setText("    " + durgaa);
                                    durga_cardview.setVisibility(View.VISIBLE);
                                } else {
                                    durga_cardview.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                    BmobQuery<BoBasic> boq = new BmobQuery<BoBasic>();
                    boq.addWhereEqualTo("Bo", word);
                    boq.findObjects(new FindListener<BoBasic>() {
                        @Override
                        public void done(List<BoBasic> list, BmobException e) {
                            if (e == null) {
                                String boa = "";
                                for (BoBasic bow : list) {
                                    boa = bow.getBoword();
                                }
                                if (boa != null && !boa.isEmpty()) {
                                    bo.setText("    " + boa);
                                    bo_cardview.setVisibility(View.VISIBLE);
                                } else {
                                    bo_cardview.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                    // The hello card and the wiki page are shown only on the online path.
                    hello.setVisibility(View.VISIBLE);
                    String urls = "https://bo.m.wikipedia.org/wiki/";
                    // The headword is appended unchanged to the mobile Tibetan Wikipedia base URL,
                    // followed by the search fragment.
                    wiki_web.loadUrl(urls + word + "#/search");
                    wiki_web.setVisibility(View.VISIBLE);
                } else {
                    // Offline, all four remote cards are hidden, so their placeholder texts are
                    // never shown.
                    bo_cardview.setVisibility(View.GONE);
                    chinese_cardview.setVisibility(View.GONE);
                    durga_cardview.setVisibility(View.GONE);
                    english_cardview.setVisibility(View.GONE);
                    Snackbar.make(view, "亲，您没有网络，无法显示网络释义！", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                // Hides the soft keyboard once a word is picked, using the window token of the
                // clicked row.
                InputMethodManager inputmanger = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
        add_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is saved while the word view still shows the text "no words".
                if(!words.getText().toString().equals("no words")){
                    String shici=words.getText().toString().trim();
                    String explan=explanation.getText().toString().trim();
                    // The whole list is read, extended and written back on each click, and a null
                    // result starts a fresh list. No entry is checked for the same word, so adding
                    // a word twice stores two maps.
                    arrayList = (ArrayList<HashMap<String, String>>) new ObjectFile().readObjectFile();
                    if (arrayList == null) {
                        arrayList = new ArrayList<HashMap<String, String>>();
                    }
                    // Both texts must be non-empty after trimming; otherwise the file is left
                    // untouched and no Snackbar appears.
                    if((!TextUtils.isEmpty(shici))&&(!TextUtils.isEmpty(explan))){
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("word", shici);
                        map.put("explain",explan);
                        arrayList.add(map);
                        new ObjectFile().writeObjectFile(arrayList);
                        Snackbar.make(getView(), "已添加到单词本！", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }

                }


            }
        });
        //监听文本框输入
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence string, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence string, int i, int i1, int i2) {
            }

            public void afterTextChanged(Editable s) {
                //输入含藏文字符时按前缀查询词条
                String zangwen = s.toString();
                // Each character is tested on its own. One in the Tibetan block U+0F00 to U+0FFF
                // runs the prefix query for the whole text, and any other character only sets the
                // list's empty view. For example, typing "ab" runs no query, while a text with two
                // Tibetan characters runs the same query twice, and the second adapter replaces
                // the first.
                for (int i = 0; i < zangwen.length(); i++) {
                    if (zangwen.charAt(i) >= 0x0F00 && zangwen.charAt(i) < 0x1000) {
                        // The database stays null until the thread started above has opened it,
                        // and for good when the copy or the open failed.
                        if (database == null) {
                            Snackbar.make(getView(), "词库尚未打开！", Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                            return;
                        }
                        progressBar.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.VISIBLE);
                        clear.setVisibility(View.VISIBLE);
                        // CursorAdapter needs a column named _id, so the word is aliased to it.
                        // The bound text plus "%" matches words that begin with the typed text,
                        // and "limit 0,15" returns at most 15 rows starting at offset 0.
                        String sql = "select word as _id from tbtotb where word like? limit 0,15";
                        Cursor cursor = database.rawQuery(sql, new String[]{s.toString() + "%"});
                        DictionaryAdapter dictadapter = new DictionaryAdapter(getContext(), cursor, true);
                        // With no rows, the list shows the empty layout in its place.
                        if (cursor.getCount() <= 0) {
                            lv.setEmptyView(empty);
                        }
                        // The rows of the previous query are let go, with their cursor.
                        if (lv.getAdapter() != null) {
                            ((CursorAdapter) lv.getAdapter()).changeCursor(null);
                        }
                        lv.setAdapter(dictadapter);
                        progressBar.setVisibility(View.GONE);
                        // A new query hides the previous explanation and resets the cards to the
                        // same placeholder texts set in onCreateView, so stale glosses do not show
                        // for the next word.
                        explanation_layout.setVisibility(View.GONE);
                        bo.setText("\u0f60\u0f51\u0fb2\u0f7a\u0f53\u0f0b\u0f56\u0f5e\u0f72\u0f53\u0f0b\u0f54\u0f0d");
                        chinese.setText("加载中...");
                        durga_words.setText("\u0f60\u0f51\u0fb2\u0f7a\u0f53\u0f0b\u0f56\u0f5e\u0f72\u0f53\u0f0b\u0f54\u0f0d");
                        english.setText("Loading...");
                    } else {
                        lv.setEmptyView(empty);
                    }
                }
            }
        });

        // Applies the font loaded from assets to every view inflated into rootView so far.
        FontsManager.changeFonts(rootView);
        return rootView;
    }
    public void hello(){
    }

    /**
     * Shows one TextView per row of the prefix query, filled from its _id column.
     */
    public class DictionaryAdapter extends CursorAdapter {
        private LayoutInflater layoutInflater;

        // Convert cursor to string
        public CharSequence convertToString(Cursor cursor) {
            // Returns the headword of the current row, or an empty string when there is no cursor.
            return (cursor == null) ? "" : cursor.getString(cursor.getColumnIndex("_id"));
        }

        /**
         * Shared by newView and bindView so that new and recycled rows get the same text, padding,
         * size, colour and font. The cast holds because newView always creates a TextView.
         */
        private void setView(View v, Cursor cursor) {

            TextView tvWordItem = (TextView) v;
            tvWordItem.setText(cursor.getString(cursor.getColumnIndex("_id")));
            tvWordItem.setPadding(50, 10, 20, 10);
            tvWordItem.setTextSize(16);
            tvWordItem.setTextColor(Color.BLACK);
            // The font is applied per row because rows are created after the changeFonts call on
            // rootView.
            FontsManager.changeFonts(v);
        }

        public DictionaryAdapter(Context context, Cursor cursor, boolean autoRequery) {
            // The text watcher always passes true for autoRequery.
            super(context, cursor, autoRequery);
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void bindView(View v, Context context, Cursor cursor) {
            // A recycled row is refilled from the row the cursor currently points at.
            setView(v, cursor);
        }

        @Override
        public int getCount() {
            return super.getCount();
        }


        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // The row view is created in code with the activity as its context rather than
            // inflated from a layout.
            View v = new TextView(getActivity());
            setView(v, cursor);
            return v;
        }


    }

    /**
     * Copies R.raw.himalaya to DATABASE_PATH under DATABASE_FILENAME, but only when that file does
     * not exist yet. An existing copy is never overwritten, so a changed raw resource does not
     * reach devices that already have the file. Returns null if any step throws, after removing the
     * file, so that a copy cut short is made again on the next start.
     */
    private SQLiteDatabase openDatabase() {
        // This local shadows the field; the loader thread stores the returned value into the
        // field.
        SQLiteDatabase database = null;
        try {
            String databaseFilename = DATABASE_PATH + "/" + DATABASE_FILENAME;
            File dir = new File(DATABASE_PATH);
            if (!dir.exists()) {
                // mkdir creates only the last level, so ".calsavik" is made only if Android/data
                // already exists.
                dir.mkdir();
            }
            if (!(new File(databaseFilename)).exists()) {
                InputStream is = getResources().openRawResource(R.raw.himalaya);
                FileOutputStream fos = new FileOutputStream(databaseFilename);
                // The resource is copied in chunks of up to 3000 bytes, and the loop ends when
                // read returns -1 at the end of the stream.
                byte[] buffer = new byte[3000];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            }
            // Opens either the file just copied or one left from an earlier start.
            database = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
            return database;
        } catch (Exception e) {
            e.printStackTrace();
            new File(DATABASE_PATH + "/" + DATABASE_FILENAME).delete();
        }
        // A null return here leaves the field null, so the text watcher keeps returning early
        // until a later start opens the file.
        return database;
    }
    /**
     * Assigned in onCreateView before the loader thread starts, and that thread's dismiss call
     * depends on it being set by then.
     */
    ProgressDialog progress;

}
