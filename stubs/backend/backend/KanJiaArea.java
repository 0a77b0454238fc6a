/*
 * Part of the backend stand-in: bargains (kanjia/...). The goods open for bargaining (goods_list) are a product's
 * model and parameter (pack_id) that may be cut from the model's price (prices) down to a floor (low_prices) in a
 * number of cuts. A user starts a bargain on such goods (add_record: the user's own cut is the first); each cut
 * takes an equal share of what may be cut, the last one the rest. The user's bargains (record_list) with what
 * has been cut (kj_all_price); a bargain's share and its page (record_detail, record_h5); a finished bargain
 * goes into the cart once, at its floor price (carts/addcart with rid).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class KanJiaArea implements Area {
    static final String PAGE = "/index.php/app/kanjia/record_h5";
    private final Store store;

    KanJiaArea(Store store) {
        this.store = store;
    }

    @Override
    public JsonElement handle(String action, Map<String, String> form) {
        if (action.equals("goods_list")) {
            return goodsList();
        }
        JsonObject user = store.signedIn(form);
        if (user == null) {
            return Area.refused("请先登录");
        }
        switch (action) {
            case "add_record":
                return start(user, form);
            case "record_detail":
                return detail(user, form.get("rid"));
            case "record_list":
                return records(user);
            default:
                return null;
        }
    }

    /** The goods open for bargaining: {id, pid, model_id, pack_id, title, picpath, prices, low_prices, count (bargains started)}. */
    private JsonObject goodsList() {
        JsonArray data = new JsonArray();
        for (JsonElement element : Store.array(store.data(), "kanjia_goods")) {
            JsonObject goods = element.getAsJsonObject();
            JsonObject product = Catalog.product(store, Orders.text(goods, "pid"));
            if (product == null) {
                continue;
            }
            int count = 0;
            for (JsonElement user : store.data().getAsJsonArray("users")) {
                count += Orders.find(Store.array(user.getAsJsonObject(), "kanjia_records"), "kid", Orders.text(goods, "id")) == null ? 0 : 1;
            }
            JsonObject row = Orders.copy(goods, "id", "pid", "model_id", "pack_id");
            row.add("title", product.get("title"));
            row.add("picpath", product.get("picpath"));
            row.addProperty("prices", Store.money(prices(store, goods)));
            row.add("low_prices", goods.get("low_prices"));
            row.addProperty("count", String.valueOf(count));
            data.add(row);
        }
        if (data.isEmpty()) {
            return Area.refused("暂无砍价商品");
        }
        JsonObject reply = Area.done(null);
        reply.add("data", data);
        return reply;
    }

    /**
     * Starts a bargain on the goods of pid, model_id and pack_id, with the user's own cut. A bargain of the user on
     * those goods that has not been bought yet is answered instead, with status "0".
     */
    private JsonObject start(JsonObject user, Map<String, String> form) {
        JsonObject goods = null;
        for (JsonElement element : Store.array(store.data(), "kanjia_goods")) {
            if (Orders.text(element, "pid").equals(form.getOrDefault("pid", "")) && Orders.text(element, "model_id").equals(form.getOrDefault("model_id", ""))
                    && Orders.text(element, "pack_id").equals(form.getOrDefault("pack_id", ""))) {
                goods = element.getAsJsonObject();
            }
        }
        if (goods == null || Catalog.product(store, Orders.text(goods, "pid")) == null) {
            return Area.refused("该商品不参与砍价");
        }
        for (JsonElement record : Store.array(user, "kanjia_records")) {
            if (Orders.text(record, "kid").equals(Orders.text(goods, "id")) && !bought(user, record.getAsJsonObject())) {
                JsonObject reply = Area.refused("您已发起过该商品的砍价");
                reply.add("share", share(store, record.getAsJsonObject()));
                return reply;
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", store.nextId("kanjia_record"));
        record.add("kid", goods.get("id"));
        record.addProperty("addtime", Store.now());
        record.add("cuts", new JsonArray());
        Store.array(user, "kanjia_records").add(record);
        cut(store, record, user);
        JsonObject reply = Area.done("砍价发起成功");
        reply.add("share", share(store, record));
        return reply;
    }

    private JsonObject detail(JsonObject user, String rid) {
        JsonObject record = Orders.find(Store.array(user, "kanjia_records"), "id", rid == null ? "" : rid);
        if (record == null || goods(store, record) == null) {
            return Area.refused("砍价记录不存在");
        }
        JsonObject reply = Area.done(null);
        reply.add("share", share(store, record));
        return reply;
    }

    /** The user's bargains, newest first: {id, pid, title, picpath, prices, low_prices, kj_all_price, addtime}. */
    private JsonObject records(JsonObject user) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement record : Store.array(user, "kanjia_records")) {
            if (goods(store, record.getAsJsonObject()) != null) {
                records.add(record.getAsJsonObject());
            }
        }
        records.sort(Store.newest());
        JsonArray data = new JsonArray();
        for (JsonObject record : records) {
            JsonObject goods = goods(store, record);
            JsonObject product = Catalog.product(store, Orders.text(goods, "pid"));
            JsonObject row = new JsonObject();
            row.add("id", record.get("id"));
            row.add("pid", goods.get("pid"));
            row.add("title", product.get("title"));
            row.add("picpath", product.get("picpath"));
            row.addProperty("prices", Store.money(prices(store, goods)));
            row.add("low_prices", goods.get("low_prices"));
            row.addProperty("kj_all_price", Store.money(cut(record)));
            row.addProperty("addtime", Store.date(record.get("addtime").getAsLong()));
            data.add(row);
        }
        if (data.isEmpty()) {
            return Area.refused("暂无砍价记录");
        }
        JsonObject reply = Area.done(null);
        reply.add("data", data);
        return reply;
    }

    /** Puts the user's finished bargain rid into the cart at its floor price (the line it has there, if any). */
    static JsonObject addToCart(Store store, JsonObject user, String rid) {
        JsonObject record = Orders.find(Store.array(user, "kanjia_records"), "id", rid == null ? "" : rid);
        JsonObject goods = record == null ? null : goods(store, record);
        JsonObject product = goods == null ? null : Catalog.product(store, Orders.text(goods, "pid"));
        if (product == null) {
            return Area.refused("砍价记录不存在");
        }
        if (cut(record).compareTo(prices(store, goods).subtract(goods.get("low_prices").getAsBigDecimal())) < 0) {
            return Area.refused("还没有砍到底价");
        }
        if (bought(user, record)) {
            return Area.refused("该砍价商品已购买");
        }
        JsonObject line = Orders.find(Store.array(user, "cart"), "cartid", Orders.text(record, "cartid"));
        if (line == null) {
            JsonObject model = Catalog.model(product, Orders.text(goods, "model_id"));
            if (model == null) {
                return Area.refused("该商品已下架");
            }
            line = Cart.line(store, product, model, Catalog.parameter(product, Orders.text(goods, "pack_id")));
            line.add("price", goods.get("low_prices"));
            line.add("rid", record.get("id"));
            Store.array(user, "cart").add(line);
            record.add("cartid", line.get("cartid"));
        }
        JsonObject reply = Area.done("加入购物车成功");
        reply.add("cartid", line.get("cartid"));
        return reply;
    }

    /** The bargain's page: the goods, the prices, what is cut and left, the cuts, and the share link (…?share). */
    static String page(Store store, Map<String, String> form) {
        JsonObject record = record(store, form.get("rid"));
        if (record == null) {
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>砍价</title></head><body><p>砍价记录不存在</p></body></html>";
        }
        JsonObject goods = goods(store, record);
        JsonObject product = Catalog.product(store, Orders.text(goods, "pid"));
        BigDecimal prices = prices(store, goods);
        BigDecimal left = prices.subtract(goods.get("low_prices").getAsBigDecimal()).subtract(cut(record));
        StringBuilder body = new StringBuilder();
        body.append("<p>原价：¥").append(Store.money(prices)).append(" 底价：¥").append(Orders.text(goods, "low_prices")).append("</p>");
        body.append("<p>已砍：¥").append(Store.money(cut(record))).append(" 还差：¥").append(Store.money(left)).append("</p>");
        body.append("<ul>");
        for (JsonElement cut : record.getAsJsonArray("cuts")) {
            body.append("<li>").append(Pages.escape(Orders.text(cut, "nickname"))).append(" 砍掉¥").append(Orders.text(cut, "price")).append("</li>");
        }
        body.append("</ul><p><a href=\"http://app.shop.example").append(PAGE).append("?share\">").append(left.signum() > 0 ? "邀请好友帮砍" : "分享")
                .append("</a></p>");
        String title = Pages.escape(Orders.text(product, "title"));
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body
                + "</body></html>";
    }

    private static JsonObject share(Store store, JsonObject record) {
        JsonObject goods = goods(store, record);
        JsonObject product = Catalog.product(store, Orders.text(goods, "pid"));
        JsonObject share = new JsonObject();
        share.addProperty("title", "帮我砍一刀：" + Orders.text(product, "title"));
        share.addProperty("content", "最低砍到¥" + Orders.text(goods, "low_prices") + "，快来帮我砍价吧");
        share.addProperty("img", "http://app.shop.example/" + Catalog.upload(Orders.text(product, "picpath")));
        share.addProperty("url", "http://app.shop.example" + PAGE + "?rid=" + Orders.text(record, "id"));
        return share;
    }

    /** Any user's bargain rid. */
    private static JsonObject record(Store store, String rid) {
        for (JsonElement user : store.data().getAsJsonArray("users")) {
            JsonObject record = Orders.find(Store.array(user.getAsJsonObject(), "kanjia_records"), "id", rid == null ? "" : rid);
            if (record != null && goods(store, record) != null) {
                return record;
            }
        }
        return null;
    }

    private static JsonObject goods(Store store, JsonObject record) {
        JsonObject goods = Orders.find(Store.array(store.data(), "kanjia_goods"), "id", Orders.text(record, "kid"));
        return goods == null || Catalog.product(store, Orders.text(goods, "pid")) == null ? null : goods;
    }

    /** The price of the goods' model. */
    private static BigDecimal prices(Store store, JsonObject goods) {
        JsonObject model = Catalog.model(Catalog.product(store, Orders.text(goods, "pid")), Orders.text(goods, "model_id"));
        return model == null ? BigDecimal.ZERO : model.get("price").getAsBigDecimal();
    }

    private static BigDecimal cut(JsonObject record) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement cut : record.getAsJsonArray("cuts")) {
            total = total.add(cut.getAsJsonObject().get("price").getAsBigDecimal());
        }
        return total;
    }

    /** The user's cut of the bargain: an equal share of what may be cut, the last cut the rest. */
    private static BigDecimal cut(Store store, JsonObject record, JsonObject user) {
        JsonObject goods = goods(store, record);
        BigDecimal range = prices(store, goods).subtract(goods.get("low_prices").getAsBigDecimal());
        int cuts = goods.get("cuts").getAsInt();
        JsonArray done = record.getAsJsonArray("cuts");
        BigDecimal price = done.size() + 1 >= cuts ? range.subtract(cut(record))
                : range.divide(BigDecimal.valueOf(cuts), 2, RoundingMode.HALF_UP);
        JsonObject cut = new JsonObject();
        cut.add("uid", user.get("uid"));
        cut.add("nickname", user.get("nickname"));
        cut.addProperty("price", Store.money(price));
        cut.addProperty("addtime", Store.now());
        done.add(cut);
        return price;
    }

    /** Whether the bargain's cart line has gone into an order of the user. */
    private static boolean bought(JsonObject user, JsonObject record) {
        String cartid = Orders.text(record, "cartid");
        if (cartid.isEmpty()) {
            return false;
        }
        for (JsonElement order : Store.array(user, "orders")) {
            if (Orders.find(order.getAsJsonObject().getAsJsonArray("lines"), "cartid", cartid) != null) {
                return true;
            }
        }
        return false;
    }
}
