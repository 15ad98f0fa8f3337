// Stand-in for the Facebook SDK's GraphRequest, "me" request only. No Graph server is asked: a
// token the login stand-in made for the local test account is answered with that account's
// profile, limited to the fields named in the "fields" parameter (id and name when none are
// named), with the email only when the "email" permission was granted. Any other token gets a
// null object. Like the real executeAsync, the callback runs later on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.internal.LocalTestAccount;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        JSONObject me = answerMe();
        GraphResponse response = new GraphResponse();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onCompleted(me, response);
        });
    }

    private JSONObject answerMe() {
        if (accessToken == null || !LocalTestAccount.ID.equals(accessToken.getUserId())) return null;
        String fields = parameters == null ? null : parameters.getString("fields");
        if (fields == null) fields = "id,name";
        JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                switch (field.trim()) {
                    case "id":
                        me.put("id", LocalTestAccount.ID);
                        break;
                    case "name":
                        me.put("name", LocalTestAccount.FIRST_NAME + " " + LocalTestAccount.LAST_NAME);
                        break;
                    case "first_name":
                        me.put("first_name", LocalTestAccount.FIRST_NAME);
                        break;
                    case "last_name":
                        me.put("last_name", LocalTestAccount.LAST_NAME);
                        break;
                    case "email":
                        if (accessToken.getPermissions().contains("email")) me.put("email", LocalTestAccount.EMAIL);
                        break;
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return me;
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
