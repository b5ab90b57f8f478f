/*
 * Robolectric tests of the Me tab and the screens it opens: language choice, sign-up, login and
 * logout, proposed word changes, new words, feedback, the update check, the about screen, sharing
 * and rating. open keeps the ActivityController so back() can take the same MainActivity through
 * pause, stop, restart and resume before the tab's login state is checked. tap checks which screen
 * a row started and builds it from the recorded intent, and logIn uses it to sign up through the
 * Login screen. Saved rows are read back through BmobQuery.
 */
package com.calsavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.calsavik.User.Login;
import com.calsavik.User.Own;
import com.calsavik.activity.MainActivity;
import com.calsavik.bean.Modify_BotoEn;
import com.calsavik.bean.Modify_Durga;
import com.calsavik.me.AboutActivity;
import com.calsavik.me.ExtendsActivity;
import com.calsavik.me.FeedbackActivity;
import com.calsavik.me.ModifyActivity;
import com.calsavik.me.OpenSourceActivity;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeTest {
    /**
     * Kept between helpers so back() drives the lifecycle of the same activity that the tests
     * inspect.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.tab_me).performClick();
        TestSupport.idle();
    }

    /** Comes back to the Me tab from a screen that covered it, as the system would. */
    private void back() {
        // The username and icon checks come only after this sequence, which mirrors the covering
        // screen finishing and the Me tab returning to the front.
        controller.pause().stop().restart().resume();
        TestSupport.idle();
    }

    /** Taps a row and opens the screen it starts, as the system would. */
    private <T extends Activity> T tap(Activity from, int row, Class<T> screen) {
        from.findViewById(row).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails at once if the row started a different screen than expected.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T started = Robolectric.buildActivity(screen, next).setup().get();
        TestSupport.idle();
        return started;
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static String dialogMessage() {
        // Reads the standard message view of the most recent dialog, where the success and error
        // dialogs put their text.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Signs up and logs in through the Login screen. */
    private void logIn(String name) {
        Login login = tap(main, R.id.login_cardview, Login.class);
        type(login, R.id.login_username, name);
        type(login, R.id.login_password, "secret");
        // The sign-up button registers the typed name and password and leaves that user logged in,
        // which finishes Login.
        login.findViewById(R.id.signup_button).performClick();
        TestSupport.idle();
        assertTrue(login.isFinishing());
        back();
    }

    @Test
    public void choosingALanguageRestartsInItOnlyWhenItChanges() {
        open();
        // Picking the language already in use starts nothing; a different one finishes the
        // activity and records a restart intent.
        main.findViewById(R.id.lang_en).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.lang_bo).performClick();
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        // Building from the restart intent shows the home tab label in Tibetan; the same steps
        // then switch to Chinese.
        MainActivity tibetan = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("གཙོ་ངོས", ((TextView) tibetan.findViewById(R.id.tab_home)).getText().toString());
        tibetan.findViewById(R.id.tab_me).performClick();
        tibetan.findViewById(R.id.lang_cn).performClick();
        MainActivity chinese = Robolectric.buildActivity(MainActivity.class, shadowOf(tibetan).getNextStartedActivity()).setup().get();
        assertEquals("首页", ((TextView) chinese.findViewById(R.id.tab_home)).getText().toString());
    }

    @Test
    public void aGuestLogsInAndOutAndSeesTheAccountImage() {
        open();
        // With nobody logged in, both word rows send the user to Login.
        for (int row : new int[]{R.id.modify_words, R.id.add_new_words}) {
            main.findViewById(row).performClick();
            assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        Login login = tap(main, R.id.login_cardview, Login.class);
        // Login with empty fields raises a toast.
        login.findViewById(R.id.login_button).performClick();
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        logIn("tenzin");
        assertEquals("tenzin", ((TextView) main.findViewById(R.id.username)).getText().toString());
        // Just after sign-up the user icon is gone; it is shown later for the account that logs in
        // with existing credentials.
        assertEquals(View.GONE, main.findViewById(R.id.user_icon).getVisibility());
        Own own = tap(main, R.id.login_cardview, Own.class);
        assertEquals("tenzin", ((TextView) own.findViewById(R.id.own_name)).getText().toString());
        // Logging out clears BmobUser's current user and finishes Own; after back() the tab shows
        // the guest label again.
        own.findViewById(R.id.logout).performClick();
        assertNull(BmobUser.getCurrentUser());
        assertTrue(own.isFinishing());
        back();
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.username)).getText().toString());

        login = tap(main, R.id.login_cardview, Login.class);
        type(login, R.id.login_username, "tenzin");
        type(login, R.id.login_password, "wrong");
        // A wrong password shows the backend's error message as a toast and keeps Login open.
        login.findViewById(R.id.login_button).performClick();
        TestSupport.idle();
        assertEquals("username or password incorrect.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // The same screen then logs in with another account's valid credentials.
        type(login, R.id.login_username, "dolma");
        type(login, R.id.login_password, "secret");
        login.findViewById(R.id.login_button).performClick();
        TestSupport.idle();
        assertTrue(login.isFinishing());
        back();
        assertEquals("dolma", ((TextView) main.findViewById(R.id.username)).getText().toString());
        assertTrue(main.findViewById(R.id.user_icon).isShown());
    }

    @Test
    public void aUserProposesAChangedWordInTheChosenTable() {
        open();
        logIn("tenzin");
        ModifyActivity modify = tap(main, R.id.modify_words, ModifyActivity.class);
        Spinner tables = modify.findViewById(R.id.select_thesaurus);
        // The spinner offers four word tables; found holds the explanation expected from each, by
        // index, leading spaces included because the comparison is exact.
        assertEquals(4, tables.getAdapter().getCount());
        String[] found = {"    བོད་ཀྱི་ཡི་གེ་སྟེ་ཐོན་མི་སམྦྷོ་ཊས་བཟོས།", "    བོད་ཀྱི་ཡི་གེ།", "   藏文", "Tibetan script"};
        for (int i = 0; i < found.length; i++) {
            // Idling after the selection lets any selection callback run before the lookup, so the
            // lookup reads the newly chosen table.
            tables.setSelection(i);
            TestSupport.idle();
            type(modify, R.id.modify_word, "བོད་ཡིག");
            modify.findViewById(R.id.get_thesaurus).performClick();
            TestSupport.idle();
            assertEquals(found[i], ((EditText) modify.findViewById(R.id.modify_explanation)).getText().toString());
        }
        // A word missing from the table puts the not-found text into the explanation field and
        // hides the send button.
        type(modify, R.id.modify_word, "ཀཀ");
        modify.findViewById(R.id.get_thesaurus).performClick();
        TestSupport.idle();
        assertEquals("没有找到该单词！", ((EditText) modify.findViewById(R.id.modify_explanation)).getText().toString());
        assertEquals(View.GONE, modify.findViewById(R.id.modify_send).getVisibility());

        type(modify, R.id.modify_word, "བོད་ཡིག");
        type(modify, R.id.modify_explanation, "Tibetan writing");
        // Index 3 is still selected from the loop, so the queries below find the proposal among
        // the BotoEn proposals and none among the Durga ones.
        modify.findViewById(R.id.modify_send).performClick();
        TestSupport.idle();
        assertEquals(modify.getString(R.string.dialog_msg_success_modify), dialogMessage());
        final List<String> saved = new ArrayList<>();
        new BmobQuery<Modify_BotoEn>().findObjects(new FindListener<Modify_BotoEn>() {
            @Override
            public void done(List<Modify_BotoEn> list, BmobException e) {
                saved.add(list.get(0).getBo() + "=" + list.get(0).getEn());
            }
        });
        new BmobQuery<Modify_Durga>().findObjects(new FindListener<Modify_Durga>() {
            @Override
            public void done(List<Modify_Durga> list, BmobException e) {
                saved.add(String.valueOf(list.size()));
            }
        });
        // One idle runs both query callbacks; the expected list assumes they finish in the order
        // they were issued.
        TestSupport.idle();
        assertEquals(List.of("བོད་ཡིག=Tibetan writing", "0"), saved);

        // Offline, a lookup clears the explanation, hides send and toasts erro_server; a
        // ModifyActivity built offline shows only its error layout.
        TestSupport.offline();
        modify.findViewById(R.id.get_thesaurus).performClick();
        TestSupport.idle();
        assertEquals("", ((EditText) modify.findViewById(R.id.modify_explanation)).getText().toString());
        assertEquals(View.GONE, modify.findViewById(R.id.modify_send).getVisibility());
        assertEquals(modify.getString(R.string.erro_server), ShadowToast.getTextOfLatestToast());
        modify = Robolectric.buildActivity(ModifyActivity.class).setup().get();
        assertEquals(View.VISIBLE, modify.findViewById(R.id.error_layout).getVisibility());
        assertEquals(View.GONE, modify.findViewById(R.id.modify_layout).getVisibility());
    }

    @Test
    public void aUserAddsAWordAndSendsFeedback() {
        open();
        logIn("tenzin");
        ExtendsActivity add = tap(main, R.id.add_new_words, ExtendsActivity.class);
        type(add, R.id.word, "ཆུ་ཚོད");
        // The send button stays hidden until both the word and its explanation have text.
        assertEquals(View.GONE, add.findViewById(R.id.extends_send).getVisibility());
        type(add, R.id.explanation, "钟表");
        assertEquals(View.VISIBLE, add.findViewById(R.id.extends_send).getVisibility());
        add.findViewById(R.id.extends_send).performClick();
        TestSupport.idle();
        assertEquals(add.getString(R.string.dialog_msg_success_add), dialogMessage());

        // Feedback is opened from the Me tab while the add screen is still alive, so both can be
        // used again offline below.
        FeedbackActivity feedback = tap(main, R.id.feedback_layout, FeedbackActivity.class);
        // Empty feedback only raises a toast.
        feedback.findViewById(R.id.feedback_send).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.feedback_text, "好用");
        feedback.findViewById(R.id.feedback_send).performClick();
        TestSupport.idle();
        assertEquals(feedback.getString(R.string.dialog_msg_success_feedback), dialogMessage());

        // Offline, the same two send buttons show the error dialogs instead of the success ones.
        TestSupport.offline();
        add.findViewById(R.id.extends_send).performClick();
        TestSupport.idle();
        assertEquals(add.getString(R.string.dialog_msg_erro_add), dialogMessage());
        feedback.findViewById(R.id.feedback_send).performClick();
        TestSupport.idle();
        assertEquals(feedback.getString(R.string.dialog_msg_erro_feedback), dialogMessage());
    }

    @Test
    public void theUpdateCheckSaysWhetherThereIsANewerVersion() {
        open();
        main.findViewById(R.id.update_layout).performClick();
        TestSupport.idle();
        // With no newer version saved, the Me row and the about screen's a_l_v row each toast
        // their own no-update message.
        assertEquals("没有可用的更新版本", ShadowToast.getTextOfLatestToast());
        AboutActivity about = tap(main, R.id.about_app_layout, AboutActivity.class);
        about.findViewById(R.id.a_l_v).performClick();
        TestSupport.idle();
        assertEquals("版本无更新", ShadowToast.getTextOfLatestToast());

        // Once a row with version_i 4 is saved, the check from the Me row shows a dialog naming
        // version 4.
        AppVersion newer = new AppVersion();
        newer.version_i = 4;
        newer.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
            }
        });
        main.findViewById(R.id.update_layout).performClick();
        TestSupport.idle();
        assertEquals("发现新版本：4", dialogMessage());
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        // Opening MainActivity again brings up a new dialog with the same message, so the check
        // also runs at startup.
        open();
        assertTrue(ShadowDialog.getLatestDialog() != shown);
        assertEquals("发现新版本：4", dialogMessage());
        // Offline, the check fails and toasts a query error.
        TestSupport.offline();
        main.findViewById(R.id.update_layout).performClick();
        TestSupport.idle();
        assertEquals("查询出错或查询超时", ShadowToast.getTextOfLatestToast());
    }

    /** A row of the update service's table. */
    static class AppVersion extends cn.bmob.v3.BmobObject {
        int version_i;
    }

    @Test
    public void aboutCopiesItsNumbersAndTheOtherRowsOpenTheirScreens() {
        open();
        AboutActivity about = tap(main, R.id.about_app_layout, AboutActivity.class);
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        // a_l_qq copies its number straight away; a_l_s also shows a snackbar, which is read after
        // idling.
        about.findViewById(R.id.a_l_qq).performClick();
        assertEquals("123456789", clipboard.getText().toString());
        about.findViewById(R.id.a_l_s).performClick();
        TestSupport.idle();
        assertEquals("987654321", clipboard.getText().toString());
        assertEquals("您已复制了交流群987654321号码",
                ((TextView) about.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        about.findViewById(R.id.me_senclise).performClick();
        // me_senclise opens a dialog whose message begins with the expected text.
        assertTrue(dialogMessage().startsWith("      请您在使用本软件前仔细阅读如下条款。"));

        tap(main, R.id.opensource_layout, OpenSourceActivity.class);
        // Share starts a chooser wrapping a text intent that ends with the app's download path.
        main.findViewById(R.id.share_layout).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("com.calsavik/download"));
        main.findViewById(R.id.rate_layout).performClick();
        assertEquals("market://details?id=com.calsavik", shadowOf(main).getNextStartedActivity().getData().toString());
        // With activity checks on, Robolectric throws ActivityNotFoundException for intents that
        // nothing can handle, so the market intent fails and the app toasts instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.rate_layout).performClick();
        assertEquals("没有可用的应用市场", ShadowToast.getTextOfLatestToast());
    }
}
