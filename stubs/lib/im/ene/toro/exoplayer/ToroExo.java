// Stand-in for Toro's ToroExo (Toro is not served by Maven): hands out the default player Config.
package im.ene.toro.exoplayer;

import android.content.Context;

public final class ToroExo {

    private static ToroExo instance;

    private final Config defaultConfig = new Config.Builder().build();

    private ToroExo() {
    }

    public static ToroExo with(Context context) {
        if (instance == null) {
            instance = new ToroExo();
        }
        return instance;
    }

    public Config getDefaultConfig() {
        return defaultConfig;
    }

    /** Frees idle players. None are pooled here: each helper releases its own MediaPlayer. */
    public void cleanUp() {
    }
}
