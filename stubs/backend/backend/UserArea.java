/* Part of the backend stand-in: the signed-in user's account (user/...). */
package backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;

final class UserArea implements Area {
    private final Store store;

    UserArea(Store store) {
        this.store = store;
    }

    @Override
    public JsonObject handle(String action, Map<String, String> form) {
        JsonObject user = store.signedIn(form);
        if (user == null) {
            return Area.refused("请先登录");
        }
        switch (action) {
            case "wd_to_fd":
                return adReward(user);
            default:
                return null;
        }
    }

    /** The reward for watching the ad goes into the user's oubei account, with a record of it. */
    private JsonObject adReward(JsonObject user) {
        BigDecimal reward = store.data().getAsJsonObject("ad").get("reward").getAsBigDecimal();
        user.addProperty("oubei", Store.money(user.get("oubei").getAsBigDecimal().add(reward)));
        JsonObject record = new JsonObject();
        record.addProperty("id", store.nextId("oubei_record"));
        record.addProperty("uid", user.get("uid").getAsString());
        record.addProperty("status", "1");
        record.addProperty("price", Store.money(reward));
        record.addProperty("txt", "观看广告奖励");
        record.addProperty("addtime", Store.now());
        Store.array(user, "oubei_records").add(record);
        return Area.done("观看广告获得" + Store.money(reward) + "欧贝");
    }
}
