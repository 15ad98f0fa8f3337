/*
 * Hosts the share, rate or video screen whose logic lives in ShareAppPresenter. The static get
 * factories put a type, a time and an enough-time flag into the arguments, and createPresenter
 * reads them back to build the presenter. Yes and no clicks go to the presenter, which drives the
 * screen back through setLabel, setBody, showAd and the navigation calls. The navigation calls are
 * forwarded to the host's FragmentEventListener, held only between onAttach and onDetach.
 * needToReturnFakeId switches getConfigId to a fixed screen id.
 */
package com.valleren.gifts_pirate.ui.request.share;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.ads.AdsManager;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.DoubleButtonActions;
import com.valleren.gifts_pirate.utils.Thrower;

public class ShareAppFragment extends BaseFragment<ShareApp.ViewPresenter> implements ShareApp.View {

    private FragmentEventListener fragmentEventListener;

    /**
     * When true, getConfigId returns ScreenID.TRIVIA_NO_MORE_LIVES instead of asking the
     * presenter.
     */
    private boolean needToReturnFakeIdForConfigId = false;

    /**
     * Short form for callers with no time: time is 0 and enoughTime is false.
     */
    public static ShareAppFragment get(int type) {
        return get(type, 0L, false);
    }

    public static ShareAppFragment get(int type, long time, boolean enoughTime) {
        Bundle bundle = new Bundle();
        bundle.putInt(ShareApp.KEY_TYPE, type);
        bundle.putLong(ShareApp.KEY_TIME, time);
        bundle.putBoolean(ShareApp.KEY_ENOUGH_TIME, enoughTime);
        ShareAppFragment shareAppFragment = new ShareAppFragment();
        shareAppFragment.setArguments(bundle);
        return shareAppFragment;
    }

    @Override
    public void onViewCreated(View view) {
        showNews();
        setClick(view, R.id.btYes, v -> withPresenter(DoubleButtonActions.ViewPresenter::onYesClick));
        setClick(view, R.id.btNo, v -> withPresenter(DoubleButtonActions.ViewPresenter::onNoClick));
    }

    @Override
    protected ShareApp.ViewPresenter createPresenter() {
        Bundle args = getArguments();
        // All three keys are required, so a fragment built without one of the get factories
        // reaches Thrower.extra().
        if (args != null && args.containsKey(ShareApp.KEY_TYPE) && args.containsKey(ShareApp.KEY_TIME) && args.containsKey(ShareApp.KEY_ENOUGH_TIME)) {
            int type = args.getInt(ShareApp.KEY_TYPE);
            long time = args.getLong(ShareApp.KEY_TIME);
            boolean enoughTime = args.getBoolean(ShareApp.KEY_ENOUGH_TIME);
            return new ShareAppPresenter(this, type, time, enoughTime, getContext());
        } else {
            Thrower.extra();
        }
        // If Thrower.extra() returns, no presenter is created.
        return null;
    }

    @Override
    public void setLabel(String value) {
        // getView is null before the view is created and after it is destroyed, so presenter
        // updates at those times are dropped.
        View view = getView();
        if (view != null) {
            setText(view, R.id.title, value);
        }
    }

    @Override
    public void setBody(String value) {
        View view = getView();
        if (view != null) {
            setText(view, R.id.message, value);
        }
    }

    @Override
    public void showAd() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            AdsManager.showReduceTimeVideo(activity);
        }
        // Runs whether or not an activity was attached, so the progress view is hidden in both
        // cases.
        hideProgressView();
    }

    @Override
    public int getConfigId() {
        if (needToReturnFakeIdForConfigId) {
            return ScreenID.TRIVIA_NO_MORE_LIVES;
        } else {
            ShareApp.ViewPresenter presenter = getPresenter();
            // Returns 0 when no presenter exists yet.
            return presenter == null ? 0 : presenter.getConfigId();
        }
    }

    @Override
    public void needToReturnFakeId(boolean needToReturnFakeId) {
        this.needToReturnFakeIdForConfigId = needToReturnFakeId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentEventListener) {
            fragmentEventListener = (FragmentEventListener) context;
        }
    }

    @Override
    public void onDetach() {
        fragmentEventListener = null;
        super.onDetach();
    }

    @Override
    public void showDialogFragment(DialogFragment dialogFragment) {
        if (fragmentEventListener != null) {
            fragmentEventListener.showDialogFragment(dialogFragment);
        }
    }

    @Override
    public void cancel() {
        if (fragmentEventListener != null) {
            fragmentEventListener.rejectRetry();
        }
    }

    @Override
    public void onTypeCropped(int type) {
        // The presenter's setConfigIdToDialog runs before the host navigates, and neither runs
        // without a host listener.
        if (fragmentEventListener != null) {
            withPresenter(ShareApp.ViewPresenter::setConfigIdToDialog);
            fragmentEventListener.goTypeCropped(type);
        }
    }

    @Override
    public void goVideoWarning() {
        if (fragmentEventListener != null) {
            fragmentEventListener.goVideoWarning();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_share;
    }

    public interface FragmentEventListener {
        void showDialogFragment(DialogFragment dialogFragment);

        void rejectRetry();

        void goTypeCropped(int type);

        void goVideoWarning();
    }
}
