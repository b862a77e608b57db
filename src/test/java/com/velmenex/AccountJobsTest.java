/*
 * Robolectric tests that drive account and navigation screens from start to finish against a
 * server reached over HTTP. They open activities, type and click, then check the next intent
 * started, toasts, saved preferences, DataManger.user and the user record the server stores.
 * Server replies arrive asynchronously, so most checks poll through waitFor. load and firstLink
 * stand in for the web engine: they fetch page HTML themselves and feed its title and the
 * page-finished callback to the WebView's clients.
 */
package com.velmenex;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velmenex.activity.LoginActivity;
import com.velmenex.activity.MyIdAuthActivity;
import com.velmenex.activity.RegisterActivitty;
import com.velmenex.activity.SetPasswordActivity;
import com.velmenex.activity.WebActivity;
import com.velmenex.activity.myinfo.AppSetActivity;
import com.velmenex.activity.myinfo.Myprefect;
import com.velmenex.data.DataManger;
import com.velmenex.data.Shared;
import com.velmenex.fragment.MomFragment;
import com.velmenex.fragment.MyInfoFragment;
import com.velmenex.fragment.MyMessageFragment;
import com.velmenex.fragment.PatientsGuideFragment;
import com.velmenex.fragment.PregnancyknowledgeFragment;
import com.velmenex.network.MainNet;
import com.velmenex.utils.Constants;
import com.velmenex.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/** Start and tabs, exit, register, login, forgotten password, WeChat login, web pages, knowledge tab. */
public class AccountJobsTest extends AppTest {

    /**
     * The arrays are parallel by index: tab i's layout, its label, the fragment class it should
     * show, and a text that fragment's content contains. The pairing follows the arrays as given,
     * not the id names.
     */
    @Test
    public void startAndSwitchTabs() {
        loginAs("1");
        MainActivity main = start(MainActivity.class);
        int[] tabs = {R.id.ll_medicalrecord, R.id.ll_findexpert, R.id.ll_mymeassage, R.id.ll_conceiveknowledge, R.id.ll_userinfo};
        int[] labels = {R.id.tv_medicalrecord, R.id.tv_findexpert, R.id.tv_mymeassage, R.id.tv_conceiveknowledge, R.id.tv_userinfo};
        Class<?>[] shown = {PregnancyknowledgeFragment.class, PatientsGuideFragment.class, MomFragment.class,
                MyMessageFragment.class, MyInfoFragment.class};
        String[] marks = {"孕产知识", "就诊指南", "今日话题", "妇产科", "小芳"};
        int blue = main.getResources().getColor(R.color.blue);
        // The order leaves the default tab first and ends on tab 0, so returning to the first tab
        // is checked too.
        for (int i : new int[] {1, 2, 3, 4, 0}) {
            click(main, tabs[i]);
            View content = main.findViewById(R.id.ll_fragments);
            String mark = marks[i];
            // Content fills in asynchronously, so the loop waits for the marker; for example, tab
            // 0 waits for "孕产知识".
            waitFor(() -> screenText(content).contains(mark));
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Every fragment in the manager is checked, and only the one of the expected class
                // may be visible.
                assertEquals(f.getClass().getSimpleName(), shown[i].isInstance(f), !f.isHidden());
            }
            for (int j = 0; j < labels.length; j++) {
                // Only label i may have the blue colour; each other label must differ from it.
                assertEquals(j == i, ((TextView) main.findViewById(labels[j])).getCurrentTextColor() == blue);
            }
        }
        // the screen turns: the same five tabs come back, not five more
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate() rebuilds the activity from saved state. The fragment manager restores the
        // existing fragments, and if MainActivity added its own again the count would be 10.
        turned.recreate();
        assertEquals(5, turned.get().getSupportFragmentManager().getFragments().size());
    }

    /**
     * Back on the main screen leaves the app: both MainActivity and the LoginActivity below it
     * must be finishing.
     */
    @Test
    public void backExitsFromMainScreen() {
        LoginActivity login = start(LoginActivity.class);
        MainActivity main = start(MainActivity.class);
        settle();
        // A false return for volume up means MainActivity does not consume keys it doesn't handle.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // dispatchKeyEvent goes through the normal key path, as a hardware back press would.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertTrue(login.isFinishing());
    }

    /**
     * Registration with two rejected attempts, then the real-name screen. At the end the test
     * checks the server record, DataManger.user and the saved user id.
     */
    @Test
    public void registerThenGiveRealName() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_register);
        // The intent that LoginActivity fired is used to open the register screen.
        RegisterActivitty register = start(RegisterActivitty.class, next(login));
        assertEquals("注册", text(register, R.id.title));
        // mistake: the number is already registered
        type(register, R.id.login_register_phone, "13800000001");
        ((CheckBox) register.findViewById(R.id.ck_isagreedeal)).setChecked(true);
        // tap asserts the button is clickable after the agreement box is ticked.
        tap(register, R.id.login_register_next);
        View alert = register.findViewById(R.id.login_register_alert);
        // The already-registered check needs a server reply, so the alert is awaited.
        waitFor(() -> alert.getVisibility() == View.VISIBLE);
        assertEquals("该手机号已注册", text(register, R.id.login_register_alert));
        // mistake: the passwords differ
        String mobile = newMobile();
        type(register, R.id.login_register_phone, mobile);
        type(register, R.id.login_register_setpwd_pwd, "abc123");
        type(register, R.id.login_register_setpwd_confirpwd, "abc124");
        tap(register, R.id.login_register_next);
        waitToast("两次输入的密码不一致");
        // No account exists on the server for the new number after the mismatch.
        assertNull(backend.user(mobile));
        type(register, R.id.login_register_setpwd_confirpwd, "abc123");
        tap(register, R.id.login_register_next);
        // Once the passwords match, the screen moves on to the real-name screen, and the server
        // holds the password as typed.
        Intent auth = waitNext(register);
        assertEquals(MyIdAuthActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("abc123", backend.user(mobile).getString("password"));

        MyIdAuthActivity name = start(MyIdAuthActivity.class, auth);
        // The number is masked the way MyUtils.getHideTelString does it: 13912345678 shows as
        // 139****5678.
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), text(name, R.id.tv_mobile));
        type(name, R.id.tv_name, "张敏");
        click(name, R.id.btn_commit);
        Intent home = waitNext(name);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("张敏", backend.user(mobile).getString("realname"));
        // The real name is also stored as the nickname.
        assertEquals("张敏", backend.user(mobile).getString("nickname"));
        assertEquals(mobile, DataManger.user.getMobile());
        // The saved id matches the server's id, so a later start loads this user.
        assertEquals(backend.user(mobile).getString("userid"), Shared.getPreferences().getUserID());
    }

    /**
     * An empty password is refused on the spot. A wrong password is refused by the server and
     * saves nothing. The right one saves id "2", loads that user and closes the login screen.
     */
    @Test
    public void loginWithMobileAndPassword() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_username, "13800000002");
        click(login, R.id.btn_login);
        // This toast is read at once without waiting, so it is raised without a server reply.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_pwd, "654321");
        click(login, R.id.btn_login);
        waitToast("用户名或密码错误");
        // The saved id stays empty after the refused login.
        assertEquals("", Shared.getPreferences().getUserID());
        type(login, R.id.login_pwd, "123456");
        click(login, R.id.btn_login);
        Intent home = waitNext(login);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The login screen finishes, so back from the main screen does not return to it.
        assertTrue(login.isFinishing());
        assertEquals("2", Shared.getPreferences().getUserID());
        assertEquals("娜娜", DataManger.user.getNickname());
    }

    /**
     * Password reset by SMS code, covering an unregistered number, a wrong code, and a code made
     * stale by a newer request. The reset succeeds only with the code sent after the resend wait.
     */
    @Test
    public void forgottenPasswordBySmsCode() throws IOException {
        String mobile = newMobile();
        // Creates the account straight on the server with the same form post the app uses, so the
        // old password is known.
        post(Constants.USER_REGIST, "{\"mobile\":\"" + mobile + "\",\"password\":\"old123\"}");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_forgetpwd);
        // The same RegisterActivitty serves both flows, told apart here by its title.
        RegisterActivitty forgot = start(RegisterActivitty.class, next(login));
        assertEquals("忘记密码", text(forgot, R.id.title));
        ((CheckBox) forgot.findViewById(R.id.ck_isagreedeal)).setChecked(true);
        // mistake: the number is not registered
        type(forgot, R.id.login_register_phone, newMobile());
        tap(forgot, R.id.login_register_next);
        waitToast("该手机号尚未注册");
        type(forgot, R.id.login_register_phone, mobile);
        tap(forgot, R.id.login_register_next);
        Intent setIntent = waitNext(forgot);
        assertEquals(SetPasswordActivity.class.getName(), setIntent.getComponent().getClassName());

        SetPasswordActivity set = start(SetPasswordActivity.class, setIntent);
        // Opening the set-password screen requests a code without any tap.
        waitToast("验证码已发送");
        String code = backend.lastSmsCode(mobile);
        assertNotNull(code);
        // mistake: a wrong code
        type(set, R.id.login_register_setpwd_code, code.equals("000000") ? "111111" : "000000");
        type(set, R.id.login_register_setpwd_pwd, "new456");
        type(set, R.id.login_register_setpwd_confirpwd, "new456");
        tap(set, R.id.login_register_setpwd_commit);
        // This toast is checked without waiting, so the rejection comes without a server reply.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // a code asked for meanwhile (say on another phone) replaces this one: the server refuses it
        post(Constants.GET_REG_CODE, "{\"mobile\":\"" + mobile + "\"}");
        type(set, R.id.login_register_setpwd_code, code);
        tap(set, R.id.login_register_setpwd_commit);
        waitToast("验证码错误");
        // The refused reset leaves the old password and starts no screen.
        assertEquals("old123", backend.user(mobile).getString("password"));
        assertNull(next(set));
        // Advancing the main looper by 60 seconds lets the get-code button become clickable again,
        // which tap requires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        tap(set, R.id.login_register_setpwd_getcode);
        waitToast("验证码已发送");
        // Only the code from the resend is accepted.
        code = backend.lastSmsCode(mobile);
        type(set, R.id.login_register_setpwd_code, code);
        tap(set, R.id.login_register_setpwd_commit);
        Intent back = waitNext(set);
        // A successful reset returns to LoginActivity with a toast asking the user to log in
        // again.
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("密码重置成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("new456", backend.user(mobile).getString("password"));
    }

    /**
     * WeChat login creates a user whose isfull is "0" and sends it to the Myprefect form.
     * Submitting a name and a mobile sets isfull to "1" and opens the main screen.
     */
    @Test
    public void weixinLoginCompletesProfile() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.iv_wei_loagin);
        WXEntryActivity entry = start(WXEntryActivity.class, next(login));
        click(entry, R.id.ll_log_yijian);
        // The flag is set as soon as the one-tap option is clicked, before any reply arrives.
        assertTrue(DataManger.isWeinxi);
        // the stand-in WeChat answers by starting WXEntryActivity with the code
        WXEntryActivity answer = start(WXEntryActivity.class, next(entry));
        // The reply screen ends by starting Myprefect, because the new profile is incomplete.
        Intent prefect = waitNext(answer);
        assertEquals(Myprefect.class.getName(), prefect.getComponent().getClassName());
        // The server keys this user by the id saved in preferences, since the user has no mobile
        // yet.
        String userid = Shared.getPreferences().getUserID();
        assertEquals("微信妈妈", backend.user(userid).getString("nickname"));
        assertEquals("0", DataManger.user.getIsfull());

        Myprefect form = start(Myprefect.class, prefect);
        String mobile = newMobile();
        type(form, R.id.tv_mobile, mobile);
        click(form, R.id.btn_commit);
        // A missing name is refused at once, before any request.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.tv_name, "赵丽");
        click(form, R.id.btn_commit);
        Intent home = waitNext(form);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("赵丽", backend.user(userid).getString("realname"));
        // The mobile is stored on the same userid; no second account is made.
        assertEquals(mobile, backend.user(userid).getString("mobile"));
        assertEquals("1", DataManger.user.getIsfull());
    }

    /**
     * The agreement page opened from registration, and the about page opened with which 0. Each
     * shows the loading dialog until load reports the page finished. Back leads to the register
     * screen and to AppSetActivity respectively.
     */
    @Test
    public void serviceAgreementAndAboutUs() throws IOException {
        // which 0 opens the register mode, as the title check on the returned screen shows.
        RegisterActivitty register = start(RegisterActivitty.class, new Intent().putExtra("which", 0));
        click(register, R.id.login_register_seedeal);
        WebActivity deal = start(WebActivity.class, next(register));
        assertEquals("服务条款", text(deal, R.id.title));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // load feeds the title to the chrome client and finishes the page, after which the dialog
        // must be hidden.
        assertEquals("服务协议", load(deal.findViewById(R.id.login_register_deal)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(deal, R.id.head_back);
        assertTrue(deal.isFinishing());
        // The head_back click starts the register screen rather than only finishing.
        Intent back = next(deal);
        assertEquals(RegisterActivitty.class.getName(), back.getComponent().getClassName());
        // the register screen that comes back registers
        RegisterActivitty again = start(RegisterActivitty.class, back);
        // The intent it started carries what is needed to come back in register mode, and a full
        // registration from it works.
        assertEquals("注册", text(again, R.id.title));
        String mobile = newMobile();
        type(again, R.id.login_register_phone, mobile);
        ((CheckBox) again.findViewById(R.id.ck_isagreedeal)).setChecked(true);
        type(again, R.id.login_register_setpwd_pwd, "abc123");
        type(again, R.id.login_register_setpwd_confirpwd, "abc123");
        tap(again, R.id.login_register_next);
        assertEquals(MyIdAuthActivity.class.getName(), waitNext(again).getComponent().getClassName());
        assertNotNull(backend.user(mobile));

        WebActivity about = start(WebActivity.class, new Intent().putExtra("which", 0));
        assertEquals("关于我们", text(about, R.id.title));
        // The dialog is held in a variable so the same one is checked after load.
        Dialog hud = ShadowDialog.getLatestDialog();
        assertEquals("关于我们", load(about.findViewById(R.id.wv_deal)));
        assertFalse(hud.isShowing());
        // The back key from the about page goes to AppSetActivity.
        about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(about.isFinishing());
        assertEquals(AppSetActivity.class.getName(), next(about).getComponent().getClassName());
    }

    /**
     * The knowledge tab's web view opens an article in place, with a detail title, a hidden bottom
     * bar and a share button. Back from a second article, by the title bar or by the key, returns
     * to the first, and refresh reloads it. Back from the first restores the list page, and a
     * guest's link tap sends the user to log in.
     */
    @Test
    public void knowledgeLinkOpensDetail() throws IOException {
        loginAs("1");
        MainActivity main = start(MainActivity.class);
        PregnancyknowledgeFragment knowledge = (PregnancyknowledgeFragment) main.fragments[0];
        WebView web = knowledge.wv_knowge;
        assertEquals("孕产知识", load(web));
        String link = firstLink(web);
        // A true return means the client loads the link itself, so the shadow's last loaded URL is
        // the link.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        // The article's title is used to check the share text below.
        String title = load(web);
        View view = knowledge.getView();
        assertEquals("知识详情", ((TextView) view.findViewById(R.id.tv_yunchan_titile)).getText().toString());
        assertEquals(View.GONE, main.ll_dibu_lan.getVisibility());
        view.findViewById(R.id.fenxiang).performClick();
        // The share opens through a chooser, whose EXTRA_INTENT holds the send intent with the
        // text "title url", as MyUtils.showShare builds it.
        Intent share = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(title + " " + link, share.getStringExtra(Intent.EXTRA_TEXT));
        // a second article, then back by the title bar and by the key: the first keeps its bar; a refresh reloads it
        String second = link.replace("id=1", "id=2");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, second);
        load(web);
        knowledge.head_back.performClick();
        // Still visible, so the view is on the first article and not the list page.
        assertEquals(View.VISIBLE, knowledge.head_back.getVisibility());
        knowledge.onRefresh();
        // Idling two seconds lets a delayed reload run; exactly one reload is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, shadowOf(web).getReloadInvocations());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, second);
        load(web);
        // The back key through MainActivity must act like the title bar back button.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, knowledge.head_back.getVisibility());
        knowledge.head_back.performClick();
        // Back from the first article returns to the list URL, restores the list title and the
        // bottom bar, and hides the back button.
        assertEquals(Constants.GETYUNCHANKNOWNGE, web.getUrl());
        assertEquals("孕产知识", ((TextView) view.findViewById(R.id.tv_yunchan_titile)).getText().toString());
        assertEquals(View.VISIBLE, main.ll_dibu_lan.getVisibility());
        assertEquals(View.GONE, knowledge.head_back.getVisibility());

        // mistake: a guest taps a link
        DataManger.user = null;
        MainActivity guest = start(MainActivity.class);
        WebView guestWeb = ((PregnancyknowledgeFragment) guest.fragments[0]).wv_knowge;
        shadowOf(guestWeb).getWebViewClient().shouldOverrideUrlLoading(guestWeb, link);
        assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
        // The guest's MainActivity finishes and starts WXEntryActivity, which stays open and shows
        // the one-tap login option.
        assertTrue(guest.isFinishing());
        WXEntryActivity login = start(WXEntryActivity.class, next(guest));
        assertFalse(login.isFinishing());
        assertNotNull(login.findViewById(R.id.ll_log_yijian));
    }

    // ------------------------------------------------------------------ helpers

    /** Logged in as the app starts for a saved user: the id saved and the user loaded as MyApplication does. */
    private static void loginAs(String userid) {
        // Saves the id, then fetches the user info as a start with a saved login does; waitFor
        // polls until DataManger.user is filled.
        saveLogin(userid);
        MainNet.netWorkGet(Constants.GET_USERINFO + userid, 0, RuntimeEnvironment.getApplication());
        waitFor(() -> DataManger.user != null);
    }

    /** A click the user can make: only on a button the screen has made clickable. */
    private static void tap(Activity activity, int id) {
        // The toast record is cleared first, so waitToast only matches a toast raised after this
        // tap and not an older one with the same text.
        ShadowToast.reset();
        View button = activity.findViewById(id);
        assertTrue("button not clickable", button.isClickable());
        button.performClick();
    }

    private static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Intent waitNext(Activity activity) {
        // A one-slot array lets the lambda store the intent, since a captured local must be
        // effectively final.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = next(activity)) != null);
        return started[0];
    }

    /** Plays the web engine: fetches the page last loaded, reports its title and the finished load; returns the title. */
    private static String load(WebView web) throws IOException {
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(fetch(url));
        // A page without a title fails the test, with the url as the message.
        assertTrue(url, m.find());
        // Pushing the url into the shadow's history lets back navigation in the screens see
        // earlier pages.
        shadow.pushEntryToHistory(url);
        // Some screens set no chrome client, and the title is passed only when one is set.
        if (shadow.getWebChromeClient() != null) {
            shadow.getWebChromeClient().onReceivedTitle(web, m.group(1));
        }
        // onPageFinished is where screens hide their loading dialog and update their title bar.
        shadow.getWebViewClient().onPageFinished(web, url);
        return m.group(1);
    }

    private static String firstLink(WebView web) throws IOException {
        Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(fetch(shadowOf(web).getLastLoadedUrl()));
        assertTrue(m.find());
        // Attributes escape & as &amp;, so it is turned back into the URL a browser would follow.
        return m.group(1).replace("&amp;", "&");
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 fails the test, with the url as the message.
        assertEquals(url, 200, conn.getResponseCode());
        return read(conn);
    }

    /** Posts a JSON document as the app does (form field "json"). */
    private static String post(String url, String json) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            // The JSON goes URL-encoded into one form field named json; for example,
            // {"mobile":"1"} becomes json=%7B%22mobile%22%3A%221%22%7D.
            out.write(("json=" + URLEncoder.encode(json, "UTF-8")).getBytes(UTF_8));
        }
        // Reading the response is what sends the request and waits for the reply.
        return read(conn);
    }

    private static String read(HttpURLConnection conn) throws IOException {
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), UTF_8);
        } finally {
            // Disconnects even when reading throws.
            conn.disconnect();
        }
    }
}
