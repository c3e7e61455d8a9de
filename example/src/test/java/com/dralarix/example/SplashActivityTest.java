package com.dralarix.example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralarix.stubs.FusionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start: runs the example's SplashActivity with the server stand-in and prints what its listeners heard.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashShowsCountsDownAndCloses() throws Exception {
        FusionServer server = FusionServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra(SplashActivity.EXTRA_SERVER, server.url());
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        int printed = 0;
        String label = null;
        for (int second = 0; second < 10 && !activity.isFinishing(); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            TextView skip = findSkipLabel(activity.getWindow().getDecorView());
            for (; printed < activity.heard.size(); printed++) {
                System.out.println(activity.heard.get(printed));
            }
            if (skip != null && !skip.getText().toString().equals(label)) {
                label = skip.getText().toString();
                System.out.println("countdown " + label);
            }
        }
        for (; printed < activity.heard.size(); printed++) {
            System.out.println(activity.heard.get(printed));
        }
        server.stop();
        assertEquals("init success", activity.heard.get(0));
        assertEquals("onAdClosed", activity.heard.get(activity.heard.size() - 1));
    }

    // the skip label keeps the seconds left in its tag
    static TextView findSkipLabel(View view) {
        if (view instanceof TextView && view.getTag() instanceof Integer) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findSkipLabel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
