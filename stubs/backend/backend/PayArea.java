/*
 * Part of the backend stand-in: the shop's quick-pay bank tables (pay/...): the banks that quick pay takes,
 * with their limits, and the bank and card type that a card number's prefix names.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class PayArea implements Area {
    private final Store store;

    PayArea(Store store) {
        this.store = store;
    }

    @Override
    public JsonElement handle(String action, Map<String, String> form) {
        switch (action) {
            case "eapy_banklist":
                return store.data().getAsJsonArray("banks").deepCopy();
            case "select_bank":
                return store.signedIn(form) == null ? Area.refused("请先登录") : selectBank(form.getOrDefault("number", ""));
            default:
                return null;
        }
    }

    /** The bin whose prefix is the longest one that starts the number. */
    private JsonObject selectBank(String number) {
        JsonObject found = null;
        for (JsonElement element : store.data().getAsJsonArray("bins")) {
            JsonObject bin = element.getAsJsonObject();
            String prefix = bin.get("prefix").getAsString();
            if (number.startsWith(prefix) && (found == null || prefix.length() > found.get("prefix").getAsString().length())) {
                found = bin;
            }
        }
        JsonObject reply = new JsonObject();
        if (found == null) {
            reply.addProperty("status", "0");
            reply.addProperty("data", "暂不支持该银行卡");
            return reply;
        }
        JsonObject data = new JsonObject();
        for (String field : new String[] {"bank", "code", "cardType"}) {
            data.add(field, found.get(field));
        }
        reply.addProperty("status", "1");
        reply.add("data", data);
        return reply;
    }
}
