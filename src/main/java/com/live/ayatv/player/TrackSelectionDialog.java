/*
 * Builds a dialog with one TrackSelectionView for each of the video, audio and text types that
 * have groups in the selector's current mapped tracks. Each view is seeded from the selector's
 * parameters. Pressing OK runs apply(), which writes each view's disabled flag and overrides back
 * to the selector. Instances must come from createForTrackSelector, the only place trackSelector
 * and the dismiss listener are set. onCreateDialog fills views and viewTypes as parallel lists,
 * and apply reads them by the same index. willHaveContent lets a caller check beforehand that the
 * dialog would show at least one view.
 */
package com.live.ayatv.player;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil;
import com.google.android.exoplayer2.ui.TrackSelectionView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose the video, audio and text tracks of the track selector's current tracks,
 * and applies the choice to the track selector when OK is pressed.
 */
public final class TrackSelectionDialog extends DialogFragment {
    /**
     * This order sets the order of the sections in the dialog and in apply's loop.
     */
    private static final int[] TRACK_TYPES = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT};

    private DefaultTrackSelector trackSelector;
    private DialogInterface.OnDismissListener onDismissListener;
    /**
     * Parallel to viewTypes: the view at index i edits the track type at index i of viewTypes.
     */
    private final List<TrackSelectionView> views = new ArrayList<>();
    private final List<Integer> viewTypes = new ArrayList<>();

    /** True when the track selector's current tracks hold a video, audio or text track. */
    public static boolean willHaveContent(DefaultTrackSelector trackSelector) {
        // Returns on the first type that has groups; false means none of the three types has any.
        for (int trackType : TRACK_TYPES) {
            if (!groupsOfType(trackSelector, trackType).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public static TrackSelectionDialog createForTrackSelector(
            DefaultTrackSelector trackSelector, DialogInterface.OnDismissListener onDismissListener) {
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        dialog.trackSelector = trackSelector;
        dialog.onDismissListener = onDismissListener;
        return dialog;
    }

    /**
     * Returns an empty list while the selector has no mapped track info, which is before any
     * tracks are known.
     */
    private static List<Tracks.Group> groupsOfType(DefaultTrackSelector trackSelector, int trackType) {
        List<Tracks.Group> groups = new ArrayList<>();
        MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            // The array of null selections, one per renderer, makes buildTracks list every
            // available group without marking any of them as selected.
            Tracks tracks = TrackSelectionUtil.buildTracks(
                    mappedTrackInfo, new TrackSelection[mappedTrackInfo.getRendererCount()]);
            for (Tracks.Group group : tracks.getGroups()) {
                // Example: for the audio type, only audio groups are kept, from whichever
                // renderers hold them.
                if (group.getType() == trackType) {
                    groups.add(group);
                }
            }
        }
        return groups;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // The parameters are read once, so each view starts from the disabled types and overrides
        // in force when the dialog is built.
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        for (int trackType : TRACK_TYPES) {
            List<Tracks.Group> groups = groupsOfType(trackSelector, trackType);
            if (!groups.isEmpty()) {
                TrackSelectionView view = new TrackSelectionView(requireContext());
                // The null comparator keeps the default track order. The null listener means the
                // dialog reads each view's choices only when OK is pressed.
                view.init(groups, parameters.disabledTrackTypes.contains(trackType),
                        parameters.overrides, null, null);
                content.addView(view);
                views.add(view);
                viewTypes.add(trackType);
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle("Select tracks")
                .setView(content)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> apply())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void apply() {
        // The builder starts from the current parameters, so settings for track types without a
        // view are kept.
        DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
        for (int i = 0; i < views.size(); i++) {
            builder.setTrackTypeDisabled(viewTypes.get(i), views.get(i).getIsDisabled());
            // Clearing before adding removes overrides the user deselected. Clearing after the
            // loop would wipe the new overrides as well.
            builder.clearOverridesOfType(viewTypes.get(i));
            for (TrackSelectionOverride override : views.get(i).getOverrides().values()) {
                builder.addOverride(override);
            }
        }
        // A single setParameters applies the choices for every type together.
        trackSelector.setParameters(builder);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional and runs after the fragment's own dismiss handling.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
