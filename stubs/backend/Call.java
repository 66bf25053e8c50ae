package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * One request to the backend stand-in: its params (the JSON of the form field `data`)
 * and the user its login token stands for.
 */
public class Call {

    final BackendServer server;
    public final JsonObject params;
    /** The login token of the request's session cookie, or null. */
    final String cookie;
    /** The names of the files a multipart request carried. */
    final JsonArray files = new JsonArray();

    Call(BackendServer server, JsonObject params, String cookie) {
        this.server = server;
        this.params = params;
        this.cookie = cookie;
    }

    /** A string param, or "" when absent; `a.b` reads inside an object param. */
    public String str(String name) {
        JsonObject owner = params;
        int dot = name.indexOf('.');
        if (dot > 0) {
            owner = params.has(name.substring(0, dot)) ? params.getAsJsonObject(name.substring(0, dot)) : new JsonObject();
            name = name.substring(dot + 1);
        }
        return Items.s(owner, name);
    }

    /**
     * The uid of the logged-in caller, null when the request carries no login. A request without
     * the common params (the chat server's) is known by its session cookie.
     */
    public String uid() {
        String token = params.has("comm") ? str("comm.apptoken") : cookie;
        return token == null ? null : server.sessions.get(token);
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
        return Items.where(this, list, field, value).findFirst().orElse(null);
    }

    /**
     * The page of items the params `page.pageNumber` / `page.pageSize` ask for; first is the
     * number of the first page (0 or 1, as the screen counts).
     */
    public JsonArray page(JsonArray items, int first) {
        return slice(items, number(first) - first);
    }

    /** The page number asked for, or first when absent. */
    public int number(int first) {
        return str("page.pageNumber").isEmpty() ? first : Integer.parseInt(str("page.pageNumber"));
    }

    /** The items of the page of the asked size at that index (from 0). */
    public JsonArray slice(JsonArray items, int index) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, index * size()); i < Math.min(items.size(), (index + 1) * size()); i++) {
            page.add(items.get(i));
        }
        return page;
    }

    /** The page size asked for, 10 when absent. */
    public int size() {
        return str("page.pageSize").isEmpty() ? 10 : Integer.parseInt(str("page.pageSize"));
    }

    /** How many pages of the asked size the items fill. */
    public int pages(JsonArray items) {
        return (items.size() + size() - 1) / size();
    }
}
