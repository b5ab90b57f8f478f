/*
 * Prints MainActivity's first screen instead of asserting anything. After seeding and idling so
 * the home grid's backend query has answered, it lists the four tabs in order with the selected
 * one in brackets. Then it lists the Bo and Cn of each article in the grid's adapter.
 */
package com.calsavik;

import android.widget.GridView;
import android.widget.TextView;

import com.calsavik.activity.MainActivity;
import com.calsavik.bean.Article_title;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: `mvn -q test -Dtest=StartApp` opens MainActivity and prints its first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        StringBuilder screen = new StringBuilder("Tabs:");
        for (int id : new int[]{R.id.tab_home, R.id.tab_translate, R.id.tab_discover, R.id.tab_me}) {
            TextView tab = activity.findViewById(id);
            screen.append(tab.isSelected() ? "  [" + tab.getText() + "]" : "  " + tab.getText());
        }
        screen.append("\nHome:");
        GridView grid = activity.findViewById(R.id.lv);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Article_title article = (Article_title) grid.getAdapter().getItem(i);
            // Positions whose item is null are skipped, not printed.
            if (article != null) {
                screen.append("\n  ").append(article.getBo()).append("  ").append(article.getCn());
            }
        }
        System.out.println(screen);
    }
}
