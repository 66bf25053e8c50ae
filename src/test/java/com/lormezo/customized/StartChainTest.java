package com.lormezo.customized;

import android.app.Activity;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Test
    public void firstRunGoesOnWhenTheDeviceIdRequestFails() {
        AppRunner.launch(false, () -> AppRunner.server.stop());
        assertNull(MMKV.mmkvWithID("APP").decodeString("DEVICEID"));
        Activity shown = AppRunner.find(MainActivity.class);
        assertTrue(AppRunner.texts(shown).containsAll(java.util.Arrays.asList("首页", "发现", "拍摄", "消息", "我的")));
        assertEquals(false, MMKV.mmkvWithID("APP").decodeBool("isfirst_1", true));
    }

    @Test
    public void laterRunGoesStraightToMain() {
        MMKV.mmkvWithID("APP").encode("isfirst_1", false);
        AppRunner.guidesSeen();
        assertEquals(MainActivity.class, AppRunner.launch(false).getClass());
    }
}
