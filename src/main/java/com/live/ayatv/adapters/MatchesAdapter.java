/*
 * Shows a list of matches as RecyclerView rows, each with its two teams, their logos, a leg label
 * and image, and a status worked out from the match's start and end times in epoch seconds.
 * onCreateViewHolder inflates a row and replaces the adapter's shared Play and AlertDialogPlayer.
 * onBindViewHolder hands one MatchesModel to MatchesHolder.init, which fills the views, picks the
 * status text and sets a click listener. The listener reads the remote config flag "player" to
 * choose between Play's external and internal playback, and shows the dialog when no activity can
 * take the external request.
 */
package com.live.ayatv.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.live.ayatv.R;
import com.live.ayatv.models.MatchesModel;
import com.live.ayatv.utils.AlertDialogPlayer;
import com.live.ayatv.utils.Play;

import com.bumptech.glide.Glide;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class MatchesAdapter extends RecyclerView.Adapter<MatchesAdapter.MatchesHolder> {

    /**
     * Hidden from onBindViewHolder, so it stays visible until at least one row has been bound, for
     * example while the list is empty.
     */
    private final ProgressBar progressBar;
    private Context context;
    private List<MatchesModel> nameList;
    /**
     * Both this field and play are replaced on each onCreateViewHolder call; click listeners read
     * the field when the click happens, so every row uses the most recently created instance.
     */
    private AlertDialogPlayer alertDialogPlayer;
    private Play play;

    public MatchesAdapter(Context context,
                           List<MatchesModel> nameList,
                           ProgressBar progressBar) {
        this.context = context;
        this.nameList = nameList;
        this.progressBar = progressBar;
    }

    /**
     * Returns today's date as yyyy-MM-dd in the device time zone, with English digits; adding zero
     * days leaves the calendar unchanged.
     */
    private String getDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        calendar.add(Calendar.DAY_OF_MONTH, 0);
        return dateFormat.format(calendar.getTime());
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }

    public final List<MatchesModel> getNameList() {
        return this.nameList;
    }

    @Override
    public void onBindViewHolder(@NonNull MatchesHolder holder, int position) {
        holder.init(nameList.get(position));
        // Runs on every bind; only the first one changes anything visible.
        progressBar.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public MatchesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matches_new, parent, false);
        alertDialogPlayer = new AlertDialogPlayer(parent.getContext());
        play= new Play(parent.getContext());
        return new MatchesHolder(view);
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setNameList(List<MatchesModel> nameList) {
        this.nameList = nameList;
    }

    public final class MatchesHolder extends RecyclerView.ViewHolder {
        private final TextView team1;
        private final TextView team2;
        private final TextView status;
        private final TextView leg;
        private final ImageView imgLeg;
        private final TextView live;
        private final ImageView logo1;
        private final ImageView logo2;
        private final CardView card;
        /**
         * Used only to look up the status strings.
         */
        private final Context contextADIL;

        public MatchesHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.team1);
            this.team1 = (TextView) view;
            View team2View = itemView.findViewById(R.id.team2);
            this.team2 = (TextView) team2View;
            View statusView = itemView.findViewById(R.id.status);
            this.status = (TextView) statusView;
            View legView = itemView.findViewById(R.id.leg);
            this.leg = (TextView) legView;
            View imgLegView = itemView.findViewById(R.id.imgLeg);
            this.imgLeg = (ImageView) imgLegView;
            View liveView = itemView.findViewById(R.id.live);
            this.live = (TextView) liveView;
            View logo1View = itemView.findViewById(R.id.logo_team1);
            this.logo1 = (ImageView) logo1View;
            View logo2View = itemView.findViewById(R.id.logo_team2);
            this.logo2 = (ImageView) logo2View;
            View cardView = itemView.findViewById(R.id.CardMatches);
            this.card = (CardView) cardView;
            Context itemContext = itemView.getContext();
            this.contextADIL = itemContext;
        }

        public final void init(MatchesModel model) {
            try {
                // Start and end times are epoch seconds, multiplied by 1000 because Date takes
                // milliseconds; a value that is not a number throws NumberFormatException out of
                // init.
                long startSeconds = Long.parseLong(String.valueOf(model.getStartTime()));
                Date date = new Date(startSeconds *1000);
                String startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);

                long endSeconds = Long.parseLong(String.valueOf(model.getEndTime()));
                date = new Date(endSeconds *1000);
                String endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);

                // Midnight of today, the lower bound of the first status branch.
                String todayDate = getDate() + " 00:00";
                long labelSeconds = Long.parseLong(String.valueOf(model.getStartTime()));
                date = new Date(labelSeconds *1000);
                // Kick-off as a 12-hour label with the default locale's AM/PM marker, for example
                // 20:00 becomes "08:00 PM".
                String sTime = new SimpleDateFormat("hh:mm a").format(date);

                // The match counts as "starting soon" from 20 minutes before kick-off
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // The minute-precision string is parsed back so 20 minutes can be subtracted, for
                // example 20:00 becomes 19:40.
                date = formatter.parse(startTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.add(Calendar.MINUTE, -20);
                String startTimeMatches = formatter.format(calendar.getTime());

                Date currentDate = Calendar.getInstance().getTime();
                String current = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(currentDate);

                // A recycled row may still carry the live mark of another match
                live.clearAnimation();
                live.setVisibility(View.GONE);
                // The formatted timestamps sort chronologically, so string comparison is used
                if (current.compareTo(todayDate) >= 0 && current.compareTo(startTimeMatches) <= 0) {

                    status.setText(sTime);
                } else if (current.compareTo(startTimeMatches) >= 0 && current.compareTo(startTime) <= 0) {

                    status.setText(contextADIL.getString(R.string.start_soon));
                } else if (current.compareTo(startTime) >= 0 && current.compareTo(endTime) <= 0) {

                    status.setText(contextADIL.getString(R.string.in_progress));
                    live.setVisibility(View.VISIBLE);
                    // Alpha goes from 0 to 1 over 500 ms and reverses forever, so the live label
                    // blinks until the next bind clears it.
                    Animation animation = new AlphaAnimation((float) 0.0, 1);
                    animation.setDuration(500);
                    animation.setStartOffset(20);
                    animation.setRepeatMode(Animation.REVERSE);
                    animation.setRepeatCount(Animation.INFINITE);
                    live.startAnimation(animation);
                } else {

                    status.setText(contextADIL.getString(R.string.game_over));
                }

                team1.setText(model.getTeam_name1());
                team2.setText(model.getTeam_name2());
                leg.setText(model.getLeg());
                try {
                    // Binding Glide to itemView ties each load to the row view, and the
                    // placeholder shows while the logo loads.
                    Glide.with(itemView).load(model.getTeam_logo1())
                            .placeholder(R.mipmap.ic_launcher)
                            .into(logo1);

                    Glide.with(itemView).load(model.getImgLeg())
                            .placeholder(R.mipmap.ic_launcher)
                            .into(imgLeg);

                    Glide.with(itemView).load(model.getTeam_logo2())
                            .placeholder(R.mipmap.ic_launcher)
                            .into(logo2);
                } catch (Exception e) {
                    // A failed load is only logged; the texts set above stay in place.
                    e.printStackTrace();
                }

                // The flag is read at bind time, so a changed config value reaches a row only when
                // it is bound again.
                final boolean playerEnabled = FirebaseRemoteConfig.getInstance().getBoolean("player");
                itemView.setOnClickListener(view -> {
                    if (playerEnabled) {
                        try {
                            // The channel ID goes in as a string; String.valueOf turns a null ID
                            // into "null".
                            play.playMultiServerExterne(getContext(), String.valueOf(model.getChannelsID()));
                        } catch (ActivityNotFoundException unused) {
                            alertDialogPlayer.show(getContext());
                        }
                    } else {
                        play.playMultiServerInteral(getContext(), String.valueOf(model.getChannelsID()));
                    }
                });
            } catch (ParseException e) {
                // The only ParseException source is formatter.parse on a string that the same
                // pattern produced; it is rethrown unchecked.
                throw sneakyThrow(e);
            }
        }

        // Rethrows a checked exception without declaring it
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // T is inferred as RuntimeException at the call site, and the erased cast lets the
            // original checked exception escape; the caller's throw only satisfies the compiler,
            // because this method never returns.
            throw (T) thrown;
        }
    }
}
