/*
 * Part of the backend stand-in: the signed-in user's account (user/...): password, real name, bank cards,
 * the balance (yue) with its records and withdrawals, the oubei (福豆) account with its records, the ad reward
 * and the conversions between jifen (旺点) and oubei, the recommendation QR code and feedback; the addresses,
 * the points store with the daily sign-in and the points orders, the group-buy orders and groups, and the
 * donations to love projects (the projects and their details need no sign-in); the details of a goods order and of a group,
 * the balance and 旺点 recharge orders, and whether the user is insured; the travel orders, the system messages,
 * the logistics messages, the favourites and the coupons (UserLists); the wish wall (WishWall); the gift-pack
 * orders (LiBaoArea); the "me" page (MyPage).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class UserArea implements Area {
    private static final int PAGE_SIZE = 10;
    private static final List<String> OPEN_TUAN_FLAGS = List.of("1", "2", "3");
    private final Store store;

    UserArea(Store store) {
        this.store = store;
    }

    @Override
    public JsonElement handle(String action, Map<String, String> form) {
        if (action.equals("love_details")) {
            return loveDetails(form.get("id"));
        }
        if (action.equals("love_index")) {
            return loveIndex();
        }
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
                return Orders.text(user, "realname").isEmpty() ? Area.refused("请先实名认证") : Area.done(Orders.text(user, "realname"));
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
            case "user_address":
                return addresses(user);
            case "address_default":
                return defaultAddress(user, form.get("id"));
            case "address_add":
                return addAddress(user, form);
            case "product_point":
                return pointStore(user, form.get("p"));
            case "user_sign":
                return sign(user);
            case "integral_order":
                return integralOrders(user, form);
            case "tuan_list":
                return tuanOrders(user, form);
            case "tuan_details":
                return tuanOrder(user, form.get("id"));
            case "user_tuan":
                return groups(user, form);
            case "love_list":
                return donations(user);
            case "order_details":
                return orderDetails(user, form);
            case "group_order_details_android":
                return groupDetails(user, form);
            case "user_recharge":
                return recharge(user);
            case "recharge_order":
                return rechargeOrder(user, form);
            case "wd_rand":
                return WangDian.options(store);
            case "recharge_wd":
                return WangDian.recharge(store, user, form);
            case "wd_detail":
                return WangDian.detail(user, form.get("oid"));
            case "wd_cancel":
                return WangDian.cancel(user, form.get("oid"));
            case "user_safe":
                return Area.done(Orders.text(user, "insured").equals("1") ? "2" : "0");
            case "lvyou_order":
                return UserLists.travelOrders(user, form.getOrDefault("act", "0"));
            case "system_msg":
                return UserLists.systemMessages(user);
            case "wuliu_msg":
                return UserLists.logisticsMessages(user);
            case "collect_list":
                return UserLists.favourites(store, user, form.getOrDefault("act", ""));
            case "coupon_list":
                return UserLists.coupons(user, form.getOrDefault("state", ""));
            case "user_xyq":
                return WishWall.handle(store, user, form);
            case "user_index":
                return MyPage.index(store, user);
            case "wpsc_order_list":
                return LiBaoArea.orders(user, form);
            case "wpsc_order_detail":
                return LiBaoArea.detail(user, form.get("carts_id"));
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
        if (!Orders.text(user, "password").equals(form.get("ypwd"))) {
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
            if (Orders.text(card, "number").equals(number) && Orders.text(card, "type").equals(type)) {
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
            if (Orders.text(card, "type").equals(type)) {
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
            if (Orders.text(cards.get(i), "id").equals(form.get("id")) && (type == null || Orders.text(cards.get(i), "type").equals(type))) {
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
        if (!Orders.text(user, "paypwd").equals(form.get("pwd"))) {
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

    private JsonObject addresses(JsonObject user) {
        JsonArray addresses = Store.array(user, "addresses");
        return addresses.isEmpty() ? Area.refused("暂无收货地址") : Area.done(addresses.deepCopy());
    }

    private JsonObject defaultAddress(JsonObject user, String id) {
        JsonArray addresses = Store.array(user, "addresses");
        if (Orders.find(addresses, "id", id) == null) {
            return Area.refused("地址不存在");
        }
        for (JsonElement address : addresses) {
            address.getAsJsonObject().addProperty("states", Orders.text(address, "id").equals(id) ? "1" : "0");
        }
        return Area.done("设置成功");
    }

    private JsonObject addAddress(JsonObject user, Map<String, String> form) {
        for (String name : new String[] {"name", "province", "city", "area", "address"}) {
            if (form.getOrDefault(name, "").trim().isEmpty()) {
                return Area.refused("请完善收货信息");
            }
        }
        if (!form.getOrDefault("mobile", "").trim().matches("1\\d{10}")) {
            return Area.refused("请输入正确的手机号");
        }
        JsonArray addresses = Store.array(user, "addresses");
        JsonObject address = new JsonObject();
        address.addProperty("id", store.nextId("address"));
        for (String name : new String[] {"name", "mobile", "province", "city", "area", "address"}) {
            address.addProperty(name, form.get(name).trim());
        }
        address.addProperty("states", addresses.isEmpty() ? "1" : "0");
        addresses.add(address);
        return Area.done("添加成功");
    }

    /** The user's points and sign-in streak, and page p of the points products (status "0" past the last one). */
    private JsonObject pointStore(JsonObject user, String p) {
        JsonObject points = new JsonObject();
        points.add("userjifen", user.get("jifen"));
        points.addProperty("lianxu", String.valueOf(streak(user)));
        JsonArray list = new JsonArray();
        for (JsonElement product : Store.slice(store.data().getAsJsonArray("point_products").asList(), p, PAGE_SIZE)) {
            list.add(product.deepCopy());
        }
        JsonObject reply = list.isEmpty() ? Area.refused("没有更多了") : Area.done(null);
        reply.add("user", points);
        reply.add("list", list);
        return reply;
    }

    /** Once a Shanghai day: adds the sign-in points to jifen; the streak goes on from yesterday's sign-in, else restarts. */
    private JsonObject sign(JsonObject user) {
        String today = today().toString();
        if (Orders.text(user, "sign_date").equals(today)) {
            return Area.refused("今天已经签到过了");
        }
        String lianxu = String.valueOf(streak(user) + 1);
        BigDecimal points = store.data().get("sign_points").getAsBigDecimal();
        user.addProperty("jifen", Store.money(user.get("jifen").getAsBigDecimal().add(points)));
        user.addProperty("sign_date", today);
        user.addProperty("lianxu", lianxu);
        JsonObject reply = Area.done("签到成功");
        reply.addProperty("counts", points.toPlainString());
        reply.addProperty("lianxu", lianxu);
        return reply;
    }

    /** The days signed in a row up to today or yesterday; 0 once a day has been missed. */
    private static int streak(JsonObject user) {
        String last = Orders.text(user, "sign_date");
        LocalDate today = today();
        boolean going = last.equals(today.toString()) || last.equals(today.minusDays(1).toString());
        return going ? Integer.parseInt(Orders.text(user, "lianxu")) : 0;
    }

    private static LocalDate today() {
        return LocalDate.now(ZoneId.of("Asia/Shanghai"));
    }

    /** Page p of the points orders with statusflag k ("0": all), newest first; the array is the msg. */
    private JsonObject integralOrders(JsonObject user, Map<String, String> form) {
        String k = form.getOrDefault("k", "0");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement order : Store.array(user, "integral_orders")) {
            if (k.equals("0") || Orders.text(order, "statusflag").equals(k)) {
                orders.add(order.getAsJsonObject());
            }
        }
        JsonArray page = new JsonArray();
        for (JsonObject order : Store.slice(newest(orders, "createtime"), form.get("p"), PAGE_SIZE)) {
            JsonObject row = Orders.copy(order, "id", "title", "picpath", "statusflag", "price");
            row.addProperty("createtime", Store.date(order.get("createtime").getAsLong()));
            page.add(row);
        }
        if (page.isEmpty()) {
            return Area.refused(orders.isEmpty() ? "暂无兑换订单" : "没有更多了");
        }
        return Area.done(page);
    }

    /** Page p of the group-buy orders with statusflag k; "0" lists the open ones (to pay, to ship, to receive). */
    private JsonObject tuanOrders(JsonObject user, Map<String, String> form) {
        String k = form.getOrDefault("k", "0");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement order : Store.array(user, "tuan_orders")) {
            String flag = Orders.text(order, "statusflag");
            if (k.equals("0") ? OPEN_TUAN_FLAGS.contains(flag) : flag.equals(k)) {
                orders.add(order.getAsJsonObject());
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject order : Store.slice(newest(orders, "createtime"), form.get("p"), PAGE_SIZE)) {
            data.add(Orders.copy(order, "id", "statusflag", "orderno", "buys", "price", "title", "picpath",
                    "model_title", "parameter_title", "exp_price"));
        }
        return listReply(data, orders.isEmpty() ? "暂无拼团订单" : "没有更多了");
    }

    private JsonObject tuanOrder(JsonObject user, String id) {
        JsonObject order = Orders.find(Store.array(user, "tuan_orders"), "id", id);
        if (order == null) {
            return Area.refused("订单不存在");
        }
        JsonObject data = Orders.copy(order, "id", "name", "mobile", "address", "c_yue_price", "buys", "price", "statusflag",
                "title", "orderno", "model_title", "parameter_title", "exp_price", "supid", "nickname", "picpath");
        data.addProperty("createtime", Store.date(order.get("createtime").getAsLong()));
        data.addProperty("all_price", Store.money(Orders.due(order)));
        JsonObject reply = Area.done(null);
        reply.add("data", data);
        return reply;
    }

    /** Page p of the groups the user joined, by the group's status act ("0": all, "1" pending, "2" done, "3" failed). */
    private JsonObject groups(JsonObject user, Map<String, String> form) {
        String act = form.getOrDefault("act", "0");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement order : Store.array(user, "tuan_orders")) {
            if (act.equals("0") || Orders.text(order.getAsJsonObject().get("group"), "status").equals(act)) {
                orders.add(order.getAsJsonObject());
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject order : Store.slice(newest(orders, "createtime"), form.get("p"), PAGE_SIZE)) {
            JsonObject group = order.getAsJsonObject("group");
            JsonObject row = Orders.copy(order, "id", "orderno", "buys", "title", "picpath", "pid", "kid", "model_title", "parameter_title");
            row.add("status", group.get("status"));
            row.add("count", group.get("count"));
            row.add("quantity", group.get("quantity"));
            row.addProperty("endtime", Store.date(group.get("endtime").getAsLong()));
            row.addProperty("subtotal_amount", Store.money(Orders.subtotal(order)));
            data.add(row);
        }
        return listReply(data, orders.isEmpty() ? "暂无拼团记录" : "没有更多了");
    }

    private JsonObject donations(JsonObject user) {
        JsonArray data = new JsonArray();
        for (JsonElement donation : Store.array(user, "donations")) {
            JsonObject project = Orders.find(store.data().getAsJsonArray("love_projects"), "id", Orders.text(donation, "project"));
            JsonObject row = Orders.copy(project, "id", "title", "parts", "banner");
            row.add("money", donation.getAsJsonObject().get("money"));
            row.add("count", donation.getAsJsonObject().get("count"));
            data.add(row);
        }
        return listReply(data, "暂无捐款记录");
    }

    /**
     * The goods order's lines (with supid, only that shop's) in the flat shape of the order detail and, under shop, the
     * shape of the unpaid-order detail. A line's exp_price is the freight it carries; shop.exp_price and
     * shop.all_price are the whole order's. c_yue_price is what the balance paid for these lines.
     */
    private JsonObject orderDetails(JsonObject user, Map<String, String> form) {
        JsonObject order = Orders.find(Store.array(user, "orders"), "id", form.get("oid"));
        if (order == null) {
            return Area.refused("订单不存在");
        }
        String supid = form.getOrDefault("supid", "");
        String payTime = Store.date(order.get("addtime").getAsLong());
        JsonArray data = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement element : order.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject();
            if (!supid.isEmpty() && !Orders.supid(order, line).equals(supid)) {
                continue;
            }
            JsonObject shop = new JsonObject();
            shop.addProperty("supplierid", Orders.supid(order, line));
            shop.add("goods_original_img", line.get("picpath"));
            shop.add("pid", line.get("pid"));
            shop.add("goods_name", line.get("title"));
            shop.add("parameter_name", line.get("parameter_title"));
            shop.add("spec_name", line.get("model_title"));
            shop.add("one_price", line.get("price"));
            shop.add("buymode", line.get("buys"));
            shop.add("name", order.get("name"));
            shop.addProperty("pay_time", payTime);
            for (String name : new String[] {"prov", "city", "area", "address", "mobile"}) {
                shop.add(name, order.get(name));
            }
            shop.add("order_sn", order.get("orderno"));
            shop.addProperty("all_price", Store.money(Orders.due(order)));
            shop.add("exp_price", order.get("exp_price"));
            JsonObject row = Orders.copy(shop, "pay_time", "name", "mobile", "prov", "city", "address", "area", "order_sn",
                    "one_price", "parameter_name", "goods_original_img", "goods_name", "spec_name", "supplierid");
            BigDecimal freight = Orders.freight(order, line);
            row.add("order_id", order.get("id"));
            row.addProperty("exp_price", Store.money(freight));
            row.addProperty("order_status", Orders.lineStatus(order, line));
            row.add("goods_num", line.get("buys"));
            row.addProperty("nickname", Orders.shopname(order, line));
            row.add("carts_id", line.get("cartid"));
            row.addProperty("supid", Orders.supid(order, line));
            row.addProperty("shopname", Orders.shopname(order, line));
            row.add("shop", shop);
            data.add(row);
            total = total.add(Orders.subtotal(line)).add(freight);
        }
        if (data.isEmpty()) {
            return Area.refused("订单不存在");
        }
        String paidByBalance = Orders.text(order, "paytype").equals("0") ? Store.money(total) : "0.00";
        for (JsonElement row : data) {
            row.getAsJsonObject().addProperty("c_yue_price", paidByBalance);
        }
        JsonObject reply = Area.done(null);
        reply.add("data", data);
        return reply;
    }

    /**
     * The group kid as the user sees it: status "1" in progress and "2" succeeded for a member, "3" failed for a member,
     * "4" open to join and "5" ended for anyone else; with the goods in info (stime: seconds left) and the members.
     */
    private JsonObject groupDetails(JsonObject user, Map<String, String> form) {
        JsonObject group = Orders.group(store, form.getOrDefault("kid", ""));
        if (group == null) {
            return Area.refused("拼团不存在");
        }
        String kid = Orders.text(group, "kid");
        JsonObject goods = Orders.tuanGoods(store, Orders.text(group, "pid"));
        boolean member = Orders.member(group, user);
        long left = Math.max(0, group.get("endtime").getAsLong() - Long.parseLong(Store.now()));
        int num = group.get("quantity").getAsInt() - group.get("count").getAsInt();
        String state = Orders.text(group, "status");
        String status;
        if (state.equals("2")) {
            status = member ? "2" : "5";
        } else if (state.equals("3") || left == 0) {
            status = member ? "3" : "5";
        } else {
            status = member ? "1" : num > 0 ? "4" : "5";
        }
        JsonObject info = new JsonObject();
        info.addProperty("id", kid);
        info.add("picpath", goods.get("picpath"));
        info.add("title", goods.get("title"));
        info.addProperty("stime", String.valueOf(left));
        info.add("subtotal_amount", goods.get("tuan_price"));
        info.add("original_price", goods.get("price"));
        info.add("tuan_num", group.get("quantity"));
        info.addProperty("endtime", Store.date(group.get("endtime").getAsLong()));
        info.add("model_id", group.get("model_id"));
        info.add("parameter_id", group.get("parameter_id"));
        JsonArray cantuan = new JsonArray();
        for (JsonElement joined : Store.array(group, "members")) {
            JsonObject row = Orders.copy(joined.getAsJsonObject(), "username", "headimg");
            row.addProperty("paytime", Store.date(joined.getAsJsonObject().get("paytime").getAsLong()));
            cantuan.add(row);
        }
        JsonObject reply = Area.done(null);
        reply.addProperty("status", status);
        reply.add("info", info);
        reply.add("cantuan", cantuan);
        if (status.equals("1") || status.equals("4")) {
            reply.addProperty("num", String.valueOf(num));
        }
        if (status.equals("1")) {
            JsonObject share = new JsonObject();
            share.addProperty("url", "http://app.shop.example/index.php/app/tuan/share?kid=" + kid);
            share.addProperty("img", "http://app.shop.example/Public/upload/" + Orders.text(goods, "picpath"));
            share.addProperty("title", "我在开心购拼团：" + Orders.text(goods, "title"));
            share.addProperty("content", "还差" + num + "人成团，快来一起拼吧");
            reply.add("share", share);
        }
        if (status.equals("2")) {
            JsonObject order = Orders.find(Store.array(user, "tuan_orders"), "kid", kid);
            reply.add("address", order == null ? new JsonObject() : Orders.copy(order, "name", "mobile", "address"));
        }
        return reply;
    }

    private JsonObject recharge(JsonObject user) {
        JsonObject account = new JsonObject();
        account.add("useryue", user.get("yue"));
        account.add("username", user.get("nickname"));
        JsonObject reply = Area.done(null);
        reply.add("user", account);
        return reply;
    }

    /** An unpaid order that recharges the balance by total_amount. */
    private JsonObject rechargeOrder(JsonObject user, Map<String, String> form) {
        BigDecimal money = amount(form.getOrDefault("total_amount", ""));
        if (money == null) {
            return Area.refused("请输入正确的充值金额");
        }
        String id = store.nextId("recharge_order");
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("orderno", Orders.number("R", Long.parseLong(id)));
        order.addProperty("type", "3");
        order.addProperty("title", "账户充值");
        order.add("account", user.get("userphone"));
        order.addProperty("price", Store.money(money));
        order.addProperty("statusflag", "1");
        order.addProperty("addtime", Store.now());
        Store.array(user, "recharge_orders").add(order);
        JsonObject reply = Area.done("下单成功");
        reply.add("orderno", order.get("orderno"));
        return reply;
    }

    private JsonObject loveIndex() {
        JsonArray data = new JsonArray();
        for (JsonElement project : store.data().getAsJsonArray("love_projects")) {
            data.add(Orders.copy(project.getAsJsonObject(), "id", "title", "banner", "money", "parts"));
        }
        return listReply(data, "暂无爱心项目");
    }

    private JsonObject loveDetails(String id) {
        JsonObject project = Orders.find(store.data().getAsJsonArray("love_projects"), "id", id);
        if (project == null) {
            return Area.refused("项目不存在");
        }
        JsonObject reply = Area.done(null);
        reply.add("data", Orders.copy(project, "id", "title", "banner", "content", "money", "parts"));
        return reply;
    }

    private static JsonObject listReply(JsonArray data, String none) {
        if (data.isEmpty()) {
            return Area.refused(none);
        }
        JsonObject reply = Area.done(null);
        reply.add("data", data);
        return reply;
    }

    private static List<JsonObject> newest(List<JsonObject> rows, String timeField) {
        rows.sort(Comparator.comparingLong((JsonObject row) -> row.get(timeField).getAsLong()).reversed());
        return rows;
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
        return !Orders.text(user, "paypwd").isEmpty();
    }

    private static JsonObject noPaypwd() {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "2");
        reply.addProperty("msg", "请先设置支付密码");
        return reply;
    }

    private static JsonObject card(JsonObject user, String name, String value) {
        for (JsonElement card : Store.array(user, "cards")) {
            if (Orders.text(card, name).equals(value)) {
                return card.getAsJsonObject();
            }
        }
        return null;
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
            if (all || Orders.text(record, statusField).equals(status)) {
                newest.add(0, record.getAsJsonObject());
            }
        }
        newest.sort(Store.newest());
        JsonArray page = new JsonArray();
        for (JsonObject record : Store.slice(newest, p, PAGE_SIZE)) {
            JsonObject row = record.deepCopy();
            row.addProperty("addtime", Store.date(row.get("addtime").getAsLong()));
            page.add(row);
        }
        return page;
    }
}
