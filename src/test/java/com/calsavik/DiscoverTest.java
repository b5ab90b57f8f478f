/*
 * Robolectric tests of the Discover tab's tiles. open builds MainActivity and switches to the tab;
 * tap clicks a tile, takes the intent MainActivity tried to start and builds that screen from it,
 * because Robolectric records started activities rather than launching them. The tests cover live
 * Wylie conversion and sharing, contact ids copied to the clipboard, the wiki, letters and
 * notebook screens, audio from the news and lesson lists, and the online tiles without network.
 */
package com.calsavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calsavik.activity.ImageActivity;
import com.calsavik.activity.MainActivity;
import com.calsavik.activity.Trans_art_Activity;
import com.calsavik.notebook.ObjectFile;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    private MainActivity main;
    private ShadowMediaPlayer player;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        // Each MediaPlayer the app creates replaces player, so assertions always see the most
        // recently created one.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
    }

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_discover).performClick();
        TestSupport.idle();
    }

    /** Taps a tile and opens the screen it starts, as the system would. */
    private Activity tap(int tile) {
        main.findViewById(tile).performClick();
        // getNextStartedActivity consumes the recorded intent; if the tile started nothing it
        // returns null and the class lookup below fails.
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        TestSupport.idle();
        return screen;
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Resolving the class by name lets tap build whatever screen the tile chose without
            // knowing it in advance.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String row(Activity screen, int position, int line) {
        ListView list = screen.findViewById(R.id.list);
        // The adapter builds the row fresh, so no layout is needed; line chooses which TextView of
        // that row is read.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(line)).getText().toString();
    }

    @Test
    public void wylieShowsTheTransliterationAsYouTypeAndSharesIt() {
        open();
        Activity wylie = tap(R.id.wylie_layout);
        // Sending with an empty field only brings up a snackbar.
        wylie.findViewById(R.id.wylie_send).performClick();
        TestSupport.idle();
        assertEquals("亲，您没有文字可发送！",
                ((TextView) wylie.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        ((EditText) wylie.findViewById(R.id.wylie_editText)).setText("བོད་ཡིག");
        // This is asserted without idling, so the transliteration has to be written during setText
        // itself.
        assertEquals("bod yig", ((EditText) wylie.findViewById(R.id.wylie_Text)).getText().toString());
        wylie.findViewById(R.id.wylie_send).performClick();
        Intent share = shadowOf(wylie).getNextStartedActivity();
        assertEquals("text/plain", share.getType());
        // The shared text joins the source, a blank line, its transliteration and a dashed
        // signature line.
        assertEquals("བོད་ཡིག\n\nbod yig\n----------来自藏文词典", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void contactsCopyTheirIdsAndTheShopOpensItsScreen() {
        open();
        Activity contacts = tap(R.id.translate_art_layout);
        ClipboardManager clipboard = (ClipboardManager) contacts.getSystemService(Context.CLIPBOARD_SERVICE);
        int[] rows = {R.id.calsavik, R.id.qq_calsavik, R.id.xianuo, R.id.qq_xianuo};
        String[] ids = {"wx_example_01", "10000001", "wx_example_02", "10000002"};
        // rows and ids pair by index: each row copies its id to the clipboard and shows a snackbar
        // ending with that id.
        for (int i = 0; i < rows.length; i++) {
            contacts.findViewById(rows[i]).performClick();
            TestSupport.idle();
            assertEquals(ids[i], clipboard.getText().toString());
            assertTrue(((TextView) contacts.findViewById(android.support.design.R.id.snackbar_text)).getText().toString().endsWith(ids[i]));
        }
        contacts.findViewById(R.id.weshop).performClick();
        Intent shop = shadowOf(contacts).getNextStartedActivity();
        // The shop screen is built straight from the recorded intent, and its back button finishes
        // it.
        Activity screen = Robolectric.buildActivity(Trans_art_Activity.class, shop).setup().get();
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wikipediaLettersAndTheNotebookOpen() {
        open();
        Activity wiki = tap(R.id.Wikipead_layout);
        // The wiki screen opens on the home page of the Tibetan-language mobile Wikipedia.
        assertEquals("https://bo.m.wikipedia.org/", shadowOf((WebView) wiki.findViewById(R.id.wiki_web_view)).getLastLoadedUrl());
        Activity letters = tap(R.id.letter_layout);
        assertTrue(letters instanceof ImageActivity);
        letters.findViewById(R.id.back).performClick();
        assertTrue(letters.isFinishing());

        // The notebook is opened twice: with no saved notes it shows its empty view, and after
        // writeObjectFile a new instance lists the note on a two-line row.
        Activity empty = tap(R.id.notebook_layout);
        assertTrue(empty.findViewById(R.id.list_empty).isShown());
        ArrayList<HashMap<String, String>> notes = new ArrayList<>();
        HashMap<String, String> note = new HashMap<>();
        note.put("word", "ཆུ");
        note.put("explain", "水");
        notes.add(note);
        new ObjectFile().writeObjectFile(notes);
        Activity notebook = tap(R.id.notebook_layout);
        assertEquals("ཆུ", row(notebook, 0, android.R.id.text1));
        assertEquals("水", row(notebook, 0, android.R.id.text2));
    }

    @Test
    public void newsAndLessonsListTheirRowsAndPlayTheirAudio() {
        // Registers both clips with the shadow player, each 500 ms long with no preparation delay,
        // so playback can reach the started state.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost/audio1.wav"), new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost/audio2.wav"), new ShadowMediaPlayer.MediaInfo(500, 0));
        open();
        Activity news = tap(R.id.news_layout);
        assertEquals("སློབ་གྲྭའི་གསར་འགྱུར", row(news, 0, android.R.id.text1));
        assertEquals("学校新闻", row(news, 0, android.R.id.text2));
        ListView list = news.findViewById(R.id.list);
        // A click on row 0 with no row view plays the first clip; lesson row 1 below plays the
        // second.
        list.performItemClick(null, 0, 0);
        TestSupport.idle();
        assertEquals(DataSource.toDataSource("http://localhost/audio1.wav"), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        Activity lessons = tap(R.id.learn_card);
        assertEquals("ཁ", row(lessons, 1, android.R.id.text1));
        assertEquals("kha", row(lessons, 1, android.R.id.text2));
        ((ListView) lessons.findViewById(R.id.list)).performItemClick(null, 1, 1);
        TestSupport.idle();
        assertEquals(DataSource.toDataSource("http://localhost/audio2.wav"), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    @Test
    public void offlineTheOnlineTilesOnlySaySo() {
        TestSupport.offline();
        open();
        // Tapped offline, each online tile starts no screen and toasts the error string instead.
        for (int tile : new int[]{R.id.Wikipead_layout, R.id.news_layout, R.id.learn_card}) {
            main.findViewById(tile).performClick();
            assertNull(shadowOf(main).getNextStartedActivity());
            assertEquals(main.getString(R.string.erro_text), ShadowToast.getTextOfLatestToast());
        }
    }
}
