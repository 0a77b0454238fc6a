/* Part of the backend stand-in: one area of the API (a controller); null for an action it doesn't have. */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

interface Area {
    JsonElement handle(String action, Map<String, String> form);

    /** A reply with status "1" and the given message. */
    static JsonObject done(Object msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "1");
        if (msg instanceof JsonElement) {
            reply.add("msg", (JsonElement) msg);
        } else if (msg != null) {
            reply.addProperty("msg", msg.toString());
        }
        return reply;
    }

    /** A reply with status "0" and the reason. */
    static JsonObject refused(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "0");
        reply.addProperty("msg", msg);
        return reply;
    }
}
