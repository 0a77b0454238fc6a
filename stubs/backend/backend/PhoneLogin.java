/*
 * Part of the backend stand-in: sign-in with the phone and the password (login/pwd_login), and sign-up with an SMS
 * code that login/sendSms sent to the phone and a password of at least six characters (login/register), which
 * adds a new user of that phone and signs it in. Both answer as verify_sms does: msg {headimg, nickname, uid,
 * userphone, time, key}; the SMS sign-in takes its reply, and the third-party one its new users too, from here.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class PhoneLogin {
    private PhoneLogin() {
    }

    static JsonObject login(Store store, Map<String, String> form) {
        String phone = form.getOrDefault("phone", "");
        String pwd = form.getOrDefault("pwd", "");
        if (phone.isEmpty()) {
            return Area.refused("请输入手机号");
        }
        if (pwd.isEmpty()) {
            return Area.refused("请输入密码");
        }
        JsonObject user = store.userByPhone(phone);
        if (user == null) {
            return Area.refused("该手机号未注册");
        }
        if (!Orders.text(user, "password").equals(pwd)) {
            return Area.refused("密码错误");
        }
        return signIn(store, user);
    }

    static JsonObject register(Store store, Map<String, String> form) {
        String phone = form.getOrDefault("phone", "");
        String pwd = form.getOrDefault("pwd", "");
        if (!phone.matches("1\\d{10}")) {
            return Area.refused("请输入正确的手机号");
        }
        if (store.userByPhone(phone) != null) {
            return Area.refused("该手机号已注册");
        }
        if (!store.checkSms(form.get("key"), phone, form.get("code"))) {
            return Area.refused("验证码错误");
        }
        if (pwd.length() < 6) {
            return Area.refused("密码不能少于6位");
        }
        return signIn(store, newUser(store, phone, pwd));
    }

    /** A new user of the phone and the password, with nothing in its accounts. */
    static JsonObject newUser(Store store, String phone, String pwd) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", store.nextId("user"));
        user.addProperty("userphone", phone);
        user.addProperty("nickname", "用户" + phone.substring(phone.length() - 4));
        user.addProperty("headimg", "Public/upload/head.png");
        user.addProperty("password", pwd);
        for (String name : new String[] {"paypwd", "realname", "idcard", "sign_date"}) {
            user.addProperty(name, "");
        }
        for (String name : new String[] {"yue", "jifen", "oubei"}) {
            user.addProperty(name, "0.00");
        }
        user.addProperty("insured", "0");
        user.addProperty("lianxu", "0");
        store.data().getAsJsonArray("users").add(user);
        return user;
    }

    /** The signed-in reply of verify_sms: msg {headimg, nickname, uid, userphone, time, key}. */
    static JsonObject signIn(Store store, JsonObject user) {
        JsonObject msg = Orders.copy(user, "headimg", "nickname", "uid", "userphone");
        msg.addProperty("time", Store.now());
        msg.addProperty("key", store.newSession(Orders.text(user, "uid")));
        return Area.done(msg);
    }
}
