/* Stand-in for Facebook login: the "me" request answers from the signed-in account (see CallbackManager). */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "me" request: answers on the main looper with the token's id, name and email (those
 * present), and no error.
 */
public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /* the fields asked for (id,name,email) are the ones answered */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject object = new JSONObject();
            try {
                object.put("id", accessToken.userId);
                object.putOpt("name", accessToken.name);
                object.putOpt("email", accessToken.email);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            callback.onCompleted(object, new GraphResponse(object));
        });
    }
}
