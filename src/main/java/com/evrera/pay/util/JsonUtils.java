/*
 * Converts between JSON text and plain Java collections. parseJsonToMap reads an object and
 * recursively turns nested JSONObjects into HashMaps and JSONArrays into ArrayLists, leaving
 * scalars as org.json returns them. toJsonString goes the other way for one flat map. Each
 * direction logs a JSONException and returns null instead of throwing.
 */
package com.evrera.pay.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils {
    private static final String TAG = JsonUtils.class.getSimpleName();

    private JsonUtils() {
    }

    /**
     * Recurses through arrays and objects, so the nesting depth of the input sets the recursion
     * depth.
     */
    private static Object unwrapJson(Object json) throws JSONException {
        if (json instanceof JSONArray) {
            JSONArray v = (JSONArray) json;
            List<Object> list = new ArrayList<Object>();

            for (int i = 0; i < v.length(); ++i) {
                list.add(unwrapJson(v.get(i)));
            }

            return list;
        } else if (json instanceof JSONObject) {
            return jsonObjectToMap((JSONObject) json);
        } else {
            return json;
        }
    }

    /**
     * putOpt skips entries whose value is null. A null map gives "{}". Keys are cast to String, so
     * the map must use String keys.
     */
    public static String toJsonString(Map m) {
        JSONObject json = new JSONObject();

        try {
            if (m != null) {
                for (Map.Entry<String, Object> x : (Set<Map.Entry<String, Object>>) m.entrySet()) {
                    json.putOpt(x.getKey(), x.getValue());
                }
            }

            return json.toString();
        } catch (JSONException e) {
            Logger.log(TAG, e.getMessage(), e);
        }

        return null;
    }

    /**
     * Only a top-level JSON object is accepted. An array or malformed text makes the method return
     * null.
     */
    public static Map parseJsonToMap(String jsonString) {
        try {
            JSONTokener tokener = new JSONTokener(jsonString);
            JSONObject json = new JSONObject(tokener);

            return jsonObjectToMap(json);
        } catch (JSONException e) {
            Logger.log(TAG, e.getMessage(), e);
        }

        return null;
    }

    private static Map jsonObjectToMap(JSONObject json) throws JSONException {
        Map m = new HashMap();

        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String k = it.next();
            Object value = json.get(k);

            m.put(k, unwrapJson(value));
        }

        return m;
    }
}
