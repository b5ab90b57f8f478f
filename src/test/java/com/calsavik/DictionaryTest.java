/*
 * Robolectric tests that drive the Dictionary screen as a user would: typing into the keyword
 * field, tapping rows and buttons, then reading views, the notebook file and started intents. open
 * builds the activity and waits for its loading dialog to close, type sets text and idles, and
 * pick lays a list out so its rows exist before clicking one. Both the basic list and the
 * Tibetan-Chinese page are covered, including offline runs, which call TestSupport.offline and
 * then build a new activity with open.
 */
package com.calsavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.calsavik.Dictionary.Fragment_Botocn;
import com.calsavik.activity.Dictionary;
import com.calsavik.bean.BotoCn;
import com.calsavik.me.ExtendsActivity;
import com.calsavik.notebook.ObjectFile;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
    private Dictionary activity;
    private EditText keywords;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(Dictionary.class).setup().get();
        TestSupport.idle();
        // the offline dictionary is copied out and opened on a thread of its own
        TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        keywords = activity.findViewById(R.id.keywords);
    }

    private void type(String text) {
        keywords.setText(text);
        // Every list assertion follows type, so whatever search the text change starts has to
        // finish inside this idle.
        TestSupport.idle();
    }

    /** The Tibetan-Chinese page, whose ids repeat some of the Tibetan page's. */
    private View botocn() {
        // The window-wide lookup in text(int) would find the first view carrying a shared id, so
        // this page's own view is returned for searching instead; a missing page fails the test.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Fragment_Botocn) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no Tibetan-Chinese page");
    }

    private String text(int id) {
        // Searches the whole window, so it suits ids that only one page uses; shared ids go
        // through the overload that takes the page's view.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the row of a list that shows the given text, as a user picks a word. */
    private void pick(int listId, String word) {
        ListView list = activity.findViewById(listId);
        // A list that was never measured and laid out has no child views, so without these calls
        // the loop finds nothing and pick always throws; only rows inside the 480 by 2000 area can
        // be picked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row is either a bare TextView or a layout whose tv_content holds the word.
            TextView first = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(R.id.tv_content);
            if (first.getText().toString().equals(word)) {
                // The child index is passed as both position and id; these match the adapter
                // position only because the freshly laid out list starts at position 0.
                list.performItemClick(row, i, i);
                TestSupport.idle();
                return;
            }
        }
        throw new AssertionError(word + " not listed");
    }

    private ArrayList<HashMap<String, String>> notebook() {
        // Unchecked cast of whatever the notebook file holds; the add buttons store maps with word
        // and explain keys, and the tests read entry 0.
        return (ArrayList<HashMap<String, String>>) new ObjectFile().readObjectFile();
    }

    @Test
    public void basicListsAtMostFifteenByPrefixAndShowsAWordWithItsOnlineCards() throws Exception {
        open();
        // The clear button stays hidden until the field has text.
        assertEquals(View.GONE, activity.findViewById(R.id.dict_home_clear).getVisibility());
        type("བ");
        // A one-letter prefix matches more entries than the list shows, so the count is the cap of
        // 15; the longer prefix below gives 5 matches.
        assertEquals(15, ((ListView) activity.findViewById(R.id.basic_list)).getAdapter().getCount());
        assertTrue(shown(R.id.dict_home_clear));
        type("བོད");
        assertEquals(5, ((ListView) activity.findViewById(R.id.basic_list)).getAdapter().getCount());
        pick(R.id.basic_list, "བོད་ཡིག");
        assertEquals("བོད་ཡིག", text(R.id.word));
        assertEquals("བོད་ཀྱི་ཡི་གེ།", text(R.id.exlpanation).trim());
        assertEquals("Wylie:[ bod yig ]", text(R.id.wylie));
        assertEquals("藏文", text(R.id.chinese_words));
        assertEquals("Tibetan script", text(R.id.english_words));
        assertEquals("བོད་ཀྱི་ཡི་གེ་སྟེ་ཐོན་མི་སམྦྷོ་ཊས་བཟོས།", text(R.id.duegadict_words).trim());
        assertEquals("བོད་ཀྱི་ཡི་གེ།", text(R.id.bo_words).trim());
        WebView wiki = activity.findViewById(R.id.wiki_web_basic);
        assertEquals("https://bo.m.wikipedia.org/wiki/བོད་ཡིག#/search", shadowOf(wiki).getLastLoadedUrl());
        assertTrue(shown(R.id.hello));

        activity.findViewById(R.id.add).performClick();
        assertEquals("བོད་ཡིག", notebook().get(0).get("word"));
        assertEquals("བོད་ཀྱི་ཡི་གེ།", notebook().get(0).get("explain"));

        type("བོད");
        pick(R.id.basic_list, "བོད་པ");
        assertEquals("བོད་ཀྱི་མི།", text(R.id.exlpanation).trim());
        // For this word every online card is hidden while its local explanation still shows.
        for (int card : new int[]{R.id.chinese_cardview, R.id.english_cardview, R.id.durga_cardview, R.id.bo_cardview}) {
            assertEquals(View.GONE, activity.findViewById(card).getVisibility());
        }
        activity.findViewById(R.id.dict_home_clear).performClick();
        assertEquals("", keywords.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.dict_home_clear).getVisibility());
        assertEquals(View.GONE, botocn().findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void basicShowsTheEmptyViewForOtherScriptsOnlyTheLocalEntryOfflineAndWhenItsDatabaseDidNotOpen() throws Exception {
        open();
        type("abc");
        assertTrue(shown(R.id.empty));
        // After going offline, a newly opened activity still shows the local entry, hides every
        // online card and explains the missing network in a snackbar.
        TestSupport.offline();
        open();
        type("ཆུ");
        pick(R.id.basic_list, "ཆུ");
        assertEquals("འཐུང་རྒྱུའི་རླན་ཆ།", text(R.id.exlpanation).trim());
        for (int card : new int[]{R.id.chinese_cardview, R.id.english_cardview, R.id.durga_cardview, R.id.bo_cardview}) {
            assertEquals(View.GONE, activity.findViewById(card).getVisibility());
        }
        assertEquals("亲，您没有网络，无法显示网络释义！", text(android.support.design.R.id.snackbar_text));

        // Replacing the file at this path with an empty directory stops the next open from loading
        // it, so typing only brings up the snackbar for an unopened dictionary.
        File database = new File(Environment.getExternalStorageDirectory(), "Android/data/.calsavik/DroidSans.ttf");
        database.delete();
        database.mkdir();
        open();
        type("ཆུ");
        assertEquals("词库尚未打开！", text(android.support.design.R.id.snackbar_text));
    }

    @Test
    public void tibetanChineseListsBothDirectionsAndShowsTheDictionaryAnswer() throws Exception {
        open();
        type("བོད");
        ListView list = activity.findViewById(R.id.list_botoch);
        // Three rows match; getView builds row 1 directly, so both of its text lines can be read
        // without any layout.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("བོད་ཡིག", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("藏文", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        pick(R.id.list_botoch, "བོད་ཡིག");
        final View page = botocn();
        assertEquals("藏文", text(page, R.id.exlpanation));
        assertEquals("https://bo.m.wikipedia.org/wiki/བོད་ཡིག#/search",
                shadowOf((WebView) activity.findViewById(R.id.wiki_web)).getLastLoadedUrl());
        // The youdaodate text arrives asynchronously, so the test waits for it before asserting.
        TestSupport.await(() -> text(R.id.youdaodate).contains("Tibetan"));
        assertTrue(text(R.id.youdaodate).contains("Tibetan"));
        page.findViewById(R.id.add).performClick();
        assertEquals("藏文", notebook().get(0).get("explain"));

        // Chinese input searches in the reverse direction and matches two rows; the picked row's
        // explanation is then the Tibetan word.
        type("学");
        assertEquals(2, list.getAdapter().getCount());
        pick(R.id.list_botoch, "学校");
        assertEquals("སློབ་གྲྭ", text(page, R.id.exlpanation));
        assertEquals(View.GONE, page.findViewById(R.id.hello).getVisibility());
        TestSupport.await(() -> text(R.id.youdaodate).contains("school"));
        assertTrue(text(R.id.youdaodate).contains("school"));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void tibetanChineseListsAtMostTwentySaysWhenTheDictionaryHasNoAnswerAndOffersToAddAMissingWord() throws Exception {
        // Saves 25 rows sharing a one-letter Tibetan prefix, more than the 20-row cap of the list;
        // the empty listener ignores each save result.
        for (int i = 0; i < 25; i++) {
            BotoCn row = new BotoCn();
            row.setBo("ཀ" + i);
            row.setCn("字" + i);
            row.save(new SaveListener<String>() {
                @Override
                public void done(String objectId, BmobException e) {
                }
            });
        }
        open();
        type("ཀ");
        assertEquals(20, ((ListView) activity.findViewById(R.id.list_botoch)).getAdapter().getCount());
        pick(R.id.list_botoch, "ཀ0");
        // The toast for a lookup with no usable answer appears asynchronously, hence the wait.
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("无法进行有效的翻译", ShadowToast.getTextOfLatestToast());
        type("ཀཀཀ");
        // A prefix with no match shows the no-words layout, whose button starts ExtendsActivity
        // with the typed text as the word extra.
        assertTrue(shown(R.id.no_words_layout));
        activity.findViewById(R.id.fab_add_words_botocn).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExtendsActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("ཀཀཀ", add.getStringExtra("word"));

        TestSupport.offline();
        open();
        type("བོད");
        assertTrue(shown(R.id.error_layout));
    }
}
