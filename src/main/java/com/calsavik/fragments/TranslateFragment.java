/*
 * Runs a translation screen: the user types text, a spinner picks between a Tibetan–Chinese path
 * and an English dictionary path, and a button sends the request. The Tibetan–Chinese path posts a
 * form through OkHttpUtils and cuts the result out of the returned HTML. The dictionary path
 * builds a GET URL, fetches and parses JSON on a new thread, and hands the result or an error code
 * to TranslateHandler, which updates the views on the UI thread. The progress bar is shown when a
 * request starts and hidden again when a result or an error arrives. A floating button shares the
 * input and the current result as plain text.
 */
package com.calsavik.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sloop.fonts.FontsManager;
import com.calsavik.R;
import com.calsavik.adapter.SpinnerArrayAdapter;
import com.calsavik.utility.Utility;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 翻译界面
 */
public class TranslateFragment extends BaseFragment {

    /**
     * Set from getActivity() in onCreateView and used by TranslateHandler as the Context for its
     * toasts.
     */
    private Context mContext = null;
    /**
     * Created in onCreateView on the UI thread, so handleMessage and posted Runnables run there
     * even when the background thread sends them.
     */
    private TranslateHandler handler;
    private LinearLayout btn_submit, progressBar, layout_erro;// 翻译按钮
    private CardView translate_result;
    private EditText mEditText;// 源数据文本框
    private EditText tv_result;// 翻译结果显示
    private Spinner mSpinner;// 翻译语言选择
    private String[] mStringArray;
    private ArrayAdapter madapter;
    private List<String> list = new ArrayList<>();
    /**
     * Direction sent to the Tibetan–Chinese server, "tc" or "ct"; it keeps its last value when the
     * input has no Tibetan or Chinese characters.
     */
    private String lang = "tc";// 藏汉翻译方向参数
    private String result;
    /**
     * Static, so every instance shares it; it holds the last parsed response and also serves as
     * the monitor that is notified after parsing.
     */
    private static JSONArray jsonArray = null;
    private boolean isConnected;// 检测网络是否可用
    View rootView;
    private Toolbar toolbar;
    private TextView translation_title, result_title, getext;

    /**
     * Codes 20 to 50 equal the errorCode strings in the dictionary JSON, so a parsed code can be
     * sent directly as a message's what; 60 covers failed or non-200 requests.
     */
    private static final int SUCCEE_RESULT = 10, ERROR_TEXT_TOO_LONG = 20, ERROR_CANNOT_TRANSLATE = 30,
            ERROR_UNSUPPORT_LANGUAGE = 40, ERROR_WRONG_KEY = 50, ERROR_WRONG_RESULT = 60;
    /*设置为藏汉互译*/
    private String language = null;

    private String YouDaoBaseUrl = "http://fanyi.youdao.com/openapi.do";
    private String YouDaoKeyFrom = "YOUR_YOUDAO_KEYFROM";
    private String YouDaoKey = "YOUR_YOUDAO_KEY";
    private String YouDaoType = "data";
    private String YouDaoDoctype = "json";
    private String YouDaoVersion = "1.1";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored for TranslateHandler's toasts.
        mContext = getActivity();
        rootView = inflater.inflate(R.layout.fragment_translate, container, false);

        FontsManager.initFormAssets(getActivity(), "fonts/a.ttf");

        // Looked up early because both click listeners read it.
        mEditText = (EditText) rootView.findViewById(R.id.input);
        // Connectivity is read when the view is created and again on each tap of the translate
        // button.
        isConnected = Utility.checkNetworkConnection(getActivity());

        translation_title = (TextView) rootView.findViewById(R.id.translation_title);

        getext = (TextView) rootView.findViewById(R.id.go_text);
        result_title = (TextView) rootView.findViewById(R.id.result_title);
        result_title.setText(R.string.to);

        //设置toolbar
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_trans);

        layout_erro = (LinearLayout)rootView.findViewById(R.id.erro_layout);




        // The share button gives a toast on blank input; otherwise it sends the input, a blank
        // line, the current result text and a signature line to any app that takes ACTION_SEND
        // text.
        FloatingActionButton fab = (FloatingActionButton)rootView.findViewById(R.id.fab_translate);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((mEditText.getText().toString().trim() == null) || mEditText.getText().toString().trim().equals(""))
                    Toast.makeText(getActivity(), R.string.no_words_send, Toast.LENGTH_SHORT).show();
                else
                {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                    intent.putExtra(Intent.EXTRA_TEXT, mEditText.getText().toString() +
                            "\n\n" + tv_result.getText().toString() + "\n" + "----------来自藏文词典");
                    // NEW_TASK lets the chooser target start in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });

        translate_result = (CardView) rootView.findViewById(R.id.translate_result);
        // Must be found before the handler is built further down, because the handler keeps this
        // view.
        tv_result = (EditText) rootView.findViewById(R.id.tv_result);

        progressBar = (LinearLayout) rootView.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);

        // 翻译按钮绑定监听器
        btn_submit = (LinearLayout) rootView.findViewById(R.id.submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input stops here with a toast and sends no request.
                if ((mEditText.getText().toString().trim() == null) || mEditText.getText().toString().trim().equals(""))
                    Toast.makeText(getActivity(), R.string.no_words_to_trans, Toast.LENGTH_SHORT).show();
                else {
                    // Connectivity is read again here, so a network that dropped after the view
                    // was built shows the error layout instead of starting a request.
                    isConnected = Utility.checkNetworkConnection(getActivity());
                    if (isConnected) {
                        layout_erro.setVisibility(View.GONE);
                        // Hides the soft keyboard so the result card is not covered; peekDecorView
                        // can return null, and then the keyboard is left alone.
                        View view = getActivity().getWindow().peekDecorView();
                        if (view != null) {
                            InputMethodManager inputmanger = (InputMethodManager) getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        // The spinner's first item sets "Botoch"; any other value, including null,
                        // uses the dictionary path.
                        if (language == "Botoch") {
                            String string = mEditText.getText().toString();
                            // Scans every character with no break, so the last Tibetan or Chinese
                            // character decides: for "ཀ 中" the Tibetan letter sets "tc", then the
                            // Chinese character sets "ct", and "ct" is sent.
                            for (int i = 0; i < string.length(); i++) {
                                if (string.charAt(i) >= 0xf00 && string.charAt(i) < 0x1000) {
                                    lang = "tc";
                                    Log.v("-----Tibetan------>", string);
                                }
                                if (string.charAt(i) >= 0x4e00 && string.charAt(i) < 0x9fa5) {
                                    lang = "ct";
                                    Log.v("-----Chinese------>", string);
                                }
                            }
                            progressBar.setVisibility(View.VISIBLE);
                            getData();//获得翻译结果
                        } else {
                            // The trimmed text is percent-encoded by Uri.encode, so spaces and
                            // non-ASCII characters are safe in the q parameter.
                            final String content = mEditText.getText().toString().trim();
                            final String YouDaoUrl = YouDaoBaseUrl + "?keyfrom=" + YouDaoKeyFrom + "&key=" + YouDaoKey + "&type="
                                    + YouDaoType + "&doctype=" + YouDaoDoctype + "&type=" + YouDaoType + "&version=" + YouDaoVersion +
                                    "&q=" + Uri.encode(content);
                            // The blocking HTTP call runs off the UI thread; any exception,
                            // including a missing JSON key, ends as ERROR_WRONG_RESULT through the
                            // handler.
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        AnalyzingOfJson(YouDaoUrl);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        handler.sendEmptyMessage(ERROR_WRONG_RESULT);
                                    }
                                }

                            }.start();
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Without a network no request is made and only the error layout is shown.
                        progressBar.setVisibility(View.GONE);
                        layout_erro.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // 设置翻译语言选择
        mSpinner = (Spinner) rootView.findViewById(R.id.type);
        // The order of the translanguage array decides the mapping below: index 0 is the
        // Tibetan–Chinese path and all other indexes are the dictionary path.
        mStringArray = getResources().getStringArray(R.array.translanguage);
        madapter = new SpinnerArrayAdapter(getActivity(), mStringArray);// 自己扩展的一个类
        mSpinner.setAdapter(madapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0)
                    language = "Botoch";
                else
                    language = "Entoch";
                parent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                parent.setVisibility(View.VISIBLE);
            }
        });
        // Built after both click listeners are set but still inside onCreateView, so it exists
        // before any tap can reach the background thread that uses it.
        handler = new TranslateHandler(getActivity(), tv_result);

        // Runs last, after every view has been looked up and set up.
        FontsManager.changeFonts(rootView);

        return rootView;
    }

    /**
     * 获取翻译数据
     */
    public void getData() {

        // Posts the trimmed input and the current lang as form fields; callbacks come back through
        // OkHttpUtils, and both of them hide the progress bar.
        OkHttpUtils.post()
                .addParams("src", mEditText.getText().toString().trim())
                .addParams("lang", lang)
                .url("http://mt.utibet.edu.cn/mt")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Shows a long Snackbar on the fragment's root view, so the failure is
                        // reported without opening the result card.
                        Snackbar.make(getView(), R.string.erro_server, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //得到结果正则格式处理部分
                        String requ = "<p><textarea class=\"txtarea\" name=\"tgt\" wrap=\"virtual\" readonly=\"readonly\" id=\"txt2\">";
                        // Without the textarea opening marker and the closing "</textarea></p>"
                        // after it, result_str is null. The cut starts at the marker, so the marker
                        // itself stays in result_str and is removed by the next step.
                        int start = response.indexOf(requ), end = response.lastIndexOf("</textarea></p>");
                        String result_str = start >= 0 && end > start ? response.substring(start, end) : null;

                        // The greedy pattern removes from the first "<" to the last ">" on each
                        // line, so a line holding the marker followed by "你好" becomes "你好".
                        result_str = result_str == null ? null : result_str.replaceAll("<.*>", "");

                        // The result card opens for both outcomes, showing either the translation
                        // or the error text.
                        translate_result.setVisibility(View.VISIBLE);
                        if (result_str == null) {
                            tv_result.setText(R.string.erro_text);
                            progressBar.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            tv_result.setText(result_str);
                        }
                    }
                });
    }

    /**
     * Nothing is loaded lazily; all setup happens in onCreateView.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * 有道精简解析json数据
     * 网络请求方式GET
     * @param url
     * @throws Exception
     */
    private void AnalyzingOfJson(String url) throws Exception {
        // Runs on the background thread started by the click handler and must not be called on the
        // UI thread, since it blocks on the network.
        HttpGet httpGet = new HttpGet(url);
        HttpClient httpClient = new DefaultHttpClient();
        HttpResponse httpResponse = httpClient.execute(httpGet);
        // Any status other than 200 sends ERROR_WRONG_RESULT and parses nothing.
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            String jsonString = EntityUtils.toString(httpResponse.getEntity());
            // Wrapping the single response object in brackets makes a one-element array, so the
            // loop below runs once.
            String targetString = "[" + jsonString + "]";
            jsonArray = new JSONArray(targetString);

            Message msg = null;
            String findResult = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    // 查找有道翻译结果中的错误代码
                    // 20 要翻译的文本过长
                    // 30 无法进行有效的翻译
                    // 40 不支持的语言类型
                    // 50 无效的key
                    String errorCode = jsonObject.getString("errorCode");
                    // Any code other than the four listed, for example "0", counts as success.
                    if (!errorCode.equals("20") && !errorCode.equals("30") && !errorCode.equals("40") && !errorCode.equals("50")) {
                        msg = new Message();
                        msg.what = SUCCEE_RESULT;
                        // The value is discarded, but a missing "query" key throws and ends as
                        // ERROR_WRONG_RESULT in the calling thread.
                        jsonObject.getString("query");
                        // 翻译结果
                        String translationResult = " ";
                        //使用Gson处理
                        Gson gson = new Gson();
                        Type type = new TypeToken<String[]>() {
                        }.getType();
                        // Gson turns the JSON array text into a String array; each entry is
                        // appended after a tab, so ["hello","hi"] gives " \thello\thi".
                        String[] translations = gson.fromJson(jsonObject.getString("translation"), type);
                        for (String s : translations) {
                            translationResult = translationResult + "\t" + s;
                        }

                        findResult = translationResult;
                        if (jsonObject.has("basic")) {
                            JSONObject jObject = jsonObject.getJSONObject("basic");
                            if (jObject.has("phonetic")) {
                                // 单词音标
                                String phoneticResult = jObject
                                        .getString("phonetic");
                                findResult = findResult + "\n" + "\t" + phoneticResult;

                            }
                            // getString on an array value returns its JSON text, so explains
                            // appears with brackets and quotes.
                            if (jObject.has("explains")) {
                                String basicResult = jObject
                                        .getString("explains");
                                findResult = findResult + "\n" + "\t"
                                        + basicResult;
                            }
                        }

                        if (jsonObject.has("web")) {
                            String loadURLResult = jsonObject.getString("web");

                            // Wrapped in brackets like the whole response, so element 0 is the web
                            // array itself.
                            JSONArray ja = new JSONArray("[" + loadURLResult + "]");
                            String keyResult = "";

                            findResult = findResult + "\n网络释义：";
                            JSONArray jArray = ja.getJSONArray(0);
                            // isNull is also true past the end, so the loop stops after the last
                            // entry.
                            for (int index = 0; !jArray.isNull(index); index++) {
                                if (jArray.getJSONObject(index).has("key")) {
                                    keyResult = jArray.getJSONObject(index)
                                            .getString("key");
                                    // Entries are numbered from one, for example "（1）key" on its
                                    // own line.
                                    findResult = findResult + "\n（" + (index + 1) + "）"
                                            + keyResult + "\n";
                                }
                                if (jArray.getJSONObject(index).has("value")) {
                                    //使用Gson处理
                                    String[] values = gson.fromJson(jArray.getJSONObject(index)
                                            .getString("value"), type);
                                    // Values are joined with a full-width comma and none follows
                                    // the last: ["a","b"] gives "a，b".
                                    for (int num = 0; num < values.length; num++) {
                                        findResult = findResult + values[num];
                                        if (num < values.length - 1) {
                                            findResult = findResult + "，";
                                        }
                                    }
                                }
                            }
                        }
                        msg.obj = findResult;
                        handler.sendMessage(msg);
                    } else {
                        // The ERROR_* codes are the errorCode values.
                        handler.sendEmptyMessage(Integer.parseInt(errorCode));
                    }
                }
            }
            // The Runnable is queued after the Message on the same handler, so it runs second and
            // writes the same text again; on the error branch findResult is still null and the
            // result view is cleared.
            final String shown = findResult;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    tv_result.setText(shown);
                }
            });
            // notifyAll requires holding the array's monitor, and it wakes any thread waiting on
            // that monitor.
            synchronized (jsonArray) {
                jsonArray.notifyAll();
            }
        } else {
            handler.sendEmptyMessage(ERROR_WRONG_RESULT);
        }
    }


    /**
     * 显示更新
     */
    @SuppressWarnings("HandlerLeak")
    @SuppressLint("HandlerLeak")
    private class TranslateHandler extends Handler {

        /**
         * The result view passed in at construction; success messages write their text here.
         */
        private TextView mTextView;

        public TranslateHandler(Context context, TextView text) {
            mTextView = text;
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message opens the result card and stops the progress bar, whatever its code.
            translate_result.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            switch (msg.what) {
                case SUCCEE_RESULT:
                    // obj carries the built result string on success only; the error codes are
                    // sent as empty messages.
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
                    break;
                // Codes not listed only change the visibility of the card and the progress bar.
                default:
                    break;

            }
            super.handleMessage(msg);
        }
    }

}
