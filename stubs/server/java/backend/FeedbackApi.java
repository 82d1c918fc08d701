// Part of the back-end replacement (see BackendServer): feedback with its replies and read state, the
// role list, and the three-level template type tree (assess / building / special type).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class FeedbackApi {

    static void register(BackendServer s) {
        s.route("user/addProblem", r -> {
            if (r.param("problemDesc").isEmpty() || r.param("feedbackType").isEmpty()) {
                throw new BackendServer.Failure("0", "请填写反馈类型和内容");
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", BackendServer.newId());
            row.addProperty("userId", owner(r));
            row.addProperty("feedbackType", r.param("feedbackType"));
            row.addProperty("problemDesc", r.param("problemDesc"));
            row.addProperty("contactYou", r.param("contactYou"));
            row.addProperty("imgAddr", r.param("imgAddr"));
            row.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            row.addProperty("replyInfo", "");
            row.addProperty("replyDate", "");
            row.addProperty("isRead", 0);
            s.table("feedbacks").add(row);
            return null;
        });
        s.route("user/getReplyInfo", r -> {
            List<JsonObject> mine = feedbacks(s, owner(r));
            mine.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
            JsonArray list = new JsonArray();
            mine.forEach(list::add);
            return list;
        });
        // The number of replies the user has not read yet.
        s.route("user/getProblemNum", r -> {
            int unread = 0;
            for (JsonObject f : feedbacks(s, owner(r))) {
                if (!f.get("replyInfo").getAsString().isEmpty() && f.get("isRead").getAsInt() == 0) {
                    unread++;
                }
            }
            return String.valueOf(unread);
        });
        // An empty id marks every reply of the user as read.
        s.route("user/changeReplyStatus", r -> {
            String id = r.param("id");
            boolean found = false;
            for (JsonObject f : feedbacks(s, owner(r))) {
                if (id.isEmpty() ? !f.get("replyInfo").getAsString().isEmpty() : f.get("id").getAsString().equals(id)) {
                    f.addProperty("isRead", 1);
                    found = true;
                }
            }
            if (!id.isEmpty() && !found) {
                throw new BackendServer.Failure("0", "反馈不存在");
            }
            return null;
        });
        s.route("user/queryRole", r -> s.table("roles"));
        // Without keys the assess types, with the assess type its building types, with both the special types.
        s.route("project/getEnumInfo", r -> {
            String assess = r.param("assessType");
            String building = r.param("buildingType");
            JsonArray level = s.table("templateTree");
            String type = "ASSESS_TYPE";
            if (!assess.isEmpty()) {
                level = children(level, assess);
                type = "BUILDING_TYPE";
                if (!building.isEmpty()) {
                    level = children(level, building);
                    type = "SPECIAL_TYPE";
                }
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : level) {
                JsonObject o = new JsonObject();
                o.addProperty("companyId", r.param("companyId"));
                o.add("enumKey", e.getAsJsonObject().get("enumKey"));
                o.add("enumValue", e.getAsJsonObject().get("enumValue"));
                o.addProperty("enumType", type);
                list.add(o);
            }
            return list;
        });
    }

    /** The user a feedback call is about: the userId it sends, else the logged-in user. */
    private static String owner(Request r) {
        return r.param("userId").isEmpty() ? r.userId() : r.param("userId");
    }

    private static List<JsonObject> feedbacks(BackendServer s, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("feedbacks")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The children of the node with this key, or an empty level when there is no such node. */
    private static JsonArray children(JsonArray level, String key) {
        for (JsonElement e : level) {
            JsonObject node = e.getAsJsonObject();
            if (node.get("enumKey").getAsString().equals(key) && node.has("children")) {
                return node.getAsJsonArray("children");
            }
        }
        return new JsonArray();
    }
}
