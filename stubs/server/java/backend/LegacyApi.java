// Part of the back-end replacement (see BackendServer): the older home and check screens, missions and team evaluations.
// Missions (tasks) go to organisations of the creator's company; a user sees those he created, those
// of his organisation and those that name him as a participant. Team evaluations are kept per project.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class LegacyApi {

    static void register(BackendServer s) {
        // The organisations of the user's company, each with its leader (its top admin).
        s.route("task/getOrgInfoByUserId", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("orgs")) {
                JsonObject org = e.getAsJsonObject();
                if (org.get("companyId").getAsString().equals(companyOf(r))) {
                    JsonObject o = new JsonObject();
                    o.add("orgId", org.get("orgId"));
                    o.add("orgName", org.get("orgName"));
                    JsonObject leader = leaderOf(s, org.get("orgId").getAsString());
                    o.addProperty("leaderId", leader == null ? "" : leader.get("userId").getAsString());
                    o.addProperty("leaderName", leader == null ? "" : leader.get("userName").getAsString());
                    list.add(o);
                }
            }
            return list;
        });
        // The admins of the organisations of the user's company other than the user: the people a
        // mission can name as participants.
        s.route("task/getLeaderInfoByUserId", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("orgMembers")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("companyId").getAsString().equals(companyOf(r)) && m.get("isAdmin").getAsInt() > 0
                        && !m.get("userId").getAsString().equals(r.userId())) {
                    JsonObject o = new JsonObject();
                    o.add("orgId", m.get("orgId"));
                    o.addProperty("orgName", orgName(s, m.get("orgId").getAsString()));
                    o.add("leaderId", m.get("userId"));
                    o.add("leaderName", m.get("userName"));
                    list.add(o);
                }
            }
            return list;
        });
        s.route("task/getLabelList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("taskLabels")) {
                if (e.getAsJsonObject().get("userId").getAsString().equals(r.userId())) {
                    list.add(label(e.getAsJsonObject()));
                }
            }
            return list;
        });
        s.route("task/addTaskLabel", r -> {
            if (r.param("labelName").trim().isEmpty() || r.param("labelColor").isEmpty()) {
                throw new BackendServer.Failure("0", "请输入标签名并选择颜色");
            }
            JsonObject row = new JsonObject();
            row.addProperty("labelId", BackendServer.newId());
            row.addProperty("userId", r.userId());
            row.addProperty("labelName", r.param("labelName"));
            row.addProperty("labelColor", r.param("labelColor"));
            s.table("taskLabels").add(row);
            return null;
        });
        s.route("task/addTask", r -> {
            if (r.param("taskName").isEmpty() || r.param("orgId").isEmpty() || !r.body.getAsJsonObject().has("detailList")
                    || r.body.getAsJsonObject().getAsJsonArray("detailList").size() == 0) {
                throw new BackendServer.Failure("0", "请填写任务名、单位和下发项目");
            }
            JsonObject task = new JsonObject();
            for (String f : new String[]{"taskId", "taskName", "orgId", "ccUser", "startTime", "endTime", "labelId", "taskState"}) {
                task.addProperty(f, r.param(f));
            }
            task.addProperty("createUser", r.userId());
            task.addProperty("createTime", now());
            JsonArray details = new JsonArray();
            for (JsonElement e : r.body.getAsJsonObject().getAsJsonArray("detailList")) {
                JsonObject in = e.getAsJsonObject();
                JsonObject d = new JsonObject();
                for (String f : new String[]{"detailId", "unitProperty", "taskDesc", "imgAddr"}) {
                    d.addProperty(f, in.has(f) && !in.get(f).isJsonNull() ? in.get(f).getAsString() : "");
                }
                JsonObject role = s.find("roles", "roleId", d.get("unitProperty").getAsString());
                d.addProperty("unitName", role == null ? "" : role.get("roleName").getAsString());
                d.addProperty("completed", 0);
                details.add(d);
            }
            task.add("details", details);
            s.table("tasks").add(task);
            return null;
        });
        s.route("task/getTaskInfo", r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : s.table("tasks")) {
                if (sees(s, r, e.getAsJsonObject())) {
                    mine.add(e.getAsJsonObject());
                }
            }
            mine.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
            JsonArray list = new JsonArray();
            for (JsonObject t : mine) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"taskId", "taskName", "createTime", "endTime"}) {
                    o.add(f, t.get(f));
                }
                o.addProperty("createUser", userName(s, t.get("createUser").getAsString()));
                o.addProperty("taskState", t.get("taskState").getAsInt());
                o.add("labelList", labels(s, t));
                list.add(o);
            }
            return list;
        });
        s.route("task/getTaskDetailInfo", r -> {
            JsonObject t = s.find("tasks", "taskId", r.param("taskId"));
            if (t == null || !sees(s, r, t)) {
                throw new BackendServer.Failure("0", "任务不存在");
            }
            JsonObject o = new JsonObject();
            for (String f : new String[]{"taskName", "createTime", "endTime", "taskState"}) {
                o.add(f, t.get(f));
            }
            o.addProperty("createUser", userName(s, t.get("createUser").getAsString()));
            List<String> orgs = new ArrayList<>();
            for (String id : t.get("orgId").getAsString().split(",")) {
                orgs.add(orgName(s, id));
            }
            o.addProperty("orgName", String.join(",", orgs));
            JsonArray details = new JsonArray();
            int done = 0;
            for (JsonElement e : t.getAsJsonArray("details")) {
                JsonObject d = e.getAsJsonObject().deepCopy();
                done += d.remove("completed").getAsInt();
                details.add(d);
            }
            o.addProperty("totalNum", details.size());
            o.addProperty("completedNum", done);
            o.add("labelList", labels(s, t));
            o.add("taskDetailList", details);
            return o;
        });

        // The organisations of a company, for the check tab's filter.
        s.route("org/getOrgList", r -> {
            String company = r.param("companyId").isEmpty() ? companyOf(r) : r.param("companyId");
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("orgs")) {
                JsonObject org = e.getAsJsonObject();
                if (org.get("companyId").getAsString().equals(company)) {
                    JsonObject o = new JsonObject();
                    o.add("companyId", org.get("companyId"));
                    o.add("orgId", org.get("orgId"));
                    o.add("orgName", org.get("orgName"));
                    o.addProperty("imgAddr", "");
                    list.add(o);
                }
            }
            return list;
        });
        // Joining an organisation by its code: the user becomes a member of it (leaving the one he was in).
        s.route("user/joinOrg", r -> {
            JsonObject org = s.find("orgs", "orgId", r.param("orgId"));
            if (org == null || !org.get("companyId").getAsString().equals(r.param("companyId"))) {
                throw new BackendServer.Failure("0", "组织不存在");
            }
            JsonObject member = s.find("orgMembers", "userId", r.userId());
            if (member != null && member.get("orgId").getAsString().equals(r.param("orgId"))) {
                throw new BackendServer.Failure("0", "已在该组织中");
            }
            if (member == null) {
                member = new JsonObject();
                member.addProperty("userId", r.userId());
                member.addProperty("userName", r.user.get("cname").getAsString());
                member.add("roleId", r.user.get("unitProperty"));
                member.add("roleName", r.user.get("unitPropertyName"));
                member.addProperty("isAdmin", 0);
                s.table("orgMembers").add(member);
            }
            member.addProperty("companyId", r.param("companyId"));
            member.addProperty("orgId", r.param("orgId"));
            return null;
        });
        // A person's responsibility entries on the sections of a scanned project: a list, one per
        // section; an entry with a known id is updated, any other added.
        s.route("customerAction/addOrUpdateUnitUser", r -> {
            if (!r.body.isJsonArray() || r.body.getAsJsonArray().size() == 0) {
                throw new BackendServer.Failure("0", "请选择负责标段");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : r.body.getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                if (!hasSection(s, text(in, "projId"), text(in, "projSectionId"))) {
                    throw new BackendServer.Failure("0", "标段不存在");
                }
                rows.add(in);
            }
            for (JsonObject in : rows) {
                JsonObject row = text(in, "id").isEmpty() ? null : s.find("unitUsers", "id", text(in, "id"));
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("id", BackendServer.newId());
                    s.table("unitUsers").add(row);
                }
                row.addProperty("userId", r.userId());
                for (String f : new String[]{"projId", "projSectionId", "projSectionName", "unitName", "unitProperty", "post",
                        "responsiableArea", "department", "responsiableLeader", "linkPhone"}) {
                    row.addProperty(f, text(in, f));
                }
                row.addProperty("status", in.has("status") ? in.get("status").getAsInt() : 0);
            }
            return null;
        });

        // The evaluations the user wrote for the members of a project's team.
        s.route("userAction/findTeamEvaluate", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("teamEvaluations")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("proId").getAsString().equals(r.param("proj_id"))
                        && v.get("evaluation_person").getAsString().equals(r.param("evaluation_person"))) {
                    JsonObject o = v.deepCopy();
                    o.addProperty("beCname", teamName(s, v.get("proId").getAsString(), v.get("be_evaluated_person").getAsString()));
                    o.addProperty("cname", userName(s, v.get("evaluation_person").getAsString()));
                    list.add(o);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("teamEvaluate", list);
            return answer;
        });
        s.route("userAction/addEvaluation", r -> {
            String project = r.param("proj_id");
            String person = r.param("be_evaluated_person");
            if (teamName(s, project, person).isEmpty()) {
                throw new BackendServer.Failure("0", "被评价人不在该项目团队中");
            }
            int id = 0;
            for (JsonElement e : s.table("teamEvaluations")) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", id + 1);
            row.addProperty("proId", project);
            row.addProperty("be_evaluated_person", person);
            row.addProperty("evaluation_person", r.userId());
            for (String f : new String[]{"work_ability", "professional_skill", "employee_image"}) {
                row.addProperty(f, Float.parseFloat(r.param(f).isEmpty() ? "0" : r.param(f)));
            }
            row.addProperty("detailed_evaluate", r.param("detailed_evaluate"));
            row.addProperty("evaluation_time", r.param("evaluation_time").isEmpty() ? now() : r.param("evaluation_time"));
            s.table("teamEvaluations").add(row);
            return null;
        });
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** Whether the stored project has that section. */
    private static boolean hasSection(BackendServer s, String projectId, String sectionId) {
        JsonObject project = s.find("projects", "projId", projectId);
        if (project != null && project.has("sectionList")) {
            for (JsonElement e : project.getAsJsonArray("sectionList")) {
                if (text(e.getAsJsonObject(), "sectionID").equals(sectionId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String companyOf(Request r) {
        return r.user != null && r.user.has("companyId") ? r.user.get("companyId").getAsString() : "";
    }

    /** The organisation the user belongs to ("" when none). */
    private static String orgOf(BackendServer s, String userId) {
        JsonObject m = s.find("orgMembers", "userId", userId);
        return m == null ? "" : m.get("orgId").getAsString();
    }

    private static JsonObject leaderOf(BackendServer s, String orgId) {
        JsonObject best = null;
        for (JsonElement e : s.table("orgMembers")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("orgId").getAsString().equals(orgId) && m.get("isAdmin").getAsInt() > 0
                    && (best == null || m.get("isAdmin").getAsInt() > best.get("isAdmin").getAsInt())) {
                best = m;
            }
        }
        return best;
    }

    private static String orgName(BackendServer s, String orgId) {
        JsonObject org = s.find("orgs", "orgId", orgId);
        return org == null ? "" : org.get("orgName").getAsString();
    }

    private static String userName(BackendServer s, String userId) {
        JsonObject u = s.find("users", "cuserId", userId);
        if (u != null) {
            return u.get("cname").getAsString();
        }
        JsonObject m = s.find("orgMembers", "userId", userId);
        return m == null ? userId : m.get("userName").getAsString();
    }

    /** The name of a member of the project's team, "" when the person is not in it. */
    private static String teamName(BackendServer s, String projectId, String empNo) {
        JsonObject project = s.find("projectDetails", "id", projectId);
        if (project != null) {
            for (JsonElement e : project.getAsJsonArray("teamList")) {
                if (e.getAsJsonObject().get("empNo").getAsString().equals(empNo)) {
                    return e.getAsJsonObject().get("cname").getAsString();
                }
            }
        }
        return "";
    }

    private static boolean sees(BackendServer s, Request r, JsonObject task) {
        String me = r.userId();
        String org = orgOf(s, me);
        return task.get("createUser").getAsString().equals(me)
                || Arrays.asList(task.get("ccUser").getAsString().split(",")).contains(me)
                || (!org.isEmpty() && Arrays.asList(task.get("orgId").getAsString().split(",")).contains(org));
    }

    private static JsonObject label(JsonObject row) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"labelId", "labelName", "labelColor"}) {
            o.add(f, row.get(f));
        }
        return o;
    }

    private static JsonArray labels(BackendServer s, JsonObject task) {
        JsonArray list = new JsonArray();
        for (String id : task.get("labelId").getAsString().split(",")) {
            JsonObject row = id.isEmpty() ? null : s.find("taskLabels", "labelId", id);
            if (row != null) {
                list.add(label(row));
            }
        }
        return list;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
