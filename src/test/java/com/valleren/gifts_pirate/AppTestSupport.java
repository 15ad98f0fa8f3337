package com.valleren.gifts_pirate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: runs the main looper while the app's background requests are answered, follows
 * the activities the app starts, and reads what a screen shows.
 */
public final class AppTestSupport {

    private static backend.BackendServer backend;

    private AppTestSupport() {
    }

    /** Starts the backend stand-in on a free loopback port (once per test JVM) and points the app at it. */
    public static synchronized backend.BackendServer startBackend() {
        if (backend == null) {
            try {
                backend = new backend.BackendServer();
                backend.start(0);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            System.setProperty("backend.url", backend.getBaseUrl());
        }
        return backend;
    }

    /**
     * Runs the main looper until the condition holds, or fails after two minutes of wall-clock
     * time, long enough for a machine busy with other builds.
     */
    public static void runUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 120_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("Timed out waiting for " + what);
    }

    /** Opens the manifest's launcher activity from the launcher intent, as the home screen does. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity of the given class, then creates and shows it. */
    public static <T extends Activity> T follow(Class<T> type) {
        return followController(type).get();
    }

    /** Like follow, but hands back the controller, so the test can take the activity through stop and restart. */
    public static <T extends Activity> ActivityController<T> followController(Class<T> type) {
        Intent[] found = new Intent[1];
        List<String> others = new ArrayList<>();
        try {
            runUntil("start of " + type.getSimpleName(), () -> {
                Intent intent;
                while ((intent = nextStarted()) != null) {
                    if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                        found[0] = intent;
                        return true;
                    }
                    others.add(String.valueOf(intent));
                }
                return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; started instead: " + others);
        }
        return Robolectric.buildActivity(type, found[0]).setup();
    }

    /** Every text shown on screen, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** Draws the activity's window into a PNG file. */
    public static void writePng(Activity activity, String path) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        System.out.println("PNG: " + path);
    }

    /** Runs the looper until the activity shows the text. */
    public static void waitForText(Activity activity, String text) {
        try {
            runUntil("\"" + text + "\" on " + activity.getClass().getSimpleName(),
                    () -> visibleTexts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown: " + visibleTexts(activity));
        }
    }

    /**
     * Makes the backend stand-in serve a copy of its data file changed by edit (written to
     * target/name.json). Call before startBackend, in a test class of its own JVM.
     */
    public static void serveData(String name, java.util.function.Consumer<com.google.gson.JsonObject> edit) {
        try {
            String text = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/backend/backend-data.json")),
                    java.nio.charset.StandardCharsets.UTF_8);
            com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(text).getAsJsonObject();
            edit.accept(data);
            java.nio.file.Path path = java.nio.file.Paths.get("target", name + ".json");
            java.nio.file.Files.createDirectories(path.getParent());
            java.nio.file.Files.write(path, data.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            System.setProperty("backend.data", path.toString());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen with that id in the stand-in's data (see serveData). */
    public static com.google.gson.JsonObject screenIn(com.google.gson.JsonObject data, int id) {
        for (com.google.gson.JsonElement screen : data.getAsJsonArray("screens")) {
            if (screen.getAsJsonObject().get("id").getAsInt() == id) return screen.getAsJsonObject();
        }
        throw new AssertionError("No screen " + id);
    }

    /** The first shown view whose text is exactly that text. */
    public static View viewWithText(Activity activity, String text) {
        View found = findText(activity.getWindow().getDecorView(), text);
        if (found == null) fail("No view shows \"" + text + "\" on " + activity.getClass().getSimpleName());
        return found;
    }

    /** Clicks the view showing the text, or its nearest parent that takes clicks. */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) fail("No \"" + text + "\" shown in " + visibleTexts(root));
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    /** The shown text view under the view whose text is exactly this, or null. */
    public static View findText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The topmost shown text view with exactly this text (a popup over the screen first), or null. */
    public static View findTopText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findTopText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the topmost shown text (a popup's before the screen's under it) after waiting for it. */
    public static void clickTopText(Activity activity, String text) {
        waitForText(activity, text);
        View view = findTopText(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        runUntil("click on " + text, () -> true);
    }

    /** Types the text into the activity's field with that id. */
    public static void type(Activity activity, int id, String text) {
        ((android.widget.EditText) activity.findViewById(id)).setText(text);
    }

    /** Checks that the next activity the app asked to start is of that class. */
    public static void assertStarted(Class<? extends Activity> type) {
        Intent intent = nextStarted();
        org.junit.Assert.assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    /** Waits for the text on the activity, then clicks the nearest view holding it that takes clicks. */
    public static void clickText(Activity activity, String text) {
        waitForText(activity, text);
        clickText(activity.getWindow().getDecorView(), text);
    }

    /**
     * Robolectric gives each test a new Application but keeps static fields, so the app's
     * once-per-process state is reset here as a new process would have it: the activity lifecycle
     * listener is registered with this test's Application, and Home checks stored notifications
     * again.
     */
    public static void freshProcess() {
        try {
            java.lang.reflect.Field listener = com.valleren.gifts_pirate.utils.LifecycleListener.class.getDeclaredField("instance");
            listener.setAccessible(true);
            listener.set(null, null);
            java.lang.reflect.Field onHome = com.valleren.gifts_pirate.utils.Notifications.class.getDeclaredField("needCheckOnHome");
            onHome.setAccessible(true);
            onHome.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        com.valleren.gifts_pirate.utils.LifecycleListener.init(RuntimeEnvironment.getApplication());
    }

    /** A guest's way to Home on a new device: the language list, the start screen's Start button. */
    public static Activity openHomeAsGuest() {
        launch();
        clickText(follow(com.valleren.gifts_pirate.ui.start.StartActivity.class), "English");
        follow(com.valleren.gifts_pirate.ui.SplashActivity.class);
        clickText(follow(com.valleren.gifts_pirate.ui.start.StartActivity.class), "Start");
        return follow(com.valleren.gifts_pirate.ui.home.HomeActivity.class);
    }

    /**
     * Registers an account with the backend through the app's ApiManager and keeps its session as
     * the app's sign-up (SignUpModel) does.
     */
    public static void signUp(String email, String name, String password) {
        com.valleren.gifts_pirate.network.model.auth.SignUpData data =
                com.valleren.gifts_pirate.network.ApiManager.signUp(name, email, password).blockingFirst().getData();
        com.valleren.gifts_pirate.utils.UtilUser.clearUserCoins();
        com.valleren.gifts_pirate.utils.UtilUser.save(email, name, data.getId(), data.getUserToken());
    }

    /**
     * A new device's way to the guest start screen: the launcher, the language screen (its first
     * language is chosen), then the restart through Splash.
     */
    public static com.valleren.gifts_pirate.ui.start.StartActivity startAsGuest() {
        launch();
        com.valleren.gifts_pirate.ui.start.StartActivity languages = follow(com.valleren.gifts_pirate.ui.start.StartActivity.class);
        waitForText(languages, "English");
        clickText(languages, "English");
        follow(com.valleren.gifts_pirate.ui.SplashActivity.class);
        com.valleren.gifts_pirate.ui.start.StartActivity start = follow(com.valleren.gifts_pirate.ui.start.StartActivity.class);
        runUntil("the start screen", () -> start.findViewById(R.id.btStart) != null);
        return start;
    }

    /**
     * Waits for an activity started for a result to finish, then hands its result to the activity
     * that started it, as the system does.
     */
    public static void returnResult(Activity caller, Activity started) {
        runUntil(started.getClass().getSimpleName() + " to finish", started::isFinishing);
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(started);
        shadowOf(caller).receiveResult(started.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }
}
