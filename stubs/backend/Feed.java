package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import static backend.Items.s;

/**
 * The backend stand-in's video feeds: the recommended videos, the videos of the people I follow,
 * likes, play records, the player's credentials and the recording limit.
 */
class Feed {

    /** The longest video the shoot screen records, in seconds, unless the user has a grant in the shootAuth list. */
    static final int MAX_SHOT_SECONDS = 15;

    static void register(BackendServer server) {
        server.route("recommendca/queryRecommendByPage", call -> Items.page(call, Items.array(Items.all(call, "videos")
                .filter(video -> !"0".equals(s(video, "visible"))).map(video -> Items.video(call, video))), 1));
        server.route("recommenda/attentDynamic", call -> {
            JsonArray followed = call.uid() == null ? new JsonArray() : Social.related(server, call.uid(), true);
            JsonObject answer = new JsonObject();
            answer.add("videoPage", Items.page(call, Items.reversed(Items.videos(call)
                    .filter(video -> followed.contains(video.get("uid"))).map(video -> Items.video(call, video))), 0));
            answer.add("recommendUser", Items.content(call, Profiles.suggested(call), 0));
            return answer;
        });
        server.route("recommendca/videoPlayRecord", call -> {
            JsonObject video = Items.get(call, "videos", "vid", call.str("vid"), "视频不存在");
            video.addProperty("watchNum", String.valueOf(Long.parseLong(s(video, "watchNum")) + 1));
            JsonObject record = new JsonObject();
            record.addProperty("uid", call.uid() == null ? "" : call.uid());
            record.addProperty("vid", call.str("vid"));
            record.addProperty("recordGrade", call.str("recordGrade"));
            record.addProperty("playTime", Items.now());
            server.list("playRecords").add(record);
            return null;
        });
        server.route("recommenda/videoPraise", call -> {
            String uid = call.requireUid();
            String vid = s(Items.get(call, "videos", "vid", call.str("praise.vid"), "视频不存在"), "vid");
            return Items.wrap("praise", new JsonPrimitive(Items.toggle(call, "praises", "vid", vid, uid) ? "1" : "0"));
        });
        // letters and digits only: the player reads the answer back from Object.toString()
        server.route("common/getPlayToken", call -> {
            JsonObject token = new JsonObject();
            token.addProperty("accessKeyId", "STS" + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            token.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
            token.addProperty("securityToken", UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", ""));
            token.addProperty("expiration", ZonedDateTime.now(ZoneOffset.UTC).plusHours(1).format(DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'")));
            return token;
        });
        server.route("screena/shootAuth", call -> new JsonPrimitive(Items.where(call, "shootAuth", "uid", call.uid())
                .map(grant -> grant.get("seconds").getAsInt()).findFirst().orElse(MAX_SHOT_SECONDS)));
    }
}
