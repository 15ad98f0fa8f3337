/*
 * Shows a three-step request progress popup. The status string passed to get() picks where a
 * marker icon sits horizontally and how many of three indicator steps are filled. The four labels
 * come from the server-provided fields of the REQUESTS_STATUS screen. Create it through get(),
 * since onViewCreated reads the status from the arguments; tapping around the background image
 * closes it through onBackPressed.
 */
package com.valleren.gifts_pirate.ui.requests.status;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.ui.base.view.ProgressIndicatorNotification;

import java.util.Map;

public class RequestStatusFragment extends BaseFragment<Actions.ViewPresenter> {

    /**
     * Argument key for the status; its value must equal one of the STATUS_ constants below to move
     * the marker.
     */
    private final static String KEY_STATUS = "step_key";

    private static final String KEY_TITLE = "request_status_title";
    public static final String KEY_SENT = "request_status_sent";
    public static final String KEY_REVIEWED = "request_status_reviewed";
    public static final String KEY_REPLIED = "request_status_replied";

    private final static String STATUS_SEND = "send";
    private final static String STATUS_REVIEWED = "reviewed";
    private final static String STATUS_REPLIED = "replied";

    public static RequestStatusFragment get(String status) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STATUS, status);
        RequestStatusFragment fragment = new RequestStatusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public RequestStatusFragment() {
        screenId = ScreenID.REQUESTS_STATUS;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.request_status_fragment;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);

        Bundle args = getArguments();
        if (args != null) {
            ConstraintLayout layout = (ConstraintLayout) view;
            // A missing status falls back to STATUS_SEND, while an unknown value hits default and
            // leaves the marker and indicator as the layout defines them. The biases 0.14, 0.5 and
            // 0.86 move the icon toward the start, center and end labels, matching steps 1, 2 and
            // 3.
            switch (args.getString(KEY_STATUS, STATUS_SEND)) {
                case STATUS_SEND:
                    setMarkerBias(layout, 0.14f);
                    setProgressStep(view, 1);
                    break;
                case STATUS_REVIEWED:
                    setMarkerBias(layout, 0.5f);
                    setProgressStep(view, 2);
                    break;
                case STATUS_REPLIED:
                    setMarkerBias(layout, 0.86f);
                    setProgressStep(view, 3);
                    break;
                default:
                    break;
            }

            view.setOnClickListener(view2 -> onBackPressed());
            // Consuming every touch on the background image keeps those taps from reaching the
            // root click listener, so only taps around the image close the screen.
            view.findViewById(R.id.background_image).setOnTouchListener((view1, motionEvent) -> true);
        }

        // Labels are filled even when there are no arguments; a key absent from the map passes
        // null to setText.
        Map<String, String> map = getScreenFields(ScreenID.REQUESTS_STATUS);
        setText(view, R.id.title, map.get(KEY_TITLE));
        setText(view, R.id.start, map.get(KEY_SENT));
        setText(view, R.id.center, map.get(KEY_REVIEWED));
        setText(view, R.id.end, map.get(KEY_REPLIED));
    }

    /**
     * Copies the layout's current constraints, changes only the icon's horizontal bias (0 is the
     * left end of its constrained span, 1 the right end) and applies them back.
     */
    private void setMarkerBias(ConstraintLayout view, float bias) {
        ConstraintSet set = new ConstraintSet();
        set.clone(view);
        set.setHorizontalBias(R.id.icon, bias);
        set.applyTo(view);
    }

    /**
     * Passes the step out of 3 plus the display width in pixels to the indicator; nothing happens
     * while the fragment has no activity.
     */
    public void setProgressStep(View progressView, int step) {
        Activity activity = getActivity();
        if (activity != null) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            ProgressIndicatorNotification pin = progressView.findViewById(R.id.item_indicator);
            pin.setView(step, 3, point.x);
        }
    }
}
