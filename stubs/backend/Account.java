package backend;

import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

/**
 * The backend stand-in's device and account endpoints: device id, login, captcha, password reset.
 */
class Account {

    static void register(BackendServer server) {
        server.route("common/deviceUniqInit", call -> {
            JsonObject device = new JsonObject();
            device.addProperty("diviceId", UUID.randomUUID().toString());
            return device;
        });
        server.route("logina/login", call -> {
            JsonObject user = call.find("users", "phone", call.str("userName"));
            if (user == null || !user.get("password").getAsString().equalsIgnoreCase(call.str("password"))) {
                throw new BackendServer.Failure(BackendServer.FAILED, "手机号或密码错误");
            }
            return login(server, user);
        });
        server.route("regista/sendCaptcha", call -> {
            String phone = call.str("comm.phoneNum");
            if (call.find("users", "phone", phone) == null) {
                throw new BackendServer.Failure(BackendServer.FAILED, "该手机号未注册");
            }
            server.captchas.put(phone, String.format("%06d", new Random().nextInt(1000000)));
            return null;
        });
        server.route("logina/changePwd", call -> {
            String phone = call.str("regist.userName");
            JsonObject user = call.find("users", "phone", phone);
            if (user == null || !call.str("regist.captcha").equals(server.captchas.get(phone))) {
                throw new BackendServer.Failure(BackendServer.FAILED, "验证码错误");
            }
            server.captchas.remove(phone);
            user.addProperty("password", call.str("regist.password"));
            return login(server, user);
        });
    }

    /** Opens a session for the user: the login token and the user's public fields. */
    private static JsonObject login(BackendServer server, JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        server.sessions.put(token, user.get("uid").getAsString());
        JsonObject info = new JsonObject();
        info.addProperty("uid", user.get("uid").getAsString());
        info.addProperty("nickName", user.get("nickName").getAsString());
        info.addProperty("headImage", user.get("headImage").getAsString());
        JsonObject result = new JsonObject();
        result.addProperty("loginRandom", token);
        result.add("user", info);
        return result;
    }
}
