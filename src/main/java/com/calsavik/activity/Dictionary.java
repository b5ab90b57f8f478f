/*
 * Dictionary screen with a back button and two tabbed pages. A FragmentPagerAdapter makes position
 * 0 a Fragment_Basic and every other position a Fragment_Botocn. The page count and the tab titles
 * come from the dictionary_pages string array, and TabLayout builds its tabs from the pager.
 */
package com.calsavik.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.sloop.fonts.FontsManager;
import com.calsavik.Dictionary.Fragment_Basic;
import com.calsavik.Dictionary.Fragment_Botocn;
import com.calsavik.R;

/**
 * 词典：一个搜索框，下面是藏文词典和藏汉词典两页
 */
public class Dictionary extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);
        FontsManager.initFormAssets(this, "fonts/a.ttf");
        FontsManager.changeFonts(this);
        ImageButton back = (ImageButton) findViewById(R.id.dict_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Declared final because the anonymous adapter reads it; if the array held more than two
        // titles, every position past the first would be a Fragment_Botocn.
        final String[] titles = getResources().getStringArray(R.array.dictionary_pages);
        ViewPager pager = (ViewPager) findViewById(R.id.dict_pager);
        // Both pages are created with the pager, after this layout exists: each looks up the
        // search field of this screen and watches it.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new Fragment_Basic() : new Fragment_Botocn();
            }

            @Override
            public int getCount() {
                // The page count follows the array length, so the resource decides how many tabs
                // appear.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.dict_tabs)).setupWithViewPager(pager);
    }
}
