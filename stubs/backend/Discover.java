package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.stream.Stream;

import static backend.Items.s;

/**
 * The backend stand-in's Discover page: banners, selected knowledge and its player, offline
 * courses, recommended teachers and the teacher invitation link.
 */
class Discover {

    static void register(BackendServer server) {
        server.route("discoverca/queryBannerList", call -> Items.wrap("resultData", server.list("banners")));
        // "change batch" asks for the next page each time; past the last one the page is empty
        server.route("discoverca/knowledgeSelection", call -> Items.wrap("resultData", call.page(lore(call), 1)));
        server.route("discoverca/knowledgeSelectionPage", call -> Items.page(call, lore(call), 1));
        server.route("discoverca/recommendKnowOffline", call -> Items.page(call, Items.array(Items.all(call, "offline")
                .filter(course -> !"7".equals(s(course, "status")))), 1));
        // with kid (the detail screen) just that course
        server.route("discoverca/knowledgeOffline", call -> Items.page(call, call.str("kid").isEmpty() ? server.list("offline")
                : Items.array(Stream.of(Items.get(call, "offline", "kid", call.str("kid"), "课程不存在"))), 1));
        server.route("discoverca/recomandTeacher", call -> Items.wrap("resultData", call.page(Items.array(Items.all(call, "users")
                .filter(user -> "2".equals(s(user, "userType")) && !s(user, "uid").equals(call.uid()))
                .map(user -> Items.person(call, s(user, "uid")))), 1)));
        server.route("recommendca/playAuth", call -> {
            JsonObject lore = Items.get(call, "knowledge", "kid", call.str("kid"), "课程不存在");
            lore.addProperty("watchNum", String.valueOf(Long.parseLong(s(lore, "watchNum")) + 1));
            return Items.knowledge(call, lore);
        });
        server.route("recommendca/teacherShare", call -> {
            JsonObject urls = new JsonObject();
            urls.addProperty("shareUrl", "https://www.share-portal.example/share/#/applyjoin?inviter=" + call.requireUid());
            urls.addProperty("aDownUrl", "https://www.share-portal.example/download/android.apk");
            urls.addProperty("iDownUrl", "https://www.share-portal.example/download/ios");
            return urls;
        });
    }

    private static JsonArray lore(Call call) {
        return Items.array(Items.all(call, "knowledge").map(lore -> Items.knowledge(call, lore)));
    }
}
