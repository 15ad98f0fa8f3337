/*
 * Shows a popup message with a single button that closes it by default. get stores the text in the
 * arguments and the click handler in a static field. When that handler is set, it replaces the
 * default close action, and it is cleared on detach. Without a message argument, view setup hands
 * off to Thrower.extra.
 */
package com.valleren.gifts_pirate.ui.spin_and_win;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.utils.Thrower;

public class SpinAndWinPopupFragment extends BaseFragment<Actions.ViewPresenter> {
    
    private static String KEY_COINS = "KEY_COINS";
    private static String MESSAGE = "message";
    /**
     * Static, so it is shared by every instance and holds whatever the latest get call stored.
     */
    private static View.OnClickListener listener;
    
    public static SpinAndWinPopupFragment get(String msg, View.OnClickListener click) {
        Bundle bundle = new Bundle();
        bundle.putString(MESSAGE, msg);
        listener = click;
        SpinAndWinPopupFragment fragment = new SpinAndWinPopupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    
    {
        screenId = 0xAB065;
    }
    
    @Override
    public void onViewCreated(View view) {
        Bundle extras = getArguments();
        // With a coin count present, the message is used as a format string; for example "Won %d"
        // with 50 gives "Won 50".
        if (extras != null && extras.containsKey(KEY_COINS)) {
            int coins = extras.getInt(KEY_COINS);
            String msg = extras.getString(MESSAGE);
            setClick(view, R.id.bt, v -> onBackPressed());
            setText(view, R.id.message, String.format(msg, coins));
            
        } else if (extras != null && extras.containsKey(MESSAGE)) {
            String msg = extras.getString(MESSAGE);
            setClick(view, R.id.bt, v -> onBackPressed());
            setText(view, R.id.message, msg);
            
        } else {Thrower.extra();}
        
        // Applied last so that a supplied listener replaces the back-press click set above.
        if (listener != null) {
            setClick(view, R.id.bt, listener);
        }
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Detaching and reattaching in one transaction rebuilds the view, so onViewCreated runs
        // again with the same arguments. The listener survives because this tears down only the
        // view and does not call onDetach.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            try {
                FragmentManager manager = getFragmentManager();
                if (manager != null) {
                    FragmentTransaction ft = manager.beginTransaction();
                    if (Build.VERSION.SDK_INT >= 26) {
                        ft.setReorderingAllowed(false);
                    }
                    ft.detach(this).attach(this).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_spin_and_win_prize;
    }
}
