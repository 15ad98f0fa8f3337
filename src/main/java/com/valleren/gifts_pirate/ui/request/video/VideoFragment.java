/*
 * Offers a choice on the video screen: the title and message come from the VIDEO screen
 * configuration's fields, and both buttons forward to VideoPresenter. The presenter calls back
 * into goTypeCropped, goComeBack or showAd. The first two forward to the hosting activity's
 * listener, which is held only between onAttach and onDetach, and showAd hands the activity to
 * AdsManager.
 */
package com.valleren.gifts_pirate.ui.request.video;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.ads.AdsManager;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.network.model.base.MField;
import com.valleren.gifts_pirate.network.model.base.MScreen;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.DoubleButtonActions;
import com.valleren.gifts_pirate.ui.request.share.ShareApp;

public class VideoFragment extends BaseFragment<VideoActions.ViewPresenter> implements VideoActions.View {

    private static final String KEY_TITLE = "video_back_title";
    private static final String KEY_MESSAGE = "video_back_message";

    private FragmentEventListener fragmentEventListener;

    public VideoFragment() {
        // screenId is set in the constructor so it is ready when onViewCreated reads the screen
        // fields.
        screenId = ScreenID.VIDEO;
    }

    @Override
    protected VideoActions.ViewPresenter createPresenter() {
        return new VideoPresenter(this);
    }

    @Override
    public void onViewCreated(View view) {

        showNews();

        for (MField field : MScreen.getById(screenId).getFields()) {
            switch (field.getKey()) {
                case KEY_TITLE:
                    setText(view, R.id.title, field.getValue());
                    break;
                case KEY_MESSAGE:
                    setText(view, R.id.message, field.getValue());
                    break;
            }
        }
        // Both buttons only forward to the presenter, which picks the next step.
        setClick(view, R.id.btNo, v -> withPresenter(DoubleButtonActions.ViewPresenter::onNoClick));
        setClick(view, R.id.btYes, v -> withPresenter(DoubleButtonActions.ViewPresenter::onYesClick));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentEventListener)
            fragmentEventListener = (FragmentEventListener) context;
    }

    @Override
    public void onDetach() {
        fragmentEventListener = null;
        super.onDetach();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_video;
    }

    @Override
    public void goTypeCropped() {
        // The type passed on is fixed to ShareApp.TYPE_VIDEO; with no listener attached the call
        // is dropped.
        if (fragmentEventListener != null)
            fragmentEventListener.goTypeCropped(ShareApp.TYPE_VIDEO);
    }

    @Override
    public void goComeBack() {
        if (fragmentEventListener != null)
            fragmentEventListener.goComeBack();
    }

    @Override
    public void showAd() {
        // When the fragment has no activity, no ad is requested.
        FragmentActivity activity = getActivity();
        if (activity != null)
            AdsManager.showReduceTimeVideo(activity);
    }

    public interface FragmentEventListener {
        void goTypeCropped(int type);

        void goComeBack();
    }
}
