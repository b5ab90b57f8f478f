/*
 * Builds the "me" screen: it inflates the layout, checks the language button stored in a static
 * field, shows the signed-in user's name and loads their avatar with a Bmob query, and sends taps
 * on each row to the right screen or action. Picking a language radio button changes the locale
 * through LocaleUtils, then restarts MainActivity so the new resources load. The current user is
 * read once in onCreateView and kept in bmobUser, which onClick later uses to choose between Login
 * and screens that need an account. All setup happens in onCreateView, and lazyLoad is left empty.
 */
package com.calsavik.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.BmobUpdateListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.update.BmobUpdateAgent;
import cn.bmob.v3.update.UpdateResponse;

import com.sloop.fonts.FontsManager;
import com.squareup.picasso.Picasso;
import com.calsavik.R;
import com.calsavik.User.Login;
import com.calsavik.User.Own;
import com.calsavik.activity.MainActivity;
import com.calsavik.bean.User;
import com.calsavik.language.LocaleUtils;
import com.calsavik.me.AboutActivity;
import com.calsavik.me.ExtendsActivity;
import com.calsavik.me.FeedbackActivity;
import com.calsavik.me.ModifyActivity;
import com.calsavik.me.OpenSourceActivity;

import java.util.List;

/**
 * A {@link BaseFragment} subclass.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

  private static final String TAG = "MeFragment";
  View rootView;

  private ImageView icon;
  /**
   * Copy of the logged-in user taken in onCreateView, where null means no session. onClick sends
   * logged-out users to Login for the rows that need an account. It is read again only when the
   * view is created again.
   */
  private BmobUser bmobUser;
  private TextView name;

  private Context mContext = null;
  private RadioGroup rg;
  private RadioButton en, bo, cn_2;

  private TextView setting, about, feed, open, modify, add, rate_tv, share;
  private TextView hit_lang, hit_add, hit_about;
  private LinearLayout Opensource;
  private LinearLayout modify_words, add_new_words, feedback_layout, share_layout, rate, about_app;
  private CardView login_cardview;
  private LinearLayout update;

  /**
   * Static so the value survives the activity restart that a language change triggers.
   * onCreateView reads it to pre-check the matching radio button. It starts as null, so no button
   * is checked here until a change has been made in this process.
   */
  private static String lang = null; // 保存当前语言

  private Boolean mbind = false;

  @Nullable
  @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mContext = getActivity();
        // The asset font is registered before inflation, and changeFonts near the end applies it
        // to the whole view tree once every view has been looked up.
        FontsManager.initFormAssets(getActivity(), "fonts/a.ttf");
        rootView = inflater.inflate(R.layout.fragment_me, container, false);

        rg = (RadioGroup)rootView.findViewById(R.id.rg);
        en = (RadioButton)rootView.findViewById(R.id.lang_en);
        bo = (RadioButton)rootView.findViewById(R.id.lang_bo);
        cn_2 = (RadioButton)rootView.findViewById(R.id.lang_cn);

        // Each stored code picks one radio button. A null value, or any other value, leaves the
        // group as the layout defines it.
        if (lang == "en") {
            en.setChecked(true);
        } else if (lang == "bo") {
            bo.setChecked(true);
        } else if (lang == "cn") {
            cn_2.setChecked(true);
        }

        bmobUser = BmobUser.getCurrentUser();
        icon = (ImageView)rootView.findViewById(R.id.user_icon);
        name = (TextView)rootView.findViewById(R.id.username);
        // The name is filled in only when logged in. The query below filters on whatever text the
        // view then holds.
        if (bmobUser != null) {
            name.setText(bmobUser.getUsername());
        }
        //根据用户名查询用户并加载头像
        BmobQuery<User> query = new BmobQuery<>();
        // Matches users whose username equals the displayed name, which for a logged-in user is
        // their own username.
        query.addWhereEqualTo("username", name.getText().toString());
        query.findObjects(new FindListener<User>() {
            @Override
            public void done(List<User> list, BmobException e) {
                if (e == null) {
                    for (User user : list) {
                        // A user without an image gives a null URL, and the icon is then hidden.
                        // If several users match, the last one in the list decides whether the
                        // icon is visible.
                        String url_i = user.getImage() == null ? null : user.getImage().getUrl();
                        Picasso.with(icon.getContext()).load(url_i).into(icon);
                        if (url_i == null){
                            icon.setVisibility(View.GONE);
                        }else {
                            icon.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A failed query hides the icon instead of leaving a stale or empty image.
                    icon.setVisibility(View.GONE);
                }
            }
        });

        // For each language, needUpdateLocale decides whether anything changes. When it does, the
        // locale is updated, the activity is restarted and lang is recorded. The English and
        // Tibetan toasts show even when no change is needed, while the Chinese toast shows only on
        // a change.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == en.getId()) {
                    if (LocaleUtils.needUpdateLocale(getActivity(), LocaleUtils.LOCALE_ENGLISH)) {
                        LocaleUtils.updateLocale(getActivity(), LocaleUtils.LOCALE_ENGLISH);
                        // lang is assigned right after restartAct within the same callback, before
                        // the new MainActivity builds its fragment, so the new screen reads the
                        // new code from the static field.
                        restartAct();
                        lang = "en";
                        en.setChecked(true);
                        en.setTextColor(Color.BLUE);
                    }
                    Toast.makeText(getActivity(), "English", Toast.LENGTH_LONG).show();
                }
                if (checkedId == bo.getId()) {
                    if (LocaleUtils.needUpdateLocale(getActivity(), LocaleUtils.LOCALE_TIBETAN)) {
                        LocaleUtils.updateLocale(getActivity(), LocaleUtils.LOCALE_TIBETAN);
                        restartAct();
                        lang = "bo";
                        bo.setChecked(true);
                        bo.setTextColor(Color.BLUE);
                    }
                    Toast.makeText(getActivity(), "\u0f56\u0f7c\u0f51\u0f0b\u0f61\u0f72\u0f42", Toast.LENGTH_LONG).show();
                }
                if (checkedId == cn_2.getId()) {
                    if (LocaleUtils.needUpdateLocale(getActivity(), LocaleUtils.LOCALE_CHINESE)) {
                        LocaleUtils.updateLocale(getActivity(), LocaleUtils.LOCALE_CHINESE);
                        Toast.makeText(getActivity(), "中文", Toast.LENGTH_SHORT).show();
                        restartAct();
                        lang = "cn";
                        cn_2.setChecked(true);
                        cn_2.setTextColor(Color.BLUE);
                    }
                }
            }
        });

        setting = (TextView)rootView.findViewById(R.id.setting);
        open = (TextView)rootView.findViewById(R.id.open);
        modify = (TextView)rootView.findViewById(R.id.words_edit);
        add = (TextView)rootView.findViewById(R.id.words_save);

        feed = (TextView)rootView.findViewById(R.id.feed_text);
        share = (TextView)rootView.findViewById(R.id.share_text);
        rate_tv = (TextView)rootView.findViewById(R.id.rate_text);
        about = (TextView)rootView.findViewById(R.id.about_app_text);

        hit_lang = (TextView)rootView.findViewById(R.id.hint_lang);
        hit_add = (TextView)rootView.findViewById(R.id.hint_add);
        hit_about = (TextView)rootView.findViewById(R.id.hint_about);

        Opensource = (LinearLayout)rootView.findViewById(R.id.opensource_layout);
        Opensource.setOnClickListener(this);
        modify_words = (LinearLayout)rootView.findViewById(R.id.modify_words);
        modify_words.setOnClickListener(this);
        add_new_words = (LinearLayout)rootView.findViewById(R.id.add_new_words);
        add_new_words.setOnClickListener(this);
        feedback_layout = (LinearLayout)rootView.findViewById(R.id.feedback_layout);
        feedback_layout.setOnClickListener(this);
        share_layout = (LinearLayout)rootView.findViewById(R.id.share_layout);
        share_layout.setOnClickListener(this);
        rate = (LinearLayout)rootView.findViewById(R.id.rate_layout);
        rate.setOnClickListener(this);
        about_app = (LinearLayout)rootView.findViewById(R.id.about_app_layout);
        about_app.setOnClickListener(this);

        login_cardview = (CardView)rootView.findViewById(R.id.login_cardview);
        login_cardview.setOnClickListener(this);

        update = (LinearLayout)rootView.findViewById(R.id.update_layout);
        update.setOnClickListener(this);

        // Runs after every findViewById, so the font reaches all the text views in the inflated
        // tree.
        FontsManager.changeFonts(rootView);
        return rootView;
    }

    /**
     * Nothing is deferred to lazy loading, since onCreateView does all the setup.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Finishes the current activity and starts a fresh MainActivity so the resources reload in the
     * new locale. The fragment must be attached, because getActivity() is used for every step.
     */
    private void restartAct(){
      getActivity().finish();
      Intent intent = new Intent(getActivity(),   MainActivity.class);

      startActivity(intent);
      // restart without transition animation
      getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {

      switch (v.getId()){
        // The two checks are exclusive, so exactly one screen opens: Login when logged out, the
        // Own profile when logged in.
        case R.id.login_cardview:{
          if (bmobUser == null){
            Intent intent = new Intent();
            intent.setClass(getActivity(), Login.class);
            startActivity(intent);

          }
          if (bmobUser!=null){
            Intent intent = new Intent();
            intent.setClass(getActivity(), Own.class);
            startActivity(intent);
          }
          break;
        }

        // Word editing needs an account, so a logged-out user is sent to Login instead.
        case R.id.modify_words:{
          if (bmobUser != null){
            Intent intent = new Intent(getActivity(), ModifyActivity.class);
            startActivity(intent);
          }else{
            Intent intent = new Intent();
            intent.setClass(getActivity(), Login.class);
            startActivity(intent);
          }
          break;
        }
        // Adding words is gated in the same way as editing: ExtendsActivity when logged in, Login
        // otherwise.
        case R.id.add_new_words:{
          if (bmobUser != null){
            Intent intent = new Intent(getActivity(), ExtendsActivity.class);
            startActivity(intent);
          }else{
            Intent intent = new Intent();
            intent.setClass(getActivity(), Login.class);
            startActivity(intent);
          }
          break;
        }
        case R.id.opensource_layout:{
          Intent intent = new Intent(getActivity(), OpenSourceActivity.class);
          startActivity(intent);
          break;
        }
        case R.id.update_layout:{
          //检查更新
          BmobUpdateAgent.setUpdateListener(new BmobUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
              if(updateStatus == 0){//版本有更新
              }else if(updateStatus == 1){
                Toast.makeText(getActivity(), "没有可用的更新版本", Toast.LENGTH_SHORT).show();
              }else if(updateStatus == 2){
                Toast.makeText(getActivity(), "请检查你AppVersion表的必填项，1、target_size（文件大小）是否填写；2、path或者android_url两者必填其中一项。", Toast.LENGTH_SHORT).show();
              }else if(updateStatus == 3){
                Toast.makeText(getActivity(), "该版本已被忽略更新", Toast.LENGTH_SHORT).show();
              }else if(updateStatus == 4){
                Toast.makeText(getActivity(), "请检查target_size填写的格式，请使用file.length()方法获取apk大小。", Toast.LENGTH_SHORT).show();
              }else if(updateStatus == -1){
                Toast.makeText(getActivity(), "查询出错或查询超时", Toast.LENGTH_SHORT).show();
              }
            }
          });
          // Starts the update check for the current activity, and the outcome arrives through the
          // listener set just above.
          BmobUpdateAgent.forceUpdate(getActivity());

          break;
        }
        case R.id.feedback_layout:{
          Intent intent = new Intent(getActivity(), FeedbackActivity.class);
          startActivity(intent);
          break;
        }
        case R.id.share_layout:{
          // Builds a plain-text send intent with a subject and a message body. It is wrapped in a
          // chooser titled with the activity title, so the user picks the target app each time.
          Intent share = new Intent(Intent.ACTION_SEND);
          share.setType("text/plain");
          share.putExtra(Intent.EXTRA_SUBJECT, "分享");
          share.putExtra(Intent.EXTRA_TEXT,
              "\u0f56\u0f7c\u0f51\u0f0b\u0f61\u0f72\u0f42\u0f0b\u0f5a\u0f72\u0f42\u0f0b\u0f58\u0f5b\u0f7c\u0f51\u0f0b\u0f55\u0f56\u0f0b\u0f63\u0f7a\u0f53\u0f0b\u0f66\u0fa6\u0fb2\u0f7a\u0f63\u0f0b\u0f42\u0f53\u0f66\u0f0d\n"
                  + "http://www.wandoujia.com/apps/com.calsavik/download");
          share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(Intent.createChooser(share, getActivity().getTitle()));
          break;
        }
        case R.id.rate_layout:{
          // The store URI is built from this app's package name, so it always points at the
          // installed app's own listing.
          Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          // When no installed app handles the market scheme, startActivity throws
          // ActivityNotFoundException, and a toast is shown instead of a crash.
          try {
            startActivity(intent);
          } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "没有可用的应用市场", Toast.LENGTH_SHORT).show();
          }
          break;
        }
        case R.id.about_app_layout:{
          Intent intent = new Intent(getActivity(), AboutActivity.class);
          startActivity(intent);
          break;
        }
      }

    }
}
