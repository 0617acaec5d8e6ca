/*
 * Starts playback screens through explicit intents. Each kind of source comes as a pair: the
 * "Interal" method opens an activity inside this app, and the "Externe" method opens the activity
 * of the same name in the separate com.live.ayatvplayer package, adding NEW_TASK and also putting
 * the URL in the intent data. Multi-server playback sends "channelsID" with onStream "on", m3u8
 * sends "link" and "userAgent" with onStream "off", and the Ytb and web players receive only
 * "link".
 */
package com.live.ayatv.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.live.ayatv.player.PlayerActivity;
import com.live.ayatv.player.PlayerWebActivity;
import com.live.ayatv.player.YtbPlayerActivity;

public final class Play
{
    private Context context;

    public Play(Context context) { this.context = context; }

    /**
     * Uses the context argument, not the stored field. If com.live.ayatvplayer is not installed,
     * startActivity throws ActivityNotFoundException, and this method does not catch it.
     */
    public final void playMultiServerExterne(Context context, String channelsID) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.live.ayatvplayer", "com.live.ayatvplayer.player.PlayerActivity"));
        // NEW_TASK lets the launch work from a non-Activity context and starts the other app's
        // activity in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("channelsID", channelsID);
        intent.putExtra("onStream", "on"); context.startActivity(intent); }

    /**
     * Adds no NEW_TASK flag, so the caller should pass an Activity context, since Android rejects
     * such a launch from most other contexts.
     */
    public final void playMultiServerInteral(Context context, String channelsID) {
        context.startActivity(new Intent(context, PlayerActivity.class).putExtra("channelsID", channelsID)
                .putExtra("onStream", "on")); }

    public final void youtubeExterne(Context context, String url) { Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.live.ayatvplayer", "com.live.ayatvplayer.player.YtbPlayerActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The URL goes in both the intent data and the "link" extra, so the receiving activity can
        // read it either way.
        intent.setData(Uri.parse(url));
        intent.putExtra("link", url); context.startActivity(intent); }

    public final void youtubeInteral(Context context, String url) {
        context.startActivity(new Intent(context, YtbPlayerActivity.class).putExtra("link", url)); }

    public final void webExterne(Context context, String url) { Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.live.ayatvplayer", "com.live.ayatvplayer.player.PlayerWebActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        intent.putExtra("link", url); context.startActivity(intent); }

    public final void webInteral(Context context, String url) {
        context.startActivity(new Intent(context, PlayerWebActivity.class).putExtra("link", url)); }

    /**
     * onStream "off" marks a direct link with an optional user agent, as opposed to the channel-ID
     * path that sends "on".
     */
    public final void m3u8Interal(Context context, String url, String userAgent) {
        context.startActivity(new Intent(context, PlayerActivity.class).putExtra("link", url).putExtra("onStream", "off").putExtra("userAgent", userAgent)); }

    public final void m3u8Externe(Context context, String url, String userAgent) { Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.live.ayatvplayer", "com.live.ayatvplayer.player.PlayerActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        intent.putExtra("link", url);
        // The extras match m3u8Interal, so both player apps see the same keys.
        intent.putExtra("onStream", "off");
        intent.putExtra("userAgent", userAgent); context.startActivity(intent); }
}
