// Part of the back-end replacement (see BackendServer): organisation members and their admin flag,
// the approval (review) templates of a user, and the problem photos a user collected.
// The app never stores an org id (its calls carry orgId ""), so members are found by company, and
// an org id, when one is sent, narrows them further.
// The seed's problem photos are put into the object store at start from stubs/server/files/pdoss01.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

class OrgApi {

    private static final String[] TEMPLATE_ROLES = {"fix", "audit", "review", "copy"};

    static void register(BackendServer s) throws IOException {
        Path photos = new File(s.files, "pdoss01").toPath();
        try (Stream<Path> all = Files.walk(photos)) {
            for (Path p : (Iterable<Path>) all.filter(Files::isRegularFile)::iterator) {
                s.objects.put("pdoss01/" + photos.relativize(p).toString().replace(File.separatorChar, '/'), Files.readAllBytes(p));
            }
        }
        s.route("org/orgMember", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject m : members(s, r)) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"userId", "userName", "roleId", "roleName", "isAdmin"}) {
                    o.add(f, m.get(f));
                }
                list.add(o);
            }
            return list;
        });
        s.route("org/changeUserAdminState", r -> {
            String isAdmin = r.param("isAdmin");
            if (!isAdmin.equals("0") && !isAdmin.equals("1")) {
                throw new BackendServer.Failure("0", "管理员状态无效");
            }
            if (adminLevel(s, r, r.userId()) < 2) {
                throw new BackendServer.Failure("0", "没有权限");
            }
            JsonObject member = member(s, r, r.param("userId"));
            if (member == null) {
                throw new BackendServer.Failure("0", "该成员不存在");
            }
            member.addProperty("isAdmin", Integer.parseInt(isAdmin));
            return null;
        });
        s.route("org/deleteGroupMember", r -> {
            if (adminLevel(s, r, r.userId()) < 1) {
                throw new BackendServer.Failure("0", "没有权限");
            }
            List<JsonObject> gone = new ArrayList<>();
            for (String id : r.param("groupMembers").split(",")) {
                JsonObject member = member(s, r, id.trim());
                if (member == null) {
                    throw new BackendServer.Failure("0", "该成员不存在");
                }
                gone.add(member);
            }
            for (JsonObject member : gone) {
                s.table("orgMembers").remove(member);
            }
            return null;
        });

        s.route("user/getReviewTemplate", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("reviewTemplates")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("userId").getAsString().equals(r.userId())) {
                    JsonObject o = new JsonObject();
                    o.add("id", t.get("id"));
                    o.add("name", t.get("name"));
                    for (String role : TEMPLATE_ROLES) {
                        String id = t.get(role + "UserId").getAsString();
                        o.addProperty(role + "UserId", id);
                        o.addProperty(role + "UserName", userName(s, id));
                    }
                    list.add(o);
                }
            }
            return list;
        });
        s.route("user/createReviewTemplate", r -> {
            JsonObject t = new JsonObject();
            t.addProperty("id", BackendServer.newId());
            t.addProperty("userId", r.userId());
            t.addProperty("orgId", r.param("orgId"));
            fillTemplate(r, t, r.param("templateName"));
            s.table("reviewTemplates").add(t);
            return null;
        });
        s.route("user/changeReviewTemplate", r -> {
            fillTemplate(r, ownTemplate(s, r), r.param("name"));
            return null;
        });
        s.route("user/deleteReviewTemplate", r -> {
            s.table("reviewTemplates").remove(ownTemplate(s, r));
            return null;
        });

        s.route("shiceAction/getCollectiontPhotos", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : s.table("collections")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject image = s.find("images", "imgName", c.get("imgName").getAsString());
                if (c.get("userId").getAsString().equals(r.userId()) && image != null) {
                    JsonObject o = image.deepCopy();
                    o.addProperty("isCollected", "1");
                    a.add(o);
                }
            }
            JsonObject data = new JsonObject();
            data.add("a", a);
            data.add("b", new JsonArray());
            return data;
        });
        s.route("collect/addCollect", r -> {
            JsonObject image = s.find("images", "imgName", r.param("imgName"));
            if (image == null) {
                throw new BackendServer.Failure("0", "图片不存在");
            }
            if (collection(s, r.userId(), r.param("imgName")) == null) {
                JsonObject c = new JsonObject();
                c.addProperty("userId", r.userId());
                c.addProperty("imgName", r.param("imgName"));
                c.addProperty("projId", r.param("projId").isEmpty() ? image.get("projId").getAsString() : r.param("projId"));
                s.table("collections").add(c);
            }
            return null;
        });
        s.route("collect/removeCollect", r -> {
            if (r.param("imgName").isEmpty()) {
                throw new BackendServer.Failure("0", "请选择图片");
            }
            for (String name : r.param("imgName").split(",")) {
                JsonObject c = collection(s, r.userId(), name.trim());
                if (c != null) {
                    s.table("collections").remove(c);
                }
            }
            return null;
        });
    }

    /** The members of the caller's company (the body's companyId, else the user's own), and of the org when one is sent. */
    private static List<JsonObject> members(BackendServer s, Request r) {
        String company = r.param("companyId");
        if (company.isEmpty() && r.user.has("companyId")) {
            company = r.user.get("companyId").getAsString();
        }
        String org = r.param("orgId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("orgMembers")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("companyId").getAsString().equals(company) && (org.isEmpty() || m.get("orgId").getAsString().equals(org))) {
                out.add(m);
            }
        }
        return out;
    }

    private static JsonObject member(BackendServer s, Request r, String userId) {
        for (JsonObject m : members(s, r)) {
            if (m.get("userId").getAsString().equals(userId)) {
                return m;
            }
        }
        return null;
    }

    /** The admin flag of a user among the members (0 member, 1 admin, 2 lead admin; -1 not a member). */
    private static int adminLevel(BackendServer s, Request r, String userId) {
        JsonObject m = member(s, r, userId);
        return m == null ? -1 : m.get("isAdmin").getAsInt();
    }

    /** A member's name (any company), else a user's name, else "". */
    private static String userName(BackendServer s, String userId) {
        if (userId.isEmpty()) {
            return "";
        }
        JsonObject m = s.find("orgMembers", "userId", userId);
        if (m != null) {
            return m.get("userName").getAsString();
        }
        JsonObject u = s.find("users", "cuserId", userId);
        return u == null ? "" : u.get("cname").getAsString();
    }

    private static void fillTemplate(Request r, JsonObject t, String name) {
        if (name.isEmpty() || r.param("fixUserId").isEmpty() || r.param("auditUserId").isEmpty()) {
            throw new BackendServer.Failure("0", "模板名称、整改人和审核人不能为空");
        }
        t.addProperty("name", name);
        for (String role : TEMPLATE_ROLES) {
            t.addProperty(role + "UserId", r.param(role + "UserId"));
        }
    }

    private static JsonObject ownTemplate(BackendServer s, Request r) {
        JsonObject t = s.find("reviewTemplates", "id", r.param("id"));
        if (t == null || !t.get("userId").getAsString().equals(r.userId())) {
            throw new BackendServer.Failure("0", "模板不存在");
        }
        return t;
    }

    static JsonObject collection(BackendServer s, String userId, String imgName) {
        for (JsonElement e : s.table("collections")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("userId").getAsString().equals(userId) && c.get("imgName").getAsString().equals(imgName)) {
                return c;
            }
        }
        return null;
    }
}
