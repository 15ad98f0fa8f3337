/*
 * Holds, per screen id, the ordered extra steps a screen runs, such as coins, uninstall and
 * advertisement popups, stored as TypeOrder entries in Realm. The parser builds one per screen and
 * saves it only when it has entries. getScreenConfig later returns a detached copy and, unless
 * skipEvents is set, advances the trivia and make-request GlobalAdvertisement counters, adding an
 * ad step to that copy when a counter fires. Callers walk the steps with getFirst, then
 * getNextAfter with the current order.
 */
package com.valleren.gifts_pirate.database.additional;

import com.valleren.gifts_pirate.ads.settings.AdsEvents;
import com.valleren.gifts_pirate.database.Database;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@SuppressWarnings("unused")
public class ScreenAdditional extends RealmObject {

    @PrimaryKey
    private int id;
    private String screen;
    private String providerName;
    private String placementType;

    /**
     * The position of each step comes from its order value, not from its index in the list.
     */
    private RealmList<TypeOrder> list;

    /* empty for creation object */
    public ScreenAdditional() {
    }

    /**
     * Starts with an empty list, so hasSettings stays false until a step is added.
     */
    ScreenAdditional(String screen, int id) {
        this.id = id;
        this.screen = screen;
        list = new RealmList<>();
    }

    public static ScreenAdditional getScreenConfig(int screenId) {
        return getScreenConfig(screenId, false);
    }

    /**
     * NO_ID skips the query and the counters and returns an empty config that is not stored.
     */
    public static ScreenAdditional getScreenConfig(int screenId, boolean skipEvents) {
        if (screenId == ScreenID.NO_ID) {
            return new ScreenAdditional("none", screenId);
        }
        ScreenAdditional screenAdditional = Database.where(ScreenAdditional.class).equalTo("id", screenId).findFirst();
        if (screenAdditional == null) {
            screenAdditional = new ScreenAdditional("none", screenId);
        } else {
            // The copy is detached, so an ad step added below changes only the returned object and
            // not the stored record.
            screenAdditional = screenAdditional.getRealm().copyFromRealm(screenAdditional);
        }

        // reduce the counter and add ads if it is required
        if (!skipEvents) {
            // The trivia check and the make-request check run independently, so a screen found in
            // both groups advances both counters.
            if (screenId == ScreenID.TRIVIA_CORRECT_ANSWER
                    || screenId == ScreenID.TRIVIA_INCORRECT_ANSWER
                    || screenId == ScreenID.TRIVIA_TIME_OUT_SCREEN) {
                updateGlobalAdvertisement(screenAdditional, AdsEvents.TRIVIA.getId());
            }
            if (ScreenID.makeRequestScreens.contains(screenId)) {
                updateGlobalAdvertisement(screenAdditional, AdsEvents.MAKE_REQUEST_FORMS.getId());
            }
        }
        return screenAdditional;
    }

    /**
     * A missing counter does nothing. With value 1 the screen receives the ad and the counter
     * returns to repeat. With value 4 the counter just drops to 3.
     */
    private static void updateGlobalAdvertisement(final ScreenAdditional screenAdditional, final int id) {
        GlobalAdvertisement advertisement = Database.where(GlobalAdvertisement.class).equalTo("id", id).findFirst();
        if (advertisement != null) {
            if (advertisement.getValue() == 1) { // current event is the one to initialize ads
                screenAdditional.setGlobalAdvertisement(advertisement);
                // set max counter to start new circle
                advertisement.setMaxCounter();
            } else {
                advertisement.reduceCounter();
            }
        }
    }

    void add(int order, int type) {
        getList().add(new TypeOrder(id, type, order));
    }

    /**
     * Each ad field adds its own step, but only one provider and placement is kept per screen, so
     * a later field overwrites the earlier one.
     */
    void addAdvertisement(int order, String providerName, String placementType) {
        getList().add(new TypeOrder(id, TypeOrder.TYPE_ADVERTISEMENT, order));
        this.providerName = providerName;
        this.placementType = placementType;
    }

    /**
     * insertOrUpdate matches on the id primary key, so parsing the same screen again replaces its
     * stored steps.
     */
    public void saveToRealm() {
        Database.inTransaction(realm -> realm.insertOrUpdate(ScreenAdditional.this));
    }

    /*
     * @return false - in parser no need to execute updates to database
     */
    boolean hasSettings() {
        return getList().size() > 0;
    }

    String getScreenType() {
        return screen;
    }

    /**
     * Provider and placement are taken from the counter every time. A step is added only when no
     * ad step exists yet, so an existing ad step keeps its order.
     */
    private void setGlobalAdvertisement(GlobalAdvertisement data) {
        providerName = data.getProviderName();
        placementType = data.getPlacementType();
        for (TypeOrder t : getList()) {
            if (t.getType() == TypeOrder.TYPE_ADVERTISEMENT) {
                return;
            }
        }
        getList().add(new TypeOrder(id, TypeOrder.TYPE_ADVERTISEMENT, getMinOrder()));
    }

    /**
     * Returns one less than the smallest order so the added ad runs before every other step.
     * Orders 3, 5, 2 give 1, and an empty list gives 0.
     */
    private int getMinOrder() {
        TypeOrder first;
        int minOrder = 0;
        if (getList().size() > 0) {
            first = getList().get(0);
            if (first != null) {
                minOrder = first.getOrder();
                for (TypeOrder typeOrder : getList()) {
                    final int order = typeOrder.getOrder();
                    if (order < minOrder) {
                        minOrder = order;
                    }
                }
                minOrder--;
            }
        }
        return minOrder;
    }

    @SuppressWarnings("unused")
    public TypeOrder getFirst() {
        TypeOrder first = null;
        int minOrder = 0;
        if (getList().size() > 0) {
            first = getList().get(0);
            if (first != null) {
                minOrder = first.getOrder();
                for (TypeOrder typeOrder : getList()) {
                    final int order = typeOrder.getOrder();
                    if (order < minOrder) {
                        first = typeOrder;
                        minOrder = order;
                    }
                }
            }
        }
        return first;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getPlacementType() {
        return placementType;
    }

    /**
     * Returns the entry with the smallest order strictly above the given one, so passing the last
     * order steps forward. For orders 1, 3, 5, input 3 gives the entry with order 5, and input 5
     * gives null.
     */
    public TypeOrder getNextAfter(int order) {
        int result = Integer.MAX_VALUE;
        TypeOrder out = null;
        for (TypeOrder typeOrder : getList()) {
            final int actual = typeOrder.getOrder();
            if (order < actual && actual < result) {
                result = actual;
                out = typeOrder;
            }
        }
        return out;
    }

    public RealmList<TypeOrder> getList() {
        return list;
    }

    public void setList(RealmList<TypeOrder> list) {
        this.list = list;
    }
}
