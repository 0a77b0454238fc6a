/*
 * Part of the backend stand-in: the signed-in user's "me" page (user/user_index): the level (the image of the
 * highest of the store's levels whose min the user's paid goods orders reach), the goods orders per tab (order1
 * unpaid; order2..order5 orders with a line to ship, to receive, to review, in after-sales), the 旺点 (kxd), the
 * balance, the oubei, the avatar and nickname, and how many goods the user has viewed (history) and favourites.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

final class MyPage {
    private MyPage() {
    }

    static JsonObject index(Store store, JsonObject user) {
        int[] counts = new int[6];
        BigDecimal paid = BigDecimal.ZERO;
        for (JsonElement element : Store.array(user, "orders")) {
            JsonObject order = element.getAsJsonObject();
            if (Orders.cancelled(order)) {
                continue;
            }
            if (Orders.unpaid(order)) {
                counts[1]++;
                continue;
            }
            paid = paid.add(Orders.due(order));
            boolean[] has = new boolean[6];
            for (JsonElement line : order.getAsJsonArray("lines")) {
                String status = Orders.lineStatus(order, line.getAsJsonObject());
                if (status.matches("[2-5]")) {
                    has[Integer.parseInt(status)] = true;
                }
            }
            for (int i = 2; i <= 5; i++) {
                counts[i] += has[i] ? 1 : 0;
            }
        }
        String level = "";
        for (JsonElement element : Store.array(store.data(), "levels")) {
            if (paid.compareTo(element.getAsJsonObject().get("min").getAsBigDecimal()) >= 0) {
                level = Orders.text(element, "img");
            }
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("level", level);
        for (int i = 1; i <= 5; i++) {
            msg.addProperty("order" + i, String.valueOf(counts[i]));
        }
        msg.add("kxd", user.get("jifen"));
        msg.add("yue", user.get("yue"));
        msg.add("oubei", user.get("oubei"));
        msg.add("headimg", user.get("headimg"));
        msg.add("nickname", user.get("nickname"));
        msg.addProperty("history", String.valueOf(Store.array(user, "history").size()));
        msg.addProperty("collection", String.valueOf(Store.array(user, "favourites").size()));
        return Area.done(msg);
    }
}
