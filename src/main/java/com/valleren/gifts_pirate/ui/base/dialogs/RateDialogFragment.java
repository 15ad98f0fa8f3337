/*
 * Shows a star-rating dialog whose button closes it and passes the chosen rank to the RankListener
 * set through setRankListener. The constructor records the screen id that the base dialog class
 * uses.
 */
package com.valleren.gifts_pirate.ui.base.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.ui.base.view.RatingBar;

public class RateDialogFragment extends BaseDialogFragment {

    private RankListener rankListener;
    private RatingBar stars;

    public RateDialogFragment() {
        screenId = ScreenID.SHARE_DIALOG_RATE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rank, container, false);
        stars = view.findViewById(R.id.stars);

        setClick(view, R.id.bt, v -> {
            int rank = stars.getCurrent();
            // A rank outside 1 to 5, for example 0, leaves the dialog open and reports nothing.
            if (rank >= 1 && rank <= 5) {
                // The dialog is dismissed before the listener runs, and it still closes when no
                // listener was set.
                dismiss();
                if (rankListener != null) rankListener.onRankClick(rank);
            }
        });
        stars.setView(0, 5);
        return view;
    }
    public void setRankListener(RankListener rankListener) {
        this.rankListener = rankListener;
    }


    public interface RankListener {
        void onRankClick(int rank);
    }
}
