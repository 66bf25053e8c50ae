package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The backend stand-in's follow relation, shared by every screen with a follow button.
 */
class Social {

    static void register(BackendServer server) {
        server.route("usera/attention", call -> {
            String uid = call.requireUid();
            String target = call.str("attentId");
            if (call.find("users", "uid", target) == null || target.equals(uid)) {
                throw new BackendServer.Failure(BackendServer.FAILED, "无法关注该用户");
            }
            boolean followed = Items.toggle(call, "follows", "tuid", target, uid, "createTime", Items.now().substring(0, 16));
            return Items.wrap("attention", new JsonPrimitive(followed ? "1" : "0"));
        });
    }

    /** The follow of uid to target, or null. */
    static JsonObject follow(BackendServer server, String uid, String target) {
        for (JsonElement item : server.list("follows")) {
            JsonObject follow = item.getAsJsonObject();
            if (follow.get("uid").getAsString().equals(uid) && follow.get("tuid").getAsString().equals(target)) {
                return follow;
            }
        }
        return null;
    }

    /** "1" when uid follows target, else "0" (also for a logged-out caller). */
    static String attention(BackendServer server, String uid, String target) {
        return uid != null && follow(server, uid, target) != null ? "1" : "0";
    }

    /** The users that user follows (field "tuid") or that follow user (field "uid"), newest first. */
    static JsonArray related(BackendServer server, String user, boolean followings) {
        JsonArray users = new JsonArray();
        JsonArray follows = server.list("follows");
        for (int i = follows.size() - 1; i >= 0; i--) {
            JsonObject follow = follows.get(i).getAsJsonObject();
            if (follow.get(followings ? "uid" : "tuid").getAsString().equals(user)) {
                users.add(follow.get(followings ? "tuid" : "uid").getAsString());
            }
        }
        return users;
    }
}
