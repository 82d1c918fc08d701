// Part of the back-end replacement (see BackendServer): the calls of the normal and manager home pages and their screens.
// Normal home: the notice board, the daily-inspection projects a user creates (today's project,
// the paged list, the detail with its photo and measurement counts). Manager home: the week's counts, the monthly scores, the acceptance lists,
// the node states by place and by node, a room's record and the points on its drawing with what is stored on them.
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
            // a household project's parts are its rooms: no fixed part
            p.add("isMorePartition", p.get("checkByHousehold"));
            // every member by name: a user's, else an organisation member's (who may have no account)
            List<String> members = new ArrayList<>();
            for (JsonObject m : sent) {
                String u = RectifyApi.userName(s, str(m, "userId").isEmpty() ? str(p, "leaderId") : str(m, "userId"));
                if (!u.isEmpty() && !members.contains(u)) {
                    members.add(u);
                }
            }
            // the members CreateProjectActivity sends as "id,id" in linkMember
            for (String member : str(first, "linkMember").split(",")) {
                String u = RectifyApi.userName(s, member);
                if (!u.isEmpty() && !members.contains(u)) {
                    members.add(u);
                }
            }
            p.addProperty("allMembers", String.join(",", members));
            p.add("sectionList", id.startsWith("SELF") ? SelfCheckApi.ownSection(section) : new JsonArray());
            s.table("projects").add(p);
            MeasureApi.fixedParts(s, p);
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
        registerNodes(s);
        registerMeasures(s);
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
        s.route("project/scoreByMonth", r -> monthlyScores(s, r, false));
        // The same by big item (flag) and by project section; deeper template levels have no stored score.
        s.route("project/monthScoreByItems", r -> monthlyScores(s, r, true));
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

    /**
     * The average section score of the company's projects (not self-checks) of the chosen template
     * by month of assessment, up to the month of date; by item: of the chosen big item, category,
     * group or item (from the stored item results, as ModuleApi scores them) and section.
     */
    private static JsonArray monthlyScores(BackendServer s, Request r, boolean byItem) {
        String company = r.param("companyId").isEmpty() ? str(r.user, "companyId") : r.param("companyId");
        Map<String, double[]> months = new TreeMap<>();
        for (JsonObject p : rows(s, "projects")) {
            String month = str(p, "assessDate").length() < 7 ? "" : str(p, "assessDate").substring(0, 7);
            if (!str(p, "companyId").equals(company) || str(p, "isSelfCheck").equals("1") || !matches(p, r, "assessType") || !matches(p, r, "buildingType")
                    || !matches(p, r, "specialType") || month.isEmpty() || !p.has("sectionList")
                    || !byItem && !r.param("date").isEmpty() && month.compareTo(r.param("date")) > 0) {
                continue;
            }
            for (JsonElement e : p.getAsJsonArray("sectionList")) {
                JsonObject section = e.getAsJsonObject();
                if (byItem && !r.param("sectionId").isEmpty() && !str(section, "sectionID").equals(r.param("sectionId"))) {
                    continue;
                }
                String score = byItem ? ModuleApi.itemScore(s, p, section, r) : str(section, "score");
                if (score != null && !score.isEmpty()) {
                    double[] acc = months.computeIfAbsent(month, k -> new double[2]);
                    acc[0] += Double.parseDouble(score);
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
    }

    /**
     * Node progress: the state of the section's acceptance nodes by place, from the node acceptances
     * (checkType 03) stored for a floor or room: "1" passed, "2" waiting, "3" refused, "0" none.
     */
    static void registerNodes(BackendServer s) {
        // One row per floor of a building's unit, one cell per node of the section.
        s.route("manager/getFloorNodeList", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject floor : floors(s, r.param("buildId"), r.param("unitId"))) {
                JsonArray cells = new JsonArray();
                for (JsonObject node : leafNodes(s, r.param("realSectionId"))) {
                    cells.add(cell("", "", str(node, "name"), nodeStatus(s, str(node, "id"), floor, null)));
                }
                JsonObject row = new JsonObject();
                row.add("floorNo", floor.get("floorNo"));
                row.add("roomNodeList", cells);
                list.add(row);
            }
            return list;
        });
        // One row per floor number of a building, one cell per room of its units, for one node.
        s.route("manager/getFloorAndRoomNodeList", r -> {
            JsonObject node = s.find("acceptNodes", "id", r.param("nodeId"));
            if (node == null) {
                throw new BackendServer.Failure("0", "节点不存在");
            }
            Map<String, JsonArray> rows = new TreeMap<>();
            for (JsonObject floor : floors(s, r.param("buildId"), "")) {
                String unitNo = unitNo(s, floor);
                JsonArray cells = rows.computeIfAbsent(str(floor, "floorNo"), k -> new JsonArray());
                for (JsonElement room : floor.getAsJsonArray("roomInfoList")) {
                    cells.add(cell(unitNo, str(room.getAsJsonObject(), "roomNo"), str(node, "name"),
                            nodeStatus(s, str(node, "id"), floor, room.getAsJsonObject())));
                }
            }
            JsonArray list = new JsonArray();
            rows.forEach((floorNo, cells) -> {
                JsonObject row = new JsonObject();
                row.addProperty("floorNo", floorNo);
                row.add("roomNodeList", cells);
                list.add(row);
            });
            return list;
        });
        // The nodes passed for a room (or its floor), and their share of the section's nodes.
        s.route("manager/getNodeSchedule", r -> {
            List<JsonObject> nodes = leafNodes(s, r.param("realSectionId"));
            JsonArray done = new JsonArray();
            for (JsonObject node : nodes) {
                JsonObject passed = null;
                for (JsonObject a : rows(s, "checkAccepts")) {
                    if (str(a, "checkType").equals("03") && str(a, "checkRelaId").equals(str(node, "id")) && str(a, "approveStatus").equals("1")
                            && (str(a, "roomId").equals(r.param("roomId")) || str(a, "roomId").isEmpty() && str(a, "floorId").equals(r.param("floorId")))) {
                        passed = a;
                    }
                }
                if (passed != null) {
                    JsonObject o = new JsonObject();
                    o.add("nodeName", node.get("name"));
                    o.add("submitDate", passed.get("submitDate"));
                    done.add(o);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("nodeScheduleScore", String.format(Locale.ROOT, "%.2f", nodes.isEmpty() ? 0 : (double) done.size() / nodes.size()));
            o.add("nodeScheduleList", done);
            return o;
        });
        s.route("manager/getDrawingAddrForRoom", r -> {
            JsonObject found = roomDrawing(s, r.param("realSectionId"), r.param("roomId"));
            return found == null ? null : str(found, "drawingAddr");
        });
        registerDots(s);
    }

    /** The drawing of a room: one of its own, else the section's. */
    private static JsonObject roomDrawing(BackendServer s, String realSectionId, String roomId) {
        JsonObject found = null;
        for (JsonObject d : rows(s, "drawings")) {
            if (str(d, "realSectionId").equals(realSectionId) && (found == null || str(d, "roomId").equals(roomId))) {
                found = d;
            }
        }
        return found;
    }

    /**
     * Points on a room's drawing (drawingPoints, as the app uploads them): a measurement point
     * (dotType 1) carries the measured values stored with its dotId, a photo point (dotType 2) the
     * photo stored with it.
     */
    static void registerDots(BackendServer s) {
        // The room's drawing and its points, filtered by type and by the date and template path of
        // what is stored on each point.
        s.route("manager/getPointInfoBySelected", r -> {
            JsonObject drawing = roomDrawing(s, r.param("realSectionId"), r.param("roomId"));
            if (drawing == null) {
                return null;
            }
            boolean filtered = !(r.param("startDate") + r.param("endDate") + r.param("flag") + r.param("categoryId")
                    + r.param("groupId") + r.param("itemId")).isEmpty();
            JsonArray points = new JsonArray();
            for (JsonObject dot : rows(s, "drawingPoints")) {
                if (!str(dot, "drawingId").equals(str(drawing, "drawingId")) || !str(dot, "roomId").equals(r.param("roomId"))
                        || !r.param("dotType").isEmpty() && !Arrays.asList(r.param("dotType").split(",")).contains(str(dot, "dotType"))) {
                    continue;
                }
                JsonObject on = onDot(s, dot);
                if (filtered && (on == null || !inRange(str(on, str(dot, "dotType").equals("1") ? "uploadTime" : "createTime"), r)
                        || !matches(on, r, "flag") || !matches(on, r, "categoryId") || !matches(on, r, "groupId") || !matches(on, r, "itemId"))) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.add("dotId", dot.get("id"));
                for (String f : new String[]{"x", "y", "dotType"}) {
                    o.add(f, dot.get(f));
                }
                points.add(o);
            }
            JsonObject info = new JsonObject();
            for (String f : new String[]{"drawingId", "drawingAddr", "width", "height"}) {
                info.add(f, drawing.get(f));
            }
            JsonObject o = new JsonObject();
            o.add("drawingInfo", info);
            o.add("pointInfoList", points);
            return o;
        });
        // The value measured at a measurement point and the standard it is judged by.
        s.route("manager/getDotDetail", r -> {
            JsonObject dot = s.find("drawingPoints", "id", r.param("dotId"));
            JsonObject value = dot == null || !str(dot, "dotType").equals("1") ? null : onDot(s, dot);
            if (value == null) {
                throw new BackendServer.Failure("0", "该点位没有实测数据");
            }
            JsonObject project = s.find("projects", "projId", str(value, "projectID"));
            JsonObject[] standard = project == null ? null : MeasureApi.standard(s, project, str(value, "standardRelationID"));
            JsonObject o = new JsonObject();
            o.addProperty("itemName", str(value, "subItemName").isEmpty() ? str(value, "itemName") : str(value, "subItemName"));
            o.addProperty("actualValue", str(value, "measureValues"));
            o.addProperty("designValue", str(value, "designValues"));
            o.addProperty("judgeStandard", standard == null ? "" : str(standard[2], "judgeStandard"));
            o.addProperty("qualified", str(value, "measureResult"));
            return o;
        });
        // The name of the photo taken at a photo point.
        s.route("manager/getImageNameBySelected", r -> {
            JsonObject dot = s.find("drawingPoints", "id", r.param("dotId"));
            JsonObject image = dot == null || !str(dot, "dotType").equals("2") ? null : onDot(s, dot);
            return image == null ? null : str(image, "imgName");
        });
        // A photo with the state of its rectification flow.
        s.route("manager/getImageDetailByImgName", r -> {
            JsonObject image = s.find("images", "imgName", r.param("imgName"));
            if (image == null) {
                throw new BackendServer.Failure("0", "图片不存在");
            }
            JsonObject flow = s.find("fixFlows", "imgName", r.param("imgName"));
            return flow == null ? image : RectifyApi.row(flow, image);
        });
    }

    /** What is stored on a point: the last value measured there (type 1) or its photo (type 2), else null. */
    private static JsonObject onDot(BackendServer s, JsonObject dot) {
        JsonObject found = null;
        for (JsonObject row : rows(s, str(dot, "dotType").equals("1") ? "measureValues" : "images")) {
            if (str(row, "dotId").equals(str(dot, "id")) && !str(row, "isValid").equals("0")) {
                found = row;
            }
        }
        return found;
    }

    private static List<JsonObject> floors(BackendServer s, String buildId, String unitId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject floor : rows(s, "floors")) {
            if (str(floor, "buildId").equals(buildId) && (unitId.isEmpty() || str(floor, "unitId").equals(unitId))) {
                out.add(floor);
            }
        }
        out.sort((a, b) -> str(a, "floorNo").compareTo(str(b, "floorNo")));
        return out;
    }

    private static String unitNo(BackendServer s, JsonObject floor) {
        JsonObject build = s.find("builds", "buildId", str(floor, "buildId"));
        if (build != null) {
            for (JsonElement u : build.getAsJsonArray("unitNoInfoList")) {
                if (str(u.getAsJsonObject(), "unitId").equals(str(floor, "unitId"))) {
                    return str(u.getAsJsonObject(), "unitNo");
                }
            }
        }
        return "";
    }

    /** The nodes of a section that are accepted (those under a parent node). */
    private static List<JsonObject> leafNodes(BackendServer s, String realSectionId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject node : rows(s, "acceptNodes")) {
            if (str(node, "realSectionId").equals(realSectionId) && !str(node, "parentNodeId").isEmpty()) {
                out.add(node);
            }
        }
        return out;
    }

    /** The state of the last acceptance of a node for a floor (room null) or a room. */
    private static String nodeStatus(BackendServer s, String nodeId, JsonObject floor, JsonObject room) {
        String status = "0";
        for (JsonObject a : rows(s, "checkAccepts")) {
            if (str(a, "checkType").equals("03") && str(a, "checkRelaId").equals(nodeId) && str(a, "floorId").equals(str(floor, "floorId"))
                    && (room == null || str(a, "roomId").equals(str(room, "roomId")))) {
                if (!str(a, "approveStatus").equals("3")) {
                    status = str(a, "approveStatus").equals("1") ? "1" : str(a, "approveStatus").equals("2") ? "3" : "2";
                }
            }
        }
        return status;
    }

    private static JsonObject cell(String unitNo, String roomNo, String nodeName, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("unitNo", unitNo);
        o.addProperty("roomNo", roomNo);
        o.addProperty("nodeName", nodeName);
        o.addProperty("nodeStatus", status);
        return o;
    }

    /** Household measurement statistics: each unit's pass rate in a room by day (the units come from the fix tab's call). */
    static void registerMeasures(BackendServer s) {
        // 1 - unqualified / measured points of the unit's household measurements in the room, by
        // day, under the chosen template level.
        s.route("manager/getCheckHouseholdScore", r -> {
            Map<String, double[]> days = new TreeMap<>();
            for (JsonObject m : rows(s, "householdMeasures")) {
                if (str(m, "realSectionId").equals(r.param("realSectionId")) && matches(m, r, "roomId") && str(m, "unitProperty").equals(r.param("unitProperty"))
                        && matches(m, r, "flag") && matches(m, r, "categoryId") && matches(m, r, "groupId") && matches(m, r, "itemId")) {
                    double[] acc = days.computeIfAbsent(str(m, "createTime").substring(0, 10), k -> new double[2]);
                    acc[0] += m.get("unqualifiedPoint").getAsDouble();
                    acc[1] += m.get("calcPoint").getAsDouble();
                }
            }
            JsonArray list = new JsonArray();
            days.forEach((day, acc) -> {
                JsonObject o = new JsonObject();
                o.addProperty("createTime", day);
                o.addProperty("score", String.format(Locale.ROOT, "%.4f", acc[1] == 0 ? 0 : 1 - acc[0] / acc[1]));
                list.add(o);
            });
            return list;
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
        o.addProperty("mrqNum", String.valueOf(count(s, "measureValues", "projId", str(p, "projId"))));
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
