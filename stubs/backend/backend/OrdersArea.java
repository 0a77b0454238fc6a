/*
 * Part of the backend stand-in: the signed-in user's shop orders (orders/...): the after-sales request on an
 * order line (refund or return of goods) and the logistics of a shipped line; confirming and placing an order from
 * cart lines, cancelling it, confirming receipt and reviewing a line; opening and joining groups of group buys;
 * buying points goods with jifen; and paying goods, group and life-service recharge orders from the balance.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrdersArea implements Area {
    private final Store store;

    OrdersArea(Store store) {
        this.store = store;
    }

    @Override
    public JsonElement handle(String action, Map<String, String> form) {
        JsonObject user = store.signedIn(form);
        if (user == null) {
            return Area.refused("请先登录");
        }
        switch (action) {
            case "customer_service":
                return "save".equals(form.get("act")) ? saveService(user, form) : serviceContact(user, form);
            case "logistics":
                return logistics(user, form);
            case "order_confirm":
                return confirm(user, form.get("cartid"));
            case "add_order_v1":
                return addOrder(user, form);
            case "select_orders_yue":
                return priceToPay(user, form);
            case "yue_pay":
                return yuePay(user, form.get("oid"));
            case "pay_tuan_order":
                return "1".equals(form.get("act")) ? payTuan(user, Orders.find(Store.array(user, "tuan_orders"), "id", form.get("oid")))
                        : Area.refused("请选择支付方式");
            case "yue_huafei":
                return payRecharge(user, form.get("orderno"), "5");
            case "yue_sdm":
                return payRecharge(user, form.get("orderno"), "6");
            case "yue_liuliang":
                return payRecharge(user, form.get("orderno"), "7");
            case "yue_youka":
                return payRecharge(user, form.get("orderno"), "8");
            case "pay_success":
                return paySuccess(user, form.get("oid"));
            case "cancel_order":
                return cancel(user, form.get("oid"));
            case "goods_receipt":
                return receipt(user, form.get("cartid"));
            case "order_evaluation":
                return "save".equals(form.get("act")) ? saveReview(user, form) : reviewedGoods(user, form);
            case "tuan_kai_confirm_android":
                return tuanConfirm(user, form);
            case "tuan_kai":
                return openGroup(user, form);
            case "tuan_can":
                return joinGroup(user, form);
            case "sure_point_order":
                return pointOrder(user, form);
            default:
                return null;
        }
    }

    /** The contact that the after-sales form starts with: the order's consignee. */
    private JsonObject serviceContact(JsonObject user, Map<String, String> form) {
        JsonObject order = order(user, form.get("cartid"), form.get("oid"));
        if (order == null) {
            return Area.refused("订单商品不存在");
        }
        JsonObject data = new JsonObject();
        data.add("name", order.get("name"));
        data.add("mobile", order.get("mobile"));
        JsonObject reply = Area.done(null);
        reply.add("data", data);
        return reply;
    }

    private JsonObject saveService(JsonObject user, Map<String, String> form) {
        JsonObject order = order(user, form.get("cartid"), form.get("oid"));
        if (order == null) {
            return Area.refused("订单商品不存在");
        }
        JsonObject line = line(order, form.get("cartid"));
        if (line.has("service")) {
            return Area.refused("该商品已申请售后");
        }
        String type = form.getOrDefault("return_status", "");
        if (!type.equals("1") && !type.equals("2")) {
            return Area.refused("请选择退款类型");
        }
        String reason = form.getOrDefault("return_info", "").trim();
        if (reason.isEmpty()) {
            return Area.refused("请选择退款原因");
        }
        JsonObject service = new JsonObject();
        service.addProperty("return_status", type);
        service.addProperty("return_info", reason);
        service.addProperty("name", form.getOrDefault("name", "").trim());
        service.addProperty("phone", form.getOrDefault("phone", "").trim());
        service.addProperty("addtime", Store.now());
        line.add("service", service);
        return Area.done("申请已提交");
    }

    private JsonObject logistics(JsonObject user, Map<String, String> form) {
        JsonObject order = order(user, form.get("cartid"), form.get("oid"));
        if (order == null) {
            return Area.refused("订单商品不存在");
        }
        JsonObject line = line(order, form.get("cartid"));
        if (!line.has("express")) {
            return Area.refused("该商品还未发货");
        }
        JsonObject shipped = new JsonObject();
        shipped.add("id", order.get("id"));
        for (String name : new String[] {"picpath", "express", "expressname", "code", "tel"}) {
            shipped.add(name, line.get(name));
        }
        JsonObject logistics = new JsonObject();
        logistics.add("EBusinessID", store.data().get("logistics_business_id"));
        logistics.add("ShipperCode", line.get("code"));
        logistics.addProperty("Success", "true");
        logistics.add("LogisticCode", line.get("express"));
        logistics.add("State", line.get("state"));
        logistics.add("Traces", line.get("traces").deepCopy());
        JsonObject reply = Area.done(null);
        reply.add("order", shipped);
        reply.add("logistics", logistics);
        return reply;
    }

    /** The cart lines named by the comma list, grouped by shop, with the default address, the totals and the balance. */
    private JsonObject confirm(JsonObject user, String cartids) {
        List<JsonObject> lines = cartLines(user, cartids);
        if (lines == null) {
            return Area.refused("购物车商品不存在");
        }
        JsonArray data = new JsonArray();
        BigDecimal price = BigDecimal.ZERO;
        for (JsonObject line : lines) {
            JsonObject shopdata = new JsonObject();
            shopdata.add("supplierid", line.get("supid"));
            shopdata.add("picpath", line.get("picpath"));
            shopdata.add("id", line.get("cartid"));
            shopdata.add("product_title", line.get("title"));
            for (String name : new String[] {"model_title", "parameter_title", "price", "buys"}) {
                shopdata.add(name, line.get(name));
            }
            JsonObject row = new JsonObject();
            row.add("supplierid", line.get("supid"));
            row.add("nickname", line.get("shopname"));
            row.add("shopdata", shopdata);
            data.add(row);
            price = price.add(Orders.subtotal(line));
        }
        BigDecimal freight = BigDecimal.ZERO;
        for (BigDecimal shopFreight : freights(lines).values()) {
            freight = freight.add(shopFreight);
        }
        JsonObject all = new JsonObject();
        all.addProperty("price", Store.money(price));
        all.addProperty("exp_price", Store.money(freight));
        all.add("yue", user.get("yue"));
        JsonObject reply = Area.done(null);
        reply.add("address", Orders.confirmAddress(user));
        reply.add("all", all);
        reply.add("data", data);
        return reply;
    }

    /** An unpaid order of the cart lines to the address; the lines leave the cart. Each shop's freight goes on its first line. */
    private JsonObject addOrder(JsonObject user, Map<String, String> form) {
        List<JsonObject> lines = cartLines(user, form.get("cartid"));
        if (lines == null) {
            return Area.refused("购物车商品不存在");
        }
        JsonObject address = Orders.address(user, form.get("address_id"));
        if (address == null) {
            return Area.refused("请选择收货地址");
        }
        Map<String, BigDecimal> freights = freights(lines);
        BigDecimal freight = BigDecimal.ZERO;
        JsonArray orderLines = new JsonArray();
        for (JsonObject line : lines) {
            JsonObject orderLine = line.deepCopy();
            BigDecimal shopFreight = freights.remove(Orders.text(line, "supid"));
            orderLine.addProperty("exp_price", Store.money(shopFreight == null ? BigDecimal.ZERO : shopFreight));
            freight = freight.add(orderLine.get("exp_price").getAsBigDecimal());
            orderLines.add(orderLine);
            Store.array(user, "cart").remove(line);
        }
        String id = store.nextId("order");
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("orderno", Orders.number("", 100000 + Long.parseLong(id)));
        order.addProperty("statusflag", "1");
        order.addProperty("addtime", Store.now());
        order.add("name", address.get("name"));
        order.add("mobile", address.get("mobile"));
        order.add("prov", address.get("province"));
        for (String name : new String[] {"city", "area", "address"}) {
            order.add(name, address.get(name));
        }
        order.addProperty("exp_price", Store.money(freight));
        order.add("lines", orderLines);
        Store.array(user, "orders").add(order);
        JsonObject reply = Area.done("下单成功");
        reply.addProperty("oid", id);
        reply.add("orderno", order.get("orderno"));
        return reply;
    }

    /** The user's cart lines that the comma list names; null when it names none or one that is not in the cart. */
    static List<JsonObject> cartLines(JsonObject user, String cartids) {
        List<JsonObject> lines = new ArrayList<>();
        for (String cartid : (cartids == null ? "" : cartids).split(",")) {
            if (cartid.trim().isEmpty()) {
                continue;
            }
            JsonObject line = Orders.find(Store.array(user, "cart"), "cartid", cartid.trim());
            if (line == null) {
                return null;
            }
            if (!lines.contains(line)) {
                lines.add(line);
            }
        }
        return lines.isEmpty() ? null : lines;
    }

    /** Each shop of the lines, in order, with its freight. */
    private Map<String, BigDecimal> freights(List<JsonObject> lines) {
        Map<String, BigDecimal> freights = new LinkedHashMap<>();
        for (JsonObject line : lines) {
            JsonObject shop = Orders.shop(store, Orders.text(line, "supid"));
            freights.put(Orders.text(line, "supid"), shop == null ? BigDecimal.ZERO : shop.get("freight").getAsBigDecimal());
        }
        return freights;
    }

    /** The amount due on an unpaid order of kind type (by oid, else by orderno) and the balance. */
    private JsonObject priceToPay(JsonObject user, Map<String, String> form) {
        String type = form.getOrDefault("type", "");
        String list = type.equals("1") ? "orders" : type.equals("2") ? "tuan_orders" : "recharge_orders";
        JsonObject order = Orders.find(Store.array(user, list), "id", form.getOrDefault("oid", ""));
        if (order == null) {
            order = Orders.find(Store.array(user, list), "orderno", form.getOrDefault("orderno", ""));
        }
        if (order == null || (list.equals("recharge_orders") && !Orders.text(order, "type").equals(type))) {
            return Area.refused("订单不存在");
        }
        JsonObject refusal = unpayable(order);
        if (refusal != null) {
            return refusal;
        }
        JsonObject reply = Area.done(null);
        reply.addProperty("price", Store.money(Orders.due(order)));
        reply.add("yue", user.get("yue"));
        return reply;
    }

    /** Pays the goods order oid from the balance; a group order when no goods order has that id. */
    private JsonObject yuePay(JsonObject user, String oid) {
        JsonObject order = Orders.find(Store.array(user, "orders"), "id", oid);
        if (order == null) {
            return payTuan(user, Orders.find(Store.array(user, "tuan_orders"), "id", oid));
        }
        return payFromBalance(user, order, "购物消费");
    }

    /** Pays a group order from the balance while its group takes members; the user joins the group, which is done once full. */
    private JsonObject payTuan(JsonObject user, JsonObject order) {
        if (order == null) {
            return Area.refused("订单不存在");
        }
        JsonObject group = Orders.group(store, Orders.text(order, "kid"));
        if (group == null) {
            return Area.refused("拼团不存在");
        }
        String closed = Orders.closed(group);
        if (closed != null && Orders.unpaid(order)) {
            return Area.refused(closed);
        }
        JsonObject reply = payFromBalance(user, order, "拼团消费");
        if (!Orders.text(reply, "status").equals("1")) {
            return reply;
        }
        JsonObject member = new JsonObject();
        member.add("uid", user.get("uid"));
        member.add("username", user.get("nickname"));
        member.add("headimg", user.get("headimg"));
        member.add("paytime", order.get("paytime"));
        Store.array(group, "members").add(member);
        int count = group.get("count").getAsInt() + 1;
        group.addProperty("count", String.valueOf(count));
        if (count >= group.get("quantity").getAsInt()) {
            group.addProperty("status", "2");
        }
        reply.add("kid", order.get("kid"));
        return reply;
    }

    private JsonObject payRecharge(JsonObject user, String orderno, String type) {
        JsonObject order = Orders.find(Store.array(user, "recharge_orders"), "orderno", orderno);
        if (order == null || !Orders.text(order, "type").equals(type)) {
            return Area.refused("订单不存在");
        }
        return payFromBalance(user, order, Orders.text(order, "title"));
    }

    /** The balance pays what the unpaid order costs, with a record of it; status "2" when it is too short. */
    private JsonObject payFromBalance(JsonObject user, JsonObject order, String txt) {
        JsonObject refusal = unpayable(order);
        if (refusal != null) {
            return refusal;
        }
        BigDecimal due = Orders.due(order);
        BigDecimal yue = user.get("yue").getAsBigDecimal();
        if (due.compareTo(yue) > 0) {
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "2");
            reply.addProperty("msg", "余额不足，请选择其他支付方式");
            return reply;
        }
        user.addProperty("yue", Store.money(yue.subtract(due)));
        order.addProperty("statusflag", "2");
        order.addProperty("paytype", "0");
        order.addProperty("c_yue_price", Store.money(due));
        order.addProperty("paytime", Store.now());
        JsonObject record = new JsonObject();
        record.addProperty("id", store.nextId("yue_record"));
        record.addProperty("c_counts", Store.money(due));
        record.addProperty("c_status", "2");
        record.addProperty("c_txt", txt);
        record.addProperty("addtime", Store.now());
        Store.array(user, "yue_records").add(record);
        return Area.done("支付成功");
    }

    private static JsonObject unpayable(JsonObject order) {
        if (Orders.cancelled(order)) {
            return Area.refused("订单已取消");
        }
        return Orders.unpaid(order) ? null : Area.refused("该订单已支付");
    }

    /** How a paid goods order was paid ("0" balance, "1" Alipay, "2" WeChat, "3" UnionPay), what it cost, and the promo image. */
    private JsonObject paySuccess(JsonObject user, String oid) {
        JsonObject order = Orders.find(Store.array(user, "orders"), "id", oid);
        if (order == null) {
            return Area.refused("订单不存在");
        }
        if (Orders.unpaid(order) || Orders.cancelled(order)) {
            return Area.refused("订单未支付");
        }
        JsonObject reply = Area.done(null);
        reply.addProperty("paytype", order.has("paytype") ? Orders.text(order, "paytype") : "1");
        reply.addProperty("price", Store.money(Orders.due(order)));
        reply.add("img", store.data().get("pay_promo_img"));
        return reply;
    }

    private JsonObject cancel(JsonObject user, String oid) {
        JsonObject order = Orders.find(Store.array(user, "orders"), "id", oid);
        if (order == null) {
            return Area.refused("订单不存在");
        }
        JsonObject refusal = unpayable(order);
        if (refusal != null) {
            return Orders.cancelled(order) ? refusal : Area.refused("订单已支付，不能取消");
        }
        order.addProperty("statusflag", "0");
        return Area.done("订单已取消");
    }

    private JsonObject receipt(JsonObject user, String cartid) {
        JsonObject order = order(user, cartid, null);
        if (order == null) {
            return Area.refused("订单商品不存在");
        }
        JsonObject line = line(order, cartid);
        String status = Orders.lineStatus(order, line);
        if (status.equals("4") || status.equals("6")) {
            return Area.refused("该商品已确认收货");
        }
        if (!status.equals("3")) {
            return Area.refused("该商品还未发货");
        }
        line.addProperty("status", "4");
        line.addProperty("receipttime", Store.now());
        return Area.done("确认收货成功");
    }

    private JsonObject reviewedGoods(JsonObject user, Map<String, String> form) {
        JsonObject order = order(user, form.get("cartid"), form.get("oid"));
        if (order == null) {
            return Area.refused("订单商品不存在");
        }
        JsonObject reply = Area.done(null);
        reply.add("data", Orders.copy(line(order, form.get("cartid")), "picpath", "pid"));
        return reply;
    }

    /** The review of a received line: content and three scores of 1 to 5; the line is then done. */
    private JsonObject saveReview(JsonObject user, Map<String, String> form) {
        JsonObject order = order(user, form.get("cartid"), form.get("oid"));
        if (order == null) {
            return Area.refused("订单商品不存在");
        }
        JsonObject line = line(order, form.get("cartid"));
        String status = Orders.lineStatus(order, line);
        if (status.equals("6")) {
            return Area.refused("该商品已评价");
        }
        if (!status.equals("4")) {
            return Area.refused("该商品还未确认收货");
        }
        String content = form.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return Area.refused("请输入评价内容");
        }
        JsonObject review = new JsonObject();
        review.addProperty("content", content);
        for (String name : new String[] {"score_1", "score_2", "score_3"}) {
            String score = form.getOrDefault(name, "");
            if (!score.matches("[1-5]")) {
                return Area.refused("请为商品评分");
            }
            review.addProperty(name, score);
        }
        review.addProperty("addtime", Store.now());
        line.add("review", review);
        line.addProperty("status", "6");
        return Area.done("评价成功");
    }

    /** What opening a group (kid "0": the goods and spec of the form) or joining group kid (its goods and spec) costs. */
    private JsonObject tuanConfirm(JsonObject user, Map<String, String> form) {
        String kid = form.getOrDefault("kid", "0");
        String pid = form.get("pid");
        String modelId = form.get("model_id");
        String parameterId = form.get("parameter_id");
        if (!kid.isEmpty() && !kid.equals("0")) {
            JsonObject group = Orders.group(store, kid);
            if (group == null) {
                return Area.refused("拼团不存在");
            }
            String closed = Orders.closed(group);
            if (closed != null) {
                return Area.refused(closed);
            }
            pid = Orders.text(group, "pid");
            modelId = Orders.text(group, "model_id");
            parameterId = Orders.text(group, "parameter_id");
        }
        String problem = tuanProblem(pid, modelId, parameterId);
        if (problem != null) {
            return Area.refused(problem);
        }
        JsonObject goods = Orders.tuanGoods(store, pid);
        JsonObject spec = Orders.tuanSpec(store, pid);
        JsonObject product = new JsonObject();
        product.add("freightid", spec.get("freightid"));
        product.add("picpath", goods.get("picpath"));
        product.add("quantity", spec.get("quantity"));
        product.add("tuan_num", goods.get("tuan_num"));
        product.add("supplierid", spec.get("supid"));
        product.add("price", goods.get("tuan_price"));
        product.add("gtitle", Orders.find(spec.getAsJsonArray("models"), "id", modelId).get("title"));
        product.add("ctitle", parameterTitle(spec, parameterId));
        product.add("nickname", Orders.shop(store, Orders.text(spec, "supid")).get("nickname"));
        product.add("title", goods.get("title"));
        JsonObject reply = Area.done(null);
        reply.add("useryue", user.get("yue"));
        reply.add("exp_price", spec.get("exp_price"));
        reply.add("address", Orders.confirmAddress(user));
        reply.add("product", product);
        return reply;
    }

    /** Why the group-buy goods can't be had with that model and parameter (needed when the goods has parameters), or null. */
    private String tuanProblem(String pid, String modelId, String parameterId) {
        JsonObject spec = Orders.tuanSpec(store, pid);
        if (Orders.tuanGoods(store, pid) == null || spec == null) {
            return "商品不存在";
        }
        if (Orders.find(spec.getAsJsonArray("models"), "id", modelId) == null) {
            return "请选择规格";
        }
        JsonArray parameters = spec.getAsJsonArray("parameters");
        return parameters.isEmpty() || Orders.find(parameters, "id", parameterId) != null ? null : "请选择参数";
    }

    private static JsonElement parameterTitle(JsonObject spec, String parameterId) {
        JsonObject parameter = Orders.find(spec.getAsJsonArray("parameters"), "id", parameterId);
        return parameter == null ? JsonNull.INSTANCE : parameter.get("title");
    }

    /** A new group of the goods with the user's unpaid order in it; the group runs for a day. */
    private JsonObject openGroup(JsonObject user, Map<String, String> form) {
        String pid = form.get("pid");
        String problem = tuanProblem(pid, form.get("model_id"), form.get("parameter_id"));
        if (problem != null) {
            return Area.refused(problem);
        }
        JsonObject address = Orders.address(user, form.get("aid"));
        if (address == null) {
            return Area.refused("请选择收货地址");
        }
        JsonObject spec = Orders.tuanSpec(store, pid);
        JsonObject group = new JsonObject();
        group.addProperty("kid", store.nextId("tuan_group"));
        group.addProperty("pid", pid);
        group.addProperty("model_id", form.get("model_id"));
        group.addProperty("parameter_id", spec.getAsJsonArray("parameters").isEmpty() ? "0" : form.get("parameter_id"));
        group.addProperty("status", "1");
        group.addProperty("count", "0");
        group.add("quantity", Orders.tuanGoods(store, pid).get("tuan_num"));
        group.addProperty("endtime", String.valueOf(Long.parseLong(Store.now()) + 24 * 3600));
        group.add("members", new JsonArray());
        Store.array(store.data(), "tuan_groups").add(group);
        return tuanOrderReply(newTuanOrder(user, group, address));
    }

    /** The user's unpaid order in group kid, while the group takes members. */
    private JsonObject joinGroup(JsonObject user, Map<String, String> form) {
        JsonObject group = Orders.group(store, form.get("kid"));
        if (group == null) {
            return Area.refused("拼团不存在");
        }
        for (JsonElement order : Store.array(user, "tuan_orders")) {
            if (Orders.text(order, "kid").equals(Orders.text(group, "kid")) && !Orders.cancelled(order.getAsJsonObject())) {
                return Area.refused("您已参加该团");
            }
        }
        String closed = Orders.closed(group);
        if (closed != null) {
            return Area.refused(closed);
        }
        JsonObject address = Orders.address(user, form.get("aid"));
        if (address == null) {
            return Area.refused("请选择收货地址");
        }
        return tuanOrderReply(newTuanOrder(user, group, address));
    }

    /** An unpaid order of one of the group's goods, in its model and parameter, that holds the group itself. */
    private JsonObject newTuanOrder(JsonObject user, JsonObject group, JsonObject address) {
        String pid = Orders.text(group, "pid");
        JsonObject goods = Orders.tuanGoods(store, pid);
        JsonObject spec = Orders.tuanSpec(store, pid);
        String id = store.nextId("tuan_order");
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("orderno", Orders.number("T", Long.parseLong(id)));
        order.addProperty("pid", pid);
        order.add("kid", group.get("kid"));
        order.add("title", goods.get("title"));
        order.add("picpath", goods.get("picpath"));
        order.add("price", goods.get("tuan_price"));
        order.addProperty("buys", "1");
        order.add("model_title", Orders.find(spec.getAsJsonArray("models"), "id", Orders.text(group, "model_id")).get("title"));
        order.add("parameter_title", parameterTitle(spec, Orders.text(group, "parameter_id")));
        order.add("exp_price", spec.get("exp_price"));
        order.addProperty("c_yue_price", "0.00");
        order.addProperty("statusflag", "1");
        order.addProperty("createtime", Store.now());
        order.add("name", address.get("name"));
        order.add("mobile", address.get("mobile"));
        order.addProperty("address", Orders.text(address, "province") + Orders.text(address, "city")
                + Orders.text(address, "area") + Orders.text(address, "address"));
        order.add("supid", spec.get("supid"));
        order.add("nickname", Orders.shop(store, Orders.text(spec, "supid")).get("nickname"));
        order.add("group", group);
        Store.array(user, "tuan_orders").add(order);
        return order;
    }

    private static JsonObject tuanOrderReply(JsonObject order) {
        JsonObject reply = Area.done("下单成功");
        reply.add("oid", order.get("id"));
        reply.add("orderno", order.get("orderno"));
        reply.add("kid", order.get("kid"));
        return reply;
    }

    /** A points goods (in pack packid when it has packs) bought with jifen to the address; status "2" when jifen is short. */
    private JsonObject pointOrder(JsonObject user, Map<String, String> form) {
        JsonObject address = Orders.address(user, form.get("aid"));
        if (address == null) {
            return Area.refused("请选择收货地址");
        }
        JsonObject product = Orders.find(store.data().getAsJsonArray("point_products"), "id", form.get("pid"));
        if (product == null) {
            return Area.refused("商品不存在");
        }
        JsonObject pack = CartsArea.pack(store, product, form.get("packid"));
        if (pack == null) {
            return Area.refused("请选择规格");
        }
        int quantity = product.get("quantity").getAsInt();
        if (quantity <= 0) {
            return Area.refused("库存不足");
        }
        BigDecimal price = product.get("price").getAsBigDecimal();
        BigDecimal jifen = user.get("jifen").getAsBigDecimal();
        if (price.compareTo(jifen) > 0) {
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "2");
            reply.addProperty("msg", "旺点不足");
            return reply;
        }
        user.addProperty("jifen", Store.money(jifen.subtract(price)));
        product.addProperty("quantity", String.valueOf(quantity - 1));
        JsonObject order = new JsonObject();
        order.addProperty("id", store.nextId("integral_order"));
        order.add("pid", product.get("id"));
        order.add("title", product.get("title"));
        order.add("picpath", product.get("picpath"));
        order.add("price", product.get("price"));
        order.addProperty("statusflag", "1");
        order.addProperty("createtime", Store.now());
        order.add("packid", pack.get("id"));
        order.add("pack_title", pack.get("title"));
        order.add("name", address.get("name"));
        order.add("mobile", address.get("mobile"));
        order.addProperty("address", Orders.text(address, "province") + Orders.text(address, "city")
                + Orders.text(address, "area") + Orders.text(address, "address"));
        Store.array(user, "integral_orders").add(order);
        return Area.done("兑换成功");
    }

    /** The user's order that holds the line, when the oid (if given) names that order; else null. */
    private static JsonObject order(JsonObject user, String cartid, String oid) {
        for (JsonElement order : Store.array(user, "orders")) {
            JsonObject found = order.getAsJsonObject();
            if (line(found, cartid) != null && (oid == null || oid.isEmpty() || found.get("id").getAsString().equals(oid))) {
                return found;
            }
        }
        return null;
    }

    private static JsonObject line(JsonObject order, String cartid) {
        for (JsonElement line : order.getAsJsonArray("lines")) {
            if (line.getAsJsonObject().get("cartid").getAsString().equals(cartid)) {
                return line.getAsJsonObject();
            }
        }
        return null;
    }
}
