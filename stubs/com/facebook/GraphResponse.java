/* Stand-in for Facebook login: Graph requests answer without an error. */
package com.facebook;

import org.json.JSONObject;

/**
 * Answer of a Graph request.
 */
public class GraphResponse {
    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    public FacebookRequestError getError() {
        return null;
    }
}
