/*
 * Part of the backend stand-in: sign-in by SMS code (login/sendSms, login/verify_sms), and with act=paypwd
 * the signed-in user's payment password, set by a code sent to the user's phone. Sign-in with a QQ, WeChat or
 * Weibo account and binding it to a phone (ThirdLogin). Sign-in by password and sign-up (PhoneLogin).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class LoginArea implements Area {
    private final Store store;

    LoginArea(Store store) {
        this.store = store;
    }

    @Override
    public JsonElement handle(String action, Map<String, String> form) {
        boolean paypwd = "paypwd".equals(form.get("act"));
        switch (action) {
            case "sendSms":
                return paypwd ? sendPaypwdSms(form) : sendSms(form);
            case "verify_sms":
                return paypwd ? setPaypwd(form) : ThirdLogin.ACTS.contains(form.getOrDefault("act", "")) ? ThirdLogin.bind(store, form) : verifySms(form);
            case "qq_login":
                return ThirdLogin.login(store, "qq", form);
            case "wx_login":
                return ThirdLogin.login(store, "wx", form);
            case "weibo_login":
                return ThirdLogin.login(store, "weibo", form);
            case "pwd_login":
                return PhoneLogin.login(store, form);
            case "register":
                return PhoneLogin.register(store, form);
            default:
                return null;
        }
    }

    private JsonObject sendSms(Map<String, String> form) {
        String phone = form.getOrDefault("phone", "");
        if (!phone.matches("1\\d{10}")) {
            return Area.refused("请输入正确的手机号");
        }
        JsonObject reply = Area.done(store.sendSms(phone));
        reply.addProperty("reg", store.userByPhone(phone) == null ? "0" : "1");
        return reply;
    }

    private JsonObject verifySms(Map<String, String> form) {
        String phone = form.getOrDefault("phone", "");
        if (!store.checkSms(form.get("key"), phone, form.get("code"))) {
            return Area.refused("验证码错误");
        }
        JsonObject user = store.userByPhone(phone);
        if (user == null) {
            return Area.refused("该手机号未注册");
        }
        return PhoneLogin.signIn(store, user);
    }

    private JsonObject sendPaypwdSms(Map<String, String> form) {
        JsonObject user = store.signedIn(form);
        if (user == null) {
            return Area.refused("请先登录");
        }
        return Area.done(store.sendSms(user.get("userphone").getAsString()));
    }

    private JsonObject setPaypwd(Map<String, String> form) {
        JsonObject user = store.signedIn(form);
        if (user == null) {
            return Area.refused("请先登录");
        }
        if (!store.checkSms(form.get("msgkey"), user.get("userphone").getAsString(), form.get("code"))) {
            return Area.refused("验证码错误");
        }
        String pwd = form.getOrDefault("pwd", "");
        if (!pwd.matches("\\d{6}")) {
            return Area.refused("支付密码必须是六位数字");
        }
        if (!pwd.equals(form.get("pwd1"))) {
            return Area.refused("两次输入的支付密码不一致");
        }
        user.addProperty("paypwd", pwd);
        return Area.done("支付密码设置成功");
    }
}
