/*
 * Part of the stand-in for the app's game-server backend (see BackendServer): one player as the
 * stand-in keeps it in memory. A guest account belongs to a device token; a registered account has
 * an e-mail, a password and session tokens.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Account {
    final String id;
    String email;
    String name;
    String password;
    String language;

    int coins;
    /** How many times the coins reached the recommended maximum. */
    int reachedMaxCount;

    /** The prize the wheel must stop on next; -1 when none was chosen. */
    int pendingPrize = -1;
    int spins;

    /** Epoch seconds before which no new request may be made. */
    long nextRequestAt;
    boolean shared;
    boolean rated;
    boolean videoWatched;
    /** Each v1/sharing call, by kind. */
    final List<String> timeCuts = new ArrayList<>();

    final List<JsonObject> requests = new ArrayList<>();
    final List<JsonObject> giftsSent = new ArrayList<>();
    final Map<Integer, Integer> notificationStatus = new HashMap<>();
    final Set<Integer> notificationsPaid = new HashSet<>();

    Account(String id) {
        this.id = id;
    }

    boolean isRegistered() {
        return email != null;
    }
}
