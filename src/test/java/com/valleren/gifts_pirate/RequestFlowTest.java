/*
 * Drives the gift-request feature against the test backend. It covers making a request through the
 * slides, shortening the wait by rating, sharing and a video, the almost-done and countdown
 * screens, and the My requests list. Tests reach the request screen through home() or build
 * RequestActivity directly. requestMadeBefore posts a request through ApiManager so the backend
 * already runs a wait for this device's token. Other apps are faked by registering ResolveInfo
 * entries and reading the next started intent. leaveAndReturn and coinsPopup move the screen
 * through pause, stop, restart and resume. The backend's waitOf, passTime and timeCutsOf read and
 * move the wait in seconds.
 */
package com.valleren.gifts_pirate;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonArray;
import com.valleren.gifts_pirate.network.ApiManager;
import com.valleren.gifts_pirate.network.model.request.RequestFullBody;
import com.valleren.gifts_pirate.ui.additional.AdvertisementActivity;
import com.valleren.gifts_pirate.ui.home.HomeActivity;
import com.valleren.gifts_pirate.ui.request.RequestActivity;
import com.valleren.gifts_pirate.ui.requests.RequestsActivity;
import com.valleren.gifts_pirate.ui.start.StartActivity;
import com.valleren.gifts_pirate.ui.you_won.YouWonActivity;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.UtilContext;
import com.valleren.gifts_pirate.utils.UtilUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static com.valleren.gifts_pirate.AppTestSupport.clickText;
import static com.valleren.gifts_pirate.AppTestSupport.findText;
import static com.valleren.gifts_pirate.AppTestSupport.follow;
import static com.valleren.gifts_pirate.AppTestSupport.followController;
import static com.valleren.gifts_pirate.AppTestSupport.nextStarted;
import static com.valleren.gifts_pirate.AppTestSupport.runUntil;
import static com.valleren.gifts_pirate.AppTestSupport.visibleTexts;
import static com.valleren.gifts_pirate.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: making a request, shortening the wait, the waiting screens, from Home's Requests button. */
@RunWith(RobolectricTestRunner.class)
public class RequestFlowTest {

    private backend.BackendServer backend;

    @Before
    public void setUp() {
        // A new backend for each test, so no request or wait carries over from an earlier test.
        backend = AppTestSupport.startBackend();
    }

    /** A returning guest: Splash, the start screen's Start button, then Home. */
    private HomeActivity home() {
        // Set before launch so the app reads it at startup.
        Preferences.setFirstLaunch();
        AppTestSupport.launch();
        StartActivity start = follow(StartActivity.class);
        start.findViewById(R.id.btStart).performClick();
        HomeActivity home = follow(HomeActivity.class);
        // Waiting for the Requests button makes sure Home has loaded before a test clicks it.
        waitForText(home, "Requests");
        return home;
    }

    @Test
    public void makeRequestFromHome() {
        clickText(home(), "Requests");
        RequestsActivity requests = follow(RequestsActivity.class);
        waitForText(requests, "Requests");
        // With no earlier request, this entry on the list screen opens the request slides.
        clickText(requests, "Requests");

        RequestActivity request = follow(RequestActivity.class);
        waitForText(request, "What kind of gift would you like?");
        // Choosing an answer moves on to the next slide.
        clickText(request, "Book");

        waitForText(request, "Is the gift for you?");
        // Step 2 of 3 on the indicator; a two-button slide with no answers of its own gets No and Yes.
        assertEquals(Arrays.asList("1", "2"), visibleTexts(request.findViewById(R.id.progress_item)));
        assertEquals("No", ((TextView) request.findViewById(R.id.btNo).findViewById(R.id.bt_x_text)).getText().toString());
        // Yes is recorded as this slide's answer.
        request.findViewById(R.id.btYes).performClick();

        waitForText(request, "Tell us more about it.");
        // findEditText walks the content view for the first EditText in the free-text slide.
        EditText field = findEditText(request.findViewById(R.id.content));
        field.setText("A blue one");
        // The Done action submits the last answer, and all three are sent together.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);

        // Sent together after the last slide; the stand-in keeps the answers and starts the wait.
        waitForText(request, "Your request has been sent. We will review it soon.");
        String device = UtilUser.getToken();
        // requestsOf returns what the backend stored for this device token, one entry for each
        // request.
        JsonArray made = backend.requestsOf(device);
        assertEquals(1, made.size());
        JsonArray answers = made.get(0).getAsJsonObject().getAsJsonArray("selection");
        assertEquals(3, answers.size());
        assertEquals("Book", answers.get(0).getAsJsonObject().get("answer").getAsString());
        assertEquals("Yes", answers.get(1).getAsJsonObject().get("answer").getAsString());
        assertEquals("A blue one", answers.get(2).getAsJsonObject().get("answer").getAsString());
        // A new wait over 86,000 seconds, close to a day, shows the backend started the wait.
        assertTrue(backend.waitOf(device) > 86000);

        // The confirmation's button checks the state: with ways to shorten the wait, it offers another request.
        clickText(request, "OK");
        waitForText(request, "Would you like to make another request?");
    }

    @Test
    public void shortenWaitByRatingSharingAndVideo() {
        HomeActivity home = home();
        String device = UtilUser.getToken();
        // An earlier request puts the device in a wait, so the request screen opens on the offers
        // to shorten it instead of the slides.
        requestMadeBefore();
        // The starting wait in seconds; each way below is checked as a cut from it.
        long wait = backend.waitOf(device);
        clickText(home, "Requests");
        RequestsActivity requests = follow(RequestsActivity.class);
        waitForText(requests, "My requests");
        clickText(requests, "Make a request");

        // With a wait left and ways to shorten it, the request screen asks about another request.
        ActivityController<RequestActivity> controller = followController(RequestActivity.class);
        RequestActivity request = controller.get();
        waitForText(request, "Would you like to make another request?");
        request.findViewById(R.id.btYes).performClick();

        // Rating: five stars open the store page; back from it, the wait is shorter.
        shadowOf(request.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + request.getPackageName())), app("store"));
        waitForText(request, "Rate us");
        request.findViewById(R.id.btYes).performClick();
        View stars = dialogView(request);
        ((ViewGroup) stars.findViewById(R.id.stars)).getChildAt(4).performClick();
        stars.findViewById(R.id.bt).performClick();
        Intent store = nextStarted();
        assertEquals("market://details?id=" + request.getPackageName(), store.getDataString());
        // The trip to the store and back comes before the coins popup.
        leaveAndReturn(controller);
        coinsPopup(controller);
        waitForText(request, "Thank you! Your wait is now shorter.");
        // A cut of 21,600 seconds is six hours; the 300-second delta absorbs time that passes
        // during the test.
        assertEquals(wait - 21600, backend.waitOf(device), 300);
        request.findViewById(R.id.bt).performClick();

        // Sharing through the chooser.
        waitForText(request, "Want it sooner?");
        request.findViewById(R.id.btYes).performClick();
        waitForText(request, "Share");
        // The chooser intent is registered before the share button opens the dialog.
        shadowOf(request.getPackageManager()).addResolveInfoForIntent(
                Intent.createChooser(new Intent(Intent.ACTION_SEND), null), app("chooser"));
        request.findViewById(R.id.btYes).performClick();
        dialogView(request).findViewById(R.id.chatAppButton).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        leaveAndReturn(controller);
        coinsPopup(controller);
        waitForText(request, "Thank you again! Your wait is shorter still.");
        // A cut of 43,200 seconds in total means sharing took another six hours.
        assertEquals(wait - 43200, backend.waitOf(device), 300);
        request.findViewById(R.id.bt).performClick();

        // A video ad through the ad stand-in.
        waitForText(request, "Want it sooner?");
        request.findViewById(R.id.btYes).performClick();
        waitForText(request, "Watch a video");
        request.findViewById(R.id.btYes).performClick();
        ActivityController<AdvertisementActivity> ad = followController(AdvertisementActivity.class);
        // The request screen is stopped while the ad shows and restarted only after the ad
        // finishes, as if the ad covered it.
        controller.pause().stop();
        runUntil("the ad to end", () -> ad.get().isFinishing());
        controller.restart().resume();
        waitForText(request, "Thank you again! Your wait is shorter still.");
        // A cut of 54,000 seconds in total means the video took three more hours.
        assertEquals(wait - 54000, backend.waitOf(device), 300);

        // No way left to shorten it: come back when the wait is over.
        request.findViewById(R.id.bt).performClick();
        // The hours are the remaining seconds divided by 3600 with integer division; for example,
        // 20,000 seconds shows as 5 hours.
        waitForText(request, "Come back in " + backend.waitOf(device) / 3600 + " hours");
        // timeCutsOf lists each way used, in the order it was used.
        assertEquals(Arrays.asList("rating", "sharing", "video"), backend.timeCutsOf(device));
    }

    @Test
    public void almostAndCountScreens() {
        HomeActivity home = home();
        String device = UtilUser.getToken();
        requestMadeBefore();
        // passTime moves the backend's time for this device and leaves 300 seconds of the wait.
        backend.passTime(device, backend.waitOf(device) - 300);
        clickText(home, "Requests");
        RequestsActivity requests = follow(RequestsActivity.class);
        waitForText(requests, "My requests");
        clickText(requests, "Make a request");

        // Less than the reduce limit (600 s) left: the almost screen, then the count of what v1/check_time still gives.
        RequestActivity request = follow(RequestActivity.class);
        waitForText(request, "Please wait 10 minutes");
        clickText(request, "OK");
        waitForText(request, "Time left");
        String[] count = ((TextView) request.findViewById(R.id.fragment_count_info)).getText().toString().split(":");
        // Turns the H:M:S text into seconds; for example, 00:04:59 gives 299, which must lie above
        // 0 and at most 300.
        int seconds = Integer.parseInt(count[0]) * 3600 + Integer.parseInt(count[1]) * 60 + Integer.parseInt(count[2]);
        assertTrue(seconds + " s", seconds > 0 && seconds <= 300);

        // The wait ends: back on the almost screen, the re-check opens the request slides.
        backend.passTime(device, 300);
        clickText(request, "OK");
        waitForText(request, "Please wait 10 minutes");
        // The count hands its time back to the toolbar, whose timer counts down again.
        TextView timer = request.findViewById(R.id.toolbarTimer);
        String handedBack = timer.getText().toString();
        // Advancing the main looper by two seconds must change the timer text, which shows the
        // countdown is running again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(handedBack, timer.getText().toString());
        clickText(request, "OK");
        RequestActivity next = follow(RequestActivity.class);
        waitForText(next, "What kind of gift would you like?");
    }

    @Test
    public void requestScreenFollowsTheWaysLeft() {
        home();
        requestMadeBefore();
        String version = UtilContext.getAppVersion();
        // Sharing and rating are cut through the API, which leaves only the video as a way to
        // shorten the wait.
        ApiManager.cutShare(version).blockingFirst();
        ApiManager.cutRate(version).blockingFirst();

        // Shared and rated: the request screen offers the video at once; No leaves for the come-back screen.
        RequestActivity request = Robolectric.buildActivity(RequestActivity.class).setup().get();
        waitForText(request, "Watch a video");
        request.findViewById(R.id.btNo).performClick();
        waitForText(request, "Please come back when the timer ends.");

        // Nothing left to shorten the wait with: the hours left.
        ApiManager.cutVideo(version).blockingFirst();
        // A new screen is built, so it reads the state that now has all three ways used.
        RequestActivity again = Robolectric.buildActivity(RequestActivity.class).setup().get();
        waitForText(again, "Come back in " + backend.waitOf(UtilUser.getToken()) / 3600 + " hours");
    }

    @Test
    public void lowRatingMailsSupportAndFacebookShares() {
        home();
        String device = UtilUser.getToken();
        requestMadeBefore();
        long wait = backend.waitOf(device);
        ActivityController<RequestActivity> controller = Robolectric.buildActivity(RequestActivity.class).setup();
        RequestActivity request = controller.get();
        waitForText(request, "Would you like to make another request?");
        request.findViewById(R.id.btYes).performClick();

        // Two stars: a mail to support instead of the store page.
        shadowOf(request.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + request.getString(R.string.email_to_share))), app("mail"));
        waitForText(request, "Rate us");
        request.findViewById(R.id.btYes).performClick();
        View stars = dialogView(request);
        ((ViewGroup) stars.findViewById(R.id.stars)).getChildAt(1).performClick();
        stars.findViewById(R.id.bt).performClick();
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + request.getString(R.string.email_to_share), mail.getDataString());
        leaveAndReturn(controller);
        coinsPopup(controller);
        waitForText(request, "Thank you! Your wait is now shorter.");
        request.findViewById(R.id.bt).performClick();

        // Facebook, through the share stand-in.
        waitForText(request, "Want it sooner?");
        request.findViewById(R.id.btYes).performClick();
        waitForText(request, "Share");
        request.findViewById(R.id.btYes).performClick();
        // The Facebook button leads straight to the coins popup, with no leaving for another app
        // first.
        dialogView(request).findViewById(R.id.fb_share).performClick();
        coinsPopup(controller);
        waitForText(request, "Thank you again! Your wait is shorter still.");
        // Rating and sharing together cut 43,200 seconds, the same as in the store and chooser
        // path.
        assertEquals(wait - 43200, backend.waitOf(device), 300);
        request.findViewById(R.id.bt).performClick();
        waitForText(request, "Want it sooner?");
        // No video was watched, so only two cuts are recorded.
        assertEquals(Arrays.asList("rating", "sharing"), backend.timeCutsOf(device));
    }

    @Test
    public void myRequestsListStatusAndDetails() {
        HomeActivity home = home();
        String device = UtilUser.getToken();
        requestMadeBefore();
        // The first wait is passed so a second request can be made; review then marks request 1 as
        // reviewed.
        backend.passTime(device, backend.waitOf(device));
        requestMadeBefore();
        backend.review(device, 1, "reviewed");
        clickText(home, "Requests");

        RequestsActivity requests = follow(RequestsActivity.class);
        waitForText(requests, "My requests");
        // Today's date is formatted in the list's English pattern so it can be matched against the
        // list text.
        String today = new SimpleDateFormat("MMM dd, yy", Locale.ENGLISH).format(new Date());
        List<String> texts = visibleTexts(requests);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Date", "Request", "Status", today, "1", "Reviewed", "2", "Sent")));
        TextView sent = (TextView) findText(requests.getWindow().getDecorView(), "Sent");
        // The Sent status takes the colour the backend stored for the second request.
        assertEquals(Color.parseColor(backend.requestsOf(device).get(1).getAsJsonObject().get("color").getAsString()), sent.getCurrentTextColor());

        // A request still waiting for review: the wait popup.
        sent.performClick();
        waitForText(requests, "Request 2 Sent");
        requests.onBackPressed();
        waitForText(requests, "Reviewed");

        // A reviewed one: the three-step status screen, its marker on the middle step.
        clickText(requests, "Reviewed");
        waitForText(requests, "Request status");
        ConstraintLayout.LayoutParams marker = (ConstraintLayout.LayoutParams) requests.findViewById(R.id.icon).getLayoutParams();
        // A horizontal bias of 0.5 puts the marker in the centre, on the middle of the three
        // steps.
        assertEquals(0.5f, marker.horizontalBias, 0.001f);
        requests.onBackPressed();

        // The number: the first and third answers, then More shows all of them.
        waitForText(requests, "Reviewed");
        // Clicking the request number shows the first and third answers until More reveals all of
        // them.
        clickText(requests, "1");
        waitForText(requests, "A puzzle game");
        assertTrue(visibleTexts(requests).contains("Game"));
        assertFalse(visibleTexts(requests).contains("Is the gift for you?"));
        clickText(requests, "More");
        waitForText(requests, "Is the gift for you?");
        assertTrue(visibleTexts(requests).containsAll(Arrays.asList("What kind of gift would you like?", "Game", "No",
                "Tell us more about it.", "A puzzle game")));
    }

    @Test
    public void makeARequestTakesAFingerTapWhileTheNewsBannerShows() {
        HomeActivity home = home();
        requestMadeBefore();
        clickText(home, "Requests");
        RequestsActivity requests = follow(RequestsActivity.class);
        waitForText(requests, "Make a request");
        View news = requests.findViewById(R.id.news_view);
        runUntil("the news banner", () -> news.isShown() && news.getHeight() > 0);

        // A real touch down and up at the button's centre goes through the window's touch
        // dispatch, unlike performClick, so the tap must reach the button while the banner is
        // shown.
        View button = AppTestSupport.viewWithText(requests, "Make a request");
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // The centre is the button's window position plus half its width and height.
        float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = requests.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        follow(RequestActivity.class);
    }

    /** A request made earlier on this device, through the app's own client. */
    private void requestMadeBefore() {
        List<RequestFullBody> answers = new ArrayList<>();
        // Three question and answer rows with ids 500001 to 500003, asking the same questions the
        // slides show.
        for (String[] qa : new String[][]{{"500001", "What kind of gift would you like?", "Game"},
                {"500002", "Is the gift for you?", "No"}, {"500003", "Tell us more about it.", "A puzzle game"}}) {
            RequestFullBody body = new RequestFullBody(qa[0]);
            body.setTitle("Your request");
            body.setQuestion(qa[1]);
            body.setAnswer(qa[2]);
            body.setType("request");
            answers.add(body);
        }
        // A 200 status in the response body means the backend accepted the request.
        assertEquals(200, ApiManager.postRequest(answers).blockingFirst().getData().getStatus());
    }

    /** An app on the device that takes the intent. */
    private static ResolveInfo app(String name) {
        // A minimal ResolveInfo with a package and an activity name is enough for Robolectric's
        // package manager to resolve the intent.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example." + name;
        info.activityInfo.name = "com.example." + name + ".Main";
        return info;
    }

    /** The view of the dialog the request screen shows. */
    private static View dialogView(RequestActivity request) {
        // Polls until the share_app fragment exists and has a view, since a dialog fragment gets
        // its view on a later main-loop pass.
        runUntil("the dialog", () -> request.getSupportFragmentManager().findFragmentByTag("share_app") != null
                && request.getSupportFragmentManager().findFragmentByTag("share_app").getView() != null);
        return request.getSupportFragmentManager().findFragmentByTag("share_app").getView();
    }

    /** The user goes to another app and comes back. */
    private static void leaveAndReturn(ActivityController<RequestActivity> controller) {
        // Pause and stop come first, then restart and resume, as when the user leaves for another
        // app and comes back.
        controller.pause().stop();
        controller.restart().resume();
    }

    /** The coins won popup the share and rating screens carry; its OK returns to the request screen. */
    private static void coinsPopup(ActivityController<RequestActivity> controller) {
        // The coins screen is taken from the intents started and driven by its own controller.
        ActivityController<YouWonActivity> won = followController(YouWonActivity.class);
        // The request screen is stopped while the coins screen covers it.
        controller.pause().stop();
        waitForText(won.get(), "OK");
        clickText(won.get(), "OK");
        assertTrue(won.get().isFinishing());
        controller.restart();
        // Delivers the coins screen's result code and data to the request screen between restart
        // and resume, the point where a returning activity gets its result.
        shadowOf(controller.get()).receiveResult(won.getIntent(), shadowOf(won.get()).getResultCode(), shadowOf(won.get()).getResultIntent());
        controller.resume();
        // The coins screen is destroyed so it does not stay alive into the next step.
        won.pause().stop().destroy();
    }

    /**
     * A depth-first search that returns the first EditText under the view, or null when there is
     * none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
