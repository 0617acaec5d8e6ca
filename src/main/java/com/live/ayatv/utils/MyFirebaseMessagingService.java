/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification that opens
 * MainActivity when tapped. The title and text are read from the message's data map under "title"
 * and "message". On Android 8.0 and later, setupChannels first creates the high-importance channel
 * the notification is posted to. A random number from 0 to 2999 serves as both the notification ID
 * and the pending intent's request code.
 */
package com.live.ayatv.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.live.ayatv.MainActivity;
import com.live.ayatv.R;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    private final String ADMIN_CHANNEL_ID ;
    /**
     * The channel ID must match between the builder in onMessageReceived and the channel created
     * in setupChannels, or the notification will not appear on Android 8.0 and later.
     */
    public MyFirebaseMessagingService(){ ADMIN_CHANNEL_ID = "admin_channel"; }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Intent intent = new Intent(this,MainActivity.class);
        NotificationManager notificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // nextInt(3000) yields 0 to 2999. Two messages that draw the same number share an ID, so
        // the later notification replaces the earlier one.
        int notificationID = new Random().nextInt(3000);
        // Channels exist only from API 26. Creating a channel that already exists does not fail,
        // so this runs safely on every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { setupChannels(notificationManager); }
        // CLEAR_TOP closes activities above an existing MainActivity. ONE_SHOT lets the pending
        // intent fire only once, so each notification gets its own request code.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationID, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setLargeIcon(bitmap);
        // A missing "title" or "message" key gives null, and the notification then shows no title
        // or text.
        notificationBuilder.setContentTitle(message.getData().get("title"));
        notificationBuilder.setContentText(message.getData().get("message"));
        notificationBuilder.setAutoCancel(true);
        // This sound applies below Android 8.0. From 8.0 onward the channel's settings decide the
        // sound.
        notificationBuilder.setSound(sound);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setColor(this.getResources().getColor(R.color.colorPrimaryDark));
        notificationManager.notify(notificationID, notificationBuilder.build()); }

    private void setupChannels(NotificationManager notificationManager) {
        CharSequence adminChannelName = "New notification";
        String adminChannelDescription = "Device to devie notification";
        NotificationChannel adminChannel;
        // IMPORTANCE_HIGH lets the system show the notification as a heads-up banner. Once the
        // channel exists, later calls do not change the importance the user sees.
        adminChannel = new NotificationChannel(ADMIN_CHANNEL_ID, adminChannelName, NotificationManager.IMPORTANCE_HIGH);
        adminChannel.setDescription(adminChannelDescription); adminChannel.enableLights(true); adminChannel.setLightColor(Color.RED); adminChannel.enableVibration(true);
        if (notificationManager != null)  notificationManager.createNotificationChannel(adminChannel); } }
