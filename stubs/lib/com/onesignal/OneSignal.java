// Stand-in for the OneSignal 3.x push SDK (not served by Maven): the init chain, with no push service behind it.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        /** No push service here: nothing registers and no notification arrives. */
        public void init() {
            Log.i("OneSignal", "no push service here: init does nothing");
        }
    }
}
