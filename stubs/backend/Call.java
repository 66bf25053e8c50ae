package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One request to the backend stand-in: its path, its params (the JSON of the form field `data`)
 * and the user its login token stands for.
 */
public class Call {

    final BackendServer server;
    public final String path;
    public final JsonObject params;

    Call(BackendServer server, String path, JsonObject params) {
        this.server = server;
        this.path = path;
        this.params = params;
    }

    /** A string param, or "" when absent; `a.b` reads inside an object param. */
    public String str(String name) {
        JsonObject owner = params;
        int dot = name.indexOf('.');
        if (dot > 0) {
            owner = params.has(name.substring(0, dot)) ? params.getAsJsonObject(name.substring(0, dot)) : new JsonObject();
            name = name.substring(dot + 1);
        }
        JsonElement value = owner.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The uid of the logged-in caller, null when the request carries no login. */
    public String uid() {
        return server.sessions.get(str("comm.apptoken"));
    }

    /** The logged-in caller's uid; a request without login is refused. */
    public String requireUid() throws BackendServer.Failure {
        String uid = uid();
        if (uid == null) {
            throw new BackendServer.Failure(BackendServer.FAILED, "请先登录");
        }
        return uid;
    }

    /** The item of the data file's list whose field has that value, or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement item : server.list(list)) {
            if (value.equals(item.getAsJsonObject().get(field).getAsString())) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The page of items the params `page.pageNumber` / `page.pageSize` ask for; first is the
     * number of the first page (0 or 1, as the screen counts).
     */
    public JsonArray page(JsonArray items, int first) {
        int number = str("page.pageNumber").isEmpty() ? first : Integer.parseInt(str("page.pageNumber"));
        int size = str("page.pageSize").isEmpty() ? 10 : Integer.parseInt(str("page.pageSize"));
        JsonArray page = new JsonArray();
        for (int i = (number - first) * size; i < Math.min(items.size(), (number - first + 1) * size); i++) {
            page.add(items.get(i));
        }
        return page;
    }

    /** How many pages of the asked size the items fill. */
    public int pages(JsonArray items) {
        int size = str("page.pageSize").isEmpty() ? 10 : Integer.parseInt(str("page.pageSize"));
        return (items.size() + size - 1) / size;
    }
}
