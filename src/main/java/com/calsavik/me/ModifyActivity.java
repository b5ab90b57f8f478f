/*
 * Lets a user propose a corrected explanation for a word in one of four Bmob-backed dictionary
 * tables, saving the proposal as a new record in a matching Modify_ table. onCreate wires
 * everything: the word and explanation arrive as Intent extras, the spinner stores a table key in
 * language, the lookup button queries that table and fills the explanation, and the send button
 * stores the pair. Two identical text watchers decide whether send is visible. Each lookup
 * callback writes the explanation field, which fires those watchers again. The language string is
 * the shared state that both buttons read to choose their branch.
 */
package com.calsavik.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.sloop.fonts.FontsManager;
import com.calsavik.R;
import com.calsavik.adapter.SpinnerArrayAdapter;
import com.calsavik.bean.BoBasic;
import com.calsavik.bean.BotoCn;
import com.calsavik.bean.BotoEn;
import com.calsavik.bean.Durga;
import com.calsavik.bean.Modify_BoBasic;
import com.calsavik.bean.Modify_BotoCn;
import com.calsavik.bean.Modify_BotoEn;
import com.calsavik.bean.Modify_Durga;
import com.calsavik.utility.Utility;

import java.util.List;

public class ModifyActivity extends AppCompatActivity {
    private  ImageButton back;
    private  EditText thesaurus;
    private  Spinner select_thesaurus;
    private  String[] mStringArray;
    private  ArrayAdapter madapter;
    private  EditText explanation;
    /**
     * Set only by the spinner listener to one of four table keys; until a selection is reported it
     * stays null, and then the lookup and send handlers match no branch.
     */
    private  String language;
    private  Button getwords;
    private  ImageButton send;
    private  LinearLayout layout;
    private  LinearLayout error_layout;
    /**
     * Read once in onCreate; the two layouts are not switched again if the connection changes
     * while the screen is open.
     */
    private  boolean isConnected;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify);
        // Runs after setContentView, so the layout's views already exist when the fonts are
        // changed.
        FontsManager.initFormAssets(this,"fonts/a.ttf");
        FontsManager.changeFonts(this);
        isConnected = Utility.checkNetworkConnection(this);
        Intent intent = getIntent();
        // A missing extra is null; setText then leaves the field empty, which keeps send hidden.
        final String w = intent.getStringExtra("word");
        final String explain = intent.getStringExtra("explanation");
        layout = (LinearLayout)findViewById(R.id.modify_layout);
        error_layout = (LinearLayout)findViewById(R.id.error_layout);
        // With no network only the error layout is shown, but every listener below is still
        // attached to the hidden views.
        if (isConnected){
            layout.setVisibility(View.VISIBLE);
            error_layout.setVisibility(View.GONE);
        }
        else {
            layout.setVisibility(View.GONE);
            error_layout.setVisibility(View.VISIBLE);
        }
        back =(ImageButton)findViewById(R.id.modify_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        send = (ImageButton)findViewById(R.id.modify_send);
        // Send starts hidden and only a text watcher can show it. Both fields get their text
        // before the watchers are attached, so send stays hidden until the user edits a field or
        // runs a lookup, even when both extras arrived filled.
        send.setVisibility(View.GONE);
        // Built once and reused by every save callback; its OK button closes the activity and
        // returns to the caller.
        final AlertDialog.Builder success = new AlertDialog.Builder(this);
        success.setTitle(R.string.dialog_title);
        success.setIcon(R.mipmap.ic_alert_success);
        success.setMessage(R.string.dialog_msg_success_modify);
        success.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        final AlertDialog.Builder error = new AlertDialog.Builder(this);
        error.setTitle(R.string.dialog_title);
        error.setIcon(R.mipmap.ic_alert_fail);
        error.setMessage(R.string.dialog_msg_erro_modify);
        // A null listener makes the button only dismiss the dialog, leaving the form filled so the
        // user can send again.
        error.setPositiveButton(R.string.try_again, null);
        select_thesaurus = (Spinner)findViewById(R.id.select_thesaurus);
        mStringArray = getResources().getStringArray(R.array.thesauruslanguage);
        thesaurus = (EditText)findViewById(R.id.modify_word);
        thesaurus.setText(w);
        thesaurus.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is shown only when both trimmed fields are non-empty and the explanation is
                // not the not-found message the lookup writes. Example: a filled word with an
                // explanation of only spaces trims to empty, so send is hidden.
                if (thesaurus.getText().toString().trim()!=null&&!thesaurus.getText().toString().trim().equals("")&&
                        explanation.getText().toString().trim()!=null&&!explanation.getText().toString().trim().equals("")&&
                        !explanation.getText().toString().trim().equals("没有找到该单词！")){
                    send.setVisibility(View.VISIBLE);
                }
                else {
                    send.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // This watcher and the word watcher both read explanation, which is assigned here after
        // the word watcher is attached; the word text was set before that watcher existed, so it
        // has not fired yet.
        explanation = (EditText)findViewById(R.id.modify_explanation);
        explanation.setText(explain);
        explanation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the word watcher, so editing either field re-checks it. Text set by
                // the lookup callbacks also passes through here.
                if (thesaurus.getText().toString().trim()!=null&&!thesaurus.getText().toString().trim().equals("")&&
                        explanation.getText().toString().trim()!=null&&!explanation.getText().toString().trim().equals("")&&
                        !explanation.getText().toString().trim().equals("没有找到该单词！")){
                    send.setVisibility(View.VISIBLE);
                }
                else {
                    send.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The spinner positions must stay in the same order as R.array.thesauruslanguage. Position
        // 0 maps to Durga, 1 to Basic, 2 to Botocn and 3 to Botoen. Any other position leaves the
        // previous choice in language.
        madapter = new SpinnerArrayAdapter(this,mStringArray);
        select_thesaurus.setAdapter(madapter);
        select_thesaurus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position==0){
                    language = "Durga";
                }
                if (position==1){
                    language = "Basic";
                }
                if (position==2){
                    language = "Botocn";
                }
                if (position==3){
                    language = "Botoen";
                }
                parent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                parent.setVisibility(View.VISIBLE);
            }
        });
        getwords = (Button)findViewById(R.id.get_thesaurus);
            getwords.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The untrimmed text is the query value, so leading or trailing spaces become
                    // part of the exact match.
                    final String wd = thesaurus.getText().toString();
                    // The loading text is non-empty and not the not-found message, so while a
                    // query is pending send is shown whenever the word field is filled.
                    explanation.setText(R.string.loading);
                    // language picks the branch; each one queries a different table and column but
                    // handles the result the same way. If language is still null, no query runs
                    // and the field keeps the loading text.
                    if (language == "Durga"){
                        BmobQuery<Durga> durgac = new BmobQuery<>();
                        // The findObjects callback arrives later, so the field shows the loading
                        // text until the result comes back.
                        durgac.addWhereEqualTo("Word", wd);
                        durgac.findObjects(new FindListener<Durga>() {
                            @Override
                            public void done(List<Durga> list, BmobException e) {
                                if (e==null){
                                    String du ="";
                                    // When several rows match, each one overwrites du, so the last
                                    // row's explanation wins. An empty list leaves du empty, which
                                    // counts as not found.
                                    for (Durga durgaw : list){
                                        du = durgaw.getExpla();
                                    }
                                    // A null or empty explanation counts as not found. Found text
                                    // gets a four-space indent, which the trim in the watchers
                                    // ignores.
                                    if (du!=null&&!du.isEmpty()){
                                        explanation.setText("    "+du);
                                    }
                                    else {
                                        // Setting this text fires the watcher, which hides send as
                                        // well.
                                        explanation.setText("没有找到该单词！");
                                        send.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Clearing the field makes the watcher hide send, so after a
                                    // failed query the loading text cannot be sent.
                                    explanation.setText("");
                                    Toast.makeText(ModifyActivity.this, R.string.erro_server, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                    if (language == "Basic"){
                        BmobQuery<BoBasic> boq = new BmobQuery<>();
                        // This table is keyed on the Bo column and keeps the explanation in
                        // Boword.
                        boq.addWhereEqualTo("Bo",wd);
                        boq.findObjects(new FindListener<BoBasic>() {
                            @Override
                            public void done(List<BoBasic> list, BmobException e) {
                                if (e==null){
                                    String boa="";
                                    for (BoBasic bow : list){
                                        // As in the Durga branch, the last matching row wins and
                                        // no rows leaves boa empty.
                                        boa=bow.getBoword();
                                    }
                                    if (boa!=null&&!boa.isEmpty()){
                                        explanation.setText("    "+boa);
                                    }
                                    else {
                                        explanation.setText("没有找到该单词！");
                                        send.setVisibility(View.GONE);
                                    }
                                } else {
                                    explanation.setText("");
                                    Toast.makeText(ModifyActivity.this, R.string.erro_server, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                }
                    if (language == "Botocn"){
                        BmobQuery<BotoCn> query =new BmobQuery<>();
                        // BotoCn rows are also matched on Bo; their Cn text becomes the
                        // explanation.
                        query.addWhereEqualTo("Bo",wd);
                        query.findObjects(new FindListener<BotoCn>() {
                            @Override
                            public void done(List<BotoCn> list, BmobException e) {
                                if (e==null){
                                    String cn="";
                                    for (BotoCn  botoCn: list){
                                        cn =botoCn.getCn();
                                    }
                                    if (cn!=null&&!cn.isEmpty()){
                                        // The indent here is three spaces, not the four used by
                                        // Durga and Basic.
                                        explanation.setText("   "+cn);
                                    }
                                    else {
                                        explanation.setText("没有找到该单词！");
                                        send.setVisibility(View.GONE);
                                    }
                                } else {
                                    explanation.setText("");
                                    Toast.makeText(ModifyActivity.this, R.string.erro_server, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                    if (language == "Botoen"){
                        BmobQuery<BotoEn> queryen = new BmobQuery<>();
                        // BotoEn rows are matched on Bo; their En text becomes the explanation.
                        queryen.addWhereEqualTo("Bo",wd);
                        queryen.findObjects(new FindListener<BotoEn>() {
                            @Override
                            public void done(List<BotoEn> list, BmobException e) {
                                if (e==null){
                                    String en="";
                                    for (BotoEn botoEn : list){
                                        en = botoEn.getEn();
                                    }
                                    if (en!=null&&!en.isEmpty()){
                                        // English results are shown with no indent.
                                        explanation.setText(en);
                                    }
                                    else {
                                        explanation.setText("没有找到该单词！");
                                        send.setVisibility(View.GONE);
                                    }
                                } else {
                                    explanation.setText("");
                                    Toast.makeText(ModifyActivity.this, R.string.erro_server, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch builds a new Modify_ record from the current field texts, untrimmed,
                // so any indent added by the lookup is saved too. Nothing here updates the row
                // that was looked up.
                if (language=="Durga"){
                    Modify_Durga durga = new Modify_Durga();
                    durga.setWord(thesaurus.getText().toString());
                    durga.setExpla(explanation.getText().toString());
                    // A successful save shows the success dialog, whose OK button closes the
                    // screen; a failure shows the error dialog and keeps the form filled.
                    durga.save(new SaveListener<String>() {
                        @Override
                        public void done(String s, BmobException e) {
                            if (e==null){
                                success.show();
                            }
                            else {
                                error.show();
                            }
                        }
                    });
                }
                if (language=="Basic"){
                    Modify_BoBasic basic = new Modify_BoBasic();
                    basic.setBo(thesaurus.getText().toString());
                    basic.setBoword(explanation.getText().toString());
                    basic.save(new SaveListener<String>() {
                        @Override
                        public void done(String s, BmobException e) {
                            if (e==null){
                                success.show();
                            }
                            else {
                                error.show();
                            }
                        }
                    });
                }
                if (language=="Botocn"){
                    Modify_BotoCn botocn = new Modify_BotoCn();
                    botocn.setBo(thesaurus.getText().toString());
                    botocn.setCn(explanation.getText().toString());
                    botocn.save(new SaveListener<String>() {
                        @Override
                        public void done(String s, BmobException e) {
                            if (e==null){
                                success.show();
                            }
                            else {
                                error.show();
                            }
                        }
                    });
                }
                if (language=="Botoen"){
                    Modify_BotoEn botoEn = new Modify_BotoEn();
                    botoEn.setBo(thesaurus.getText().toString());
                    botoEn.setEn(explanation.getText().toString());
                    botoEn.save(new SaveListener<String>() {
                        @Override
                        public void done(String s, BmobException e) {
                            if (e==null){
                                success.show();
                            }
                            else {
                                error.show();
                            }
                        }
                    });
                }
            }
        });
    }
}
