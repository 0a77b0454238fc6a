/*
 * Part of the backend stand-in: the signed-in user's account (user/...): password, real name, bank cards,
 * the balance (yue) with its records and withdrawals, the oubei (福豆) account with its records, the ad reward
 * and the conversions between jifen (旺点) and oubei, the recommendation QR code and feedback.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class UserArea implements Area {
    private static final int PAGE_SIZE = 10;
    private final Store store;

    UserArea(Store store) {
        this.store = store;
    }

    @Override
    public JsonElement handle(String action, Map<String, String> form) {
        JsonObject user = store.signedIn(form);
        if (user == null) {
            return Area.refused("请先登录");
        }
        switch (action) {
            case "wd_to_fd":
                return adReward(user);
            case "wd_to_fd_chk":
                return adCheck(user);
            case "user_yue":
                return yue(user, form);
            case "edit_pwd":
                return editPassword(user, form);
            case "real_name":
                return realName(user, form);
            case "verify_bank":
            case "verify_Realname":
                return field(user, "realname").isEmpty() ? Area.refused("请先实名认证") : Area.done(field(user, "realname"));
            case "edit_bank":
                return addCard(user, form);
            case "bank_list":
                return cardList(user, form.get("type"));
            case "del_bank":
                return deleteCard(user, form);
            case "user_tixian":
                return withdrawal(user, form);
            case "oubei":
                return oubei(user, form);
            case "jifen_to_oubei":
                return convert(user, form, "jifen", "oubei", "jifen_to_oubei", "旺点转福豆");
            case "oubei_to_jifen":
                return convert(user, form, "oubei", "jifen", "oubei_to_jifen", "福豆转旺点");
            case "recommendQrcode":
                return qrcode(user);
            case "feedback":
                return feedback(user, form);
            default:
                return null;
        }
    }

    /** The reward for watching the ad goes into the user's oubei account, with a record of it. */
    private JsonObject adReward(JsonObject user) {
        BigDecimal reward = store.data().getAsJsonObject("ad").get("reward").getAsBigDecimal();
        user.addProperty("oubei", Store.money(user.get("oubei").getAsBigDecimal().add(reward)));
        addOubeiRecord(user, "1", reward, "观看广告奖励");
        return Area.done("观看广告获得" + Store.money(reward) + "欧贝");
    }

    private JsonObject adCheck(JsonObject user) {
        if (!hasPaypwd(user)) {
            return noPaypwd();
        }
        JsonObject ad = new JsonObject();
        ad.add("img", store.data().getAsJsonObject("ad").get("img"));
        ad.add("url", store.data().getAsJsonObject("ad").get("url"));
        JsonObject reply = Area.done(null);
        reply.add("ad", ad);
        return reply;
    }

    private JsonObject yue(JsonObject user, Map<String, String> form) {
        JsonObject reply = Area.done(null);
        reply.add("yue", user.get("yue"));
        reply.add("list", page(Store.array(user, "yue_records"), "c_status", form.get("status"), form.get("p")));
        return reply;
    }

    private JsonObject editPassword(JsonObject user, Map<String, String> form) {
        if (!field(user, "password").equals(form.get("ypwd"))) {
            return Area.refused("原密码错误");
        }
        String pwd = form.getOrDefault("pwd", "");
        if (pwd.isEmpty()) {
            return Area.refused("请输入新密码");
        }
        user.addProperty("password", pwd);
        return Area.done("修改成功");
    }

    private JsonObject realName(JsonObject user, Map<String, String> form) {
        String name = form.getOrDefault("name", "").trim();
        String idcard = form.getOrDefault("idcard", "").trim();
        if (name.isEmpty()) {
            return Area.refused("请输入真实姓名");
        }
        if (!idcard.matches("\\d{17}[\\dXx]")) {
            return Area.refused("身份证号格式不正确");
        }
        user.addProperty("realname", name);
        user.addProperty("idcard", idcard.toUpperCase());
        return Area.done("认证成功");
    }

    private JsonObject addCard(JsonObject user, Map<String, String> form) {
        String number = form.getOrDefault("number", "");
        String type = form.getOrDefault("type", "");
        if (!number.matches("\\d{12,19}")) {
            return Area.refused("银行卡号格式不正确");
        }
        for (JsonElement card : Store.array(user, "cards")) {
            if (field(card, "number").equals(number) && field(card, "type").equals(type)) {
                return Area.refused("该银行卡已绑定");
            }
        }
        JsonObject card = new JsonObject();
        card.addProperty("id", store.nextId("card"));
        for (String name : new String[] {"bankname", "name", "branch", "number", "type", "phone", "banktype", "code"}) {
            card.addProperty(name, form.getOrDefault(name, ""));
        }
        Store.array(user, "cards").add(card);
        return Area.done("添加成功");
    }

    private JsonObject cardList(JsonObject user, String type) {
        JsonArray list = new JsonArray();
        for (JsonElement card : Store.array(user, "cards")) {
            if (field(card, "type").equals(type)) {
                JsonObject row = new JsonObject();
                for (String name : new String[] {"id", "bankname", "number"}) {
                    row.add(name, card.getAsJsonObject().get(name));
                }
                list.add(row);
            }
        }
        return Area.done(list);
    }

    private JsonObject deleteCard(JsonObject user, Map<String, String> form) {
        JsonArray cards = Store.array(user, "cards");
        String type = form.get("type");
        for (int i = 0; i < cards.size(); i++) {
            if (field(cards.get(i), "id").equals(form.get("id")) && (type == null || field(cards.get(i), "type").equals(type))) {
                cards.remove(i);
                return Area.done("解绑成功");
            }
        }
        return Area.refused("银行卡不存在");
    }

    /** The withdrawal page: the balance and notice, one card's details (bankid), or a withdrawal (act=tixian). */
    private JsonObject withdrawal(JsonObject user, Map<String, String> form) {
        if ("tixian".equals(form.get("act"))) {
            return withdraw(user, form);
        }
        String notice = store.data().get("tixian_notice").getAsString();
        JsonObject reply = Area.done("获取成功");
        reply.add("qiaobao", user.get("yue"));
        if (!form.containsKey("bankid")) {
            reply.addProperty("txt", notice);
            return reply;
        }
        JsonObject card = card(user, "id", form.get("bankid"));
        if (card == null) {
            return Area.refused("银行卡不存在");
        }
        JsonObject bank = new JsonObject();
        for (String name : new String[] {"bankname", "number", "name", "branch"}) {
            bank.add(name, card.get(name));
        }
        reply.add("bank", bank);
        reply.addProperty("tx", notice);
        return reply;
    }

    private JsonObject withdraw(JsonObject user, Map<String, String> form) {
        BigDecimal money = amount(form.get("money"));
        if (money == null) {
            return Area.refused("请输入正确的提现金额");
        }
        BigDecimal yue = user.get("yue").getAsBigDecimal();
        if (money.compareTo(yue) > 0) {
            return Area.refused("可提现余额不足");
        }
        JsonObject card = card(user, "number", form.get("number"));
        if (card == null) {
            return Area.refused("请选择银行卡");
        }
        user.addProperty("yue", Store.money(yue.subtract(money)));
        String number = card.get("number").getAsString();
        JsonObject record = new JsonObject();
        record.addProperty("id", store.nextId("yue_record"));
        record.addProperty("c_counts", Store.money(money));
        record.addProperty("c_status", "2");
        record.addProperty("c_txt", "提现到" + card.get("bankname").getAsString() + "(尾号" + number.substring(number.length() - 4) + ")");
        record.addProperty("addtime", Store.now());
        Store.array(user, "yue_records").add(record);
        return Area.done("提现申请已提交");
    }

    private JsonObject oubei(JsonObject user, Map<String, String> form) {
        JsonObject reply = Area.done(null);
        reply.add("oubei", user.get("oubei"));
        reply.add("data", page(Store.array(user, "oubei_records"), "status", form.get("status"), form.get("p")));
        return reply;
    }

    /** act=select answers the source balance and the ratio; act=submit converts, checked by the payment password. */
    private JsonObject convert(JsonObject user, Map<String, String> form, String source, String target, String ratioName, String text) {
        if (!hasPaypwd(user)) {
            return noPaypwd();
        }
        BigDecimal ratio = store.data().getAsJsonObject("ratios").get(ratioName).getAsBigDecimal();
        if (!"submit".equals(form.get("act"))) {
            JsonObject reply = Area.done(null);
            reply.add("data", user.get(source));
            reply.addProperty("bi", ratio.toPlainString());
            return reply;
        }
        if (!field(user, "paypwd").equals(form.get("pwd"))) {
            return Area.refused("支付密码错误");
        }
        BigDecimal amount = amount(form.get(source));
        if (amount == null) {
            return Area.refused("请输入正确的金额");
        }
        BigDecimal balance = user.get(source).getAsBigDecimal();
        if (amount.compareTo(balance) > 0) {
            return Area.refused("余额不足");
        }
        BigDecimal gained = amount.multiply(ratio);
        user.addProperty(source, Store.money(balance.subtract(amount)));
        user.addProperty(target, Store.money(user.get(target).getAsBigDecimal().add(gained)));
        boolean oubeiRises = target.equals("oubei");
        addOubeiRecord(user, oubeiRises ? "1" : "2", oubeiRises ? gained : amount, text);
        return Area.done("转换成功");
    }

    private JsonObject qrcode(JsonObject user) {
        JsonObject reply = Area.done(null);
        reply.addProperty("data", "Public/upload/qrcode/" + user.get("uid").getAsString() + ".png");
        return reply;
    }

    private JsonObject feedback(JsonObject user, Map<String, String> form) {
        String content = form.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return Area.refused("请输入反馈内容");
        }
        JsonObject entry = new JsonObject();
        entry.add("uid", user.get("uid"));
        entry.addProperty("content", content);
        entry.addProperty("addtime", Store.now());
        Store.array(store.data(), "feedback").add(entry);
        return Area.done("提交成功");
    }

    private void addOubeiRecord(JsonObject user, String status, BigDecimal price, String txt) {
        JsonObject record = new JsonObject();
        record.addProperty("id", store.nextId("oubei_record"));
        record.addProperty("uid", user.get("uid").getAsString());
        record.addProperty("status", status);
        record.addProperty("price", Store.money(price));
        record.addProperty("txt", txt);
        record.addProperty("addtime", Store.now());
        Store.array(user, "oubei_records").add(record);
    }

    private static boolean hasPaypwd(JsonObject user) {
        return !field(user, "paypwd").isEmpty();
    }

    private static JsonObject noPaypwd() {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "2");
        reply.addProperty("msg", "请先设置支付密码");
        return reply;
    }

    private static JsonObject card(JsonObject user, String name, String value) {
        for (JsonElement card : Store.array(user, "cards")) {
            if (field(card, name).equals(value)) {
                return card.getAsJsonObject();
            }
        }
        return null;
    }

    private static String field(JsonElement object, String name) {
        JsonElement value = object.getAsJsonObject().get(name);
        return value == null ? "" : value.getAsString();
    }

    /** The amount in cents when the text is a positive number of at least one cent, else null. */
    private static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
            return amount.signum() > 0 ? amount : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Page p (from 0) of the records whose status field is the status ("1" or "2"; anything else: all), newest first,
     * with their times as the app shows them.
     */
    private static JsonArray page(JsonArray records, String statusField, String status, String p) {
        boolean all = !"1".equals(status) && !"2".equals(status);
        List<JsonObject> newest = new ArrayList<>();
        for (JsonElement record : records) {
            if (all || field(record, statusField).equals(status)) {
                newest.add(0, record.getAsJsonObject());
            }
        }
        newest.sort(Comparator.comparingLong((JsonObject record) -> record.get("addtime").getAsLong()).reversed());
        int from;
        try {
            from = Math.max(0, Integer.parseInt(p) * PAGE_SIZE);
        } catch (NumberFormatException e) {
            from = 0;
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + PAGE_SIZE, newest.size()); i++) {
            JsonObject record = newest.get(i).deepCopy();
            record.addProperty("addtime", Store.date(record.get("addtime").getAsLong()));
            page.add(record);
        }
        return page;
    }
}
