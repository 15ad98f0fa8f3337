// Stand-in for the Facebook SDK's AccessToken: a token the login stand-in made for the local test
// account, with the user id and the permissions granted at login.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AccessToken {
    private final String token;
    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String token, String userId, Collection<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
    }

    public String getToken() {
        return token;
    }

    String getUserId() {
        return userId;
    }

    Set<String> getPermissions() {
        return permissions;
    }
}
