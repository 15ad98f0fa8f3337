/*
 * Runs a trivia game. It loads all questions and game parameters from the API, fills in stored
 * lives, hints and skips when they are absent, and shows one question fragment at a time. Answers
 * and time-outs are sent to the server, and its reply opens an answer popup; closing that popup
 * either advances or, when no lives remain, reports this and shows the no-lives screen. A looping
 * background sound follows the activity lifecycle. Fragment actions that arrive while the activity
 * is paused are recorded in flags and replayed in onResume.
 */
package com.valleren.gifts_pirate.ui.trivia;

import android.content.Intent;
import android.media.MediaPlayer;

import androidx.fragment.app.DialogFragment;

import com.valleren.gifts_pirate.BuildConfig;
import com.valleren.gifts_pirate.ads.settings.AdsEvents;
import com.valleren.gifts_pirate.database.Database;
import com.valleren.gifts_pirate.database.additional.GlobalAdvertisement;
import com.valleren.gifts_pirate.network.ApiManager;
import com.valleren.gifts_pirate.network.model.base.MScreen;
import com.valleren.gifts_pirate.network.model.screens.trivia.TriviaData;
import com.valleren.gifts_pirate.network.model.screens.trivia.TriviaParams;
import com.valleren.gifts_pirate.network.model.screens.trivia.TriviaScreenQuestions;
import com.valleren.gifts_pirate.ui.base.BaseActivity;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.utils.Preferences;

import java.util.List;

public class TriviaActivity extends BaseActivity implements TriviaFragment.Actions, TriviaAnswerFragment.Actions,
		TriviaHintOrAskFragment.Actions, TriviaNoLivesFragment.Actions {

	private static final String
			ACTIONS_NO_MORE_LIVES = "no_more_lives",
			ACTIONS_TIME_OUT = "question_timed_out",
			ACTIONS_CHECK_ANSWER = "check_answer";

	/**
	 * Index into screens of the question on display. It starts at -1 and showNextQuestion
	 * pre-increments it, so the first question shown is index 0.
	 */
	private int current = -1;
	/**
	 * True between onResume and onPause; closeAnswer and onBackPressed check it so their fragment
	 * changes run only while the activity is resumed.
	 */
	private boolean isResume;
	private boolean needPopBackStack;
	private boolean deferredCloseAnswer;

	private TriviaParams params;
	private List<TriviaScreenQuestions> screens;

	/**
	 * Created once per activity: it is reset before the data source is set and released in
	 * onDestroy.
	 */
	private final MediaPlayer player = new MediaPlayer();

	private TriviaFragment triviaFragment;

	@Override
	protected void initView() {
		showProgressView();

		request(ApiManager.getAllQuestionsTrivia(), api -> {
			hideProgressView();
			TriviaData triviaData = api.getData();
			params = triviaData.getTriviaParams();
			screens = triviaData.getScreens();

			// on first launch nothing is stored yet, so take the defaults from params
			if (Preferences.getLives(Integer.MIN_VALUE) == Integer.MIN_VALUE) {
				Preferences.setLives(params.getNumberOfLives());
			}
			if (Preferences.getHints(Integer.MIN_VALUE) == Integer.MIN_VALUE) {
				Preferences.setHints(params.getNumberOfHints());
			}
			if (Preferences.getSkips(Integer.MIN_VALUE) == Integer.MIN_VALUE) {
				Preferences.setSkips(params.getNumberOfSkips());
			}


			// A stored count of zero lives left over from an earlier game opens the no-lives
			// screen instead of the first question.
			if (Preferences.getLives() == 0) {
				showNoLivesDialog();
			} else {
				showNextQuestion();
			}

			// reset returns the player to its idle state so setDataSource is allowed; playback
			// begins only after asynchronous preparation finishes.
			player.reset();
			player.setLooping(true);
			player.setDataSource(params.getBackgroundSound());
			player.setOnPreparedListener(MediaPlayer::start);
			player.prepareAsync();
		}, e -> {
			// Without questions the game cannot run, so a failed request closes the activity.
			showError(e);
			finish();
		});

		// Runs independently of the question request and resets the counter of the trivia ad event
		// when its record exists.
		Database.inTransaction(realm -> {
			GlobalAdvertisement advertisement = realm.where(GlobalAdvertisement.class).equalTo("id", AdsEvents.TRIVIA.getId()).findFirst();

			if (advertisement != null) {
				advertisement.resetCounter();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResume = true;

		// Deferred work is replayed in a fixed order: the answer popup is closed first, then any
		// pending back-stack pop runs.
		if (deferredCloseAnswer) {
			deferredCloseAnswer = false;
			runCloseAnswer();
		}

		if (needPopBackStack) {
			needPopBackStack = false;
			getSupportFragmentManager().popBackStack();
		}

		player.start();
	}

	@Override
	public void onPause() {
		isResume = false;
		player.pause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		player.release();
		super.onDestroy();
	}

	@Override
	public void onAnswer(int id, String answer) {
		checkAnswer(id, ACTIONS_CHECK_ANSWER, answer);
	}

	@Override
	public void onTimeOut(int id) {
		checkAnswer(id, ACTIONS_TIME_OUT, null);
	}

	@Override
	public void startAskFriend(String message) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Help me choose the right answer");
			intent.putExtra(Intent.EXTRA_TEXT, message);
			startActivity(Intent.createChooser(intent, "Ask you friend"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showHintOrAskDialog(String message, String continueButton) {
		launchPopup(TriviaHintOrAskFragment.get(message, continueButton));
	}

	@Override
	public void skipQuestion() {
		int skipCount = Preferences.getSkips();

		// Each skip uses up one stored skip. With none left, the question is skipped only in
		// builds with unlimitedSkip set; otherwise the call does nothing.
		if (skipCount > 0) {
			skipCount--;
			Preferences.setSkips(skipCount);
			showNextQuestion();
		} else {
			if (BuildConfig.unlimitedSkip) {
				showNextQuestion();
			}
		}
	}

	@Override
	public void closeAnswer() {
		if (isResume) {
			runCloseAnswer();
		} else {
			deferredCloseAnswer = true;
		}
	}

	private void runCloseAnswer() {
		// With zero lives the current question is reported as no_more_lives, and the server's
		// reply opens the no-lives screen. In both branches the superclass back handling is called
		// directly, because this class's onBackPressed ignores back presses while the answer popup
		// is shown.
		if (Preferences.getLives() == 0) {
			checkAnswer(screens.get(current).getId(), ACTIONS_NO_MORE_LIVES, null);
		} else {
			showNextQuestion();
		}

		super.onBackPressed();
	}

	@Override
	public void closeHint() {
		// The superclass handler is called for the same reason as in runCloseAnswer, and then the
		// current question's timer starts again.
		super.onBackPressed();

		if (triviaFragment != null) {
			triviaFragment.startTimer();
		}
	}

	@Override
	public void resetLives() {
		// params is still null if the question request has not succeeded, so the game ends.
		// Otherwise lives are refilled, while hints and skips are refilled only when they have run
		// out.
		if (params == null) {
			finish();
		} else {
			Preferences.setLives(params.getNumberOfLives());

			if (Preferences.getHints() == 0) {
				Preferences.setHints(params.getNumberOfHints());
			}

			if (Preferences.getSkips() == 0) {
				Preferences.setSkips(params.getNumberOfSkips());
			}
			showNextQuestion();
		}
	}

	@Override
	public void showDialogFragmentForShare(DialogFragment fragment) {
		player.pause();
		if (!isFinishing()) {
			fragment.show(getSupportFragmentManager(), "share_app");
		}
	}

	@Override
	public void resumeAudio() {
		player.start();
	}

	private void showNextQuestion() {
		++current;
		// The game ends when questions run out, params is missing or the per-game limit is
		// reached. For example, with 20 screens and a limit of 10, the game finishes after index
		// 9.
		if (current < screens.size() && params != null && current < params.getNumberOfQuestionsInGame()) {
			triviaFragment = TriviaFragment.get(screens.get(current), current, params.getDefaultTimeToAnswer());

			launchFragment(triviaFragment);
		} else {
			finish();
		}
	}

	/**
	 * answer is null for time-outs and no-lives reports. The screen in the reply is turned into
	 * answer-popup data for every action, even the no-lives case, which does not use it.
	 */
	private void checkAnswer(int questionId, String action, String answer) {
		request(ApiManager.checkAnswerTrivia(questionId, action, answer), api -> {
			MScreen screen = api.getData().getScreen();
			int id = screen.getId();
			TriviaAnswerFragmentData data = TriviaUtils.getTriviaAnswerFragmentData(screen);
			hideProgressView();

			switch (action) {
				case ACTIONS_NO_MORE_LIVES:
					showNoLivesDialog();
					break;
				default:
					launchPopup(TriviaAnswerFragment.get(id, data));
					break;
			}
		}, this::showError);
	}

	private void showNoLivesDialog() {
		launchFragment(new TriviaNoLivesFragment());
	}

	@Override
	public void onBackPressed() {
		// Back presses are ignored while the hint-or-ask popup or the answer popup is present;
		// both are looked up by their class's simple name as the tag.
		TriviaHintOrAskFragment triviaHintOrAskFragment = (TriviaHintOrAskFragment) getSupportFragmentManager()
				.findFragmentByTag(TriviaHintOrAskFragment.class.getSimpleName());

		if (triviaHintOrAskFragment != null) {
			return;
		}

		TriviaAnswerFragment triviaAnswerFragment = (TriviaAnswerFragment) getSupportFragmentManager()
				.findFragmentByTag(TriviaAnswerFragment.class.getSimpleName());

		if (triviaAnswerFragment != null) {
			return;
		}

		BaseFragment fragment = getVisibleBaseFragment();

		// The no-lives screen handles back itself, and the close fragment is popped now or in
		// onResume, depending on isResume.
		if (fragment instanceof TriviaNoLivesFragment) {
			fragment.onBackPressed();
		} else if (fragment instanceof TriviaCloseFragment) {
			if (isResume) {
				getSupportFragmentManager().popBackStack();
			} else {
				needPopBackStack = true;
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public String screenName() {
		return "Trivia";
	}
}
