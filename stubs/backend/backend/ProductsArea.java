/*
 * Part of the backend stand-in: the shop's goods (products/...): a product's details (the signed-in user's
 * browsing history grows by it), whether it is among the user's favourites and adding it there, its reviews (the
 * seeded ones and those that users wrote on their order lines), and the goods of a category or a search, sorted
 * by px ("0" as listed, "1" best-selling first, "2" least-selling first, "3" newest first) and paged by p. A
 * detail lists the goods' open groups; a points goods' detail (act "j") and a group-buy favourite (act "addtuan")
 * are GoodsModes'.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ProductsArea implements Area {
    static final String DETAIL_PAGE = "/index.php/app/products/product_detail_h5";
    static final String PARAMETER_PAGE = "/index.php/app/products/product_parameter_h5";
    private final Store store;

    ProductsArea(Store store) {
        this.store = store;
    }

    @Override
    public JsonElement handle(String action, Map<String, String> form) {
        switch (action) {
            case "product_detail":
                return "j".equals(form.get("act")) ? GoodsModes.pointDetail(store, form) : detail(form);
            case "product_addFav":
                return favourite(form);
            case "product_comment":
                return comments(form.get("pid"));
            case "products_list":
                return list(form);
            case "products_search":
                return search(form);
            default:
                return null;
        }
    }

    /**
     * The product with its images, models (price: the first one's) and parameters, its shop (count: the shop's number of goods; phone),
     * the freight (包邮 when the product ships free or its shop charges none) and the share; kxd is the signed-in
     * user's 旺点 ("0" without sign-in).
     */
    private JsonObject detail(Map<String, String> form) {
        JsonObject product = Catalog.product(store, form.get("pid"));
        if (product == null) {
            return Area.refused("商品不存在");
        }
        String pid = Orders.text(product, "id");
        JsonObject shop = Orders.shop(store, Orders.text(product, "supid"));
        JsonObject user = store.signedIn(form);
        if (user != null) {
            JsonArray history = Store.array(user, "history");
            history.remove(new JsonPrimitive(pid));
            history.add(pid);
        }
        JsonObject goods = Orders.copy(product, "title", "fan", "quantity", "points", "freightid", "sales");
        goods.add("price", product.getAsJsonArray("models").get(0).getAsJsonObject().get("price"));
        goods.addProperty("supplierid", Orders.text(product, "supid"));
        goods.addProperty("nickname", Orders.text(shop, "nickname"));
        goods.addProperty("btitle", Orders.text(product, "btitle"));
        goods.addProperty("ident", pid);
        goods.addProperty("phone", Orders.text(shop, "phone"));
        int count = 0;
        for (JsonObject other : Catalog.products(store)) {
            count += Orders.text(other, "supid").equals(Orders.text(product, "supid")) ? 1 : 0;
        }
        BigDecimal shopFreight = shop.get("freight").getAsBigDecimal();
        JsonObject yun = new JsonObject();
        yun.addProperty("yun", Orders.text(product, "freightid").equals("0") || shopFreight.signum() == 0 ? "包邮" : "¥" + Store.money(shopFreight));
        JsonArray images = new JsonArray();
        for (JsonElement image : Store.array(product, "imgs")) {
            JsonObject row = new JsonObject();
            row.addProperty("infoimg", Catalog.upload(image.getAsString()));
            images.add(row);
        }
        JsonArray models = new JsonArray();
        for (JsonElement model : Store.array(product, "models")) {
            JsonObject row = Orders.copy(model.getAsJsonObject(), "id", "title", "price", "market_price");
            row.addProperty("tuan_price", model.getAsJsonObject().has("tuan_price") ? Orders.text(model, "tuan_price") : "0.00");
            models.add(row);
        }
        JsonArray parameters = new JsonArray();
        for (JsonElement parameter : Store.array(product, "parameters")) {
            parameters.add(Orders.copy(parameter.getAsJsonObject(), "title", "id"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", String.valueOf(count));
        data.addProperty("detail_url", DETAIL_PAGE + "?pid=" + pid);
        data.addProperty("parameter_url", PARAMETER_PAGE + "?pid=" + pid);
        data.addProperty("kxd", user == null ? "0" : Orders.text(user, "jifen"));
        data.add("yun", yun);
        data.add("product", goods);
        data.add("img", images);
        data.add("model", models);
        data.add("parameter", parameters);
        data.add("tuan", GoodsModes.openGroups(store, pid));
        JsonObject share = new JsonObject();
        share.addProperty("url", "http://app.shop.example" + DETAIL_PAGE + "?pid=" + pid);
        share.addProperty("img", "http://app.shop.example/" + Catalog.upload(Orders.text(product, "picpath")));
        share.add("title", product.get("title"));
        share.add("content", product.get("content"));
        JsonObject reply = Area.done(null);
        reply.add("share", share);
        reply.add("data", data);
        return reply;
    }

    /** act "shop": "2" when the product is among the user's favourites, else "0"; act "addshop" adds it ("1"), "2" when it was there. */
    private JsonObject favourite(Map<String, String> form) {
        JsonObject user = store.signedIn(form);
        if (user == null) {
            return Area.refused("请先登录");
        }
        if ("addtuan".equals(form.get("act"))) {
            return GoodsModes.tuanFavourite(store, user, form.get("pid"));
        }
        JsonObject product = Catalog.product(store, form.get("pid"));
        if (product == null) {
            return Area.refused("商品不存在");
        }
        if (isFavourite(user, Orders.text(product, "id"))) {
            return reply("2", "已收藏");
        }
        if (!"addshop".equals(form.get("act"))) {
            return Area.refused("未收藏");
        }
        addFavourite(user, product);
        return Area.done("收藏成功");
    }

    static boolean isFavourite(JsonObject user, String pid) {
        for (JsonElement favourite : Store.array(user, "favourites")) {
            if (Orders.text(favourite, "type").equals("1") && Orders.text(favourite, "id").equals(pid)) {
                return true;
            }
        }
        return false;
    }

    /** Adds the product to the user's goods favourites (as {type "1", id, title, picpath, price, addtime}) unless it is there. */
    static void addFavourite(JsonObject user, JsonObject product) {
        if (isFavourite(user, Orders.text(product, "id"))) {
            return;
        }
        JsonObject favourite = new JsonObject();
        favourite.addProperty("type", "1");
        favourite.add("id", product.get("id"));
        favourite.add("title", product.get("title"));
        favourite.add("picpath", product.get("picpath"));
        favourite.addProperty("price", Store.money(Catalog.price(product)));
        favourite.addProperty("addtime", Store.now());
        Store.array(user, "favourites").add(favourite);
    }

    /** The product's reviews, newest first: {nickname, headimg, mobile (masked), comm_content, score_1, gtitle (model), ctitle (parameter), addtime, ident}. */
    private JsonObject comments(String pid) {
        JsonObject product = Catalog.product(store, pid);
        if (product == null) {
            return Area.refused("商品不存在");
        }
        List<JsonObject> reviews = new ArrayList<>();
        for (JsonElement seeded : Store.array(product, "comments")) {
            reviews.add(seeded.getAsJsonObject().deepCopy());
        }
        for (JsonElement element : store.data().getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            for (JsonElement order : Store.array(user, "orders")) {
                for (JsonElement line : order.getAsJsonObject().getAsJsonArray("lines")) {
                    JsonObject review = line.getAsJsonObject().getAsJsonObject("review");
                    if (review == null || !Orders.text(line, "pid").equals(pid)) {
                        continue;
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("ident", Orders.text(line, "cartid"));
                    row.add("nickname", user.get("nickname"));
                    row.add("headimg", user.get("headimg"));
                    row.add("mobile", user.get("userphone"));
                    row.add("comm_content", review.get("content"));
                    row.add("score_1", review.get("score_1"));
                    row.add("gtitle", line.getAsJsonObject().get("model_title"));
                    row.add("ctitle", line.getAsJsonObject().get("parameter_title"));
                    row.add("addtime", review.get("addtime"));
                    reviews.add(row);
                }
            }
        }
        reviews.sort(Store.newest());
        JsonArray data = new JsonArray();
        for (JsonObject row : reviews) {
            row.addProperty("mobile", Store.masked(Orders.text(row, "mobile")));
            String ctitle = Orders.text(row, "ctitle");
            row.addProperty("ctitle", ctitle.isEmpty() ? "无" : ctitle);
            row.addProperty("addtime", Store.date(row.get("addtime").getAsLong()));
            data.add(row);
        }
        if (data.isEmpty()) {
            return Area.refused("暂无评价");
        }
        JsonObject reply = Area.done(null);
        reply.add("data", data);
        return reply;
    }

    /** The goods of category cid and its sub-category sid (either "" or "0": any). */
    private JsonObject list(Map<String, String> form) {
        String cid = form.getOrDefault("cid", "");
        String sid = form.getOrDefault("sid", "");
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject product : Catalog.products(store)) {
            if ((any(cid) || Orders.text(product, "cid").equals(cid)) && (any(sid) || Orders.text(product, "sid").equals(sid))) {
                goods.add(product);
            }
        }
        return Catalog.page(sorted(goods, form.get("px")), form.get("p"), "data", "该分类暂无商品");
    }

    /** The goods whose title holds the keyword wd (trimmed, any case). */
    private JsonObject search(Map<String, String> form) {
        String wd = form.getOrDefault("wd", "").trim().toLowerCase(Locale.ROOT);
        if (wd.isEmpty()) {
            return Area.refused("请输入搜索关键词");
        }
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject product : Catalog.products(store)) {
            if (Orders.text(product, "title").toLowerCase(Locale.ROOT).contains(wd)) {
                goods.add(product);
            }
        }
        return Catalog.page(sorted(goods, form.get("px")), form.get("p"), "data", "没有找到相关商品");
    }

    private static List<JsonObject> sorted(List<JsonObject> goods, String px) {
        if ("1".equals(px)) {
            goods.sort(Catalog.bySales().reversed());
        } else if ("2".equals(px)) {
            goods.sort(Catalog.bySales());
        } else if ("3".equals(px)) {
            goods.sort(Store.newest());
        }
        return goods;
    }

    private static boolean any(String id) {
        return id == null || id.isEmpty() || id.equals("0") || id.equals("null");
    }

    private static JsonObject reply(String status, String msg) {
        JsonObject reply = Area.done(msg);
        reply.addProperty("status", status);
        return reply;
    }
}
