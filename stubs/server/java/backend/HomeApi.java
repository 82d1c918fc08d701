// Part of the back-end replacement (see BackendServer): the calls of the normal and manager home pages and their screens.
// Normal home: the notice board, the daily-inspection projects a user creates (today's project,
// the paged list, the detail with its photo and measurement counts). Manager home: the week's counts, the monthly scores, the acceptance lists.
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
import java.util.Map;
import java.util.TreeMap;

class HomeApi {

    /** The check types the app offers when it creates a project, by code. */
    private static final String[] CHECK_TYPES = {"", "日常巡检", "月检", "季度检", "模拟考核", "其他"};

    static void register(BackendServer s) {
        s.route("project/getNoticeBoardList", r -> {
            List<JsonObject> notices = rows(s, "notices");
            notices.sort((a, b) -> str(b, "noticeDate").compareTo(str(a, "noticeDate")));
            return page(notices, r);
        });
        s.route("project/insertProject", r -> {
            List<JsonObject> sent = new ArrayList<>();
            if (r.body.isJsonArray()) {
                r.body.getAsJsonArray().forEach(e -> sent.add(e.getAsJsonObject()));
            } else if (r.body.isJsonObject()) {
                sent.add(r.body.getAsJsonObject());
            }
            if (sent.isEmpty()) {
                throw new BackendServer.Failure("0", "请填写项目信息");
            }
            JsonObject first = sent.get(0);
            JsonObject section = s.find("realSections", "realSectionId", str(first, "realSectionId"));
            if (str(first, "projectName").isEmpty() || section == null) {
                throw new BackendServer.Failure("0", "请选择标段并填写项目名称");
            }
            String id = str(first, "projectId").isEmpty() ? "P" + BackendServer.newId() : str(first, "projectId");
            if (s.find("projects", "projId", id) != null) {
                throw new BackendServer.Failure("0", "项目已存在");
            }
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
            JsonObject real = s.find("realProjects", "realProjId", str(section, "realProjId"));
            JsonObject p = new JsonObject();
            p.addProperty("projId", id);
            p.addProperty("projName", str(first, "projectName"));
            p.addProperty("leaderId", str(first, "createUser").isEmpty() ? r.userId() : str(first, "createUser"));
            p.addProperty("companyId", str(first, "companyId"));
            p.addProperty("orgId", str(first, "orgId"));
            for (String f : new String[]{"assessType", "buildingType", "specialType", "checkType", "remark"}) {
                p.addProperty(f, str(first, f));
            }
            JsonObject template = null;
            for (JsonObject t : rows(s, "templates")) {
                if (str(t, "assessType").equals(str(first, "assessType")) && str(t, "buildingType").equals(str(first, "buildingType"))
                        && str(t, "specialType").equals(str(first, "specialType"))) {
                    template = t;
                }
            }
            p.addProperty("templateId", template == null ? "" : str(template, "templateId"));
            p.add("realProjId", section.get("realProjId"));
            p.addProperty("realProjName", real == null ? "" : str(real, "realProjName"));
            p.add("realSectionId", section.get("realSectionId"));
            p.add("realSectionName", section.get("realSectionName"));
            // checked by household where the section has drawings
            p.addProperty("checkByHousehold", count(s, "drawings", "realSectionId", str(section, "realSectionId")) > 0 ? 1 : 0);
            p.addProperty("createTime", today);
            p.addProperty("assessDate", today);
            p.addProperty("assessNum", "1");
            p.addProperty("assessName", "第1轮");
            p.addProperty("isSelfCheck", id.startsWith("SELF") ? "1" : "0");
            p.addProperty("isNewVersion", "1");
            p.addProperty("isMorePartition", 0);
            List<String> members = new ArrayList<>();
            for (JsonObject m : sent) {
                JsonObject u = s.find("users", "cuserId", str(m, "userId").isEmpty() ? str(p, "leaderId") : str(m, "userId"));
                if (u != null && !members.contains(str(u, "cname"))) {
                    members.add(str(u, "cname"));
                }
            }
            p.addProperty("allMembers", String.join(",", members));
            p.add("sectionList", new JsonArray());
            s.table("projects").add(p);
            return null;
        });
        // The user's own project created on the given day for the chosen template.
        s.route("project/getTodayProjInfo", r -> {
            for (JsonObject p : projects(s, r, "1", r.param("userId"))) {
                if (str(p, "createTime").equals(r.param("date"))) {
                    return project(s, p);
                }
            }
            return null;
        });
        s.route("project/projectList", r -> {
            List<JsonObject> found = new ArrayList<>();
            String start = r.param("startTime");
            String end = r.param("endTime");
            for (JsonObject p : projects(s, r, r.param("selfCheck"), r.param("userID"))) {
                if (str(p, "projName").contains(r.param("keyWord"))
                        && (r.param("checkType").isEmpty() || Arrays.asList(r.param("checkType").split(",")).contains(str(p, "checkType")))
                        && (start.isEmpty() || str(p, "createTime").compareTo(start) >= 0)
                        && (end.isEmpty() || str(p, "createTime").compareTo(end) <= 0)) {
                    found.add(project(s, p));
                }
            }
            return page(found, r);
        });
        s.route("project/queryProjDetail", r -> {
            JsonObject p = s.find("projects", "projId", r.param("projId"));
            if (p == null) {
                throw new BackendServer.Failure("0", "项目不存在");
            }
            return project(s, p);
        });
        registerManager(s);
    }


    /** Manager home: the week's counts and the monthly score curve. */
    static void registerManager(BackendServer s) {
        // Problem photos of the company's projects and its sample (01), material (02) and node (03)
        // acceptances submitted in the date range.
        s.route("manager/showForManager", r -> {
            String company = r.param("companyId").isEmpty() ? str(r.user, "companyId") : r.param("companyId");
            int images = 0;
            for (JsonObject image : rows(s, "images")) {
                JsonObject p = s.find("projects", "projId", str(image, "projId"));
                if (p != null && str(p, "companyId").equals(company) && inRange(str(image, "createTime"), r)) {
                    images++;
                }
            }
            int[] accepts = new int[4];
            for (JsonObject a : rows(s, "checkAccepts")) {
                String type = str(a, "checkType");
                if (str(a, "companyId").equals(company) && type.matches("0[1-3]") && inRange(str(a, "submitDate"), r)) {
                    accepts[Integer.parseInt(type)]++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("imageNum", images);
            o.addProperty("sampleNum", accepts[1]);
            o.addProperty("materialNum", accepts[2]);
            o.addProperty("nodeNum", accepts[3]);
            return o;
        });
        // The average section score of the company's projects of the chosen template, by month of assessment.
        s.route("project/scoreByMonth", r -> {
            String company = r.param("companyId").isEmpty() ? str(r.user, "companyId") : r.param("companyId");
            Map<String, double[]> months = new TreeMap<>();
            for (JsonObject p : rows(s, "projects")) {
                String month = str(p, "assessDate").length() < 7 ? "" : str(p, "assessDate").substring(0, 7);
                if (!str(p, "companyId").equals(company) || !matches(p, r, "assessType") || !matches(p, r, "buildingType")
                        || !matches(p, r, "specialType") || month.isEmpty() || !r.param("date").isEmpty() && month.compareTo(r.param("date")) > 0
                        || !p.has("sectionList")) {
                    continue;
                }
                for (JsonElement section : p.getAsJsonArray("sectionList")) {
                    if (!str(section.getAsJsonObject(), "score").isEmpty()) {
                        double[] acc = months.computeIfAbsent(month, k -> new double[2]);
                        acc[0] += Double.parseDouble(str(section.getAsJsonObject(), "score"));
                        acc[1]++;
                    }
                }
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, double[]> e : months.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("assessMonth", e.getKey());
                o.addProperty("score", String.format(Locale.ROOT, "%.4f", e.getValue()[0] / e.getValue()[1]));
                list.add(o);
            }
            return list;
        });
        // The company's sample (01) or material (02) acceptances, filtered by place, date, state and
        // keyword, newest first.
        s.route("manager/getMateriaOrSamplelList", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject a : rows(s, "checkAccepts")) {
                String text = str(a, "title") + str(a, "descContent");
                if (str(a, "companyId").equals(str(r.user, "companyId")) && matches(a, r, "realSectionId")
                        && (r.param("type").isEmpty() || str(a, "checkType").equals(r.param("type")))
                        && (r.param("status").isEmpty() || str(a, "approveStatus").equals(r.param("status")))
                        && matches(a, r, "buildId") && matches(a, r, "unitId") && matches(a, r, "floorId") && matches(a, r, "roomId")
                        && text.contains(r.param("keyWord")) && inRange(str(a, "submitDate"), r)) {
                    JsonObject o = new JsonObject();
                    JsonObject user = s.find("users", "cuserId", str(a, "createUser"));
                    o.add("id", a.get("id"));
                    o.add("title", a.get("title"));
                    o.add("acceptType", a.get("checkType"));
                    o.add("acceptRelaId", a.get("checkRelaId"));
                    for (String f : new String[]{"quantity", "descContent", "choosePlace", "submitDate", "approveStatus"}) {
                        o.add(f, a.get(f));
                    }
                    o.addProperty("cname", user == null ? "" : str(user, "cname"));
                    found.add(o);
                }
            }
            found.sort((x, y) -> str(y, "submitDate").compareTo(str(x, "submitDate")));
            return page(found, r);
        });
    }

    /** Whether the day of a time stamp lies in the request's startDate..endDate. */
    private static boolean inRange(String time, Request r) {
        String day = time.length() < 10 ? time : time.substring(0, 10);
        return !day.isEmpty() && (r.param("startDate").isEmpty() || day.compareTo(r.param("startDate")) >= 0)
                && (r.param("endDate").isEmpty() || day.compareTo(r.param("endDate")) <= 0);
    }

    /**
     * Projects of the chosen template, newest first: the self-check ones a user leads for
     * self-check "1", else the others of the user's company.
     */
    private static List<JsonObject> projects(BackendServer s, Request r, String selfCheck, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : rows(s, "projects")) {
            boolean mine = selfCheck.equals("1") ? str(p, "leaderId").equals(userId)
                    : r.user != null && str(p, "companyId").equals(str(r.user, "companyId"));
            if (mine && (str(p, "isSelfCheck").equals("1") == selfCheck.equals("1"))
                    && matches(p, r, "assessType") && matches(p, r, "buildingType") && matches(p, r, "specialType")) {
                out.add(p);
            }
        }
        out.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        return out;
    }

    private static boolean matches(JsonObject row, Request r, String field) {
        return r.param(field).isEmpty() || str(row, field).equals(r.param(field));
    }

    /** A stored project as the app reads it, with its check type name and its photo and measurement counts. */
    private static JsonObject project(BackendServer s, JsonObject p) {
        JsonObject o = p.deepCopy();
        String type = str(p, "checkType");
        if (!o.has("checkTypeName")) {
            o.addProperty("checkTypeName", type.matches("[1-5]") ? CHECK_TYPES[Integer.parseInt(type)] : "");
        }
        o.addProperty("imgNum", String.valueOf(count(s, "images", "projId", str(p, "projId"))));
        o.addProperty("mrqNum", String.valueOf(count(s, "measuredValues", "projId", str(p, "projId"))));
        return o;
    }

    static int count(BackendServer s, String table, String field, String value) {
        int n = 0;
        for (JsonObject row : rows(s, table)) {
            if (str(row, field).equals(value)) {
                n++;
            }
        }
        return n;
    }

    /** The page pageNum (from 0) of pageSize rows. */
    static JsonArray page(List<JsonObject> rows, Request r) {
        int size = r.param("pageSize").isEmpty() ? 10 : Integer.parseInt(r.param("pageSize"));
        int from = (r.param("pageNum").isEmpty() ? 0 : Integer.parseInt(r.param("pageNum"))) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    static List<JsonObject> rows(BackendServer s, String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static String str(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }
}
