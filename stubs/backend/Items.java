package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * The backend stand-in's shared pieces: the JSON of a user, a video and a knowledge item under the
 * field names of the app's beans (counts as numeric strings computed from the data, the caller's
 * own state from its login), lookups in the data, and the paged shapes of lists.
 */
class Items {

    /** The fields of a user anyone may see. */
    private static final String[] PUBLIC = {"uid", "accountNumber", "nickName", "headImage", "sex", "age", "birthday",
            "city", "sign", "userType", "userLevel", "teacherGrade", "userPlant", "studyVisible", "enjoyVisible"};

    /** The time now, as the data file writes times. */
    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** A field of an item as a string, "" when absent. */
    static String s(JsonObject item, String field) {
        JsonElement value = item.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static Stream<JsonObject> stream(JsonArray items) {
        return StreamSupport.stream(items.spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    static Stream<JsonObject> all(Call call, String list) {
        return stream(call.server.list(list));
    }

    /** The items of the list whose field has that value. */
    static Stream<JsonObject> where(Call call, String list, String field, String value) {
        return all(call, list).filter(item -> s(item, field).equals(value));
    }

    /** The item of the list whose field has that value; refused with the message when there is none. */
    static JsonObject get(Call call, String list, String field, String value, String missing) throws BackendServer.Failure {
        JsonObject item = call.find(list, field, value);
        if (item == null) {
            throw new BackendServer.Failure(BackendServer.FAILED, missing);
        }
        return item;
    }

    /** The next free number of the list's id field. */
    static String nextId(Call call, String list, String field) {
        return String.valueOf(all(call, list).mapToLong(item -> Long.parseLong(s(item, field))).max().orElse(0) + 1);
    }

    /** The user's entries in the list (likes, follows) of the item whose field has that value. */
    static Stream<JsonObject> by(Call call, String list, String field, String value, String uid) {
        return where(call, list, field, value).filter(item -> s(item, "uid").equals(uid));
    }

    /** Takes back the user's like of the item (field = value) in the list, or adds it; true when added. */
    static boolean toggle(Call call, String list, String field, String value, String uid) {
        return toggle(call, list, field, value, uid, "praiseTime", now());
    }

    /** Takes back the user's entry for the item in the list, or adds it with its time; true when added. */
    static boolean toggle(Call call, String list, String field, String value, String uid, String timeField, String time) {
        JsonObject entry = by(call, list, field, value, uid).findFirst().orElse(null);
        if (entry != null) {
            call.server.list(list).remove(entry);
            return false;
        }
        entry = new JsonObject();
        entry.addProperty("uid", uid);
        entry.addProperty(field, value);
        entry.addProperty(timeField, time);
        call.server.list(list).add(entry);
        return true;
    }

    static JsonArray array(Stream<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    /** The items in reverse data order: the data file lists the oldest first. */
    static JsonArray reversed(Stream<? extends JsonElement> items) {
        List<JsonElement> list = items.collect(Collectors.toList());
        Collections.reverse(list);
        return array(list.stream());
    }

    /** Orders items by a time field, the newest first. */
    static Comparator<JsonObject> newest(String field) {
        return Comparator.comparing((JsonObject item) -> s(item, field)).reversed();
    }

    static String count(Stream<?> items) {
        return String.valueOf(items.count());
    }

    /** Whether the caller may see the video: a private one ("visible" "0") only its owner. */
    static boolean visible(Call call, JsonObject video) {
        return !"0".equals(s(video, "visible")) || s(video, "uid").equals(call.uid());
    }

    /** The videos the caller may see. */
    static Stream<JsonObject> videos(Call call) {
        return all(call, "videos").filter(video -> visible(call, video));
    }

    /** The videos the user liked that the caller may see, the latest like first. */
    static Stream<JsonObject> liked(Call call, String uid) {
        return where(call, "praises", "uid", uid).sorted(newest("praiseTime"))
                .map(praise -> call.find("videos", "vid", s(praise, "vid")))
                .filter(video -> video != null && visible(call, video));
    }

    /** The likes the user's videos received. */
    static Stream<JsonObject> praisesOf(Call call, String uid) {
        return all(call, "praises").filter(praise -> {
            JsonObject video = call.find("videos", "vid", s(praise, "vid"));
            return video != null && s(video, "uid").equals(uid);
        });
    }

    /**
     * A user's public fields with the names each bean reads them by (userName, truingPhoto, id),
     * the user's counts, and whether the caller follows the user (attention, mutual; attent is
     * also "1" for the caller's own items, which need no follow button).
     */
    static JsonObject person(Call call, String uid) {
        JsonObject user = call.find("users", "uid", uid);
        JsonObject person = new JsonObject();
        for (String field : PUBLIC) {
            person.add(field, user.get(field));
        }
        String attention = Social.attention(call.server, call.uid(), uid);
        String followings = count(where(call, "follows", "uid", uid));
        String praised = count(praisesOf(call, uid));
        person.addProperty("id", uid);
        person.addProperty("userName", s(user, "nickName"));
        person.addProperty("truingPhoto", s(user, "headImage"));
        person.addProperty("attention", attention);
        person.addProperty("mutual", attention);
        person.addProperty("attent", uid.equals(call.uid()) ? "1" : attention);
        person.addProperty("fansNum", count(where(call, "follows", "tuid", uid)));
        person.addProperty("attentionNum", followings);
        person.addProperty("attentNum", followings);
        person.addProperty("praiseNum", praised);
        person.addProperty("userPraiseNum", praised);
        person.addProperty("opusNum", count(videos(call).filter(video -> s(video, "uid").equals(uid))));
        person.addProperty("knoledgeNum", count(where(call, "knowledge", "uid", uid)));
        person.addProperty("likeNum", count(liked(call, uid)));
        person.addProperty("studyNum", count(where(call, "studies", "uid", uid)));
        return person;
    }

    /** The person fields of the author with the item's own fields over them, and the item's id. */
    private static JsonObject authored(Call call, JsonObject source, String id) {
        JsonObject item = person(call, s(source, "uid"));
        item.addProperty("teacherName", s(item, "nickName"));
        item.addProperty("teacherHeadImage", s(item, "headImage"));
        for (Map.Entry<String, JsonElement> field : source.entrySet()) {
            item.add(field.getKey(), field.getValue());
        }
        item.addProperty("id", s(source, id));
        return item;
    }

    /** A video with its author, like and comment counts, and whether the caller liked it (praise). */
    static JsonObject video(Call call, JsonObject video) {
        String vid = s(video, "vid");
        JsonObject item = authored(call, video, "vid");
        item.addProperty("praiseNum", count(where(call, "praises", "vid", vid)));
        item.addProperty("commentNum", count(where(call, "comments", "vid", vid)));
        item.addProperty("praise", count(by(call, "praises", "vid", vid, call.uid())));
        return item;
    }

    /** A knowledge item with its teacher. */
    static JsonObject knowledge(Call call, JsonObject lore) {
        return authored(call, lore, "kid");
    }

    /** One page of the items as {list, pages, total}; first is the number the caller gives page one. */
    static JsonObject page(Call call, JsonArray items, int first) {
        JsonObject page = new JsonObject();
        page.add("list", call.page(items, first));
        page.addProperty("pages", call.pages(items));
        page.addProperty("total", items.size());
        return page;
    }

    /**
     * One page of search-style results: {content: [{id, type, data}], totalElements}; type is "5"
     * for knowledge, "1" for a video, "2" for a user.
     */
    static JsonObject content(Call call, JsonArray items, int first) {
        JsonArray content = new JsonArray();
        for (JsonElement data : call.page(items, first)) {
            JsonObject item = data.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.add("id", item.get("id"));
            entry.addProperty("type", item.has("kid") ? "5" : item.has("vid") ? "1" : "2");
            entry.add("data", item);
            content.add(entry);
        }
        JsonObject page = new JsonObject();
        page.add("content", content);
        page.addProperty("totalElements", items.size());
        return page;
    }

    /** The value as the one field of an object, for the beans that wrap their list. */
    static JsonObject wrap(String name, JsonElement value) {
        JsonObject wrapper = new JsonObject();
        wrapper.add(name, value);
        return wrapper;
    }
}
