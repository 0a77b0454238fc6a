/* Part of the backend stand-in: the pages that the app shows in a WebView, as plain HTML made from the store. */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Pages {
    private static final List<String> STATES = List.of("已取消", "待付款", "待发货", "待收货", "待评价", "售后中", "交易完成", "已退款");
    private final Store store;

    Pages(Store store) {
        this.store = store;
    }

    /**
     * The page at the path (e.g. /index.php/app/action/axjz.html), or a news article
     * (/index.php/app/index/article_detail_h5?id=ident); null where the store has none.
     */
    String page(String path, Map<String, String> form) {
        if (path.toLowerCase(Locale.ROOT).endsWith("/user/order_list_h5")) {
            return orderList(form);
        }
        String goodsPage = GoodsPages.page(store, path, form);
        if (goodsPage != null) {
            return goodsPage;
        }
        JsonObject page = store.data().getAsJsonObject("pages").getAsJsonObject(path);
        if (path.endsWith("/index/article_detail_h5")) {
            for (JsonElement news : store.data().getAsJsonArray("news")) {
                if (news.getAsJsonObject().get("ident").getAsString().equals(form.get("id"))) {
                    page = news.getAsJsonObject();
                }
            }
        }
        if (page == null) {
            return null;
        }
        String title = escape(page.get(page.has("title") ? "title" : "infotitle").getAsString());
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + escape(page.get(page.has("text") ? "text" : "content").getAsString()) + "</p></body></html>";
    }

    /**
     * The signed-in user's goods orders for tab k ("0" all, "1" unpaid, "2" to ship, "3" to receive, "4" to review,
     * "5" after-sales), newest first, by shop, with the links that the order screen follows:
     * oupin://android?act=ACT&data=JSON.
     */
    private String orderList(Map<String, String> form) {
        JsonObject user = store.signedIn(form);
        if (user == null) {
            return html("我的订单", "<p>请先登录</p>");
        }
        String k = form.getOrDefault("k", "0");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement order : Store.array(user, "orders")) {
            if (!Orders.cancelled(order.getAsJsonObject())) {
                orders.add(order.getAsJsonObject());
            }
        }
        orders.sort(Store.newest());
        StringBuilder body = new StringBuilder();
        for (JsonObject order : orders) {
            List<JsonObject> lines = new ArrayList<>();
            for (JsonElement line : order.getAsJsonArray("lines")) {
                String status = Orders.lineStatus(order, line.getAsJsonObject());
                if (List.of("2", "3", "4", "5").contains(k) ? status.equals(k) : !k.equals("1") || Orders.unpaid(order)) {
                    lines.add(line.getAsJsonObject());
                }
            }
            if (!lines.isEmpty()) {
                body.append(orderBlock(order, lines));
            }
        }
        return html("我的订单", body.length() == 0 ? "<p>暂无订单</p>" : body.toString());
    }

    private static String orderBlock(JsonObject order, List<JsonObject> lines) {
        String oid = Orders.text(order, "id");
        StringBuilder block = new StringBuilder("<div class=\"order\"><p>订单编号：" + escape(Orders.text(order, "orderno"))
                + " 下单时间：" + Store.date(order.get("addtime").getAsLong()) + "</p>");
        List<String> shops = new ArrayList<>();
        for (JsonObject line : lines) {
            if (!shops.contains(Orders.supid(order, line))) {
                shops.add(Orders.supid(order, line));
            }
        }
        for (String supid : shops) {
            boolean first = true;
            for (JsonObject line : lines) {
                if (!Orders.supid(order, line).equals(supid)) {
                    continue;
                }
                if (first) {
                    block.append("<h3>").append(escape(Orders.shopname(order, line))).append(' ')
                            .append(link("detail", "订单详情", "supid", supid, "oid", oid)).append("</h3>");
                    first = false;
                }
                block.append(lineRow(order, line));
            }
        }
        block.append("<p>合计：¥").append(Store.money(Orders.due(order))).append("（含运费¥")
                .append(Orders.text(order, "exp_price")).append("）</p>");
        if (Orders.unpaid(order)) {
            block.append("<p>").append(link("pay", "去付款", "oid", oid)).append(' ')
                    .append(link("del", "取消订单", "id", oid)).append("</p>");
        }
        return block.append("</div>").toString();
    }

    private static String lineRow(JsonObject order, JsonObject line) {
        String oid = Orders.text(order, "id");
        String cartid = Orders.text(line, "cartid");
        String status = Orders.lineStatus(order, line);
        String parameter = Orders.text(line, "parameter_title");
        StringBuilder row = new StringBuilder("<p>" + escape(Orders.text(line, "title")) + " " + escape(Orders.text(line, "model_title"))
                + (parameter.isEmpty() ? "" : " " + escape(parameter)) + " ¥" + Orders.text(line, "price") + " x" + Orders.text(line, "buys")
                + " " + STATES.get(Integer.parseInt(status)));
        if (status.equals("2")) {
            row.append(' ').append(link("return", "申请售后", "cartid", cartid, "oid", oid));
        } else if (status.equals("3")) {
            row.append(' ').append(link("wl", "查看物流", "cartid", cartid, "oid", oid))
                    .append(' ').append(link("ok", "确认收货", "id", cartid))
                    .append(' ').append(link("return", "申请售后", "cartid", cartid, "oid", oid));
        } else if (status.equals("4")) {
            row.append(' ').append(link("pingjia", "评价", "cartid", cartid, "oid", oid));
        }
        return row.append("</p>").toString();
    }

    /** A link that the order screen takes: its data is a JSON object of the name and value pairs. */
    private static String link(String act, String label, String... pairs) {
        JsonObject data = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            data.addProperty(pairs[i], pairs[i + 1]);
        }
        return "<a href='oupin://android?act=" + act + "&data=" + data + "'>" + label + "</a>";
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
