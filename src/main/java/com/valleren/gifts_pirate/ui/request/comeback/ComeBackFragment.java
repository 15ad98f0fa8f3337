/*
 * Come-back screen: it takes the hours left from its arguments, fills the title and message from
 * the server screen fields, and lets the presenter replace the message. The button confirms
 * through the presenter, which calls confirm, and confirm reaches the host only when the host
 * implements FragmentEventListener.
 */
package com.valleren.gifts_pirate.ui.request.comeback;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.ui.base.BaseFragment;

import java.util.Map;

public class ComeBackFragment extends BaseFragment<ComeBackActions.ViewPresenter> implements ComeBackActions.View {

    private static final String KEY_HOURS = "key_hours";

    private static final String KEY_TITLE = "thank_you_title";
    private static final String KEY_MESSAGE = "thank_you_message_come_back";

    private int hours;
    private FragmentEventListener fragmentEventListener;

    /**
     * Hours travel in the arguments Bundle so the value survives a fragment being recreated by the
     * system.
     */
    public static ComeBackFragment newInstance(int hours) {
        final ComeBackFragment fragment = new ComeBackFragment();
        final Bundle args = new Bundle();
        args.putInt(KEY_HOURS, hours);
        fragment.setArguments(args);
        return fragment;
    }

    public ComeBackFragment() {
        screenId = ScreenID.COME_BACK;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the key, hours stays 0, and the presenter then uses the server message instead
        // of the wait text.
        if (getArguments() != null && getArguments().containsKey(KEY_HOURS)) {
            this.hours = getArguments().getInt(KEY_HOURS);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_come_back;
    }

    @Override
    protected ComeBackActions.ViewPresenter createPresenter() {
        return new ComeBackPresenter(this);
    }

    @Override
    public void onViewCreated(View view) {
        showNews();
        view.findViewById(R.id.bt).setOnClickListener(v -> withPresenter(ComeBackActions.ViewPresenter::onYesClick));
        // A field missing from the map gives null, which goes to setText as it is.
        final Map<String, String> fields = getScreenFields(screenId);
        setText(view, R.id.title, fields.get(KEY_TITLE));
        setText(view, R.id.message, fields.get(KEY_MESSAGE));
        // Runs after the field text, so the hours left replace the message when there are any.
        withPresenter(p -> p.initText(hours));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes confirm do nothing.
        if (context instanceof FragmentEventListener) {
            fragmentEventListener = (FragmentEventListener) context;
        }
    }

    @Override
    public void onDetach() {
        this.fragmentEventListener = null;
        super.onDetach();
    }

    @Override
    public void setLabel(String label) {
        // The label is applied through withView, to the fragment's current view.
        withView(v -> setText(v, R.id.message, label));
    }

    @Override
    public void confirm() {
        // The listener is read once into a local, so the null check and the call use the same
        // reference.
        final FragmentEventListener listener = this.fragmentEventListener;
        if (listener != null) {
            listener.confirmComeBack();
        }
    }

    public interface FragmentEventListener {

        void confirmComeBack();

    }

}
