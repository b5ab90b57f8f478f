/*
 * Looks up Tibetan and Chinese words: text typed into the activity's search box is sent as a
 * prefix query to the Bmob tables BotoCn or CntoBo, chosen by whether its characters fall in the
 * Tibetan or the CJK Unicode range, and up to 20 matches fill the list through one of two
 * adapters. Tapping a row hides the list and shows the word and its gloss. For Tibetan entries it
 * also loads the Tibetan Wikipedia page, and it starts background threads that call the Youdao
 * translation API. AnalyzingOfJson parses that reply on the worker thread and passes text or error
 * codes to TranslateHandler, which updates the UI on the main thread. The steps share state
 * through static fields: the adapters' static lists, the ada flag naming which list is showing,
 * and static views such as words and youdaotate. The add icon appends the shown word and
 * explanation to the notebook list kept by ObjectFile, and the floating button opens
 * ExtendsActivity when a query finds nothing.
 */
package com.calsavik.Dictionary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sloop.fonts.FontsManager;
import com.calsavik.R;
import com.calsavik.bean.BotoCn;
import com.calsavik.bean.CntoBo;
import com.calsavik.fragments.BaseFragment;
import com.calsavik.me.ExtendsActivity;
import com.calsavik.notebook.ObjectFile;
import com.calsavik.utility.Utility;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Views are looked up once in onCreateView and then used by the listeners, the watcher and
 * TranslateHandler, so onCreateView must run before any of them fires.
 */
public class Fragment_Botocn extends BaseFragment {
    //bo-ch变量
    private LinearLayout card;
    private WebView wiki_web;
    private LinearLayout no_words_layout;
    /**
     * The static views here and below point at the views of whichever fragment view was created
     * last, for every instance of this class.
     */
    static TextView error;
    private LinearLayout explanation_layout;
    private LinearLayout progressBar;
    private LinearLayout error_layout;
    private static FloatingActionButton fab;
    static TextView no_words;
    private ImageView add;
    private CardView hello;
    /**
     * Connectivity as checked in onCreateView; the watcher reads only this value, so a connection
     * gained or lost later goes unseen until the view is created again.
     */
    private boolean isConnected;
    /**
     * Notebook entries as read back from ObjectFile; each map holds the keys word and explain.
     */
    private ArrayList<HashMap<String, String>> arrayList;
    BotoCnAdapter adapter;
    CntoBoadapter boadapter;
    ListView listView;
    static EditText words;
    private Context mContext = null;
    static ImageButton clear;//清空按钮

    private List<String> list = new ArrayList<String>();
    /**
     * The item click listener joins these parts into the request URL, with the query text appended
     * last after q=.
     */
    private String YouDaoBaseUrl = "http://fanyi.youdao.com/openapi.do",//有道URL
            YouDaoKeyFrom = "YOUR_KEYFROM",//有道from,新建appkey租户
            YouDaoKey = "YOUR_YOUDAO_KEY",//有道key,新建appkey
            YouDaoType = "data",//翻译对着能正确处理的类型
            YouDaoDoctype = "json",//返回的结果
            YouDaoVersion = "1.1";//API的版本


    //有道翻译
    private static final int ERROR_TEXT_TOO_LONG = 20;
    private static final int ERROR_CANNOT_TRANSLATE = 30;
    private static final int ERROR_UNSUPPORT_LANGUAGE = 40;
    private static final int ERROR_WRONG_KEY = 50;
    private static final int ERROR_WRONG_RESULT = 60;
    /**
     * SUCCEE_RESULT is 10, outside the 20 to 60 range of the error codes, so TranslateHandler
     * tells success from failure by msg.what alone.
     */
    private static final int SUCCEE_RESULT = 10;
    private TranslateHandler handler;

    static String s;
    static TextView explan_cn;
    static TextView word_bo;
    static TextView youdaotate;
    /**
     * Which adapter last filled the list: "0" after a Tibetan query returned, "1" after a Chinese
     * one, and empty before any; the item click listener uses it to pick BotoCnAdapter.bo or
     * CntoBoadapter.cn.
     */
    private static String ada = "";
    /**
     * Last parsed Youdao reply, written from worker threads; it also serves as the monitor for
     * notifyAll at the end of AnalyzingOfJson.
     */
    private static JSONArray jsonArray;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dict_botocn, container, false);
        mContext = getActivity();
        FontsManager.initFormAssets(getActivity(), "fonts/a.ttf");
        //检查网络连接
        isConnected = Utility.checkNetworkConnection(getActivity());
        //藏语词输入框,有监听器的做法
        words = (EditText) getActivity().findViewById(R.id.keywords);
        //清空输入框按钮
        clear = (ImageButton) getActivity().findViewById(R.id.dict_home_clear);
        // Hiding the button and then emptying the text also fires the watcher, which starts no
        // query on empty text and keeps the button hidden.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear.setVisibility(View.GONE);
                words.setText("");
                no_words_layout.setVisibility(View.GONE);
            }
        });
        //加载中进度条
        progressBar = (LinearLayout) view.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        //检查网络连接
        isConnected = Utility.checkNetworkConnection(getActivity());
        //字体
        FontsManager.initFormAssets(getActivity(), "fonts/a.ttf");
        //添加家监听器
        words.removeTextChangedListener(watcher);
        words.addTextChangedListener(watcher);
        //词汇列表
        listView = (ListView) view.findViewById(R.id.list_botoch);
        //连接错误提示
        error_layout = (LinearLayout) view.findViewById(R.id.error_layout);
        error_layout.setVisibility(View.GONE);
        error = (TextView) view.findViewById(R.id.erro_text);
        //整个解释显示内容的布局
        explanation_layout = (LinearLayout) view.findViewById(R.id.botocn_layout_explanation);
        explanation_layout.setVisibility(View.GONE);
        //无结果提示布局
        no_words_layout = (LinearLayout) view.findViewById(R.id.no_words_layout);
        no_words = (TextView) view.findViewById(R.id.no_words);
        no_words.setText(R.string.no_words);
        no_words_layout.setVisibility(View.GONE);
        //解释显示块
        word_bo = (TextView) view.findViewById(R.id.word);
        explan_cn = (TextView) view.findViewById(R.id.exlpanation);
        youdaotate = (TextView) view.findViewById(R.id.youdaodate);
        //无数据提示
        fab = (FloatingActionButton) view.findViewById(R.id.fab_add_words_botocn);
        fab.setVisibility(View.GONE);
        // Shown only when a query returns no rows; passes the current input under the extra key
        // word.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("word", words.getText().toString());
                intent.setClass(getActivity(), ExtendsActivity.class);
                startActivity(intent);
            }
        });
        //添加进单词本点击事件
        add = (ImageView) view.findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label no words is skipped, and nothing is saved when either trimmed text is
                // empty. The whole list is read, one map appended and the whole list written back,
                // so adding the same pair twice stores two entries.
                if (!word_bo.getText().toString().equals("no words")) {
                    String str_words = word_bo.getText().toString().trim();
                    String str_explain = explan_cn.getText().toString().trim();

                    arrayList = (ArrayList<HashMap<String, String>>) new ObjectFile().readObjectFile();
                    // A null read starts a new empty list.
                    if (arrayList == null)
                        arrayList = new ArrayList<HashMap<String, String>>();
                    if (!TextUtils.isEmpty(str_words) && !TextUtils.isEmpty(str_explain)) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("word", str_words);
                        map.put("explain", str_explain);
                        arrayList.add(map);
                        new ObjectFile().writeObjectFile(arrayList);

                        //弹出提醒
                        Snackbar.make(getView(), "已添加到单词本！", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                }
            }
        });
        //代表卡片布局
        hello = (CardView) view.findViewById(R.id.hello);
        hello.setVisibility(View.GONE);
        // The listener does nothing; setting it makes the card take taps itself.
        hello.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //维基百科显示网页
        wiki_web = (WebView) view.findViewById(R.id.wiki_web);
        wiki_web.setVisibility(View.GONE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                //显示解释布局
                explanation_layout.setVisibility(View.VISIBLE);

                // For a Tibetan list the Tibetan word goes on top, and its Tibetan Wikipedia page
                // loads with the card shown. For a Chinese list the Chinese word goes on top, and
                // the web view and card are hidden.
                if (ada == "0") {
                    word_bo.setText(BotoCnAdapter.bo.get(position).getBo());
                    explan_cn.setText(BotoCnAdapter.bo.get(position).getCn());

                    String url = "https://bo.m.wikipedia.org/wiki/";
                    // The word is appended as shown, without URL encoding, followed by the
                    // fragment #/search.
                    wiki_web.loadUrl(url +word_bo.getText().toString()+"#/search");
                    wiki_web.setVisibility(View.VISIBLE);
                    hello.setVisibility(View.VISIBLE);
                } else if (ada == "1") {
                    word_bo.setText(CntoBoadapter.cn.get(position).getCn());
                    explan_cn.setText(CntoBoadapter.cn.get(position).getBo());

                    wiki_web.setVisibility(View.GONE);
                    hello.setVisibility(View.GONE);
                }

                // Loading the URL in the same view and returning true keeps followed links inside
                // wiki_web. The client is set after the load call above, so it governs navigation
                // from here on.
                wiki_web.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });

                //有道翻译
                String string = word_bo.getText().toString();
                for (int i = 0; i < string.length(); i++) {
                    if (string.charAt(i) >= '\u4E00' && string.charAt(i) < '\u9fa5') {
                        //点击之后，翻译中文说明！
                        // The query text is appended URL-encoded as UTF-8, so "中" becomes
                        // "%E4%B8%AD".
                        String YouDaoUrl = YouDaoBaseUrl + "?keyfrom=" + YouDaoKeyFrom + "&key=" + YouDaoKey +
                                "&type=" + YouDaoType + "&doctype=" + YouDaoDoctype + "&type=" + YouDaoType +
                                "&version=" + YouDaoVersion + "&q=";
                        // The blocking network call must stay off the main thread; string,
                        // explanation and YouDaoUrl are effectively final locals, which lets the
                        // anonymous thread capture them.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    //开启子线程访问网络
                                    AnalyzingOfJson(YouDaoUrl + URLEncoder.encode(string, "UTF-8"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // handler was built on the main thread, so this message is
                                    // handled there, not on this worker.
                                    handler.sendEmptyMessage(ERROR_WRONG_RESULT);
                                }
                            }
                        }.start();
                    } else {
                        //点击之后，翻译词典上面的解释！
                        String explanation = explan_cn.getText().toString();

                        String YouDaoUrl = YouDaoBaseUrl + "?keyfrom=" + YouDaoKeyFrom + "&key=" + YouDaoKey +
                                "&type=" + YouDaoType + "&doctype=" + YouDaoDoctype + "&type=" + YouDaoType +
                                "&version=" + YouDaoVersion + "&q=";
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    //开启子线程访问网络
                                    AnalyzingOfJson(YouDaoUrl + URLEncoder.encode(explanation, "UTF-8"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    handler.sendEmptyMessage(ERROR_WRONG_RESULT);
                                }
                            }
                        }.start();
                    }
                }

                //隐藏Listview
                listView.setVisibility(View.GONE);

                //隐藏软件盘
                InputMethodManager inputmanger = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the tapped row's window token, which belongs to the same window as the
                // input box.
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

        });

        // The no-argument Handler constructor binds to the current thread's looper, here the main
        // one. Rows can only be tapped after this view is returned, so handler exists before any
        // request sends to it.
        handler = new TranslateHandler(getActivity(), youdaotate);

        FontsManager.changeFonts(view);
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Runs on a worker thread. A non-200 status sends ERROR_WRONG_RESULT. Any exception propagates
     * to the caller's catch block, where it is printed and ERROR_WRONG_RESULT is sent.
     */
    private void AnalyzingOfJson(String URL) throws Exception {
        // Blocking GET through the Apache HTTP client; both callers run it on their own thread.
        HttpGet httpGet = new HttpGet(URL);
        HttpResponse httpResponse = new DefaultHttpClient().execute(httpGet);
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            //响应的内容
            String result = EntityUtils.toString(httpResponse.getEntity());

            //通过JSONArray解析返回的结果
            jsonArray = new JSONArray("[" + result + "]");
            String s = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                // Youdao's errorCode values 20 to 50 (text too long, cannot translate, unsupported
                // language, invalid key) send the ERROR_* message of the same value.
                JSONObject json = jsonArray.getJSONObject(i);
                if (json != null) {
                    // getString returns a numeric errorCode as text, so 0 becomes "0", which
                    // passes the check below and is treated as success.
                    String errorCode = json.getString("errorCode");
                    //20: 要翻译的文本过长
                    //30: 无法进行有效的翻译
                    //40: 不支持的语言类型
                    //50: 无效的key
                    if (errorCode.equals("20") || errorCode.equals("30") || errorCode.equals("40") || errorCode.equals("50")) {
                        handler.sendEmptyMessage(Integer.parseInt(errorCode));
                        continue;
                    }
                    Message msg = new Message();
                    msg.what = SUCCEE_RESULT;
                    //要翻译的文本
                    json.getString("query");
                    // The text is built by concatenation. Example: translation ["你好"] with
                    // phonetic "nǐ hǎo" gives " \t你好\n\tnǐ hǎo". explains is read with getString,
                    // so its JSON array text is appended as is.
                    s = " ";

                    //有道翻译成的文本
                    Gson gson = new Gson();
                    Type type = new TypeToken<String[]>() {
                    }.getType();
                    String[] tran = gson.fromJson(json.getString("translation"), type);
                    for (String trans : tran) {
                        s = s + "\t" + trans;
                    }

                    //基本词典
                    if (json.has("basic")) {
                        JSONObject basic = json.getJSONObject("basic");

                        //发音
                        if (basic.has("phonetic")) {
                            String phonetic = basic.getString("phonetic");
                            s = s + "\n\t" + phonetic;
                        }

                        //词语解释
                        if (basic.has("explains")) {
                            String explains = basic.getString("explains");
                            s = s + "\n\t" + explains;
                        }
                    }

                    //翻译词语的例子  网络翻译
                    if (json.has("web")) {
                        String web = json.getString("web");
                        // web is an array of objects; wrapping its text in brackets and taking
                        // element 0 gives that array back. The loop stops at the first index where
                        // isNull is true, and that includes any index past the end.
                        JSONArray jsonWeb = new JSONArray("[" + web + "]");
                        s = s + "\n网络释义：";
                        JSONArray w = jsonWeb.getJSONArray(0);
                        for (int k = 0; !w.isNull(k); k++) {
                            if (w.getJSONObject(k).has("key")) {
                                String key = w.getJSONObject(k).getString("key");
                                // Entries are numbered from 1. Example: key "hello" with value
                                // ["你好","喂"] appends "\n（1）hello\n你好，喂", with a full-width comma
                                // between values and none after the last.
                                s = s + "\n（" + (k + 1) + "）" + key + "\n";
                            }

                            if (w.getJSONObject(k).has("value")) {
                                String[] value = gson.fromJson(w.getJSONObject(k).getString("value"), type);
                                for (int o = 0; o < value.length; o++) {
                                    String chuan = value[o];
                                    s = s + chuan;
                                    if (o < value.length - 1)
                                        s = s + "，";
                                }
                            }
                        }
                    }
                    msg.obj = s;
                    // One message per object; TranslateHandler puts msg.obj into youdaotate.
                    handler.sendMessage(msg);
                }
            }
            // This post joins the same main-thread queue after the messages above, so it runs
            // after them and shows s from the last object reached. If every object carried an
            // error code, s is still null here.
            final String shown = s;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    youdaotate.setText(shown);
                }
            });
            synchronized (jsonArray) {
                jsonArray.notifyAll();
            }
        } else {
            handler.sendEmptyMessage(ERROR_WRONG_RESULT);
        }
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are empty.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // With no connection at view creation, each edit only shows the error layout and hides
            // the progress bar.
            if (isConnected) {
                explanation_layout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                fab.setVisibility(View.GONE);
                no_words_layout.setVisibility(View.GONE);
                // Emptied input, as the clear button leaves it, starts no query.
                progressBar.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                clear.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                error_layout.setVisibility(View.GONE);

                String temp = words.getText().toString();
                // The whole input is the query, and one query starts per matching character.
                // Example: two Tibetan characters start two identical BotoCn queries, and the last
                // to answer sets the list. Tibetan here means U+0F00 up to U+0FFF.
                for (int i = 0; i < temp.length(); i++) {
                    if (temp.charAt(i) >= '\u0F00' && temp.charAt(i) < '\u1000') {
                        BmobQuery<BotoCn> eq = new BmobQuery<BotoCn>();
                        // Prefix match on the Bo column, at most 20 rows.
                        eq.addWhereStartsWith("Bo", temp);
                        eq.setLimit(20);
                        eq.findObjects(new FindListener<BotoCn>() {
                            @Override
                            public void done(List<BotoCn> list, BmobException e) {
                                // On an error nothing in this callback runs, so the list and the
                                // progress bar stay as they were.
                                if (e == null) {
                                    adapter = new BotoCnAdapter(getActivity(), list);
                                    listView.setAdapter(adapter);

                                    ada = "0";
                                    progressBar.setVisibility(View.GONE);
                                    fab.setVisibility(View.GONE);
                                    no_words_layout.setVisibility(View.GONE);

                                    // An empty result shows the no-words layout and the button
                                    // that opens ExtendsActivity.
                                    if (list.isEmpty()) {
                                        fab.setVisibility(View.VISIBLE);
                                        no_words_layout.setVisibility(View.VISIBLE);
                                    }

                                }
                            }
                        });
                    } else if (temp.charAt(i) >= '\u4E00' && temp.charAt(i) < '\u9fa5') {
                        BmobQuery<CntoBo> cntoBoBmobQuery = new BmobQuery<CntoBo>();
                        // Prefix match on the Cn column, at most 20 rows.
                        cntoBoBmobQuery.addWhereStartsWith("Cn", temp);
                        cntoBoBmobQuery.setLimit(20);
                        cntoBoBmobQuery.findObjects(new FindListener<CntoBo>() {
                            @Override
                            public void done(List<CntoBo> list, BmobException e) {
                                if (e == null) {

                                    boadapter = new CntoBoadapter(getActivity(), list);
                                    listView.setAdapter(boadapter);

                                    fab.setVisibility(View.GONE);
                                    no_words_layout.setVisibility(View.GONE);

                                    ada = "1";

                                    progressBar.setVisibility(View.GONE);

                                    if (list.isEmpty()) {
                                        fab.setVisibility(View.VISIBLE);
                                        no_words_layout.setVisibility(View.VISIBLE);
                                    }

                                }
                            }
                        });
                    } else {
                        // Any other character, such as a Latin letter or a digit, hides the
                        // progress bar and shows the no-words layout at once; in mixed input a
                        // later query callback that finds rows hides it again.
                        progressBar.setVisibility(View.GONE);
                        no_words_layout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                error_layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Runs on the main looper and turns worker-thread messages into the translation text or an
     * error toast.
     */
    private class TranslateHandler extends Handler {

        private TextView mTextView;

        /**
         * The context argument is not kept; toasts use mContext. The textView passed in
         * onCreateView is youdaotate.
         */
        public TranslateHandler(Context context, TextView textView) {
            mTextView = textView;
        }

        //显示翻译结果或错误提示，并隐藏进度条
        public void handleMessage(Message msg) {
            // Every message, success or error, shows the translation view and hides the progress
            // bar.
            youdaotate.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            switch (msg.what) {
                case SUCCEE_RESULT:
                    mTextView.setText((String) msg.obj);
                    break;
                case ERROR_TEXT_TOO_LONG:
                    Toast.makeText(mContext, "要翻译的文本过长", Toast.LENGTH_SHORT).show();
                    break;
                case ERROR_CANNOT_TRANSLATE:
                    Toast.makeText(mContext, "无法进行有效的翻译", Toast.LENGTH_SHORT).show();
                    break;
                case ERROR_UNSUPPORT_LANGUAGE:
                    Toast.makeText(mContext, "不支持的语言类型", Toast.LENGTH_SHORT).show();
                    break;
                case ERROR_WRONG_KEY:
                    Toast.makeText(mContext, "无效的key", Toast.LENGTH_SHORT).show();
                    break;
                case ERROR_WRONG_RESULT:
                    Toast.makeText(mContext, "提取异常", Toast.LENGTH_SHORT).show();
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Shows Tibetan on the top line and Chinese below. bo is static and replaced by every new
     * adapter, and the item click listener reads it directly, so it always holds the latest
     * Tibetan query result.
     */
    static class BotoCnAdapter extends BaseAdapter {

        /**
         * Static, so the item click listener reads a row by the same position the list shows.
         */
        static List<BotoCn> bo;
        LayoutInflater inflater;

        public BotoCnAdapter(Context context, List<BotoCn> list) {
            bo = list;
            inflater = LayoutInflater.from(context);

        }

        public int getCount() {
            return bo.size();
        }

        public Object getItem(int position) {
            return bo.get(position);
        }

        public long getItemId(int position) {
            // The position doubles as the id, since rows carry no id of their own here.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated once and then reused; the ViewHolder in the tag spares repeated
            // findViewById calls. FontsManager.changeFonts runs on every bind, reused rows
            // included.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_botocn,
                        null);
                holder.content = (TextView) convertView
                        .findViewById(R.id.tv_content);
                holder.time = (TextView) convertView
                        .findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BotoCn botoCn = bo.get(position);
            // The names content and time are used as they stand: content gets the Tibetan text,
            // time the Chinese.
            holder.content.setText(botoCn.getBo());
            holder.time.setText(botoCn.getCn());

            //设置字体
            FontsManager.changeFonts(convertView);
            return convertView;
        }

        static class ViewHolder {
            TextView content;
            TextView time;
        }
    }

    /**
     * Same layout as BotoCnAdapter with the languages swapped: Chinese on top, Tibetan below.
     * Its static list cn is likewise replaced by each new adapter and read by the click listener.
     */
    static class CntoBoadapter extends BaseAdapter {

        /**
         * Static and replaced by each new adapter, so it always matches the list last set on
         * listView by a Chinese query.
         */
        static List<CntoBo> cn;
        LayoutInflater inflater;

        public CntoBoadapter(Context context, List<CntoBo> list) {
            cn = list;
            inflater = LayoutInflater.from(context);

        }

        public int getCount() {
            return cn.size();
        }

        public Object getItem(int position) {
            return cn.get(position);
        }

        public long getItemId(int position) {
            // The position doubles as the id, as in BotoCnAdapter.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_botocn,
                        null);
                holder.content = (TextView) convertView
                        .findViewById(R.id.tv_content);
                holder.time = (TextView) convertView
                        .findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CntoBo cntoBo = cn.get(position);
            // Here content gets the Chinese text and time the Tibetan.
            holder.content.setText(cntoBo.getCn());
            holder.time.setText(cntoBo.getBo());

            //设置字体
            FontsManager.changeFonts(convertView);
            return convertView;
        }

        static class ViewHolder {
            TextView content;
            TextView time;
        }
    }
}
