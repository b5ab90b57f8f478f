/*
 * Robolectric tests of the home tab's article grid and its paging. scrollToEnd selects the last
 * cell, lays the grid out and reports an idle scroll state to the grid's listener, and that is
 * what requests the next page. The last adapter cell is a footer whose text tells whether more can
 * load, none are left, or a page failed. Other tests seed the backend through Bmob.seed, go
 * offline, or click cells and the search buttons.
 */
package com.calsavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.calsavik.activity.Dictionary;
import com.calsavik.activity.MainActivity;
import com.calsavik.activity.NewsScroll;
import com.calsavik.bean.Article_title;
import com.calsavik.fragments.HomeFragment;
import com.calsavik.widget.EmptyLayout;

import cn.bmob.v3.Bmob;

import java.io.StringReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity activity;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        grid = activity.findViewById(R.id.lv);
    }

    private void layout() {
        // The grid needs a size and a layout before its visible cells reflect the selection made
        // in scrollToEnd.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
    }

    /** The grid comes to rest with its last cell in view. */
    private void scrollToEnd() {
        grid.setSelection(grid.getCount() - 1);
        layout();
        // No real fling happens here, so the listener is called directly with the idle state.
        shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestSupport.idle();
    }

    private String footer() {
        return ((TextView) grid.getAdapter().getView(grid.getCount() - 1, null, grid)).getText().toString();
    }

    @Test
    public void showsNewestTwelveThenLoadsMorePagesUntilNoneAreLeft() {
        open();
        // Twelve articles plus the footer make 13 cells; an even article count needs no blank
        // cell.
        assertEquals(13, grid.getCount());
        Article_title newest = (Article_title) grid.getAdapter().getItem(0);
        assertEquals("བོད་ཀྱི་སྨན", newest.getBo());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("藏医药", ((TextView) cell.findViewById(R.id.tibetan)).getText().toString());
        assertEquals("བོད་ཀྱི་སྨན", ((TextView) cell.findViewById(R.id.news_title)).getText().toString());

        // This scroll loads two more articles, so 14 articles plus the footer make 15; the next
        // scroll finds no further page, the count stays at 15 and only the footer text changes.
        scrollToEnd();
        assertEquals(15, grid.getCount());
        assertEquals("བོད་ཀྱི་ལོ་རྒྱུས", ((Article_title) grid.getAdapter().getItem(13)).getBo());
        assertEquals("加载更多", footer());
        scrollToEnd();
        assertEquals(15, grid.getCount());
        assertEquals("已全部加载", footer());
    }

    @Test
    public void refreshReplacesTheGridAndOnlyArticlesOpen() {
        // Seeds a backend holding one Article_title row, so a refresh replaces the grid with a
        // single article.
        Bmob.seed(new StringReader("{\"Article_title\": [{\"Bo\": \"ལྷ་ས\", \"Cn\": \"拉萨\", \"Content\": \"ལྷ་ས།\","
                + " \"Image\": {\"url\": \"http://localhost/article1.png\"}}]}"));
        open();
        layout();
        ((HomeFragment) activity.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        TestSupport.idle();
        // one article, a blank cell filling its row of two, the footer
        assertEquals(3, grid.getCount());
        assertEquals("已全部加载", footer());
        // Clicks on the blank cell and on the footer start nothing; only the article cell opens
        // NewsScroll with its Bo value.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        grid.performItemClick(null, 0, 0);
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsScroll.class.getName(), article.getComponent().getClassName());
        assertEquals("ལྷ་ས", article.getStringExtra("Bo"));
    }

    @Test
    public void emptyBackendSaysNoData() {
        Bmob.seed(new StringReader("{}"));
        open();
        EmptyLayout empty = activity.findViewById(R.id.error_layout);
        assertTrue(empty.isShown());
        // Child 1 of EmptyLayout is its TextView, which is added after the ProgressBar.
        assertEquals(activity.getString(R.string.no_data), ((TextView) empty.getChildAt(1)).getText().toString());
    }

    @Test
    public void offlineAtStartShowsTheErrorAndTheAlert() {
        TestSupport.offline();
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.erro_layout).getVisibility());
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLaterPageFailingOfflineIsLoadedAgainOnTheNextScroll() throws Exception {
        open();
        // Going offline after the first page makes only the next page request fail: the footer
        // asks for another scroll and the grid keeps its 13 cells, then once back online the same
        // page loads.
        TestSupport.offline();
        scrollToEnd();
        assertEquals("网络错误，滑动重试", footer());
        assertEquals(13, grid.getCount());
        TestSupport.online();
        scrollToEnd();
        assertEquals(15, grid.getCount());
        assertEquals("བོད་ཀྱི་ལོ་རྒྱུས", ((Article_title) grid.getAdapter().getItem(13)).getBo());
    }

    @Test
    public void searchOpensTheDictionary() {
        open();
        for (int id : new int[]{R.id.tv_search, R.id.fab_search}) {
            activity.findViewById(id).performClick();
            assertEquals(Dictionary.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
