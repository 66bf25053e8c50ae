package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.stream.Stream;

import static backend.Items.s;

/**
 * The backend stand-in's search: videos by title, users by nickname or signature, knowledge by
 * title or introduction, each containing the keyword; the items opened from results most often
 * ("heat", raised by temperateIncrease) come first.
 */
class Search {

    static void register(BackendServer server) {
        server.route("recommendca/searchResemble", call -> {
            JsonArray keys = new JsonArray();
            Stream.of(found(videos(call), "title"), found(users(call), "nickName"), found(lore(call), "title"))
                    .flatMap(stream -> stream).distinct().limit(10).forEach(keys::add);
            return Items.wrap("resembleKeys", keys);
        });
        server.route("recommendca/searchComprehensive", call -> {
            JsonArray items = videos(call);
            items.addAll(lore(call));
            JsonObject answer = Items.wrap("userPage", Items.content(call, users(call), 0));
            answer.add("videoPage", Items.content(call, items, 0));
            return answer;
        });
        server.route("recommendca/searchByType", call -> {
            String type = call.str("searchType");
            if (!type.matches("[125]")) {
                throw new BackendServer.Failure(BackendServer.FAILED, "不支持的搜索类型");
            }
            return Items.wrap("resultData", Items.content(call, "1".equals(type) ? videos(call) : "2".equals(type) ? users(call) : lore(call), 0));
        });
        server.route("recommendca/temperateIncrease", call -> {
            String id = call.str("syninfoId");
            JsonObject item = call.find("videos", "vid", id);
            item = item != null ? item : call.find("knowledge", "kid", id);
            item = item != null ? item : Items.get(call, "users", "uid", id, "搜索结果不存在");
            item.addProperty("heat", item.has("heat") ? item.get("heat").getAsInt() + 1 : 1);
            return null;
        });
    }

    /** Whether one of the fields contains the keyword (letters in any case). */
    private static boolean matches(Call call, JsonObject item, String... fields) {
        for (String field : fields) {
            if (s(item, field).toLowerCase().contains(call.str("keyword").trim().toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /** The hottest first; equally hot ones keep the data order. */
    private static Stream<JsonObject> hottest(Stream<JsonObject> items) {
        return items.sorted(Comparator.comparingInt((JsonObject item) -> item.has("heat") ? item.get("heat").getAsInt() : 0).reversed());
    }

    private static JsonArray videos(Call call) {
        return Items.array(hottest(Items.videos(call).filter(video -> matches(call, video, "title"))).map(video -> Items.video(call, video)));
    }

    private static JsonArray users(Call call) {
        return Items.array(hottest(Items.all(call, "users").filter(user -> matches(call, user, "nickName", "sign"))).map(user -> Items.person(call, s(user, "uid"))));
    }

    private static JsonArray lore(Call call) {
        return Items.array(hottest(Items.all(call, "knowledge").filter(lore -> matches(call, lore, "title", "introduction"))).map(lore -> Items.knowledge(call, lore)));
    }

    /** The suggestions one kind of results gives: its names, with the kind (1 video, 2 user, 3 knowledge). */
    private static Stream<JsonObject> found(JsonArray items, String name) {
        return Items.stream(items).map(item -> {
            JsonObject key = new JsonObject();
            key.addProperty("keyword", s(item, name));
            key.addProperty("type", item.has("kid") ? "3" : item.has("vid") ? "1" : "2");
            return key;
        });
    }
}
