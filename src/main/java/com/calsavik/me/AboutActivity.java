/*
 * Shows the About screen: after loading the layout it applies a font from the assets folder, wires
 * the back image to close the screen, and registers the activity itself as click handler for five
 * info rows. The blue licence text opens a dialog holding the usage agreement. Clicking the
 * version row asks the Bmob update agent for a forced update check and reports its status code
 * through a toast. The two number rows copy a fixed number to the clipboard and confirm it with a
 * snackbar. Every other row id reaches the default branch and does nothing.
 */
package com.calsavik.me;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.listener.BmobUpdateListener;
import cn.bmob.v3.update.BmobUpdateAgent;
import cn.bmob.v3.update.UpdateResponse;

import com.sloop.fonts.FontsManager;
import com.calsavik.R;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView back;
    private TextView title;
    private TextView tv_v;
    private TextView tv_a;
    private TextView tv_qq;
    private TextView tv_e;
    private TextView tv_s;
    private TextView licenses;
    private LinearLayout version;
    private LinearLayout author;
    private LinearLayout qq;
    private LinearLayout email;
    private LinearLayout group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Runs after setContentView so the inflated views exist when changeFonts walks this
        // activity's content and applies the typeface loaded from the asset path.
        FontsManager.initFormAssets(this,"fonts/a.ttf");
        FontsManager.changeFonts(this);
        back = (ImageView) findViewById(R.id.about_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.about_title);
        version = (LinearLayout) findViewById(R.id.a_l_v);
        version.setOnClickListener(this);
        // The author and email rows get this listener too, but their ids have no case in onClick,
        // so clicks on them fall to default.
        author = (LinearLayout) findViewById(R.id.a_l_a);
        author.setOnClickListener(this);
        qq = (LinearLayout) findViewById(R.id.a_l_qq);
        qq.setOnClickListener(this);
        email = (LinearLayout) findViewById(R.id.a_l_e);
        email.setOnClickListener(this);
        group = (LinearLayout) findViewById(R.id.a_l_s);
        group.setOnClickListener(this);
        tv_v = (TextView) findViewById(R.id.about_text_v);
        tv_a = (TextView) findViewById(R.id.about_text_a);
        tv_qq = (TextView) findViewById(R.id.about_text_qq);
        tv_e = (TextView) findViewById(R.id.about_text_e);
        tv_s = (TextView) findViewById(R.id.about_text_s);
        // The text is tinted blue so it reads as a link; its own listener, not the shared onClick,
        // handles the tap.
        licenses = (TextView)findViewById(R.id.me_senclise);
        licenses.setTextColor(Color.BLUE);
        licenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder=new AlertDialog.Builder(AboutActivity.this);
                builder.setTitle("       使用协议");
                builder.setIcon(R.mipmap.pencil_note);
                builder.setMessage("      请您在使用本软件前仔细阅读如下条款。包括" +
                        "免除或者限制作者责任的免责条款及对用户的权利限制。\n" +
                        "一、复制、分发和传播：\n      您可以复制、分发和传播无限制数量的软件产品，" +
                        "但您必须保证每一份复制、分发和传播都必须是完整和真实的，包括所有有关本软件产品的软件、" +
                        "电子文档，数据库，版权，亦包括本协议。\n" +
                        "二、禁止反向工程、反向编译和反向汇编：\n" +
                        "      您不得对本软件产品进行反向工程、反向编译和反向汇编，" +
                        "不得删除本软件及其他副本上一切关于版权的信息，" +
                        "除非适用法律明文允许上述活动，否则您必须遵守此协议限制。\n" +
                        "三、商家适用范围：\n      未经许可任何商家不得以此软件为宣传或商业工具使用。将受到严厉的刑事及民事制裁，" +
                        "并将在法律许可的范围内受到最大可能的起诉！\n      在任何情况下，" +
                        "对于因使用本软件或无法使用本软件而导致的任何损害赔偿，作者均无须承担法律责任, " +
                        "即使作者曾经被告知有可能出现该等损害赔偿。作者不保证本软件所包含的资料,文字、图形、链接或其它事项的准确性或完整性。作者可随时更改本软件，无须另作通知。");
                // A null listener means the button only closes the dialog.
                builder.setPositiveButton("朕知道了",null);
                builder.show();
            }
        });
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.a_l_v:
                // The listener is set before forceUpdate is called so the outcome of this very
                // check is delivered to it.
                BmobUpdateAgent.setUpdateListener(new BmobUpdateListener() {

                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                        // Status 0 is skipped by this guard and gets no toast; 1, 2, 3, 4 and -1
                        // each map to one message, and any other value shows nothing, for example
                        // 5 passes the guard but matches no branch.
                        if (updateStatus != 0) {
                            if (updateStatus == 1) {
                                Toast.makeText(AboutActivity.this, "版本无更新", Toast.LENGTH_SHORT).show();
                            } else if (updateStatus == 2) {
                                Toast.makeText(AboutActivity.this, "请检查你AppVersion表的必填项，" +
                                        "1、target_size（文件大小）是否填写；2、path或者android_url两者必填其中一项。", Toast.LENGTH_SHORT).show();
                            } else if (updateStatus == 3) {
                                Toast.makeText(AboutActivity.this, "该版本已被忽略更新", Toast.LENGTH_SHORT).show();
                            } else if (updateStatus == 4) {
                                Toast.makeText(AboutActivity.this, "请检查target_size填写的格式，请使用file.length()方法获取apk大小。", Toast.LENGTH_SHORT).show();
                            } else if (updateStatus == -1) {
                                Toast.makeText(AboutActivity.this, "查询出错或查询超时", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                BmobUpdateAgent.forceUpdate(this);
                break;
            case R.id.a_l_qq:
                //复制微信号
                String wechatNumber = "123456789";
                // Writes the fixed string through the system clipboard service, replacing whatever
                // was there; the group row below repeats the same steps with its own number.
                ClipboardManager clipboard1 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard1.setText(wechatNumber);
                // The snackbar is anchored to the clicked row; its action has a null listener, so
                // tapping Action just dismisses it.
                Snackbar.make(v, "您已复制了微信"+wechatNumber+"号码", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                break;
            case R.id.a_l_s:
                String groupNumber = "987654321";
                ClipboardManager clipboard2 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard2.setText(groupNumber);
                Snackbar.make(v, "您已复制了交流群"+groupNumber+"号码", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                break;
            default:
                break;
        }
    }
}
