/*
 * Runs SplashActivity under Robolectric against a stub server, advancing the main looper one
 * simulated second at a time. It records the splash countdown text until the activity finishes or
 * ten seconds pass. It then expects init success first, a countdown reading ending in 0 next to
 * last, and the close callback last.
 */
package com.dralarix.example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralarix.stubs.FusionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

// The start (see README): prints what SplashActivity's listeners heard.
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashShowsCountsDownAndCloses() throws Exception {
        FusionServer server = FusionServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra(SplashActivity.EXTRA_SERVER, server.url());
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        shadowOf(Looper.getMainLooper()).idle();
        for (int second = 0; second < 10 && !activity.isFinishing(); second++) {
            // Expects content's first child, the activity's FrameLayout, to hold the splash view
            // whose second child is the countdown TextView.
            ViewGroup splash = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
            activity.heard.add("countdown " + ((TextView) splash.getChildAt(1)).getText());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        activity.heard.forEach(System.out::println);
        server.stop();
        assertEquals("init success", activity.heard.get(0));
        // This holds only if the close callback arrives in the same simulated second that follows
        // the 0 reading.
        assertEquals("countdown 跳过 0", activity.heard.get(activity.heard.size() - 2));
        assertEquals("onAdClosed", activity.heard.get(activity.heard.size() - 1));
    }
}
