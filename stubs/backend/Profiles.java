package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import static backend.Items.array;
import static backend.Items.page;
import static backend.Items.reversed;
import static backend.Items.s;
import static backend.Items.wrap;

/**
 * The backend stand-in's user pages: my profile, works, knowledge, likes, followings, fans and
 * coupons, the same of another user (otherUid), and the accounts suggested to follow.
 */
class Profiles {

    /** The linked accounts, shown only on the owner's own profile. */
    private static final String[] BINDS = {"wxopenId", "wxopenName", "qqopenId", "qqopenName", "xlUid", "xlName"};

    static void register(BackendServer server) {
        server.route("usera/personalBaseInfo", call -> profile(call, call.requireUid()));
        // without otherUid (the study tab of my own page) it is the caller's profile
        server.route("recommendca/hisPersonInfo", call -> profile(call, call.str("otherUid").isEmpty() ? call.requireUid() : other(call)));
        server.route("usera/personalSvideo", call -> works(call, call.requireUid()));
        server.route("recommendca/hisSvideo", call -> works(call, other(call)));
        server.route("usera/personalKnowledge", call -> lore(call, call.requireUid()));
        server.route("recommendca/hisKnowledge", call -> lore(call, other(call)));
        server.route("usera/personalLike", call -> likes(call, call.requireUid()));
        server.route("recommendca/hisEnjoy", call -> likes(call, other(call)));
        server.route("usera/selectMyAttention", call -> wrap("resultPage", people(call, call.requireUid(), true)));
        server.route("usera/selectMyFans", call -> wrap("resultPage", people(call, call.requireUid(), false)));
        server.route("recommendca/hisAttention", call -> people(call, other(call), true));
        server.route("recommendca/hisFans", call -> people(call, other(call), false));
        server.route("recommendca/recommendAttent", call -> wrap("resultData", Items.content(call, suggested(call), 0)));
        server.route("knowledgea/couponList", call -> {
            String uid = call.requireUid();
            String today = LocalDate.now().toString();
            // a coupon not used by its end date has expired
            JsonArray coupons = array(Items.where(call, "coupons", "uid", uid).filter(coupon -> call.str("state").equals(
                    "1".equals(s(coupon, "state")) ? "1" : s(coupon, "endDate").compareTo(today) < 0 ? "3" : "2")));
            return wrap("couponList", call.page(coupons, 1));
        });
    }

    /** The user the otherUid param names. */
    private static String other(Call call) throws BackendServer.Failure {
        return s(Items.get(call, "users", "uid", call.str("otherUid"), "用户不存在"), "uid");
    }

    private static JsonObject profile(Call call, String uid) {
        JsonObject profile = Items.person(call, uid);
        if (uid.equals(call.uid())) {
            JsonObject user = call.find("users", "uid", uid);
            for (String field : BINDS) {
                profile.add(field, user.get(field));
            }
        }
        return profile;
    }

    /** The user's videos the caller may see, the newest first. */
    private static JsonObject works(Call call, String uid) {
        return page(call, reversed(Items.videos(call).filter(video -> s(video, "uid").equals(uid)).map(video -> Items.video(call, video))), 1);
    }

    private static JsonObject lore(Call call, String uid) {
        return page(call, reversed(Items.where(call, "knowledge", "uid", uid).map(lore -> Items.knowledge(call, lore))), 1);
    }

    /** The videos the user liked; nothing for others when the user keeps them private. */
    private static JsonObject likes(Call call, String uid) {
        boolean hidden = !uid.equals(call.uid()) && "0".equals(s(call.find("users", "uid", uid), "enjoyVisible"));
        return page(call, hidden ? new JsonArray() : array(Items.liked(call, uid).map(video -> Items.video(call, video))), 1);
    }

    /** The users the user follows (each with tuid) or the user's fans (each with fuid), the latest first. */
    private static JsonObject people(Call call, String uid, boolean followings) {
        JsonArray people = new JsonArray();
        for (JsonElement id : Social.related(call.server, uid, followings)) {
            JsonObject person = Items.person(call, id.getAsString());
            person.add(followings ? "tuid" : "fuid", id);
            people.add(person);
        }
        return page(call, people, 1);
    }

    /** The users the caller does not follow yet, teachers first. */
    static JsonArray suggested(Call call) {
        return array(Items.all(call, "users")
                .filter(user -> !s(user, "uid").equals(call.uid()) && "0".equals(Social.attention(call.server, call.uid(), s(user, "uid"))))
                .sorted((a, b) -> s(b, "userType").compareTo(s(a, "userType")))
                .map(user -> Items.person(call, s(user, "uid"))));
    }
}
