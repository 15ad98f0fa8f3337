/*
 * Keeps a stored countdown per advertisement event that decides when an ad is attached. value
 * starts at repeat, and ScreenAdditional lowers it by one on each counted event. When it reads 1,
 * the caller takes providerName and placementType and sets value back to repeat.
 */
package com.valleren.gifts_pirate.database.additional;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class GlobalAdvertisement extends RealmObject {

    @PrimaryKey
    private int id;
    // the step or number of events to wait for the next update
    private int repeat;
    // current counter
    private int value;
    // advertisement provider name
    private String providerName;
    // advertisement placement type
    private String placementType;

    /* empty for creation object */
    public GlobalAdvertisement() {
    }

    /**
     * Starting at repeat makes the first ad fire on the repeat-th event. For repeat 3, value goes
     * 3 to 2, then 2 to 1, and the third event sees 1, fires and resets to 3.
     */
    public GlobalAdvertisement(int id, int repeat, String providerName, String placementType) {
        this.id = id;
        this.repeat = repeat;
        this.providerName = providerName;
        this.placementType = placementType;
        resetCounter();
    }

    /**
     * Writes the field directly, outside any transaction, which is why the constructor calls it
     * before the object is stored.
     */
    public final void resetCounter() {
        this.value = repeat;
    }

    /**
     * getRealm() needs a managed instance, so this method and setMaxCounter act on a record read
     * from the database, as updateGlobalAdvertisement does.
     */
    public void reduceCounter() {
        getRealm().executeTransaction(realm -> value -= 1);
    }

    public final void setMaxCounter() {
        getRealm().executeTransaction(realm -> value = repeat);
    }

    public int getValue() {
        return value;
    }

    public String getProviderName() {
        return providerName;
    }

    String getPlacementType() {
        return placementType;
    }

    @Override
    public String toString() {
        return "GlobalAdvertisement{" +
                "id=" + id +
                ", repeat=" + repeat +
                ", value=" + value +
                ", provider name='" + providerName + '\'' +
                ", placement type='" + placementType + '\'' +
                '}';
    }
}
