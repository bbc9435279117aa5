package com.jalmerex.india;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.jalmerex.india.model.DRegistrationResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void explore() throws Exception {
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        DRegistrationResponse.UserData me = AppHost.account("profviewer", "9300000001", "profviewer@example.com", "secret1");
        DRegistrationResponse.UserData other = AppHost.account("profother", "9300000002", "profother@example.com", "secret1");
        AppHost.uploadVideo(other, "mine #ptag", "psong");
        Activity main = AppHost.loginFromStart("profviewer@example.com", "secret1");
        AppHost.idleFor(3000);
        System.out.println(AppHost.tree(main.getWindow().getDecorView()));
        main.findViewById(R.id.layoutProfile).performClick();
        Activity prof = AppHost.next(main);
        AppHost.idleFor(3000);
        System.out.println(AppHost.tree(prof.getWindow().getDecorView()));
    }
}
