/*
 * Per-activity state for the push channel: the activity used to fetch tokens, plus the launch
 * extras and a flag for whether they were taken.
 */
package app.callback;

import android.app.Activity;

/** The state of the "push" channel: its activity and the initial-open value. */
public final class PushTokenHandler {

    public final Activity activity;

    /**
     * Stays null unless the launching intent carried extras; otherwise it maps each extra key to
     * its value.
     */
    public Object initialOpen;

    public boolean initialOpenTaken;

    public PushTokenHandler(Activity activity) {
        this.activity = activity;
    }
}
