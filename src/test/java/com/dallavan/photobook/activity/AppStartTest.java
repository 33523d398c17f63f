/*
 * Smoke test of the launch path through AppRun.home(), on a fixed 360x640 dp, extra-extra-high
 * density screen so that the saved home screenshot always has the same size.
 */
package com.dallavan.photobook.activity;

import static org.junit.Assert.assertTrue;

import app.collage.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Starts the app as Android does (the Application, then the launcher SplashActivity with the
 * storage permission granted) and follows it to MainActivity's home screen, which it saves as
 * target/screens/home.png. This is also the README's start command.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStartTest extends AppRun {

    @Test
    public void startReachesTheHomeScreen() throws Exception {
        MainActivity main = home();
        // A fragment found in the container without a view would mean its view was never created,
        // so both conditions are required.
        assertTrue(shown(main) instanceof HomeFragment && shown(main).getView() != null);
        render(main, "home");
    }
}
