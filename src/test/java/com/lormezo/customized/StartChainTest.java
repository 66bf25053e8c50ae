/*
 * Robolectric tests of the app's start chain. Each test prepares the "APP" MMKV store, starts the
 * app through AppRunner, and then checks which activity is shown and what was stored or bound.
 */
package com.lormezo.customized;

import android.app.Activity;
import android.app.Application;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Test
    public void firstRunGoesOnWhenTheDeviceIdRequestFails() {
        // The step passed to launch stops AppRunner.server. The asserts below then expect no
        // DEVICEID stored, and a main screen that still shows its five tab labels.
        AppRunner.launch(false, () -> AppRunner.server.stop());
        assertNull(MMKV.mmkvWithID("APP").decodeString("DEVICEID"));
        Activity shown = AppRunner.find(MainActivity.class);
        assertTrue(AppRunner.texts(shown).containsAll(java.util.Arrays.asList("首页", "发现", "拍摄", "消息", "我的")));
        // decodeBool returns the given default of true when the key is absent. So this passes only
        // if false was really written under isfirst_1.
        assertEquals(false, MMKV.mmkvWithID("APP").decodeBool("isfirst_1", true));
    }

    @Test
    public void laterRunGoesStraightToMain() {
        MMKV.mmkvWithID("APP").encode("isfirst_1", false);
        AppRunner.guidesSeen();
        assertEquals(MainActivity.class, AppRunner.launch(false).getClass());
    }

    @Test
    public void splashLeftEarlyNeitherBindsNorOpensMain() {
        MMKV.mmkvWithID("APP").encode("isfirst_1", false);
        AppRunner.guidesSeen();
        AppRunner.launch(false);
        AppAplication.getInstance().setChatService(null);
        Application app = RuntimeEnvironment.getApplication();
        // The count is taken after the first launch, so the final assert measures only what the
        // new splash adds.
        int bound = shadowOf(app).getBoundServiceConnections().size();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Letting pending work run after teardown means any bind or start the splash had scheduled
        // would show up in the asserts below.
        AppRunner.idle(2500);
        assertEquals(bound, shadowOf(app).getBoundServiceConnections().size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
