/*
 * Shows the CROPPING screen's title and message and offers two choices: the yes button calls
 * goReduce on the host activity and the no button calls goComeBack. The host is captured in
 * onAttach only if it implements FragmentEventListener, and it is released in onDetach. The click
 * handlers check it for null, so clicks while detached or under another host do nothing.
 */
package com.valleren.gifts_pirate.ui.request.cropping;

import android.content.Context;
import android.view.View;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;

import java.util.Map;

public class CroppingFragment extends BaseFragment<Actions.ViewPresenter> {

    private final String KEY_TITLE = "shortened_title";
    private final String KEY_MESSAGE = "shortened_message";

    private FragmentEventListener fragmentEventListener;

    public CroppingFragment() {
        screenId = ScreenID.CROPPING;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentEventListener) {
            fragmentEventListener = (FragmentEventListener) context;
        }
    }

    @Override
    public void onViewCreated(View view) {
        showNews();
        // Values are looked up by key; a key absent from the map gives null to setText.
        Map<String, String> screenFields = getScreenFields(screenId);
        setText(view, R.id.title, screenFields.get(KEY_TITLE));
        setText(view, R.id.message, screenFields.get(KEY_MESSAGE));
        setClick(view, R.id.btYes, v -> {
            if (fragmentEventListener != null) {
                fragmentEventListener.goReduce();
            }
        });
        setClick(view, R.id.btNo, v -> {
            if (fragmentEventListener != null) {
                fragmentEventListener.goComeBack();
            }
        });
    }

    @Override
    public void onDetach() {
        fragmentEventListener = null;
        super.onDetach();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_cropping;
    }

    public interface FragmentEventListener {
        void goReduce();

        void goComeBack();
    }
}
