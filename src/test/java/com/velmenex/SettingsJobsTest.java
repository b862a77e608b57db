/*
 * Robolectric tests for the settings and profile screens, the update download and prompt, and the
 * local expert table. Most tests make a new backend user with freshUser, which registers over
 * HTTP, stores the login and waits until DataManger.user is loaded. Each test then drives a screen
 * and checks three things: the backend record, the static DataManger.user or Shared preferences
 * the app shares with the tests, and the next intent or toast. Confirmation dialogs are found as
 * fragments tagged with the empty string, and screen turns are tested by recreating the activity
 * while a dialog shows.
 */
package com.velmenex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.velmenex.activity.LoginActivity;
import com.velmenex.activity.SetPasswordActivity;
import com.velmenex.activity.WebActivity;
import com.velmenex.activity.myinfo.AppSetActivity;
import com.velmenex.activity.myinfo.setting.MyChangeMobile;
import com.velmenex.activity.myinfo.setting.MyEmailBang;
import com.velmenex.activity.myinfo.setting.MyIdAuthentication;
import com.velmenex.activity.myinfo.setting.MyIdeaActivity;
import com.velmenex.activity.myinfo.setting.MyInfo;
import com.velmenex.activity.myinfo.setting.MyMoblieBang;
import com.velmenex.activity.myinfo.setting.MyNickName;
import com.velmenex.activity.myinfo.setting.MyUpDatePassword;
import com.velmenex.data.DataManger;
import com.velmenex.data.Shared;
import com.velmenex.database.MyOpenHelper;
import com.velmenex.down.activity.DownloadActivity;
import com.velmenex.network.MainNet;
import com.velmenex.utils.AlertDialogFragment1;
import com.velmenex.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Settings, profile and its editing screens, update download and prompt, local table. */
public class SettingsJobsTest extends AppTest {

    @Test
    public void appSetPushAboutUsAndLogout() {
        // A new user keeps the backend changes here away from users that other tests read.
        String id = freshUser(newMobile());
        AppSetActivity about = start(AppSetActivity.class);
        click(about, R.id.my_set_aboutus);
        assertEquals(WebActivity.class.getName(), next(about).getComponent().getClassName());

        AppSetActivity set = start(AppSetActivity.class);
        ToggleButton push = set.findViewById(R.id.my_set_push);
        // Push starts on for a newly registered user.
        assertTrue(push.isChecked());
        push.performClick();
        // Turning push off must reach both the backend record and the loaded user before the toast
        // is checked.
        waitFor(() -> "0".equals(backend.user(id).getString("ispush")) && "0".equals(DataManger.user.getIspush()));
        assertEquals("已关闭消息推送", ShadowToast.getTextOfLatestToast());
        // Offline, the tap turns the switch on and the request fails with the network toast.
        offline(() -> {
            push.performClick();
            waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        });
        // After the failed request the switch is back where it was before the tap, which is off.
        assertFalse(push.isChecked());

        click(set, R.id.my_set_logout);
        clickDialogButton(set, R.id.cancel_btn);
        // Cancel starts no screen and keeps the stored user id.
        assertNull(next(set));
        assertEquals(id, Shared.getPreferences().getUserID());
        // the screen turns while the question shows: it comes back and cancel closes it
        ActivityController<AppSetActivity> turned = Robolectric.buildActivity(AppSetActivity.class).setup();
        click(turned.get(), R.id.my_set_logout);
        // Settling first lets the dialog fragment attach, so recreate restores it into the new
        // activity, where clickDialogButton finds it again by its empty tag.
        settle();
        turned.recreate();
        clickDialogButton(turned.get(), R.id.cancel_btn);
        assertEquals(id, Shared.getPreferences().getUserID());
        click(set, R.id.my_set_logout);
        clickDialogButton(set, R.id.confirm_btn);
        Intent login = next(set);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("go", 0));
        // Confirming logout empties the stored user id and sets DataManger.user to null.
        assertEquals("", Shared.getPreferences().getUserID());
        assertNull(DataManger.user);
        assertTrue(set.isFinishing());
    }

    @Test
    public void ideaCommit() {
        saveLogin("1");
        MyIdeaActivity idea = start(MyIdeaActivity.class);
        type(idea, R.id.my_set_suggest, "太短了");
        click(idea, R.id.head_right);
        // Three characters are rejected on the screen before anything is sent.
        assertEquals("意见内容不能少于10个字", ShadowToast.getTextOfLatestToast());
        // The appended mobile makes the text unique, so lastBody matches this run and not an
        // earlier one.
        String text = "希望增加产检提醒功能 " + newMobile();
        type(idea, R.id.my_set_suggest, text);
        click(idea, R.id.head_right);
        waitFor(idea::isFinishing);
        assertEquals(text, backend.lastBody("/suggest").getString("suggest"));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals(AppSetActivity.class.getName(), next(idea).getComponent().getClassName());
    }

    @Test
    public void changePassword() {
        String id = freshUser(newMobile());
        MyUpDatePassword pwd = start(MyUpDatePassword.class);
        type(pwd, R.id.my_set_old_pwd, "123456");
        type(pwd, R.id.my_set_new_pwd, "123456");
        type(pwd, R.id.my_set_new_pwd_confir, "123456");
        click(pwd, R.id.my_set_pwd_commit);
        // A new password equal to the old one is rejected on the screen.
        assertEquals("新密码不能与原密码相同", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.my_set_new_pwd, "654321");
        type(pwd, R.id.my_set_new_pwd_confir, "654321");
        click(pwd, R.id.my_set_pwd_commit);
        waitFor(pwd::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The backend record's password now equals the new value, and the screen goes on to the
        // login page.
        assertEquals("654321", backend.user(id).getString("password"));
        assertEquals(LoginActivity.class.getName(), next(pwd).getComponent().getClassName());
    }

    @Test
    public void myInfoEntriesAndAvatar() throws IOException {
        saveLogin("1");
        loadUser("1");
        MyInfo entry = start(MyInfo.class);
        assertEquals("小芳", text(entry, R.id.tv_info_nickname));
        // User 1's mobile is shown masked: the first three and last four digits stay, and the
        // middle four become stars.
        assertEquals("138****0001", text(entry, R.id.tv_info_mobile));
        assertEquals("未绑定", text(entry, R.id.tv_info_email));
        assertEquals("已认证", text(entry, R.id.tv_info_identity));
        click(entry, R.id.ll_info_identity);
        Intent auth = next(entry);
        assertEquals(MyIdAuthentication.class.getName(), auth.getComponent().getClassName());
        // An account shown as authenticated opens the authentication screen with isfull "1".
        assertEquals("1", auth.getStringExtra("isfull"));

        // Storage is marked mounted so the avatar screen can write its picture file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String id = freshUser(newMobile());
        MyInfo info = start(MyInfo.class);
        click(info, R.id.ll_info_avatar);
        clickSheetItem("从相册中选择");
        IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Returning a picked image URI makes the screen start a crop on that same URI.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The crop result's "data" bitmap is written to info.path + info.tempFile and shown at its
        // 200-pixel width.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        File saved = new File(info.path + info.tempFile);
        assertTrue(saved.length() > 0);
        assertEquals(200, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.iv_info_avatar)).getDrawable())
                .getBitmap().getWidth());
        // the cropped picture is uploaded, becomes the user's headurl and the reloaded user has it
        String[] headurl = new String[1];
        // Waits until the backend has a non-empty headurl that equals the one on the reloaded
        // user.
        waitFor(() -> (headurl[0] = backend.user(id).getString("headurl")) != null && !headurl[0].isEmpty()
                && headurl[0].equals(DataManger.user.getHeadurl()));
        // The stored object holds exactly the bytes of the saved crop file.
        assertArrayEquals(Files.readAllBytes(saved.toPath()), backend.ossObject(headurl[0]));

        click(info, R.id.ll_info_avatar);
        clickSheetItem("拍照");
        IntentForResult take = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
        // The capture intent names its output URI, and after RESULT_OK with no data the crop is
        // started on that same URI.
        Uri photo = take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(info).receiveResult(take.intent, Activity.RESULT_OK, null);
        assertEquals(photo, shadowOf(info).getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void changeNickName() {
        String id = freshUser(newMobile());
        MyNickName nick = start(MyNickName.class);
        click(nick, R.id.head_right);
        // The empty-name toast has its own view, so its text is read from that view.
        assertEquals("请设置昵称\n", screenText(ShadowToast.getLatestToast().getView()));
        type(nick, R.id.my_userinfo_change_name, "糖糖妈");
        click(nick, R.id.head_right);
        waitFor(nick::isFinishing);
        assertEquals("糖糖妈", backend.user(id).getString("nickname"));
        assertEquals("糖糖妈", DataManger.user.getNickname());
        assertEquals(MyInfo.class.getName(), next(nick).getComponent().getClassName());
    }

    @Test
    public void changeAndBindMobile() {
        String oldMobile = newMobile();
        String id = freshUser(oldMobile);
        MyChangeMobile change = start(MyChangeMobile.class);
        type(change, R.id.my_userinfo_mobile_newmobile, oldMobile);
        click(change, R.id.btn_changemobile);
        // The mobile already on the account is refused.
        assertEquals("该手机号已绑定，请输入新的手机号", ShadowToast.getTextOfLatestToast());
        String second = newMobile();
        type(change, R.id.my_userinfo_mobile_newmobile, second);
        click(change, R.id.btn_changemobile);
        waitFor(change::isFinishing);
        assertEquals(second, backend.user(id).getString("mobile"));
        assertEquals(second, DataManger.user.getMobile());
        assertEquals(MyInfo.class.getName(), next(change).getComponent().getClassName());

        MyMoblieBang bang = start(MyMoblieBang.class);
        String third = newMobile();
        type(bang, R.id.my_userinfo_mobile_newmobile, third);
        click(bang, R.id.my_userinfo_mobile_getcode);
        // Waits until the backend has sent a code to the third mobile and the app holds the same
        // code in DataManger.code.
        waitFor(() -> backend.lastSmsCode(third) != null && backend.lastSmsCode(third).equals(DataManger.code));
        String code = backend.lastSmsCode(third);
        // Types a code that surely differs from the real one: 111111 when the real code is 000000,
        // else 000000.
        type(bang, R.id.my_userinfo_mobile_code, code.equals("000000") ? "111111" : "000000");
        click(bang, R.id.btn_changemobile);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The right code with a different mobile is refused: after settling, the backend still has
        // the second mobile, so the code works only for the number it was sent to.
        type(bang, R.id.my_userinfo_mobile_newmobile, newMobile());
        type(bang, R.id.my_userinfo_mobile_code, code);
        click(bang, R.id.btn_changemobile);
        settle();
        assertEquals(second, backend.user(id).getString("mobile"));
        type(bang, R.id.my_userinfo_mobile_newmobile, third);
        click(bang, R.id.btn_changemobile);
        waitFor(bang::isFinishing);
        assertEquals(third, backend.user(id).getString("mobile"));
        Intent main = next(bang);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // After binding, the main screen is opened with tab_select 4.
        assertEquals(4, main.getIntExtra("tab_select", -1));
    }

    @Test
    public void bindEmail() {
        String id = freshUser(newMobile());
        MyEmailBang email = start(MyEmailBang.class);
        type(email, R.id.my_userinfo_change_name, "mama.example.com");
        click(email, R.id.head_right);
        // A text without @ fails the email format check.
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        type(email, R.id.my_userinfo_change_name, "mama@example.com");
        // A key other than back leaves the screen open.
        email.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(email.isFinishing());
        click(email, R.id.head_right);
        waitFor(email::isFinishing);
        assertEquals("mama@example.com", backend.user(id).getString("email"));
        assertEquals("mama@example.com", DataManger.user.getEmail());
        assertEquals(AppSetActivity.class.getName(), next(email).getComponent().getClassName());
    }

    @Test
    public void idAuthentication() {
        String id = freshUser(newMobile());
        // isfull "0" opens the form for entering new authentication data.
        Intent form = new Intent().putExtra("isfull", "0").putExtra("which", 1);
        MyIdAuthentication auth = start(MyIdAuthentication.class, form);
        click(auth, R.id.ll_renzheng);
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listView);
        // Item 1 of the popup type list sets the passport label and is sent to the backend as
        // cardtype 1.
        shadowOf(types).performItemClick(1);
        assertEquals("护  照", text(auth, R.id.tv_shenfen));
        type(auth, R.id.tv_name, "赵敏");
        type(auth, R.id.tv_shenfen_number, "G1234");
        click(auth, R.id.login_register_next);
        // A five-character number fails the check; the 18-character one below passes.
        assertEquals("请输入正确的证件号码", ShadowToast.getTextOfLatestToast());
        type(auth, R.id.tv_shenfen_number, "11010119900101123X");
        click(auth, R.id.login_register_next);
        waitFor(auth::isFinishing);
        assertEquals("认证信息提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", backend.user(id).getString("cardtype"));
        assertEquals("1", DataManger.user.getIsfull());
        assertEquals(MainActivity.class.getName(), next(auth).getComponent().getClassName());

        // The same intent with isfull "1" shows the submitted name and number instead of the form.
        MyIdAuthentication done = start(MyIdAuthentication.class, form.putExtra("isfull", "1"));
        assertEquals("赵敏", text(done, R.id.name_tv));
        assertEquals("11010119900101123X", text(done, R.id.tv_ID_renzheng));
    }

    @Test
    public void setPasswordCallWe() {
        Intent find = new Intent().putExtra("which", 1).putExtra("mobile", "13800000002");
        SetPasswordActivity set = start(SetPasswordActivity.class, find);
        click(set, R.id.login_register_setpwd_callus);
        clickSheetItem("拨打客服电话");
        IntentForResult call = shadowOf(set).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CALL, call.intent.getAction());
        assertEquals("tel:4000000000", call.intent.getDataString());
        // The support call is started for a result with request code 2; settling lets pending work
        // finish before the test ends.
        assertEquals(2, call.requestCode);
        settle();
    }

    @Test
    public void downloadUpdate() {
        DownloadActivity down = start(DownloadActivity.class);
        // The progress dialog is taken right after start so its final value can be read once the
        // screen finishes.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(down::isFinishing);
        assertEquals(100, progress.getProgress());
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        Intent install = next(down);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The installed file has the same length as the backend's package object, and the install
        // intent uses the APK MIME type.
        assertEquals(backend.ossObject("apk_update/vendorapp.patient.apk").length, apk.length());

        // the package's place is taken by a folder that cannot be removed: the download fails
        assertTrue(apk.delete() && new File(apk, "x").mkdirs());
        DownloadActivity failing = start(DownloadActivity.class);
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(failing.isFinishing());
        assertNull(next(failing));
    }

    @Test
    public void updatePromptDialog() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Boolean[] answer = new Boolean[1];
        // With "0" as the fourth argument, the prompt shows both buttons, and cancel reports false
        // to the listener.
        AlertDialogFragment1 later = new AlertDialogFragment1("发现新版本", "修复了已知问题", "0", host);
        later.setListener((dialog, confirm) -> answer[0] = confirm);
        later.show(host.getSupportFragmentManager(), "update");
        waitFor(() -> later.getView() != null);
        assertEquals("发现新版本\n修复了已知问题\n以后再说\n立即更新\n", screenText(later.getView()));
        later.getView().findViewById(R.id.cancel_btn).performClick();
        assertEquals(Boolean.FALSE, answer[0]);
        later.dismiss();

        AlertDialogFragment1 must = new AlertDialogFragment1("发现新版本", "必须更新", "1", host);
        must.setListener((dialog, confirm) -> answer[0] = confirm);
        must.show(host.getSupportFragmentManager(), "update");
        waitFor(() -> must.getView() != null);
        // With "1" there is no cancel button; confirm reports true, and back on the dialog
        // finishes the host screen.
        assertNull(must.getView().findViewById(R.id.cancel_btn));
        must.getView().findViewById(R.id.confirm_btn).performClick();
        assertEquals(Boolean.TRUE, answer[0]);
        must.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(host.isFinishing());

        // the screen turns while the prompt shows: it comes back whole, and back still closes the screen
        ActivityController<FragmentActivity> turned = Robolectric.buildActivity(FragmentActivity.class).setup();
        new AlertDialogFragment1("发现新版本", "必须更新", "1", turned.get()).show(turned.get().getSupportFragmentManager(), "update");
        settle();
        // After recreate, the fragment comes back under its tag "update" with the same texts and
        // still no cancel button.
        turned.recreate();
        DialogFragment again = (DialogFragment) turned.get().getSupportFragmentManager().findFragmentByTag("update");
        waitFor(() -> again.getView() != null);
        assertEquals("发现新版本\n必须更新\n立即更新\n", screenText(again.getView()));
        again.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(turned.get().isFinishing());
    }

    @Test
    public void expertTable() {
        // Opening the helper creates the database file and the expert table.
        SQLiteDatabase db = new MyOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues expert = new ContentValues();
        expert.put(Constants.USERID, "d7");
        expert.put(Constants.REALNAME, "张医生");
        expert.put(Constants.DEPT, "妇产科");
        expert.put(Constants.JOB, "主任医师");
        db.insert(Constants.TABLE_EXPERT, null, expert);
        Cursor c = db.query(Constants.TABLE_EXPERT, new String[] { Constants.ID, Constants.REALNAME, Constants.JOB },
                Constants.USERID + "=?", new String[] { "d7" }, null, null, null);
        assertTrue(c.moveToFirst());
        // The row is found by USERID, and the test expects its ID column to read 1, as the first
        // row in the table.
        assertEquals(1, c.getInt(0));
        assertEquals("张医生", c.getString(1));
        assertEquals("主任医师", c.getString(2));
        c.close();
        db.close();
        // The database file is named by Constants.DATATABLE.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath(Constants.DATATABLE).exists());
    }

    // ---------------------------------------------------------------- helpers

    /** Registers a user with this mobile (password 123456) at the backend, logs in as it and loads it. */
    static String freshUser(String mobile) {
        try {
            // Registration is a POST whose form body is json= followed by the URL-encoded JSON.
            HttpURLConnection c = (HttpURLConnection) new URL(Constants.USER_REGIST).openConnection();
            c.setDoOutput(true);
            String json = "{\"mobile\":\"" + mobile + "\",\"password\":\"123456\"}";
            try (OutputStream out = c.getOutputStream()) {
                out.write(("json=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            // The new id is read from the JSON answer, then stored as the login and loaded as the
            // app's user.
            String id = JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                    .getString("userid");
            saveLogin(id);
            loadUser(id);
            return id;
        } catch (java.io.IOException e) {
            // I/O failures become AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** DataManger.user as the app loads it at start for a saved login. */
    static void loadUser(String id) {
        // Same GET and code 0 the app uses for its user info; the wait ends once DataManger.user
        // is set.
        MainNet.netWorkGet(Constants.GET_USERINFO + id, 0, RuntimeEnvironment.getApplication());
        waitFor(() -> DataManger.user != null);
    }

    /**
     * Finds the sheet item whose text matches exactly, clicks it, and fails the test if no item
     * matches.
     */
    static void clickSheetItem(String item) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup items = sheet.findViewById(R.id.ll_sheet_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(item)) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no sheet item " + item);
    }

    private static void clickDialogButton(FragmentActivity activity, int id) {
        // Waits for the dialog fragment with the empty tag, clicks the given button in its view,
        // then waits until the fragment is gone or the activity is finishing.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("");
        dialog.getView().findViewById(id).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("") == null || activity.isFinishing());
    }
}
