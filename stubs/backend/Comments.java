package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static backend.Items.s;

/**
 * The backend stand-in's comments on videos (top-level ones with pid "", replies with the pid of
 * their top-level comment and the buid of the user answered), comment likes, and reports.
 */
class Comments {

    static void register(BackendServer server) {
        server.route("recommendca/commentPage", call -> Items.page(call, Items.array(Items.where(call, "comments", "vid", call.str("vid"))
                .filter(comment -> s(comment, "pid").isEmpty()).sorted(Items.newest("createTime")).map(comment -> comment(call, comment))), 1));
        server.route("recommendca/commentChildList", call -> {
            JsonObject page = Items.page(call, replies(call, call.str("pid")), 1);
            page.addProperty("pageSize", call.size());
            return page;
        });
        server.route("recommenda/comment", call -> {
            String uid = call.requireUid();
            String vid = s(Items.get(call, "videos", "vid", call.str("comment.vid"), "视频不存在"), "vid");
            if (call.str("comment.content").trim().isEmpty()) {
                throw new BackendServer.Failure(BackendServer.FAILED, "评论内容不能为空");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("cid", Items.nextId(call, "comments", "cid"));
            comment.addProperty("vid", vid);
            comment.addProperty("uid", uid);
            comment.addProperty("pid", "");
            comment.addProperty("buid", "");
            boolean reply = "0".equals(call.str("comment.parent"));
            if (reply) {
                JsonObject parent = call.find("comments", "cid", call.str("comment.pid"));
                if (parent == null || !s(parent, "vid").equals(vid) || !s(parent, "pid").isEmpty()) {
                    throw new BackendServer.Failure(BackendServer.FAILED, "评论不存在");
                }
                String buid = call.str("comment.buid");
                comment.addProperty("pid", s(parent, "cid"));
                comment.addProperty("buid", call.find("users", "uid", buid) != null ? buid : s(parent, "uid"));
            }
            comment.addProperty("content", call.str("comment.content"));
            comment.addProperty("createTime", Items.now());
            server.list("comments").add(comment);
            return reply ? reply(call, comment) : comment(call, comment);
        });
        server.route("recommenda/commentPraise", call -> {
            String uid = call.requireUid();
            String cid = s(Items.get(call, "comments", "cid", call.str("praise.cid"), "评论不存在"), "cid");
            return Items.wrap("praiseStatus", new JsonPrimitive(Items.toggle(call, "commentPraises", "cid", cid, uid) ? "1" : "0"));
        });
        server.route("commonca/reportTypeList", call -> Items.wrap("data", Items.array(Items.where(call, "reportTypes", "type", call.str("type")))));
        server.route("commonca/report", call -> {
            String uid = call.requireUid();
            Items.get(call, "reportTypes", "rid", call.str("report.rid"), "请选择举报类型");
            // what is reported: type 1 a video, 2 a user, 3 knowledge
            String[] target = "2".equals(call.str("report.type")) ? new String[]{"users", "uid"}
                    : "3".equals(call.str("report.type")) ? new String[]{"knowledge", "kid"} : new String[]{"videos", "vid"};
            Items.get(call, target[0], target[1], call.str("report.relateid"), "举报对象不存在");
            JsonObject report = call.params.getAsJsonObject("report").deepCopy();
            report.addProperty("uid", uid);
            report.add("files", call.files);
            report.addProperty("createTime", Items.now());
            server.list("reports").add(report);
            return null;
        });
    }

    /** A reply (or the common fields of any comment) with its likes and whether the caller liked it. */
    static JsonObject reply(Call call, JsonObject comment) {
        String cid = s(comment, "cid");
        JsonObject item = Items.person(call, s(comment, "uid"));
        item.addProperty("cid", cid);
        item.addProperty("pid", s(comment, "pid"));
        item.addProperty("vid", s(comment, "vid"));
        JsonObject parent = call.find("comments", "cid", s(comment, "pid").isEmpty() ? cid : s(comment, "pid"));
        String buid = s(comment, "buid");
        // a reply to a reply names the user it answers, which the comment sheet highlights
        item.addProperty("content", buid.isEmpty() || buid.equals(s(parent, "uid")) ? s(comment, "content")
                : "回复 @" + s(call.find("users", "uid", buid), "nickName") + ": " + s(comment, "content"));
        item.addProperty("createTime", s(comment, "createTime"));
        item.addProperty("praiseNum", Items.where(call, "commentPraises", "cid", cid).count());
        item.addProperty("praiseStatus", Items.count(Items.by(call, "commentPraises", "cid", cid, call.uid())));
        return item;
    }

    /** A top-level comment with its video's author (refUid), reply count and first two replies. */
    private static JsonObject comment(Call call, JsonObject comment) {
        JsonObject item = reply(call, comment);
        JsonArray replies = replies(call, s(comment, "cid"));
        item.addProperty("refUid", s(call.find("videos", "vid", s(comment, "vid")), "uid"));
        item.addProperty("childNum", replies.size());
        JsonArray first = new JsonArray();
        for (int i = 0; i < Math.min(2, replies.size()); i++) {
            first.add(replies.get(i));
        }
        JsonObject childPage = new JsonObject();
        childPage.add("list", first);
        childPage.addProperty("pageNum", 1);
        childPage.addProperty("pageSize", 2);
        item.add("childPage", childPage);
        return item;
    }

    /** The replies to a top-level comment, the newest first. */
    private static JsonArray replies(Call call, String pid) {
        return Items.array(Items.where(call, "comments", "pid", pid).sorted(Items.newest("createTime")).map(comment -> reply(call, comment)));
    }
}
