/*
 * Part of the backend stand-in: the wish wall of the user controller (user/user_xyq) for the signed-in user: without
 * act the wishes (the seed's wishes and those made since), newest first; act "add" makes a wish with the name given
 * (the user's nickname when none is) and the content.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class WishWall {
    private WishWall() {
    }

    static JsonObject handle(Store store, JsonObject user, Map<String, String> form) {
        return "add".equals(form.get("act")) ? add(store, user, form) : wall(store);
    }

    private static JsonObject wall(Store store) {
        List<JsonObject> wishes = new ArrayList<>();
        for (JsonElement wish : Store.array(store.data(), "wishes")) {
            wishes.add(0, wish.getAsJsonObject());
        }
        wishes.sort(Store.newest());
        JsonArray data = new JsonArray();
        for (JsonObject wish : wishes) {
            JsonObject row = Orders.copy(wish, "nickname", "content");
            row.addProperty("addtime", Store.date(wish.get("addtime").getAsLong()));
            data.add(row);
        }
        JsonObject reply = Area.done(null);
        reply.add("data", data);
        return reply;
    }

    private static JsonObject add(Store store, JsonObject user, Map<String, String> form) {
        String content = form.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return Area.refused("请输入许愿内容");
        }
        String name = form.getOrDefault("name", "").trim();
        JsonObject wish = new JsonObject();
        wish.add("uid", user.get("uid"));
        wish.addProperty("nickname", name.isEmpty() ? Orders.text(user, "nickname") : name);
        wish.addProperty("content", content);
        wish.addProperty("addtime", Store.now());
        Store.array(store.data(), "wishes").add(wish);
        return Area.done("许愿成功");
    }
}
