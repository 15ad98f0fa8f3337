/*
 * Adds this dialog fragment to the manager in a transaction committed with state loss allowed, and
 * logs an IllegalStateException instead of throwing it.
 */
package androidx.fragment.app;

import com.valleren.gifts_pirate.utils.Logger;

public class CustomDialogFragment extends DialogFragment {
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            this.mDismissed = false;
            this.mShownByMe = true;
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();

        } catch (IllegalStateException e) {
            Logger.e("Exception", e);
        }
    }
}
