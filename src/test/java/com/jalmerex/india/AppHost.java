package com.jalmerex.india;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * The host's part for the start and the tests: the server stand-in on 127.0.0.1 with the app's
 * setting pointed at it, the launcher found in the manifest, the main looper run while the
 * server answers, and the screen's view tree as text.
 */
public final class AppHost {
    private static ApiServer server;

    static {
        // Retrofit posts its callbacks to the main thread only on "Dalvik", as on a device.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private AppHost() {
    }

    public static synchronized ApiServer server() throws java.io.IOException {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("api.base.url", server.baseUrl());
        }
        return server;
    }

    /** The activity that the manifest names as the launcher. */
    public static Class<? extends Activity> launcher() throws ClassNotFoundException {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(main, 0);
        return Class.forName(info.activityInfo.name).asSubclass(Activity.class);
    }

    /** Runs the main looper until the condition holds (the server's answers arrive on other threads). */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Runs the main looper for a while, for answers that change nothing one can wait on. */
    public static void idleFor(long ms) {
        idleUntil(() -> false, ms);
    }

    /** The view tree with ids and texts, one view a line. */
    public static String tree(View view) {
        StringBuilder out = new StringBuilder();
        tree(view, "", out);
        return out.toString();
    }

    private static void tree(View view, String indent, StringBuilder out) {
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                out.append(" #").append(view.getId());
            }
        }
        if (view.getVisibility() != View.VISIBLE) {
            out.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tree(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
