package com.valleren.gifts_pirate;


import com.valleren.gifts_pirate.ui.SplashActivity;
import com.valleren.gifts_pirate.ui.start.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.valleren.gifts_pirate.AppTestSupport.follow;
import static com.valleren.gifts_pirate.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertTrue;

/**
 * The start chain of a new device, through SplashActivity and the backend stand-in. The README's
 * start command runs newDeviceLandsOnStart: it prints the screen the chain opens and writes
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartChainTest {

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    @Test
    public void newDeviceLandsOnStart() {
        assertTrue(AppTestSupport.launch() instanceof SplashActivity);
        StartActivity start = follow(StartActivity.class);
        System.out.println("Screen: " + start.getClass().getName());
        System.out.println("Texts: " + visibleTexts(start));
        AppTestSupport.writePng(start, "target/start-screen.png");
        assertTrue(visibleTexts(start).contains("Choose your language"));
    }
}
