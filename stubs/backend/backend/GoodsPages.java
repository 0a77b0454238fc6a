/*
 * Part of the backend stand-in: the goods pages that the app shows in a WebView, as plain HTML made from the store:
 * a product's picture-and-text detail and its parameters (products/product_detail_h5 and product_parameter_h5 with
 * pid), a bargain's page (kanjia/record_h5 with rid), and a promotion page of the store's pages that names goods,
 * shops or categories, with the links that the promotion screen opens natively.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class GoodsPages {
    private GoodsPages() {
    }

    /** The page at the path, or null when it is none of these. */
    static String page(Store store, String path, Map<String, String> form) {
        if (path.equalsIgnoreCase(ProductsArea.DETAIL_PAGE)) {
            return detail(store, form.get("pid"));
        }
        if (path.equalsIgnoreCase(ProductsArea.PARAMETER_PAGE)) {
            return parameters(store, form.get("pid"));
        }
        if (path.equalsIgnoreCase(KanJiaArea.PAGE)) {
            return KanJiaArea.page(store, form);
        }
        if (path.equalsIgnoreCase(GoodsModes.POINT_DETAIL_PAGE) || path.equalsIgnoreCase(GoodsModes.POINT_PARAMETER_PAGE)) {
            return GoodsModes.page(store, path, form);
        }
        JsonObject page = store.data().getAsJsonObject("pages").getAsJsonObject(path);
        if (page != null && (page.has("goods") || page.has("shops") || page.has("lists"))) {
            return promotion(store, page);
        }
        return null;
    }

    private static String detail(Store store, String pid) {
        JsonObject product = Catalog.product(store, pid);
        if (product == null) {
            return html("商品详情", "<p>商品不存在</p>");
        }
        StringBuilder body = new StringBuilder("<p>" + Pages.escape(Orders.text(product, "content")) + "</p>");
        for (JsonElement image : Store.array(product, "imgs")) {
            body.append("<img src=\"http://app.shop.example/").append(Catalog.upload(image.getAsString())).append("\" width=\"100%\"/>");
        }
        return html(Orders.text(product, "title"), body.toString());
    }

    private static String parameters(Store store, String pid) {
        JsonObject product = Catalog.product(store, pid);
        if (product == null) {
            return html("商品参数", "<p>商品不存在</p>");
        }
        StringBuilder body = new StringBuilder("<table>");
        row(body, "店铺", Orders.text(Orders.shop(store, Orders.text(product, "supid")), "nickname"));
        for (JsonElement model : Store.array(product, "models")) {
            row(body, "规格", Orders.text(model, "title") + " ¥" + Orders.text(model, "price"));
        }
        for (JsonElement parameter : Store.array(product, "parameters")) {
            row(body, "参数", Orders.text(parameter, "title"));
        }
        row(body, "库存", Orders.text(product, "quantity"));
        return html(Orders.text(product, "title"), body.append("</table>").toString());
    }

    private static void row(StringBuilder body, String name, String value) {
        body.append("<tr><td>").append(name).append("</td><td>").append(Pages.escape(value)).append("</td></tr>");
    }

    /** Links: goods …/Home/products/product_detail.html?id=PID, lists …/product_list.html?cid=CID&sid=SID, shops …/app/Shop/index.html?supid=SUPID. */
    private static String promotion(Store store, JsonObject page) {
        StringBuilder body = new StringBuilder("<p>" + Pages.escape(Orders.text(page, "text")) + "</p><ul>");
        for (JsonElement pid : Store.array(page, "goods")) {
            JsonObject product = Catalog.product(store, pid.getAsString());
            if (product != null) {
                link(body, "http://app.shop.example/index.php/Home/products/product_detail.html?id=" + pid.getAsString(),
                        Orders.text(product, "title") + " ¥" + Store.money(Catalog.price(product)));
            }
        }
        for (JsonElement list : Store.array(page, "lists")) {
            link(body, "http://app.shop.example/index.php/Home/products/product_list.html?cid=" + Orders.text(list, "cid") + "&sid="
                    + Orders.text(list, "sid"), Orders.text(list, "title"));
        }
        for (JsonElement supid : Store.array(page, "shops")) {
            JsonObject shop = Orders.shop(store, supid.getAsString());
            if (shop != null) {
                link(body, "http://app.shop.example/index.php/app/Shop/index.html?supid=" + supid.getAsString(), "进店逛逛：" + Orders.text(shop, "nickname"));
            }
        }
        return html(Orders.text(page, "title"), body.append("</ul>").toString());
    }

    private static void link(StringBuilder body, String href, String label) {
        body.append("<li><a href=\"").append(href.replace("&", "&amp;")).append("\">").append(Pages.escape(label)).append("</a></li>");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Pages.escape(title) + "</title></head><body><h1>"
                + Pages.escape(title) + "</h1>" + body + "</body></html>";
    }
}
