package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static backend.Items.s;

/**
 * The backend stand-in's messages, derived from the data: new fans (follows of me), likes (of my
 * videos and comments), comments on my videos and study notices; a message is new ("status" "0")
 * until its list has been shown once. Also the group changes of the chat server.
 */
class Messages {

    static void register(BackendServer server) {
        server.route("messagea/queryFansNumber", call -> {
            String uid = call.uid();
            JsonObject counts = new JsonObject();
            counts.addProperty("fans", uid == null ? 0 : fans(call, uid).filter(Messages::unread).count());
            counts.addProperty("knowledge", uid == null ? 0 : Items.where(call, "studies", "uid", uid).filter(study -> "0".equals(s(study, "messageStatus"))).count());
            counts.addProperty("praise", uid == null ? 0 : likes(call, uid).filter(Messages::unread).count());
            counts.addProperty("comment", uid == null ? 0 : comments(call, uid).filter(Messages::unread).count());
            return counts;
        });
        server.route("messagea/queryFansList", call -> Items.wrap("resultPage", read(call, fans(call, call.requireUid()), "createTime", follow -> {
            JsonObject item = Items.person(call, s(follow, "uid"));
            item.addProperty("fuid", s(follow, "uid"));
            item.addProperty("createTime", s(follow, "createTime"));
            return item;
        })));
        server.route("messagea/queryPraiseList", call -> Items.wrap("pageResult", read(call, likes(call, call.requireUid()), "praiseTime", praise -> {
            JsonObject comment = praise.has("cid") ? call.find("comments", "cid", s(praise, "cid")) : null;
            JsonObject video = call.find("videos", "vid", s(comment != null ? comment : praise, "vid"));
            JsonObject item = Items.person(call, s(praise, "uid"));
            item.addProperty("type", comment != null ? "2" : "1");
            item.addProperty("praiseTime", s(praise, "praiseTime"));
            item.addProperty("vid", s(video, "vid"));
            item.addProperty("staticCover", s(video, "staticCover"));
            return item;
        })));
        server.route("messagea/queryCommentList", call -> Items.wrap("commentMessageWK", read(call, comments(call, call.requireUid()), "createTime", comment -> {
            JsonObject item = Items.person(call, s(comment, "uid"));
            item.addProperty("commentContent", s(comment, "content"));
            item.addProperty("createTime", s(comment, "createTime"));
            item.addProperty("vid", s(comment, "vid"));
            item.addProperty("staticCover", s(call.find("videos", "vid", s(comment, "vid")), "staticCover"));
            return item;
        })));
        // my study notices, or with otherUid that user's when they are public
        server.route("messagea/queryKnowledgeList", call -> {
            String uid = call.str("otherUid").isEmpty() ? call.requireUid() : s(Items.get(call, "users", "uid", call.str("otherUid"), "用户不存在"), "uid");
            boolean mine = uid.equals(call.uid());
            List<JsonObject> studies = Items.where(call, "studies", "uid", uid)
                    .filter(study -> mine || "1".equals(s(call.find("users", "uid", uid), "studyVisible")))
                    .sorted(Items.newest("noticTime")).collect(Collectors.toList());
            JsonArray items = new JsonArray();
            for (JsonObject study : studies) {
                boolean offline = "1".equals(s(study, "isOffLine"));
                JsonObject course = call.find(offline ? "offline" : "knowledge", "kid", s(study, "kid"));
                JsonObject item = study.deepCopy();
                for (String field : new String[]{"bid", "title", "introduction", "verticalCover"}) {
                    item.addProperty(field, s(course, field));
                }
                if (offline) {
                    item.addProperty("introduction", s(course, "startTime") + " " + s(course, "adress"));
                }
                items.add(item);
                if (mine) {
                    study.addProperty("messageStatus", "1");
                }
            }
            return Items.page(call, items, 1);
        });
        server.route("messagea/systemMessage", call -> Items.page(call, Items.array(Items.all(call, "notices").sorted(Items.newest("createTime"))), 1));
        server.route("chat/user/exitGroup", call -> {
            String uid = call.requireUid();
            if (!group(call).getAsJsonArray("members").remove(new JsonPrimitive(uid))) {
                throw new BackendServer.Failure(BackendServer.FAILED, "你不在该群中");
            }
            return null;
        });
        server.route("chat/group/delGroupUser", call -> {
            JsonObject group = group(call);
            if (!s(group, "owner").equals(call.requireUid())) {
                throw new BackendServer.Failure(BackendServer.FAILED, "只有群主可以删除成员");
            }
            for (String uid : call.str("uids").split(",")) {
                group.getAsJsonArray("members").remove(new JsonPrimitive(uid.trim()));
            }
            return null;
        });
    }

    private static JsonObject group(Call call) throws BackendServer.Failure {
        return Items.get(call, "groups", "guid", call.str("guid"), "群组不存在");
    }

    private static boolean unread(JsonObject message) {
        return !"1".equals(s(message, "status"));
    }

    /** The follows of me. */
    private static Stream<JsonObject> fans(Call call, String uid) {
        return Items.where(call, "follows", "tuid", uid);
    }

    /** The likes of my videos and of my comments by others. */
    private static Stream<JsonObject> likes(Call call, String uid) {
        return Stream.concat(Items.praisesOf(call, uid), Items.all(call, "commentPraises").filter(praise -> {
            JsonObject comment = call.find("comments", "cid", s(praise, "cid"));
            return comment != null && s(comment, "uid").equals(uid);
        })).filter(praise -> !s(praise, "uid").equals(uid));
    }

    /** The comments of others on my videos. */
    private static Stream<JsonObject> comments(Call call, String uid) {
        return Items.all(call, "comments").filter(comment -> !s(comment, "uid").equals(uid)
                && s(call.find("videos", "vid", s(comment, "vid")), "uid").equals(uid));
    }

    /**
     * One page of the messages, the newest first, each shown as the function builds it with its
     * status; once listed, they are no longer new.
     */
    private static JsonObject read(Call call, Stream<JsonObject> messages, String time, Function<JsonObject, JsonObject> show) {
        List<JsonObject> list = messages.sorted(Items.newest(time)).collect(Collectors.toList());
        JsonArray items = new JsonArray();
        for (JsonObject message : list) {
            JsonObject item = show.apply(message);
            item.addProperty("status", unread(message) ? "0" : "1");
            items.add(item);
        }
        list.forEach(message -> message.addProperty("status", "1"));
        return Items.page(call, items, 1);
    }
}
