/*
 * Part of the backend stand-in: the shop's quick-pay bank tables (pay/...): the banks that quick pay takes,
 * with their limits, and the bank and card type that a card number's prefix names. Also the orders handed to the
 * payment gateways, which are billing services and so plain stand-ins: the Alipay order string of an unpaid order
 * or of the insurance (the Alipay client stand-in then answers unpaid), and the UnionPay quick-pay trade of an
 * order on one of the user's quick-pay cards, with its SMS code; the card gateway declines every payment.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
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
            case "alipay_order":
                return alipayOrder(form.getOrDefault("orderno", ""));
            case "quickPayOrderMap":
            case "quickGetMessageMap":
            case "quickPayConfirmMap":
                return store.signedIn(form) == null ? Area.refused("请先登录") : quickPay(action, store.signedIn(form), form);
            default:
                return null;
        }
    }

    /** The Alipay order string of an unpaid order, or for "A"+uid of that user's insurance while not insured. */
    private JsonObject alipayOrder(String orderno) {
        for (JsonElement element : store.data().getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (orderno.equals("A" + Orders.text(user, "uid"))) {
                if (Orders.text(user, "insured").equals("1")) {
                    return Area.refused("您已投保");
                }
                return Area.done(orderString(orderno, store.data().get("insurance_price").getAsBigDecimal(), "安心保险箱"));
            }
            JsonObject order = Orders.byOrderno(user, orderno);
            if (order != null) {
                if (Orders.cancelled(order)) {
                    return Area.refused("订单已取消");
                }
                if (!Orders.unpaid(order)) {
                    return Area.refused("该订单已支付");
                }
                return Area.done(orderString(orderno, Orders.due(order), order.has("title") ? Orders.text(order, "title") : "开心购订单"));
            }
        }
        return Area.refused("订单不存在");
    }

    private static String orderString(String orderno, BigDecimal amount, String subject) {
        return "out_trade_no=" + orderno + "&subject=" + subject + "&total_amount=" + Store.money(amount);
    }

    private JsonObject quickPay(String action, JsonObject user, Map<String, String> form) {
        if (action.equals("quickPayOrderMap")) {
            return quickPayOrder(user, form);
        }
        JsonObject trade = Orders.find(Store.array(user, "quick_trades"), "trade_no", form.getOrDefault("trade_no", ""));
        if (trade == null || !Orders.text(trade, "bankid").equals(form.get("bankid"))) {
            return Area.refused("交易不存在");
        }
        JsonObject card = quickPayCard(user, form.get("bankid"));
        if (card == null) {
            return Area.refused("请选择银行卡");
        }
        String phone = Orders.text(card, "phone");
        if (action.equals("quickGetMessageMap")) {
            if (!phone.matches("1\\d{10}")) {
                return Area.refused("银行卡预留手机号有误");
            }
            trade.addProperty("smskey", store.sendSms(phone));
            return Area.done("验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7));
        }
        if (!trade.has("smskey") || !store.checkSms(Orders.text(trade, "smskey"), phone, form.get("verify_code"))) {
            return Area.refused("验证码错误");
        }
        trade.addProperty("result", "declined");
        return Area.refused("银行卡支付失败，请更换支付方式");
    }

    /** A quick-pay trade of the user's unpaid order on one of the user's quick-pay (type "2") cards. */
    private JsonObject quickPayOrder(JsonObject user, Map<String, String> form) {
        JsonObject card = quickPayCard(user, form.get("bankid"));
        if (card == null) {
            return Area.refused("请选择银行卡");
        }
        JsonObject order = Orders.byOrderno(user, form.getOrDefault("orderno", ""));
        if (order == null) {
            return Area.refused("订单不存在");
        }
        if (!Orders.unpaid(order)) {
            return Area.refused(Orders.cancelled(order) ? "订单已取消" : "该订单已支付");
        }
        JsonObject trade = new JsonObject();
        trade.add("kid", order.has("kid") ? order.get("kid") : new JsonPrimitive("0"));
        trade.add("orderno", order.get("orderno"));
        trade.addProperty("trade_no", Orders.number("Q", Long.parseLong(store.nextId("quick_trade"))));
        trade.add("bankid", card.get("id"));
        trade.addProperty("amount", Store.money(Orders.due(order)));
        trade.addProperty("addtime", Store.now());
        Store.array(user, "quick_trades").add(trade);
        JsonObject reply = Area.done(null);
        reply.add("data", Orders.copy(trade, "kid", "orderno", "trade_no", "bankid"));
        return reply;
    }

    private static JsonObject quickPayCard(JsonObject user, String id) {
        JsonObject card = Orders.find(Store.array(user, "cards"), "id", id);
        return card != null && Orders.text(card, "type").equals("2") ? card : null;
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
