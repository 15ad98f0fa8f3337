/*
 * Almost-ready screen: it shows a title and a wait message, passes the button click to the
 * presenter, and passes the move forward to the hosting activity when that activity implements
 * FragmentEventListener.
 */
package com.valleren.gifts_pirate.ui.request.almost;

import android.content.Context;
import android.view.View;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.utils.UtilWay;

public class AlmostFragment extends BaseFragment<AlmostActions.ViewPresenter> implements AlmostActions.View {

    private FragmentEventListener fragmentEventListener;

    public AlmostFragment() {
        screenId = ScreenID.ALMOST;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_almost;
    }

    @Override
    protected AlmostActions.ViewPresenter createPresenter() {
        return new AlmostPresenter(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host implements it, so goNext does nothing for other
        // hosts or after onDetach clears it.
        if (context instanceof FragmentEventListener) {
            fragmentEventListener = (FragmentEventListener) context;
        }
    }

    @Override
    public void onViewCreated(View view) {
        showNews();
        setText(view, R.id.title, R.string.wait_time_title);
        setText(view, R.id.message, R.string.wait_time_message);

        // The click only asks the presenter to check the time; the presenter then either calls
        // goNext or launches RequestActivity.
        view.findViewById(R.id.bt).setOnClickListener(v -> withPresenter(AlmostActions.ViewPresenter::onYesClick));
    }

    @Override
    public void onDetach() {
        fragmentEventListener = null;
        super.onDetach();
    }

    @Override
    public void goNext() {
        final FragmentEventListener listener = this.fragmentEventListener;
        if (listener != null) {
            listener.almostClicked();
        }
    }

    @Override
    public void setPopupMessage(String message) {
        // A message that arrives after the view is gone is dropped.
        final View view = getView();
        if(view != null) {
            setText(view, R.id.message, message);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves this screen for the activity given by UtilWay.start().
        launchActivity(UtilWay.start());
    }

    public interface FragmentEventListener {

        void almostClicked();

    }

}
