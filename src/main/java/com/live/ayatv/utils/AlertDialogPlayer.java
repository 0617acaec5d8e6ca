/*
 * Shows a cancelable alert dialog that offers to open the store page of the separate
 * com.live.ayatvplayer app, with a button that just closes the dialog.
 */
package com.live.ayatv.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;

import com.live.ayatv.R;

public final class AlertDialogPlayer
{
    private Context context;

    public AlertDialogPlayer(Context context) {
        this.context = context; }

    /**
     * Builds the dialog from the context passed here, not from the stored field. Wrapping it in a
     * ContextThemeWrapper with the MaterialComponents DayNight alert style gives the dialog that
     * theme whatever the caller's theme is.
     */
    public final void show(Context context) { AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.Theme_MaterialComponents_DayNight_Dialog_Alert));
        // Cancelable, so the back key or a tap outside dismisses the dialog without running either
        // button.
        builder.setTitle(R.string.Important); builder.setMessage(R.string.msgDownLoad); builder.setCancelable(true);
        // Accepting sends a VIEW intent to the store page of the separate player package. Without a
        // store app nothing opens.
        builder.setPositiveButton(R.string.yescast, (dialog, which) -> { Intent i = new Intent(Intent.ACTION_VIEW);
            // Catching ActivityNotFoundException keeps a device with no handler for market: links
            // from crashing.
            i.setData(Uri.parse("market://details?id=com.live.ayatvplayer")); try { context.startActivity(i); } catch (ActivityNotFoundException ignored) { } });
        // The negative button only cancels, so declining leaves no other effect.
        builder.setNegativeButton(R.string.nocast, (dialog, which) -> dialog.cancel()); builder.create().show(); }
}
