/*
 * Configures Realm once and hands out Realm instances: one cached instance for the main thread,
 * and a freshly obtained default instance for any other thread. Callers get a Realm through
 * getRealm or the static query helpers and give non-main instances back through closeRealm, which
 * never closes the cached main-thread instance. inTransaction pairs the two, so a write runs and
 * its Realm is released in one call.
 */
package com.valleren.gifts_pirate.database;

import android.os.Handler;
import android.os.Looper;

import com.valleren.gifts_pirate.App;
import com.valleren.gifts_pirate.ads.settings.AdsEvent;
import com.valleren.gifts_pirate.ads.settings.AdsProvider;
import com.valleren.gifts_pirate.network.model.base.MScreen;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

public class Database {

    /**
     * Passed as the schema version. Because of deleteRealmIfMigrationNeeded, a schema change wipes
     * the stored data instead of migrating it.
     */
    private static final long REALM_DB_SCHEME = 1;

    private static volatile Database instance;
    private volatile Realm mainThreadRealm;

    private Database() {
        Realm.init(App.getApp());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(REALM_DB_SCHEME)
                .compactOnLaunch()
                .deleteRealmIfMigrationNeeded()
                .build());

        if (isInstanceInMainThread()) {
            mainThreadRealm = Realm.getDefaultInstance();
        } else {
            // Realm instances are bound to the thread that created them. So when the database is
            // constructed off the main thread, the main instance is opened on the main thread
            // through the main looper. getRealm also opens it lazily if the posted task has not
            // run yet.
            new Handler(Looper.getMainLooper()).post(() -> mainThreadRealm = Realm.getDefaultInstance());
        }
    }

    public static Database get() {
        Database localInstance = instance;
        if (localInstance == null) {
            synchronized (Database.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new Database();
                }
            }
        }
        return localInstance;
    }

    public Realm getRealm() {
        return isInstanceInMainThread() ? mainThreadRealm != null ? mainThreadRealm : (mainThreadRealm = Realm.getDefaultInstance()) : getNonMainThreadRealm();
    }

    public void closeRealm(Realm realm) {
        if (realm != null) {
            // The cached main-thread Realm stays open so it can be reused across calls.
            if (realm.equals(mainThreadRealm)) {
                return;
            }
            if (!realm.isClosed()) {
                try {
                    realm.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    private boolean isInstanceInMainThread() {
        Looper mainLooper = Looper.getMainLooper();
        Looper myLooper = Looper.myLooper();
        return mainLooper != null && mainLooper.equals(myLooper);
    }

    private Realm getNonMainThreadRealm() {
        return Realm.getDefaultInstance();
    }

    public static void inTransaction(Realm.Transaction transaction) {
        Realm realm = Database.get().getRealm();
        try {
            // executeTransaction commits on success and cancels if the transaction throws. The
            // finally block releases a non-main Realm either way.
            realm.executeTransaction(transaction);
        } finally {
            Database.get().closeRealm(realm);
        }
    }

    public static <T extends RealmModel> RealmResults<T> findAll(Class<T> clazz) {
        return Database.get().getRealm().where(clazz).findAll();
    }

    public static <T extends RealmModel> RealmQuery<T> where(Class<T> clazz) {
        return Database.get().getRealm().where(clazz);
    }

    public static MScreen getScreenById(int screenId) {
        return where(MScreen.class).equalTo("id", screenId).findFirst();
    }

    public static AdsEvent getAdsEventByName(String name) {
        return where(AdsEvent.class).equalTo("name", name).findFirst();
    }

    public static List<AdsProvider> getAdsProvidersByName(String providerName) {
        return where(AdsProvider.class).equalTo("name", providerName).findAll();
    }

}
