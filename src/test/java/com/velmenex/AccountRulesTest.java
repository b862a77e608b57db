/*
 * Checks the input rules behind registering and setting a password. It covers how JsonType judges
 * a server answer and reads its result code, the mobile, e-mail and ID-number patterns held by
 * BaseActivity, and the password and SMS-code checks of the register and set-password screens. The
 * pattern tests only read fields from an unstarted BaseActivity. The screen tests use AppTest's
 * start, type and waitFor helpers and take the latest toast as the message a failed check shows.
 */
package com.velmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.velmenex.activity.RegisterActivitty;
import com.velmenex.activity.SetPasswordActivity;
import com.velmenex.data.DataManger;
import com.velmenex.utils.JsonType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Pattern;

/** The rules under the account jobs: JsonType, BaseActivity's input patterns, the password and code checks. */
public class AccountRulesTest extends AppTest {

    @Test
    public void verifJsonAcceptsOnlyObjectsWithErrcodeZero() {
        // An answer passes only as a JSON object whose errcode is 0, given either as a number or
        // as the string "0". A nonzero code, a missing errcode, an array, HTML, truncated JSON, an
        // empty string or null all fail.
        assertTrue(JsonType.verifJson("{\"errcode\":0,\"userid\":\"5\"}"));
        assertTrue(JsonType.verifJson("{\"errcode\":\"0\"}"));
        assertFalse(JsonType.verifJson("{\"errcode\":1,\"errmsg\":\"手机号或密码错误\"}"));
        assertFalse(JsonType.verifJson("{\"errcode\":100}"));
        assertFalse(JsonType.verifJson("{\"userid\":\"5\"}"));
        assertFalse(JsonType.verifJson("[{\"errcode\":0}]"));
        assertFalse(JsonType.verifJson("<html><title>502</title></html>"));
        assertFalse(JsonType.verifJson("{\"errcode\":0"));
        assertFalse(JsonType.verifJson(""));
        assertFalse(JsonType.verifJson(null));
    }

    @Test
    public void verifJsonGetResultGivesTheResultCode() {
        // Arrays and objects without errcode give 0, even an array whose element carries errcode
        // 1. A numeric errcode is read as an int whether it is sent as a number or as a string. A
        // non-numeric errcode, a bare number, HTML, broken JSON, an empty string or null give -1.
        assertEquals(0, (int) JsonType.verifJsonGetResult("[]"));
        assertEquals(0, (int) JsonType.verifJsonGetResult(" [{\"msgid\":\"1\",\"errcode\":1}]"));
        assertEquals(0, (int) JsonType.verifJsonGetResult("{\"userid\":\"1\",\"nickname\":\"小芳\"}"));
        assertEquals(0, (int) JsonType.verifJsonGetResult("{\"errcode\":0,\"userid\":\"1\"}"));
        assertEquals(1, (int) JsonType.verifJsonGetResult("{\"errcode\":1}"));
        assertEquals(100, (int) JsonType.verifJsonGetResult("{\"errcode\":\"100\"}"));
        assertEquals(-1, (int) JsonType.verifJsonGetResult("{\"errcode\":\"failed\"}"));
        assertEquals(-1, (int) JsonType.verifJsonGetResult("<html><title>502</title></html>"));
        assertEquals(-1, (int) JsonType.verifJsonGetResult("[1,"));
        assertEquals(-1, (int) JsonType.verifJsonGetResult("0"));
        assertEquals(-1, (int) JsonType.verifJsonGetResult(""));
        assertEquals(-1, (int) JsonType.verifJsonGetResult(null));
    }

    @Test
    public void mobilePattern() {
        // Accepted numbers are exactly 11 digits starting 13, 145, 15, 177 or 18. So 144, 154, 174
        // and 184 fail, as do the 12 and 16 prefixes, 10 or 12 digits, a letter or a space.
        Pattern p = patterns().mobilePattern;
        for (String ok : new String[] {"13000000000", "13999999999", "14512345678", "15012345678", "17712345678",
                "18012345678", "18912345678"}) {
            assertTrue(ok, p.matcher(ok).matches());
        }
        for (String bad : new String[] {"14412345678", "15412345678", "17412345678", "18412345678", "12012345678",
                "16012345678", "1381234567", "138123456789", "1380000000a", "138 1234567"}) {
            assertFalse(bad, p.matcher(bad).matches());
        }
    }

    @Test
    public void emailPattern() {
        // An underscore or hyphen may appear in the local part, but the domain must hold a dot,
        // contain no underscore, and end in a letters-only suffix.
        Pattern e = patterns().E_mail;
        for (String ok : new String[] {"mom@example.com", "li.na-1@mail.example.cn", "wang_fang@a-b.org"}) {
            assertTrue(ok, e.matcher(ok).matches());
        }
        for (String bad : new String[] {"mom@example", "mom.example.com", "@example.com", "mom@@example.com",
                "mom@exa_mple.com", "mom@example.c0m", "mom@.com", "mo m@example.com"}) {
            assertFalse(bad, e.matcher(bad).matches());
        }
    }

    @Test
    public void idNumberPattern() {
        Pattern id = patterns().idNumPattern;
        // Valid IDs are 18 characters whose last may be X, or 15 digits. Lengths 14, 16, 17 and 19
        // fail, as do a leading X and any separator.
        for (String ok : new String[] {"110101199003077777", "11010119900307777X", "110101900307777"}) {
            assertTrue(ok, id.matcher(ok).matches());
        }
        for (String bad : new String[] {"11010119900307", "1101011990030777", "11010119900307777", "1101011990030777777",
                "X10101199003077777", "110101-199003077777"}) {
            assertFalse(bad, id.matcher(bad).matches());
        }
    }

    @Test
    public void registerPasswordChecks() {
        RegisterActivitty register = start(RegisterActivitty.class, new Intent().putExtra("which", 0));
        // The length rule is checked before the confirmation is: an empty password with a filled
        // confirmation still shows the six-character message.
        assertFalse(passwords(register, "", "abc123"));
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        // The next failure shows the same text, so the recorded toasts are cleared to prove that a
        // new toast was actually shown.
        ShadowToast.reset();
        assertFalse(passwords(register, "abc12", "abc12"));
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        assertFalse(passwords(register, "abc123", ""));
        assertEquals("确认密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(passwords(register, "abc123", "abc1234"));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Spaces around the first entry do not matter: " abc123 " matches "abc123" and passes.
        assertTrue(passwords(register, " abc123 ", "abc123"));
    }

    @Test
    public void setPasswordCodeAndPasswordChecks() {
        // an SMS code the server cannot send
        start(SetPasswordActivity.class, new Intent().putExtra("which", 1).putExtra("mobile", "1380000"));
        // This mobile number is only seven digits, so sending the code fails and the screen
        // reports it.
        waitFor(() -> "验证码获取失败".equals(ShadowToast.getTextOfLatestToast()));

        // Cleared so that the equality check below proves this start stored the code the backend
        // sent.
        DataManger.code = null;
        SetPasswordActivity set = start(SetPasswordActivity.class,
                new Intent().putExtra("which", 1).putExtra("mobile", "13800000002"));
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = backend.lastSmsCode("13800000002");
        assertEquals(code, DataManger.code);
        View commit = set.findViewById(R.id.login_register_setpwd_commit);
        type(set, R.id.login_register_setpwd_code, code);
        type(set, R.id.login_register_setpwd_pwd, "abc123");
        // With the confirmation still empty, the commit button stays unclickable.
        assertFalse(commit.isClickable());

        // Each commit below breaks exactly one rule (wrong code, five-character password,
        // mismatched confirmation) and expects that rule's message.
        assertEquals("验证码错误", commit(set, code + "9", "abc123", "abc123"));
        assertEquals("密码不能少于6位", commit(set, code, "abc12", "abc12"));
        assertEquals("两次输入的密码不一致", commit(set, code, "abc123", "abc321"));
    }

    private static BaseActivity patterns() {
        // The activity is built but never set up, since only its Pattern fields are read.
        return Robolectric.buildActivity(BaseActivity.class).get();
    }

    private static boolean passwords(RegisterActivitty register, String pwd, String confirm) {
        type(register, R.id.login_register_setpwd_pwd, pwd);
        type(register, R.id.login_register_setpwd_confirpwd, confirm);
        // isTrue gives the verdict and, on failure, toasts the first rule broken.
        return register.isTrue();
    }

    /** Fills the form, taps the enabled commit button; returns the message shown. */
    private static String commit(SetPasswordActivity set, String code, String pwd, String confirm) {
        // Clears old toasts so a message from an earlier check cannot be mistaken for this tap's
        // answer.
        ShadowToast.reset();
        type(set, R.id.login_register_setpwd_code, code);
        type(set, R.id.login_register_setpwd_pwd, pwd);
        type(set, R.id.login_register_setpwd_confirpwd, confirm);
        View commit = set.findViewById(R.id.login_register_setpwd_commit);
        assertTrue(commit.isClickable());
        commit.performClick();
        // Idles for about 600 ms so any message posted after a request answers is in place before
        // the latest toast is read.
        settle();
        return ShadowToast.getTextOfLatestToast();
    }
}
