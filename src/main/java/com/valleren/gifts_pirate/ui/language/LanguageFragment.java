/*
 * Lets the user pick the app language from a list built from the fields of the first language
 * screen, while a hint line cycles through each language's prompt with slide animations. Picking a
 * language stores its code and sends it to the server, then reloads screens, news and games in
 * that order before leaving. On first launch it restarts from the splash screen; otherwise it goes
 * back. Detaching marks the home screen for a reload so it shows the new strings.
 */
package com.valleren.gifts_pirate.ui.language;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.data.DataManager;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.network.ApiManager;
import com.valleren.gifts_pirate.network.model.base.MField;
import com.valleren.gifts_pirate.network.model.base.MScreen;
import com.valleren.gifts_pirate.ui.SplashActivity;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;
import com.valleren.gifts_pirate.ui.dataloading.DataLoader;
import com.valleren.gifts_pirate.ui.home.HomeFragment;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.UtilNet;

import java.util.ArrayList;
import java.util.List;

public class LanguageFragment extends BaseFragment<Actions.ViewPresenter> {
    /**
     * When true, the back arrow is not shown and a finished selection restarts from the splash
     * screen instead of going back.
     */
    public static boolean isFirstLaunch = false;

    private String tag() {
        return LanguageFragment.class.getSimpleName();
    }

    /**
     * Kept in the fragment rather than the view, so a recreated view starts on the hint that was
     * last showing.
     */
    private int selectedHintPosition = 0;
    private Handler handler = new Handler();

    public LanguageFragment() {
        screenId = ScreenID.LANGUAGE;
    }

    @Override
    protected String screenName() {
        return "Language";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_language;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);

        if (!isFirstLaunch) {
            withToolbar(toolbarView -> toolbarView.showBackArrowButton(this::onBackPressed));
        }

        final StyledTextView hint = view.findViewById(R.id.choose_language_text);
        final MScreen langScreen = MScreen.getFirstByType("language");

        List<String> chooseHints = new ArrayList<>();
        List<LanguageModel> languageModels = new ArrayList<>();

        // Only the first field's subfields are read; each one supplies one hint and one language,
        // so both lists stay the same length, and with no fields both are empty.
        List<MField> fields = langScreen.getFields();
        if (fields.size() > 0) {
            List<MField> fs = fields.get(0).getSubFields();
            for (MField f : fs) {
                chooseHints.add(f.getLangTitle());
                languageModels.add(
                        new LanguageModel(f.getLangNativeName(), f.getLangCode(), f.getLangColor()));
            }
        }
        if (chooseHints.size() > selectedHintPosition) {
            hint.setText(chooseHints.get(selectedHintPosition));
        }
        final Animation translateLeftAnim =
                AnimationUtils.loadAnimation(getContext(), R.anim.translate_left_out);

        final Animation translateRightAnim =
                AnimationUtils.loadAnimation(getContext(), R.anim.translate_right_in);

        // Each cycle waits 4000 ms, slides the hint out, swaps in the next hint, slides it in,
        // then waits again.
        myRunnable = () -> hint.startAnimation(translateLeftAnim);
        handler.postDelayed(myRunnable, 4000);

        translateRightAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(myRunnable, 4000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        translateLeftAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Wraps at the end, so with three hints the index goes 0, 1, 2, 0; with no hints
                // it only climbs, and the guard below leaves the text unchanged.
                selectedHintPosition++;
                if (selectedHintPosition == chooseHints.size()) {
                    selectedHintPosition = 0;
                }

                if (chooseHints.size() > selectedHintPosition) {
                    hint.setText(chooseHints.get(selectedHintPosition));
                }

                hint.startAnimation(translateRightAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // set languages to adapter
        RecyclerView languageList = view.findViewById(R.id.language_list);
        LanguageAdapter languageAdapter = new LanguageAdapter(languageModels, this.getResources());
        // The choice is stored first, so setLanguage reads the new code from Preferences.
        languageAdapter.setClickListener(position -> {
            languageAdapter.setSelected(position);

            setLanguage();
        });
        languageList.setAdapter(languageAdapter);
        languageList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    @Override
    public void onDestroyView() {
        // Ends the hint cycle with its view; onViewCreated starts it again.
        handler.removeCallbacks(myRunnable);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Makes HomeFragment reload its title and buttons the next time it resumes.
        HomeFragment.needToInvalidate = true;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setLanguage() {
        showProgressView();
        // Each load starts only after the previous step succeeds; any failure goes to showError,
        // and leaveFragment is not reached.
        UtilNet.request(
                ApiManager.setLanguage(Preferences.getLanguage()),
                api -> {
                    DataLoader dataLoader = new DataLoader();
                    dataLoader.getLoadedScreens(
                            () -> dataLoader.getLoadedNews(
                                    () -> DataManager.get().games().loadGames(
                                            this::leaveFragment,
                                            this::showError),
                                    this::showError),
                            this::showError);
                },
                this::showError);
    }

    /**
     * Never reset, so leaveFragment acts at most once per fragment instance.
     */
    private boolean isLeaveFragment;

    private Runnable myRunnable;

    private void leaveFragment() {
        if (isLeaveFragment) {
            return;
        }

        isLeaveFragment = true;

        hideProgressView();

        // A first launch is marked done in Preferences before SplashActivity is launched.
        if (isFirstLaunch) {
            isFirstLaunch = false;
            Preferences.setFirstLaunch();
            launchTask(SplashActivity.class);
        } else {
            onBackPressed();
        }
    }
}
