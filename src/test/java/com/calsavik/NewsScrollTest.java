/*
 * Drives the article screen through Robolectric against a backend reseeded before each test. open
 * starts NewsScroll with the article key as the "Bo" extra and idles the main looper so the
 * stubbed backend's posted answers reach the views. It keeps the body field for the later steps.
 * comments turns the comment list's adapter into the texts a user would see. The tests cover
 * showing and sharing an article, an article without comments or text, looking up a selected word
 * and keeping it in the notebook, and a guest who must log in before commenting.
 */
package com.calsavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calsavik.User.Login;
import com.calsavik.activity.NewsScroll;
import com.calsavik.bean.Article_title;
import com.calsavik.notebook.ObjectFile;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsScrollTest {
    /**
     * Key of the main seeded article: it is passed as the "Bo" extra, expected as the action-bar
     * title and share heading, and used by the last test to read the article back.
     */
    private static final String BO = "བོད་ཀྱི་སྨན";
    private NewsScroll activity;
    private EditText content;

    @Before
    public void setUp() throws Exception {
        // Reseeds every backend table and logs out, so each test starts as a guest with only the
        // seeded comments, whatever an earlier test saved.
        TestSupport.start();
    }

    private void open(String bo) {
        // The activity's backend queries answer only through the main looper, so its views are
        // read after the idle below.
        activity = Robolectric.buildActivity(NewsScroll.class, new Intent().putExtra("Bo", bo)).setup().get();
        TestSupport.idle();
        content = activity.findViewById(R.id.news_scroll_content);
    }

    private List<String> comments(ListView list) {
        List<String> shown = new ArrayList<>();
        // Each row is built with no view to reuse and is kept only if it is visible, so the result
        // holds what the screen shows; a row that is not a TextView would throw at the cast.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.getVisibility() == View.VISIBLE) {
                shown.add(((TextView) row).getText().toString());
            }
        }
        return shown;
    }

    @Test
    public void showsTheArticleItsImageAndCommentsAndSharesIt() throws Exception {
        open(BO);
        assertTrue(content.getText().toString().startsWith(BO + "་ནི་"));
        assertEquals(BO, activity.getSupportActionBar().getTitle());
        assertEquals(2, comments((ListView) activity.findViewById(R.id.commentlist)).size());
        final CollapsingToolbarLayout header = activity.findViewById(R.id.toolbar_layout_news);
        // The header image comes from a background load; await polls at most 100 rounds of 50 ms
        // (about five seconds) and returns quietly, so on a timeout it is the assert below that
        // fails.
        TestSupport.await(() -> header.getBackground() instanceof BitmapDrawable);
        assertTrue(header.getBackground() instanceof BitmapDrawable);

        activity.findViewById(R.id.fab).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text is the title, a blank line, the body, then a separator line.
        assertEquals(BO + "\n\n" + content.getText() + "\n----------来自藏文词典", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anArticleWithoutCommentsSaysSoAndWithoutTextSharesNothing() {
        open("ལྷ་ས");
        assertEquals(List.of("没有相关评论"), comments((ListView) activity.findViewById(R.id.commentlist)));
        // A key that matches no row leaves the body empty, so the share button shows a snackbar
        // and starts nothing, which getNextStartedActivity reports as null.
        open("no such article");
        activity.findViewById(R.id.fab).performClick();
        TestSupport.idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        TextView snack = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("亲，您没有文字可发送！", snack.getText().toString());
    }

    @Test
    public void aSelectedWordIsLookedUpAndKeptInTheNotebook() {
        open(BO);
        assertEquals(View.GONE, activity.findViewById(R.id.tran_fab).getVisibility());
        android.app.Dialog dialog = lookUp("བོད་ཡིག");
        assertEquals("བོད་ཡིག", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertEquals("བོད་ཀྱི་ཡི་གེ།", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        // No notebook file exists before the first add, so reading it gives null.
        assertNull(new ObjectFile().readObjectFile());
        dialog.findViewById(R.id.add_to_note).performClick();
        // Adding the same word twice stores two entries, so the second one sits at index 1.
        dialog.findViewById(R.id.add_to_note).performClick();
        ArrayList<HashMap<String, String>> notes = (ArrayList<HashMap<String, String>>) new ObjectFile().readObjectFile();
        assertEquals(2, notes.size());
        assertEquals("བོད་ཡིག", notes.get(1).get("word"));
        assertEquals("བོད་ཀྱི་ཡི་གེ།", notes.get(1).get("explain"));

        dialog = lookUp("སྐོར");
        assertEquals("རྙེད་རྒྱུ་མིན་འདུག", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_scroll).getVisibility());
    }

    /** Selects a word of the article's text and taps the lookup button. */
    private android.app.Dialog lookUp(String word) {
        // The word must occur in the seeded body: otherwise indexOf gives -1 and setSelection
        // throws.
        int start = content.getText().toString().indexOf(word);
        content.setSelection(start, start + word.length());
        content.performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tran_fab).getVisibility());
        activity.findViewById(R.id.tran_fab).performClick();
        TestSupport.idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aUserCommentsAGuestIsSentToLogin() {
        open(BO);
        // The logout in setUp makes this user a guest, so submitting opens Login instead of
        // saving.
        activity.findViewById(R.id.submit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());

        Login login = Robolectric.buildActivity(Login.class, next).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("tenzin");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret");
        // Signing up stores the user in the stub's user table and logs in, after which the login
        // screen finishes itself.
        login.findViewById(R.id.signup_button).performClick();
        TestSupport.idle();
        assertTrue(login.isFinishing());
        activity.findViewById(R.id.submit).performClick();
        TestSupport.idle();
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_comment)).setText("ཡག་པོ");
        activity.findViewById(R.id.submit).performClick();
        TestSupport.idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        final List<String> saved = new ArrayList<>();
        BmobQuery<Article_title> query = new BmobQuery<Article_title>();
        query.addWhereEqualTo("Bo", BO);
        // The listener has to be an anonymous subclass, because the stub query reads the row type
        // from the listener's generic superclass.
        query.findObjects(new FindListener<Article_title>() {
            @Override
            public void done(List<Article_title> list, BmobException e) {
                saved.addAll(list.get(0).getComment());
            }
        });
        TestSupport.idle();
        // The new comment is stored as the user name, two spaces, a colon, two spaces and the
        // text. It follows the two seeded comments, hence index 2 and size 3.
        assertEquals("tenzin  :  ཡག་པོ", saved.get(2));
        assertEquals(3, saved.size());
    }
}
