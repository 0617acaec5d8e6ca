/*
 * Stand-in for the YouTube Android Player API (the player is a service of the YouTube app): the
 * activity that hosts a YouTubePlayerView.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
