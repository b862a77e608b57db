/*
 * Drives three settings screens in a Robolectric run and checks what each refuses. The
 * authentication screen's ID type is read back after the picker label is changed by hand. The
 * password screen is checked first for its local refusals, then for the server's refusal. The
 * change-mobile and bind screens are checked for number format, a number already bound and a
 * missing code. Every check types into fields, clicks, and compares the latest toast text or the
 * stored server state.
 */
package com.velmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.velmenex.activity.myinfo.setting.MyChangeMobile;
import com.velmenex.activity.myinfo.setting.MyIdAuthentication;
import com.velmenex.activity.myinfo.setting.MyMoblieBang;
import com.velmenex.activity.myinfo.setting.MyUpDatePassword;
import com.velmenex.data.DataManger;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The rules under the settings jobs: ID type, password checks, mobile and code checks. */
public class SettingsRulesTest extends AppTest {

    @Test
    public void idTypeFromPicker() {
        saveLogin("2");
        SettingsJobsTest.loadUser("2");
        MyIdAuthentication auth = start(MyIdAuthentication.class, new Intent().putExtra("isfull", "0"));
        // Before any label is set, a user opened with isfull "0" is expected to report ID type
        // "0".
        assertEquals("0", auth.getIdtype());
        // Both spaced spellings of the passport label are expected to give "1", so the label must
        // be matched without its spaces.
        String[] shown = { "护  照", "军官证", "护照 " };
        String[] cardtype = { "1", "2", "1" };
        for (int i = 0; i < shown.length; i++) {
            ((TextView) auth.findViewById(R.id.tv_shenfen)).setText(shown[i]);
            assertEquals(shown[i], cardtype[i], auth.getIdtype());
        }
    }

    @Test
    public void updatePasswordChecks() {
        saveLogin("2");
        MyUpDatePassword pwd = start(MyUpDatePassword.class);
        // Each row holds the old password, the new one, the confirmation and the expected toast. A
        // row trips one rule only; "12345", for example, is five characters, so the length rule
        // fires before the match check.
        String[][] cases = { { "", "654321", "654321", "原密码不能为空" }, { "123456", "", "", "新密码不能为空" },
                { "123456", "12345", "12345", "新密码不能少于6位" }, { "123456", "654321", "654320", "两次输入的密码不一致" } };
        for (String[] c : cases) {
            type(pwd, R.id.my_set_old_pwd, c[0]);
            type(pwd, R.id.my_set_new_pwd, c[1]);
            type(pwd, R.id.my_set_new_pwd_confir, c[2]);
            click(pwd, R.id.my_set_pwd_commit);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // a wrong old password is refused by the server and the screen stays
        type(pwd, R.id.my_set_old_pwd, "000000");
        type(pwd, R.id.my_set_new_pwd_confir, "654321");
        click(pwd, R.id.my_set_pwd_commit);
        // The server's answer arrives later, so the toast is polled until it matches instead of
        // being read at once.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pwd.isFinishing());
        assertEquals("123456", backend.user("2").getString("password"));
    }

    @Test
    public void mobileAndCodeChecks() {
        saveLogin("2");
        SettingsJobsTest.loadUser("2");
        MyChangeMobile change = start(MyChangeMobile.class);
        // The masked number keeps the first three and last two digits of 13800000002.
        assertEquals("138******02", text(change, R.id.my_userinfo_mobile_oldmobile));
        click(change, R.id.btn_changemobile);
        assertEquals("请设置手机号\n", screenText(ShadowToast.getLatestToast().getView()));
        // These are refused for a disallowed prefix (144, 190), for ten digits and for twelve
        // digits.
        for (String bad : new String[] { "14412345678", "1381234567", "184123456789", "19012345678" }) {
            type(change, R.id.my_userinfo_mobile_newmobile, bad);
            click(change, R.id.btn_changemobile);
            assertEquals(bad, "手机号格式不正确", ShadowToast.getTextOfLatestToast());
        }

        // The code is cleared first, so the null check at the end shows that none of the refused
        // attempts fetched one.
        DataManger.code = null;
        MyMoblieBang bang = start(MyMoblieBang.class);
        click(bang, R.id.my_userinfo_mobile_getcode);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(bang, R.id.my_userinfo_mobile_newmobile, "18412345678");
        click(bang, R.id.my_userinfo_mobile_getcode);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(bang, R.id.my_userinfo_mobile_newmobile, "13800000002");
        click(bang, R.id.my_userinfo_mobile_getcode);
        // 13800000002 is user 2's own number, so binding it again is refused.
        assertEquals("该手机号已绑定，请输入新的手机号", ShadowToast.getTextOfLatestToast());
        type(bang, R.id.my_userinfo_mobile_newmobile, "17012345678");
        click(bang, R.id.btn_changemobile);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(DataManger.code);
        assertEquals("13800000002", backend.user("2").getString("mobile"));
    }
}
