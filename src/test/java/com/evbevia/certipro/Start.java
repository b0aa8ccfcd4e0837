package com.evbevia.certipro;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on its host, Robolectric (README: the start command). Not a test: surefire runs it only
 * when named (-Dtest=Start). It brings up the backend replacement, launches the launcher activity, lets its
 * delays run, prints the screen the app then shows and writes target/start.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        backend.Backend.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Screens.follow(Robolectric.buildActivity(Splash.class, launch).setup().get(), 3000);
        System.out.println("== screen ==\n" + Screens.describe(screen));
        System.out.println("screenshot: " + Screens.screenshot(screen, new File("target/start.png")));
    }
}
