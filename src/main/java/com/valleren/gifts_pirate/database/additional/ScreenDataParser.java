/*
 * Turns the server's screen model into local state. For each screen it puts text into
 * Localization, popup steps into ScreenAdditional, intro flags into IntroSettings and the winners
 * list into the database, and passes wheel fields to WheelSettingsParser. Sound and wheel image
 * urls are collected into keyed SparseArrays and lists and used only after every screen is read.
 * Then the audio managers get the sound maps, a DownloadTask fetches all files on the thread pool,
 * images become DatabaseImage rows, spin items replace the stored ones, and WheelDatabase is
 * initialised with the selector count.
 */
package com.valleren.gifts_pirate.database.additional;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;

import com.valleren.gifts_pirate.App;
import com.valleren.gifts_pirate.audio.AudioManager;
import com.valleren.gifts_pirate.audio.DownloadTask;
import com.valleren.gifts_pirate.audio.FileInfo;
import com.valleren.gifts_pirate.audio.WheelAudioManager;
import com.valleren.gifts_pirate.database.Database;
import com.valleren.gifts_pirate.database.DatabaseImage;
import com.valleren.gifts_pirate.database.WheelDatabase;
import com.valleren.gifts_pirate.database.intro.IntroSettings;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.network.model.base.MData;
import com.valleren.gifts_pirate.network.model.base.MField;
import com.valleren.gifts_pirate.network.model.base.MScreen;
import com.valleren.gifts_pirate.network.model.screens.spin.SpinItems;
import com.valleren.gifts_pirate.network.model.screens.who_won.WhoWonUser;
import com.valleren.gifts_pirate.ui.base.view.wheel.settings.WheelSettingsParser;
import com.valleren.gifts_pirate.utils.UtilNet;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("Convert2MethodRef")
public class ScreenDataParser {

    /**
     * These are values sent by the server. Some are matched against a field's type, others against
     * its key in the default branch or in findSounds.
     */
    private static final String TYPE_SHOW_SLIDE = "show_slide";
    private static final String TYPE_SKIP = "skip";
    private static final String TYPE_TEXT = "text";
    private static final String TYPE_ADVERTISEMENT = "show_ads_popup";
    private static final String TYPE_COINS = "coins_won_popup";
    private static final String TYPE_UNINSTALL = "uninstall_popup";
    private static final String TYPE_WHO_WON = "users_who_won_gifts";
    private static final String TYPE_SOUND = "sound";
    private static final String TYPE_SOUND_BUTTON = "sound_button";

    /**
     * Screens are handled in list order, so when two screens write the same sound key or string
     * resource, the later screen wins.
     */
    public static void parse(MData model) {
        Context context = App.getApp();

        // Appended only to the key continue, which is mapped to the resource named continue_,
        // because a resource name becomes a Java field and continue is a reserved word.
        String postfixKey = "_";
        ArrayList<SpinItems> spinItems = new ArrayList<>(); // all available items
        ArrayList<String> imagesRootOn = new ArrayList<>();
        ArrayList<String> imagesRootOff = new ArrayList<>();
        ArrayList<String> imagesSelector = new ArrayList<>();
        // Keying sounds by int means a later entry with the same key replaces the earlier one
        // rather than adding a second file to download.
        SparseArray<FileInfo> soundsSpinReaction = new SparseArray<>();
        SparseArray<FileInfo> soundsSpinSelection = new SparseArray<>();
        SparseArray<FileInfo> soundsSpinPrize = new SparseArray<>();
        SparseArray<FileInfo> soundsBoardTitle = new SparseArray<>();
        SparseArray<FileInfo> soundsBoardButton = new SparseArray<>();

        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        for (MScreen screen : model.getScreens()) {
            int id = screen.getId();
            String screenType = screen.getType();

            // A new object is built for each screen and saved only if some field added a step. A
            // screen without steps leaves its previously stored record as it was.
            ScreenAdditional additional = new ScreenAdditional(screenType, id);

            IntroSettings introSettings = null;
            // Only screens of type intro get settings, so skip and show_slide fields on other
            // screens are ignored.
            if (screenType.equals("intro")) {
                introSettings = new IntroSettings();
            }
            List<MField> fields = screen.getFields();
            if (fields != null) {
                for (MField field : fields) {
                    // parse the field by its type
                    switch (field.getType()) {
                        case TYPE_SOUND:
                            String url = field.getValue();
                            if (url != null) {
                                // Keyed by screen id, so a screen keeps at most one plain title
                                // sound, and a later sound field on the same screen replaces it.
                                soundsBoardTitle.put(screen.getId(), new FileInfo(url));
                            }
                            break;
                        case TYPE_TEXT:
                            String key = field.getKey();
                            if (key.equals("continue")) {
                                key = key + postfixKey;
                            }
                            // getIdentifier returns 0, the value of NO_ID, when no string resource
                            // has this name, so unknown text keys are dropped. Html.fromHtml
                            // removes markup before the text is stored.
                            int resourceId = resources.getIdentifier(key, "string", packageName);
                            if (resourceId != ScreenID.NO_ID) {
                                Localization.put(resourceId, Html.fromHtml(field.getValue()).toString());
                            }
                            break;
                        case WheelSettingsParser.KEY_WHEEL_SPINNER:
                            WheelSettingsParser.parse(field, soundsSpinReaction, soundsSpinSelection,
                                    soundsSpinPrize, spinItems, imagesRootOn, imagesRootOff, imagesSelector);
                            break;
                        case TYPE_SKIP:
                            if (introSettings != null) {
                                // Skipping is turned on only when the field's status text is
                                // itself skip.
                                introSettings.setSkip(field.getStatus().equals(TYPE_SKIP));
                            }
                            break;
                        case TYPE_SHOW_SLIDE:
                            if (introSettings != null) {
                                introSettings.setShow(field.getValue().equals("show"));
                            }
                            break;
                        case TYPE_WHO_WON:
                            final List<WhoWonUser> usersList = field.getUsers();
                            if (usersList != null) {
                                // Deleting and inserting inside one transaction replaces every
                                // stored winner at once. A field without a user list keeps the old
                                // winners.
                                Database.inTransaction(realm -> {
                                    realm.delete(WhoWonUser.class);
                                    realm.insert(usersList);
                                });
                            }
                            break;
                        case MField.TYPE_SOUND_COLLECTION:
                            RealmList<String> soundCollection = field.getValues();
                            if (soundCollection != null) {
                                // For screen 100 and this hash h, the third url gets key 100 + h +
                                // 2. The hash offset keeps collection keys away from the plain
                                // screen-id key. Empty or null urls are skipped but still use up
                                // their index.
                                int hash = MField.TYPE_SOUND_COLLECTION.hashCode();
                                for (int i = 0; i < soundCollection.size(); i++) {
                                    String soundUrl = soundCollection.get(i);
                                    if (soundUrl != null && soundUrl.length() > 0) {
                                        // each sound of the collection gets its own key
                                        soundsBoardTitle.put(id + hash + i, new FileInfo(soundUrl));
                                    }
                                }
                            }
                            break;
                        default:
                            // Fields whose type matched no case above are routed by key, and keys
                            // other than these three are ignored.
                            switch (field.getKey()) {
                                case TYPE_ADVERTISEMENT:
                                    // Orders arrive as strings, and Integer.parseInt throws
                                    // NumberFormatException on a missing or non-numeric order,
                                    // which ends the whole parse.
                                    additional.addAdvertisement(Integer.parseInt(field.getOrder()), field.getProviderName(), field.getPlacementType());
                                    break;
                                case TYPE_COINS:
                                    additional.add(Integer.parseInt(field.getOrder()), TypeOrder.TYPE_COINS);
                                    break;
                                case TYPE_UNINSTALL:
                                    additional.add(Integer.parseInt(field.getOrder()), TypeOrder.TYPE_UNINSTALL);
                                    break;
                            }
                            break;
                    }
                    // try to find additional sounds for popups
                    if (field.getSubFields() != null) {
                        // check btn
                        for (MField subField : field.getSubFields()) {
                            if (!findSounds(resources, id, field.getKey(), packageName, subField, soundsBoardTitle, soundsBoardButton)) {
                                List<MField> subFields = subField.getSubFields();
                                if (subFields != null) {
                                    for (MField subSubField : subFields) {
                                        findSounds(resources, id, subField.getKey(), packageName, subSubField, soundsBoardTitle, soundsBoardButton);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Screens without any step are not written, so the database is not touched for them.
            if (additional.hasSettings()) {
                additional.saveToRealm();
            }

            // save intro settings, updating the stored record if there is one
            if (introSettings != null) {
                // The lambda needs an effectively final reference. When a row with this id exists,
                // only its show and skip flags are overwritten.
                final IntroSettings finalIntroSettings = introSettings;
                finalIntroSettings.setId(id);
                Database.inTransaction(realm -> {
                    IntroSettings storedIntroSettings = realm.where(IntroSettings.class).equalTo("id", id).findFirst();
                    if (storedIntroSettings == null) {
                        realm.insert(finalIntroSettings);
                    } else {
                        storedIntroSettings.setShow(finalIntroSettings.isShow());
                        storedIntroSettings.setSkip(finalIntroSettings.isSkip());
                    }
                });
            }
        }

        // all the sounds are ready to update
        AudioManager.updateSounds(soundsBoardTitle, soundsBoardButton);
        // The managers get the complete maps before any download starts. Running the DownloadTask
        // on the thread pool lets parse return without waiting.
        WheelAudioManager.get().updateSounds(soundsSpinReaction, soundsSpinSelection, soundsSpinPrize);
        ArrayList<FileInfo> filesToDownload = new ArrayList<>();
        // The download list follows map order: title, button, then the three spin maps. The same
        // key in two different maps is still downloaded twice.
        addSparse(filesToDownload, soundsBoardTitle);
        addSparse(filesToDownload, soundsBoardButton);
        addSparse(filesToDownload, soundsSpinReaction);
        addSparse(filesToDownload, soundsSpinSelection);
        addSparse(filesToDownload, soundsSpinPrize);
        new DownloadTask(filesToDownload).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // update images for wheel spinner
        loadBitmaps(context, imagesRootOn, imagesRootOff, imagesSelector);

        // save all available spin items into database
        if (spinItems.size() > 0) {
            // Each stored SpinItems has its item list emptied first, because deleting parent rows
            // in Realm does not remove the objects their lists point to.
            Database.inTransaction(realm -> {
                RealmResults<SpinItems> results = realm.where(SpinItems.class).findAll();
                for (SpinItems wheelSettings : results) {
                    if (wheelSettings != null) {
                        if (wheelSettings.getItems() != null) {
                            wheelSettings.getItems().deleteAllFromRealm();
                        }
                    }
                }
                realm.delete(SpinItems.class); // clear old elements
                realm.insert(spinItems);
            });
        }
        // Runs even when no wheel field was seen, in which case the selector count is 0.
        WheelDatabase.init(imagesSelector.size());
    }

    /**
     * Returns true for any sound_button field, even one with an empty value, which makes the
     * caller skip that field's children. Coins-won and uninstall popups store the sound in the
     * title map under id plus the key's hash. Other keys go to the button map under the string
     * resource id of the key, or under hash plus id when no such resource exists. A resource-id
     * key is the same on every screen, so the last screen's sound wins.
     */
    private static boolean findSounds(Resources resources, int id, String postAction, String packageName, MField field,
                                      SparseArray<FileInfo> soundsBoardTitle,
                                      SparseArray<FileInfo> soundsBoardButton) {
        String value;
        if (field.getKey() != null && field.getKey().equals(TYPE_SOUND_BUTTON)) {
            value = field.getValue();
            if (!TextUtils.isEmpty(value)) {
                if (postAction.equals(ScreenID.POST_ACTION_COINS_WON) ||
                        postAction.equals(TYPE_UNINSTALL)) {
                    int hashCode = postAction.hashCode();
                    soundsBoardTitle.put(id + hashCode, new FileInfo(value));
                } else {
                    int resourceId = resources.getIdentifier(postAction, "string", packageName);
                    int key = postAction.hashCode() + id;
                    if (resourceId != ScreenID.NO_ID) {
                        key = resourceId;
                    }
                    soundsBoardButton.put(key, new FileInfo(value));
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Copies the values in ascending key order, which is the order SparseArray keeps.
     */
    private static <T> void addSparse(List<T> list, SparseArray<T> sparse) {
        for (int i = 0; i < sparse.size(); i++) {
            list.add(sparse.valueAt(i));
        }
    }

    private static void loadBitmaps(Context context, ArrayList<String> imagesRootOn, ArrayList<String> imagesRootOff,
                                    ArrayList<String> imagesSelector) {
        // load all available bitmaps to create wheel
        loadBitmapsFromList(context, imagesRootOn, "wheel_root");
        loadBitmapsFromList(context, imagesRootOff, "wheel_root_off");
        loadBitmapsFromList(context, imagesSelector, "wheel_selector");
    }

    /**
     * Each image is stored under the prefix plus its index, so the third off image becomes
     * wheel_root_off2. The id is captured per iteration, so each callback inserts or updates its
     * own row when the bitmap arrives.
     */
    private static void loadBitmapsFromList(Context context, ArrayList<String> images, String prefix) {
        int amount = images.size();
        for (int i = 0; i < amount; i++) {
            String id = prefix + i;
            UtilNet.loadBitmap(context, images.get(i), response -> {
                Database.inTransaction(realm -> {
                    DatabaseImage databaseImage = realm.where(DatabaseImage.class).equalTo("id", id).findFirst();
                    if (databaseImage == null) {
                        realm.insert(new DatabaseImage(id, response));
                    } else {
                        databaseImage.setBitmap(response);
                    }
                });
            });
        }
    }
}
