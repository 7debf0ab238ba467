/*
 * Stand-in for the app's backend: task calls (publish, browse, take with proof, review by the
 * publisher, delete; the platform's verdict on a published task).
 */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import static stub.backend.BackendServer.OPTIONAL;
import static stub.backend.BackendServer.USER;
import static stub.backend.BackendServer.ok;
import static stub.backend.BackendServer.page;
import static stub.backend.Store.i;
import static stub.backend.Store.pick;
import static stub.backend.Store.s;

final class TaskApi {
    private TaskApi() {
    }

    static void register(BackendServer srv) {
        Store st = srv.store;
        srv.on("api/task/add", USER, r -> {
            JsonElement in = r.json("task");
            JsonObject t = in != null && in.isJsonObject() ? in.getAsJsonObject() : new JsonObject();
            if (s(t, "title") == null || Store.d(t, "price") <= 0 || i(t, "quantity") < 1 || s(t, "deadline") == null)
                throw new Store.Fail("请填写完整的任务信息");
            JsonObject task = st.add("tasks", pick(t, "title", "price", "quantity", "deadline", "settlementTime", "password"));
            task.addProperty("id", st.nextId());
            task.addProperty("userId", s(r.user, "id"));
            task.addProperty("status", 0);
            task.addProperty("createTime", Store.now());
            JsonElement attrs = r.json("attributes");
            task.add("attributes", attrs != null && attrs.isJsonArray() ? attrs : new com.google.gson.JsonArray());
            return ok();
        });
        srv.on("api/task/list", OPTIONAL, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : st.where("tasks", t -> i(t, "status") == 1 && s(t, "deadline").compareTo(Store.now()) > 0)) {
                JsonObject o = pick(t, "id", "title", "price", "deadline", "settlementTime");
                boolean locked = s(t, "password") != null && !s(t, "password").isEmpty();
                o.addProperty("encryption", locked ? 1 : 0);
                if (locked) o.addProperty("password", md5(s(t, "password")));
                l.add(0, o);
            }
            return page(r, l);
        });
        srv.on("api/task/myList", USER, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : st.where("tasks", t -> s(r.user, "id").equals(s(t, "userId")))) l.add(0, pick(t, "id", "title", "approveContent", "status"));
            return page(r, l);
        });
        srv.on("api/task/detail", OPTIONAL, r -> {
            JsonObject t = st.get("tasks", "id", r.need("taskId"), "任务不存在");
            JsonObject o = new JsonObject();
            o.add("task", taskVO(t, r.user));
            o.add("attributes", t.get("attributes"));
            return ok(o);
        });
        srv.on("api/task/receive", USER, r -> {
            JsonObject t = st.get("tasks", "id", r.need("taskId"), "任务不存在");
            if (i(t, "status") != 1 || s(t, "deadline").compareTo(Store.now()) <= 0) throw new Store.Fail("任务已结束");
            if (s(r.user, "id").equals(s(t, "userId"))) throw new Store.Fail("不能接自己发布的任务");
            List<JsonObject> taken = st.where("myTasks", m -> s(t, "id").equals(s(m, "taskId")) && i(m, "status") != 2);
            if (taken.stream().anyMatch(m -> s(r.user, "id").equals(s(m, "userId")))) throw new Store.Fail("您已接过该任务");
            if (taken.size() >= i(t, "quantity")) throw new Store.Fail("任务名额已满");
            JsonObject m = st.add("myTasks", new JsonObject());
            m.addProperty("myTaskId", st.nextId());
            m.addProperty("taskId", s(t, "id"));
            m.addProperty("userId", s(r.user, "id"));
            m.addProperty("url", r.str("url"));
            m.addProperty("content", r.str("content"));
            m.addProperty("status", 0);
            m.addProperty("createTime", Store.now());
            return ok();
        });
        srv.on("api/task/myAccept", USER, r -> page(r, submissions(st, m -> s(r.user, "id").equals(s(m, "userId")))));
        srv.on("api/task/myApprove", USER, r -> page(r, submissions(st, m -> s(r.user, "id").equals(s(st.find("tasks", "id", s(m, "taskId")), "userId")))));
        srv.on("api/task/approveDetail", USER, r -> {
            JsonObject m = st.get("myTasks", "myTaskId", r.need("myTaskId"), "记录不存在");
            JsonObject t = st.get("tasks", "id", s(m, "taskId"), "任务不存在");
            if (!s(r.user, "id").equals(s(m, "userId")) && !s(r.user, "id").equals(s(t, "userId"))) throw new Store.Fail("记录不存在");
            JsonObject o = new JsonObject();
            o.add("myTask", pick(m, "myTaskId", "url", "content", "remark", "status"));
            o.add("task", taskVO(t, r.user));
            o.add("attributes", t.get("attributes"));
            return ok(o);
        });
        srv.on("api/task/complete", USER, r -> {
            JsonObject m = st.get("myTasks", "myTaskId", r.need("myTaskId"), "记录不存在");
            if (!s(r.user, "id").equals(s(st.find("tasks", "id", s(m, "taskId")), "userId"))) throw new Store.Fail("只能审核自己发布的任务");
            if (i(m, "status") != 0) throw new Store.Fail("该记录已审核");
            int status = r.num("status", 0);
            if (status != 1 && status != 2) throw new Store.Fail("审核结果无效");
            m.addProperty("status", status);
            m.addProperty("remark", r.str("remark"));
            return ok();
        });
        srv.on("api/task/delete", USER, r -> {
            String id = r.need("taskId"), me = s(r.user, "id");
            JsonObject t = st.find("tasks", "id", id);
            if (t != null && me.equals(s(t, "userId"))) {
                st.table("tasks").remove(t);
                st.table("myTasks").removeIf(m -> id.equals(s(m, "taskId")));
            } else if (!st.table("myTasks").removeIf(m -> id.equals(s(m, "taskId")) && me.equals(s(m, "userId")))) {
                throw new Store.Fail("任务不存在");
            }
            return ok();
        });
    }

    static JsonObject approve(Store st, String taskId, int status, String content) {
        JsonObject t = st.get("tasks", "id", taskId, "任务不存在");
        t.addProperty("status", status);
        t.addProperty("approveContent", content != null ? content : status == 1 ? "审核通过" : "审核未通过");
        return t.deepCopy();
    }

    /** TaskVO: the publisher sees the password, others its MD5 (as the task list gives it). */
    private static JsonObject taskVO(JsonObject t, JsonObject me) {
        JsonObject o = pick(t, "id", "title", "price", "deadline", "settlementTime", "approveContent", "status");
        String pw = s(t, "password");
        if (pw != null && !pw.isEmpty()) o.addProperty("password", me != null && s(me, "id").equals(s(t, "userId")) ? pw : md5(pw));
        return o;
    }

    /** RSMyAccept rows, newest first. */
    private static List<JsonObject> submissions(Store st, java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : st.where("myTasks", p)) {
            JsonObject o = pick(m, "myTaskId", "taskId", "createTime", "remark", "status");
            JsonObject t = st.find("tasks", "id", s(m, "taskId"));
            o.addProperty("title", s(t, "title"));
            o.addProperty("price", s(t, "price"));
            l.add(0, o);
        }
        return l;
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
