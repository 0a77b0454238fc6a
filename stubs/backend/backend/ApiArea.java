/*
 * Part of the backend stand-in: the lucky wheel (大转盘) of the api controller (api/dzp_index, api/dzp_data) for the
 * signed-in user. A spin costs the seed's dzp.cost of the user's jifen (旺点), at most dzp.daily spins a Shanghai day
 * (the user's prizes of today count them). The prize is drawn by the weights of the seed's dzp.prizes with
 * java.util.Random, except that a "next_prize" index in the store (set by a test) picks the prize once. A prize reads
 * i+j+message ("5"+"元"+"优惠券"); it goes into the winners (dzp_winners) and the user's prizes (dzp_prizes), and what
 * it holds is given: jifen is added to the user's, a coupon (jine, man, valid for days) joins the user's coupons.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class ApiArea implements Area {
    private static final ZoneId SHANGHAI = ZoneId.of("Asia/Shanghai");
    private static final int WINNERS_SHOWN = 20;
    private final Store store;
    private final Random random = new Random();

    ApiArea(Store store) {
        this.store = store;
    }

    @Override
    public JsonElement handle(String action, Map<String, String> form) {
        if (!action.equals("dzp_index") && !action.equals("dzp_data")) {
            return null;
        }
        JsonObject user = store.signedIn(form);
        if (user == null) {
            return Area.refused("请先登录");
        }
        return action.equals("dzp_index") ? wheel(user) : spin(user);
    }

    /** The user's points (kxd) and spins today (cs), the latest winners (masked phones) and the user's own prizes. */
    private JsonObject wheel(JsonObject user) {
        JsonObject points = new JsonObject();
        points.add("kxd", user.get("jifen"));
        points.addProperty("cs", String.valueOf(spinsToday(user)));
        JsonArray data = new JsonArray();
        for (JsonObject winner : newest(store.data().getAsJsonArray("dzp_winners"))) {
            if (data.size() == WINNERS_SHOWN) {
                break;
            }
            JsonObject row = new JsonObject();
            row.addProperty("mobile", Store.masked(Orders.text(winner, "mobile")));
            row.add("content", winner.get("content"));
            row.addProperty("addtime", Store.date(winner.get("addtime").getAsLong()));
            data.add(row);
        }
        JsonArray userdata = new JsonArray();
        for (JsonObject prize : newest(Store.array(user, "dzp_prizes"))) {
            JsonObject row = new JsonObject();
            row.add("username", user.get("nickname"));
            row.add("content", prize.get("content"));
            row.addProperty("addtime", Store.date(prize.get("addtime").getAsLong()));
            userdata.add(row);
        }
        JsonObject reply = Area.done(null);
        reply.add("user", points);
        reply.add("data", data);
        reply.add("userdata", userdata);
        return reply;
    }

    private JsonObject spin(JsonObject user) {
        JsonObject wheel = store.data().getAsJsonObject("dzp");
        if (spinsToday(user) >= wheel.get("daily").getAsInt()) {
            return Area.refused("今日抽奖次数已用完");
        }
        BigDecimal cost = wheel.get("cost").getAsBigDecimal();
        BigDecimal jifen = user.get("jifen").getAsBigDecimal();
        if (jifen.compareTo(cost) < 0) {
            return Area.refused("旺点不足，无法抽奖");
        }
        JsonArray prizes = wheel.getAsJsonArray("prizes");
        int index = draw(prizes);
        JsonObject prize = prizes.get(index).getAsJsonObject();
        String content = Orders.text(prize, "i") + Orders.text(prize, "j") + Orders.text(prize, "message");
        String now = Store.now();
        jifen = jifen.subtract(cost);
        if (prize.has("jifen")) {
            jifen = jifen.add(prize.get("jifen").getAsBigDecimal());
        }
        user.addProperty("jifen", Store.money(jifen));
        if (prize.has("coupon")) {
            JsonObject kind = prize.getAsJsonObject("coupon");
            JsonObject coupon = new JsonObject();
            coupon.add("jine", kind.get("jine"));
            coupon.add("man", kind.get("man"));
            coupon.addProperty("date", LocalDate.now(SHANGHAI).plusDays(kind.get("days").getAsLong()).toString());
            coupon.addProperty("used", "0");
            Store.array(user, "coupons").add(coupon);
        }
        JsonObject won = new JsonObject();
        won.addProperty("prize", String.valueOf(index));
        won.addProperty("content", content);
        won.addProperty("addtime", now);
        Store.array(user, "dzp_prizes").add(won);
        JsonObject winner = new JsonObject();
        winner.add("mobile", user.get("userphone"));
        winner.addProperty("content", content);
        winner.addProperty("addtime", now);
        Store.array(store.data(), "dzp_winners").add(winner);
        JsonObject reply = Area.done("抽奖成功");
        reply.add("kxd", user.get("jifen"));
        reply.add("angle", prize.get("angle"));
        reply.add("message", prize.get("message"));
        reply.add("i", prize.get("i"));
        reply.add("j", prize.get("j"));
        return reply;
    }

    /** The store's next_prize (used once) when it names a prize, else an index drawn by the prizes' weights. */
    private int draw(JsonArray prizes) {
        JsonElement next = store.data().remove("next_prize");
        if (next != null && next.isJsonPrimitive()) {
            try {
                int index = Integer.parseInt(next.getAsString().trim());
                if (index >= 0 && index < prizes.size()) {
                    return index;
                }
            } catch (NumberFormatException e) {
                // not an index: draw
            }
        }
        int total = 0;
        for (JsonElement prize : prizes) {
            total += prize.getAsJsonObject().get("weight").getAsInt();
        }
        int roll = random.nextInt(total);
        for (int k = 0; k < prizes.size(); k++) {
            roll -= prizes.get(k).getAsJsonObject().get("weight").getAsInt();
            if (roll < 0) {
                return k;
            }
        }
        return prizes.size() - 1;
    }

    /** The user's spins on today's Shanghai date. */
    private static int spinsToday(JsonObject user) {
        LocalDate today = LocalDate.now(SHANGHAI);
        int spins = 0;
        for (JsonElement prize : Store.array(user, "dzp_prizes")) {
            long at = prize.getAsJsonObject().get("addtime").getAsLong();
            if (Instant.ofEpochSecond(at).atZone(SHANGHAI).toLocalDate().equals(today)) {
                spins++;
            }
        }
        return spins;
    }

    /** Newest first; of two at the same time the later one first. */
    private static List<JsonObject> newest(JsonArray rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement row : rows) {
            list.add(0, row.getAsJsonObject());
        }
        list.sort(Store.newest());
        return list;
    }
}
