package com.lormezo.customized;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (not part of the test run): runs the launcher intent in Robolectric, prints each
 * screen reached with its texts and saves the last one as target/start.png.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity last = AppRunner.launch(true);
        // The screenshot is taken of the activity that launch returns, the last screen reached.
        // The path is relative to the working directory, which is the project root under Maven.
        AppRunner.shot(last, "target/start.png");
        System.out.println("screenshot: target/start.png");
    }
}
