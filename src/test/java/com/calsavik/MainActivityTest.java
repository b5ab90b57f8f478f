/*
 * Checks MainActivity's bottom tab bar: the app opens on Home, and tapping a tab selects only that
 * tab and shows only its fragment's marker view. Text typed into the Translate tab is still there
 * after a visit to Home, so switching tabs keeps the fragments instead of rebuilding them.
 */
package com.calsavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.calsavik.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * TABS and CONTENT pair by index, one marker view per tab.
     */
    private static final int[] TABS = {R.id.tab_home, R.id.tab_translate, R.id.tab_discover, R.id.tab_me};
    /** A view of each tab's fragment: Home's grid, Translate's input, Discover's Wylie tile, Me's languages. */
    private static final int[] CONTENT = {R.id.lv, R.id.input, R.id.wylie_layout, R.id.rg};

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void opensOnHomeAndEachTabShowsItsFragmentKeepingTheOthers() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertShows(activity, 0);
        for (int i = 1; i < TABS.length; i++) {
            activity.findViewById(TABS[i]).performClick();
            assertShows(activity, i);
        }
        activity.findViewById(TABS[1]).performClick();
        ((EditText) activity.findViewById(R.id.input)).setText("བོད");
        activity.findViewById(TABS[0]).performClick();
        assertShows(activity, 0);
        activity.findViewById(TABS[1]).performClick();
        assertEquals("བོད", ((EditText) activity.findViewById(R.id.input)).getText().toString());
    }

    private static void assertShows(MainActivity activity, int tab) {
        // Idles first so the fragment change started by the click has been applied.
        TestSupport.idle();
        for (int j = 0; j < TABS.length; j++) {
            assertEquals(j == tab, activity.findViewById(TABS[j]).isSelected());
            View content = activity.findViewById(CONTENT[j]);
            if (j == tab) {
                assertTrue(content.isShown());
            } else {
                // A tab whose fragment was never added has no such view, so null counts as hidden.
                assertFalse(content != null && content.isShown());
            }
        }
    }
}
