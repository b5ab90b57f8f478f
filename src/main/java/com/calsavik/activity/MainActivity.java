/*
 * Main screen with four bottom tabs, each backed by a fragment kept in the fragments array. A tab
 * click calls selectTab, which creates that fragment on first use, shows it and hides the rest,
 * and then setPosition, which marks that tab selected. The user field remembers the Bmob account
 * last seen, so onStart can rebuild the Me tab's view when the account has changed.
 */
package com.calsavik.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobUser;

import com.sloop.fonts.FontsManager;
import com.calsavik.R;
import com.calsavik.fragments.DiscoverFragment;
import com.calsavik.fragments.HomeFragment;
import com.calsavik.fragments.MeFragment;
import com.calsavik.fragments.TranslateFragment;
import com.calsavik.listener.OnTabSelectListener;

/**
 * 主界面：底部四个标签，首页、翻译、发现、我
 */
public class MainActivity extends AppCompatActivity implements OnTabSelectListener {
    /**
     * Index matches tab order: 0 home, 1 translate, 2 discover, 3 me. Each slot stays null until
     * its tab is first shown.
     */
    private final Fragment[] fragments = new Fragment[4];
    private TextView[] tabs;
    private BmobUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bmob must be initialized before getCurrentUser reads the saved session.
        Bmob.initialize(this, "YOUR_BMOB_APP_ID");
        user = BmobUser.getCurrentUser();
        FontsManager.initFormAssets(this, "fonts/a.ttf");
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_translate),
                (TextView) findViewById(R.id.tab_discover), (TextView) findViewById(R.id.tab_me)};
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of i, because the anonymous listener can't capture the changing loop
            // variable.
            final int position = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                    setPosition(position);
                }
            });
        }
        FontsManager.changeFonts(this);
        // Opens on the home tab, which also creates the home fragment.
        selectTab(0);
        setPosition(0);
    }

    /**
     * Shows fragment i, creating it the first time; the others are hidden and keep their state.
     */
    @Override
    public void selectTab(int i) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragments[i] == null) {
            fragments[i] = i == 0 ? new HomeFragment() : i == 1 ? new TranslateFragment()
                    : i == 2 ? new DiscoverFragment() : new MeFragment();
            transaction.add(R.id.container, fragments[i]);
        }
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment != fragments[i]) {
                transaction.hide(fragment);
            }
        }
        // commitNow applies the change at once, so the fragment is attached and visible when this
        // method returns.
        transaction.show(fragments[i]).commitNow();
    }

    /**
     * The Me tab reads the account when its view is made: after a login or logout on another
     * screen, its view is made again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Skipped if the Me tab was never opened. The check compares object identity, not user
        // fields.
        if (fragments[3] != null && user != BmobUser.getCurrentUser()) {
            getSupportFragmentManager().beginTransaction().detach(fragments[3]).commitNow();
            getSupportFragmentManager().beginTransaction().attach(fragments[3]).commitNow();
        }
        // Recorded every time, so the next onStart compares against the account seen now.
        user = BmobUser.getCurrentUser();
    }

    @Override
    public void setPosition(int i) {
        for (int j = 0; j < tabs.length; j++) {
            tabs[j].setSelected(j == i);
        }
    }
}
