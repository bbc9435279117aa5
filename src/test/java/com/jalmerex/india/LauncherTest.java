package com.jalmerex.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalmerex.india.activity.NewMainActivity;
import com.jalmerex.india.model.DRegistrationResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: a logged-in user goes on to the feed. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void loggedInUserLandsOnTheFeed() throws Exception {
        DRegistrationResponse.UserData user = AppHost.account("launchuser", "9000000001", "launch@example.com", "secret1");
        Activity main = AppHost.loginFromStart("launch@example.com", "secret1");
        assertEquals(NewMainActivity.class, main.getClass());
        assertTrue(AppHost.tree(main.getWindow().getDecorView()).contains("Container"));
    }
}
