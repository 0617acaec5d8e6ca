package com.live.ayatv.update;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.live.ayatv.BuildConfig;

/**
 * Tells its listener the download address of a newer version when remote config publishes one:
 * "is_update" true and a "version" other than this build's.
 */
public final class UpdateHelper {
    public interface onUpdateCheckListener {
        void onUpdateCheckListener(String urlApp);
    }

    private onUpdateCheckListener listener;

    public static UpdateHelper with(Context context) {
        return new UpdateHelper();
    }

    public UpdateHelper onUpdateCheck(onUpdateCheckListener listener) {
        this.listener = listener;
        return this;
    }

    public void check() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        if (remoteConfig.getBoolean("is_update")
                && !remoteConfig.getString("version").equals(BuildConfig.VERSION_NAME)
                && listener != null) {
            listener.onUpdateCheckListener(remoteConfig.getString("update_url"));
        }
    }
}
