/*
 * Runs the app under Robolectric, with AppRunner providing a local test server and UI helpers, to
 * check the account flows. These are the device id fetched at start, password login, refused
 * input, password reset by captcha, an expired session, a bare gateway 502 and a forced-logout
 * push. Each test begins from a freshly opened login dialog activity. Results are checked in the
 * app's MMKV storage, JfUtility.isLogin, the JPush alias and the texts of shown dialogs.
 */
package com.lormezo.customized;

import android.app.Activity;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.lormezo.customized.activity.FindPwdActivity;
import com.lormezo.customized.activity.LoginDialogActivity;
import com.lormezo.customized.jpush.PushManager;
import com.lormezo.customized.utils.JfUtility;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric runs the Android code on the JVM, so no device is needed.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private Activity login;

    @Before
    public void openLogin() {
        // Runs before every test, so each one starts on a new login screen.
        AppRunner.launch(false);
        login = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), LoginDialogActivity.class));
    }

    @Test
    public void splashStoresTheDeviceIdFromTheServer() {
        // The first request the server got must be the device init call.
        assertTrue(AppRunner.server.received.get(0).startsWith("common/deviceUniqInit"));
        // The stored device id must be 36 characters long.
        assertEquals(36, MMKV.mmkvWithID("APP").decodeString("DEVICEID").length());
    }

    @Test
    public void logInWithTheRightPassword() {
        AppRunner.type(login, R.id.edit_mobile, "13800000001");
        AppRunner.type(login, R.id.edit_password, "abc123");
        AppRunner.click(login, R.id.tv_login);
        // The login screen closes itself on success; the checks wait for that.
        AppRunner.waitFor(login::isFinishing);
        assertTrue(JfUtility.isLogin());
        assertEquals("10001", MMKV.defaultMMKV().decodeString("userid"));
        // The push alias must equal the stored app token.
        assertEquals(MMKV.defaultMMKV().decodeString("apptoken"), JPushInterface.alias);
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        // Tapping login with both fields empty must show the phone prompt; then with only the
        // phone filled it must show the password prompt.
        AppRunner.click(login, R.id.tv_login);
        assertTrue(AppRunner.dialogTexts().contains("请输入手机号"));
        AppRunner.type(login, R.id.edit_mobile, "13800000001");
        AppRunner.idle(3000);
        AppRunner.click(login, R.id.tv_login);
        assertTrue(AppRunner.dialogTexts().contains("请输入密码"));
        // Neither refused attempt may have sent a login request.
        assertFalse(AppRunner.server.received.toString().contains("logina/login"));

        AppRunner.type(login, R.id.edit_password, "wrong1");
        AppRunner.idle(3000);
        AppRunner.click(login, R.id.tv_login);
        // The wrong password reaches the server and comes back as an error dialog, leaving the
        // screen open and the user logged out.
        AppRunner.waitFor(() -> AppRunner.dialogTexts().contains("手机号或密码错误"));
        assertFalse(login.isFinishing());
        assertFalse(JfUtility.isLogin());
    }

    @Test
    public void resetForgottenPasswordWithCaptchaLogsIn() {
        AppRunner.type(login, R.id.edit_mobile, "13800000002");
        AppRunner.click(login, R.id.tv_forget);
        // The forgot-password tap must open FindPwdActivity.
        Activity findPwd = AppRunner.next(0);
        assertEquals(FindPwdActivity.class, findPwd.getClass());
        AppRunner.click(findPwd, R.id.tv_code);
        // The captcha the server generated for this phone is typed back in, so the reset can pass
        // its check.
        AppRunner.waitFor(() -> AppRunner.server.captchas.containsKey("13800000002"));
        AppRunner.type(findPwd, R.id.edit_code, AppRunner.server.captchas.get("13800000002"));
        AppRunner.type(findPwd, R.id.edit_password, "newpass9");
        AppRunner.click(findPwd, R.id.tv_login);
        AppRunner.waitFor(findPwd::isFinishing);
        // A successful reset closes the login screen as well and stores that account's user id.
        assertTrue(login.isFinishing());
        assertEquals("10002", MMKV.defaultMMKV().decodeString("userid"));

        // Logging in again with the new password confirms it was saved.
        AppRunner.login("13800000002", "newpass9");
        assertTrue(JfUtility.isLogin());
    }

    @Test
    public void expiredSessionAnswerClearsTheLogin() {
        AppRunner.login("13800000001", "abc123");
        // After this the server answers the logged-in session as expired.
        AppRunner.server.expireSessions();
        Activity findPwd = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), FindPwdActivity.class));
        AppRunner.type(findPwd, R.id.edit_mobile, "13800000001");
        AppRunner.click(findPwd, R.id.tv_code);
        // An expired answer to a captcha request must show the re-login prompt and clear the
        // stored user id.
        AppRunner.waitFor(() -> AppRunner.dialogTexts().contains("登录已过期，请重新登录"));
        assertNull(MMKV.defaultMMKV().decodeString("userid"));
        assertFalse(JfUtility.isLogin());
    }

    @Test
    public void gatewayErrorWithAnEmptyBodyIsShownAsSuch() throws IOException {
        // Port 0 lets the system pick a free local port.
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", exchange -> {
            // A length of -1 sends the 502 with no response body.
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
        });
        gateway.start();
        // The property now points at the gateway, so the login request is expected to get the 502.
        System.setProperty("easyhttp.host", "http://127.0.0.1:" + gateway.getAddress().getPort() + "/");
        AppRunner.type(login, R.id.edit_mobile, "13800000001");
        AppRunner.type(login, R.id.edit_password, "abc123");
        AppRunner.click(login, R.id.tv_login);
        AppRunner.waitFor(() -> AppRunner.dialogTexts().contains("服务器错误 HTTP 502"));
        // Points the property back at the shared test server before the gateway stops.
        System.setProperty("easyhttp.host", AppRunner.server.url());
        gateway.stop(0);
    }

    @Test
    public void forcedLogoutPushOpensThePrompt() {
        AppRunner.login("13800000001", "abc123");
        // A JPush custom-message broadcast whose extra JSON carries the forced-logout code.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"code\":" + PushManager.CODE_FORCE_LOGOUT + "}"));
        Activity prompt = AppRunner.next(1000);
        assertNotNull(prompt);
        assertEquals(ActDialog.class, prompt.getClass());
        // After the prompt's cancel button is tapped, the login must be cleared and the push alias
        // unset.
        AppRunner.click(prompt, R.id.tv_cancel);
        assertFalse(JfUtility.isLogin());
        assertNull(JPushInterface.alias);
    }
}
