/*
 * Stand-in for the YouTube Android Player API (the player is a service of the YouTube app): how
 * initialization ended, and the dialog button that sends the user to fix it.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED, SERVICE_DISABLED;

    public boolean isUserRecoverableError() {
        return this != SUCCESS;
    }

    public static DialogInterface.OnClickListener b(Activity activity, Intent intent, int requestCode) {
        return (dialog, which) -> {
            if (intent != null) {
                activity.startActivityForResult(intent, requestCode);
            }
            dialog.dismiss();
        };
    }
}
