/*
 * Tests the translate tab of MainActivity against the local web services and the stubbed backend.
 * open builds the activity and switches to the tab. translate clears the result, types and submits
 * the text, waits for an answer and checks that the progress bar is hidden again. The cases are:
 * the Tibetan–Chinese direction and sharing, a stopped server, English dictionary entries, and
 * empty input or no network.
 */
package com.calsavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.calsavik.activity.MainActivity;
import com.calsavik.adapter.SpinnerArrayAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import webservices.WebServices;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {
    private MainActivity activity;
    private EditText result;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        // Restarts the web services after each test, because one test stops them.
        WebServices.start();
    }

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_translate).performClick();
        TestSupport.idle();
        result = activity.findViewById(R.id.tv_result);
    }

    private String translate(String text) throws Exception {
        // The result has to be cleared first: await stops as soon as the result holds text, so a
        // previous answer would end the wait at once.
        result.setText("");
        ((EditText) activity.findViewById(R.id.input)).setText(text);
        activity.findViewById(R.id.submit).performClick();
        TestSupport.await(() -> result.getText().length() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        return result.getText().toString();
    }

    @Test
    public void tibetanChineseGoesTheWayOfTheLastTibetanOrChineseCharacter() throws Exception {
        open();
        Spinner type = activity.findViewById(R.id.type);
        assertTrue(type.getAdapter() instanceof SpinnerArrayAdapter);
        assertEquals("藏汉互译", type.getAdapter().getItem(0));
        assertEquals("英汉互译", type.getAdapter().getItem(1));
        assertEquals("藏文学校", translate("བོད་ཡིག་སློབ་གྲྭ"));
        assertTrue(activity.findViewById(R.id.translate_result).isShown());
        assertEquals("བོད་ཡིག་སློབ་གྲྭ་", translate("藏文学校"));
        // Mixed input takes the direction of its last Tibetan or Chinese character. In this line
        // the Tibetan part is translated and the Chinese part is kept; in the next line it is the
        // other way round.
        assertEquals("学校水", translate("学校ཆུ"));
        assertEquals("ཆུསློབ་གྲྭ་", translate("ཆུ学校"));

        activity.findViewById(R.id.fab_translate).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the input, a blank line, the result, then a separator line.
        assertEquals("ཆུ学校\n\nཆུསློབ་གྲྭ་\n----------来自藏文词典", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anUnreachableServerShowsTheErrorAndStopsTheProgress() throws Exception {
        open();
        // The services are stopped after the activity is open, so the request fails and the error
        // shows as a snackbar.
        WebServices.stop();
        ((EditText) activity.findViewById(R.id.input)).setText("ཆུ");
        activity.findViewById(R.id.submit).performClick();
        TestSupport.await(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals(activity.getString(R.string.erro_server),
                ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());

        ((Spinner) activity.findViewById(R.id.type)).setSelection(1);
        TestSupport.idle();
        activity.findViewById(R.id.submit).performClick();
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("提取异常", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void englishChineseShowsTheDictionaryEntryOrWhyItHasNone() throws Exception {
        open();
        ((Spinner) activity.findViewById(R.id.type)).setSelection(1);
        TestSupport.idle();
        assertEquals(" \t学校\n\txuéxiào\n\t[\"学校\"]\n网络释义：\n（1）school\n学校", translate("school"));

        ((EditText) activity.findViewById(R.id.input)).setText("bicycle");
        activity.findViewById(R.id.submit).performClick();
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("无法进行有效的翻译", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void emptyInputAndOfflineAreRefused() {
        open();
        // Empty input is refused with a toast before any request, and sharing with nothing to send
        // is refused in the same way.
        activity.findViewById(R.id.submit).performClick();
        assertEquals(activity.getString(R.string.no_words_to_trans), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.fab_translate).performClick();
        assertEquals(activity.getString(R.string.no_words_send), ShadowToast.getTextOfLatestToast());

        // The network goes away before a fresh activity is opened; submitting then shows the error
        // layout.
        TestSupport.offline();
        open();
        ((EditText) activity.findViewById(R.id.input)).setText("ཆུ");
        activity.findViewById(R.id.submit).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.erro_layout).getVisibility());
    }
}
