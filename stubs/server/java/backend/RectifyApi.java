// Part of the back-end replacement (see BackendServer): the calls of rectification.
// A rectification is the flow of one problem photo (table fixFlows, one row per imgName: its state
// seriousFlag and its people) and the steps taken on it (table fixSteps, operate codes 10 assign,
// 11 move, 12 rectified, 13/14 review passed, 15 review failed). Every count and list is worked out
// from these rows. The seed gives days ("daysAgo", "dueInDays") instead of dates, so that its flows
// fall in the app's periods (last week, month, ...) whatever day the server starts on.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class RectifyApi {

    /** States waiting for the responsible unit, for review, and closed. */
    static final List<Integer> WAIT_FIX = Arrays.asList(10, 11, 17);
    static final List<Integer> WAIT_REVIEW = Arrays.asList(12);
    static final List<Integer> DONE = Arrays.asList(13, 14);

    private static final String[] NATURES = {"轻微", "个别", "一般", "部分", "严重", "普遍"};

    static void register(BackendServer s) {
        for (JsonElement e : s.table("fixFlows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.has("daysAgo")) {
                f.addProperty("assignTime", day(-f.get("daysAgo").getAsInt()) + " 09:00:00");
                f.addProperty("repairDate", day(-f.get("daysAgo").getAsInt() + f.get("dueInDays").getAsInt()));
            }
        }
        for (JsonElement e : s.table("fixSteps")) {
            JsonObject step = e.getAsJsonObject();
            if (!step.has("id")) {
                step.addProperty("id", BackendServer.newId());
            }
            if (step.has("daysAgo")) {
                step.addProperty("operateTime", day(-step.get("daysAgo").getAsInt()) + " 10:00:00");
            }
        }

        // The real sections of the user's real projects (all of them for our staff).
        s.route("checkHousehold/getRealSectionInfo", r -> {
            JsonObject user = s.find("users", "cuserId", r.param("userId").isEmpty() ? r.userId() : r.param("userId"));
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("realSections")) {
                JsonObject section = e.getAsJsonObject();
                if (user != null && (user.get("isOurStaff").getAsBoolean()
                        || user.getAsJsonArray("realProjIds").contains(section.get("realProjId")))) {
                    list.add(section);
                }
            }
            return list;
        });
        // The approvals (checkAccepts) of a real section waiting for the user's decision, and those
        // copied to the user that the user has not read.
        s.route("check/getCopyAndSubmitNum", r -> {
            int copy = 0;
            int submit = 0;
            for (JsonElement e : s.table("checkAccepts")) {
                JsonObject a = e.getAsJsonObject();
                if (!a.get("realSectionId").getAsString().equals(r.param("realSectionId"))) {
                    continue;
                }
                if (a.get("auditor").getAsString().equals(r.userId()) && a.get("approveStatus").getAsInt() == 0) {
                    submit++;
                }
                if (ids(a.get("ccUser")).contains(r.userId()) && !(a.has("readBy") && ids(a.get("readBy")).contains(r.userId()))) {
                    copy++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("copyToMeNum", copy);
            o.addProperty("submitToMeNum", submit);
            return o;
        });
        // The open flows of the company where it is the user's turn, per role.
        s.route("customerAction/getUndoNum", r -> {
            String user = r.userId();
            int distribute = 0;
            int respUnit = 0;
            int reviewer = 0;
            int copy = 0;
            for (JsonObject f : flows(s, r.param("companyId"))) {
                int state = f.get("seriousFlag").getAsInt();
                if (state == 15 && f.get("distributeUser").getAsString().equals(user)) {
                    distribute++;
                }
                if (WAIT_FIX.contains(state) && f.get("respUnit").getAsString().equals(user)) {
                    respUnit++;
                }
                if (WAIT_REVIEW.contains(state) && isReviewer(f, user)) {
                    reviewer++;
                }
                if (!DONE.contains(state) && ids(f.get("ccUser")).contains(user)) {
                    copy++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("distribute", distribute);
            o.addProperty("respUnit", respUnit);
            o.addProperty("reviewer", reviewer);
            o.addProperty("copy", copy);
            return o;
        });
        s.route("customerAction/getProblemNumNew", r -> statistics(select(s, r)));
        s.route("customerAction/getCheckHouseholdProblemNum", r -> statistics(select(s, r)));
        // The rectification circle: the flows of the user's real projects from one data source, by
        // date or by assessment round (the round of the flow's check project).
        s.route("customerAction/getProblemNumForImgCircle", r -> {
            List<JsonObject> flows = circle(s, r);
            JsonObject o = statistics(flows);
            o.addProperty("assessNum", round(s, r));
            return o;
        });
        s.route("customerAction/getRectifyInfoNew", r -> {
            JsonArray list = new JsonArray();
            java.util.Map<String, List<JsonObject>> bySection = new java.util.LinkedHashMap<>();
            for (JsonObject f : circle(s, r)) {
                JsonObject image = s.find("images", "imgName", text(f, "imgName"));
                bySection.computeIfAbsent(text(image, "projId") + "/" + text(image, "projSectionId"), k -> new ArrayList<>()).add(f);
            }
            for (java.util.Map.Entry<String, List<JsonObject>> e : bySection.entrySet()) {
                String[] key = e.getKey().split("/", -1);
                JsonObject project = s.find("projects", "projId", key[0]);
                JsonObject counts = statistics(e.getValue());
                JsonObject o = new JsonObject();
                o.addProperty("projId", key[0]);
                o.addProperty("projName", text(project, "projName"));
                o.addProperty("sectionId", key[1]);
                o.addProperty("sectionName", sectionName(project, key[1]));
                o.add("totalNum", counts.get("totalProblem"));
                o.add("waitRectifyNum", counts.get("rectifyProblem"));
                o.add("reviewerNum", counts.get("reviewProblem"));
                o.add("completedNum", counts.get("finishedProblem"));
                o.add("exceptionNum", counts.get("exceptionProblem"));
                o.add("timeoutProblem", counts.get("timeoutProblem"));
                // the section's share rectified (closed or waiting for review) of its flows, 0..1, as the page's 已整改
                o.addProperty("sequence", String.valueOf((counts.get("finishedProblem").getAsFloat()
                        + counts.get("reviewProblem").getAsFloat()) / e.getValue().size()));
                list.add(o);
            }
            return list;
        });
        // The kinds of unit taking part (UnitInfo), of the company or of one real section.
        s.route("manager/getUnitListByOrgId", r -> units(s, r, ""));
        s.route("manager/getUnitListByRealSectionId", r -> units(s, r, r.param("realSectionId")));
        s.route("shiceAction/findProblemImagesForImgCircle", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : select(s, r)) {
                JsonObject image = s.find("images", "imgName", f.get("imgName").getAsString());
                if (image != null && sifted(f, image, r)) {
                    rows.add(row(f, image));
                }
            }
            sort(rows, r);
            int size = r.param("pageSize").isEmpty() ? 10 : Integer.parseInt(r.param("pageSize"));
            int from = (r.param("pageNum").isEmpty() ? 0 : Integer.parseInt(r.param("pageNum"))) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(rows.size(), from + size); i++) {
                page.add(rows.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("a", page);
            data.add("b", new JsonArray());
            return data;
        });
        // The problems of the photos named in the body (a JSON array of imgName) as an Excel workbook.
        s.route("word/createImgProblemExcel", r -> {
            if (!r.body.isJsonArray() || r.body.getAsJsonArray().size() == 0) {
                throw new BackendServer.Failure("0", "至少选择一张进行导出");
            }
            List<String[]> lines = new ArrayList<>();
            lines.add(new String[]{"问题分类", "问题描述", "整改建议", "部位", "问题性质", "整改状态", "整改单位", "整改期限"});
            for (JsonElement name : r.body.getAsJsonArray()) {
                JsonObject image = s.find("images", "imgName", name.getAsString());
                if (image == null) {
                    throw new BackendServer.Failure("0", "图片不存在");
                }
                JsonObject f = s.find("fixFlows", "imgName", name.getAsString());
                lines.add(new String[]{text(image, "itemName"), text(image, "problemDesc"), text(image, "improveSuggestion"),
                        text(image, "rsrId"), nature(text(image, "improNuture")), f == null ? "未指派" : stateName(f.get("seriousFlag").getAsInt()),
                        f == null ? "" : userName(s, f.get("respUnit").getAsString()), f == null ? "" : text(f, "repairDate")});
            }
            return new BackendServer.Raw(xlsx(lines));
        });

        s.route("customerAction/getFixUserNames", r -> {
            JsonObject f = flow(s, r.param("imgName"));
            JsonObject o = new JsonObject();
            o.addProperty("auditorId", text(f, "auditor"));
            o.addProperty("auditorName", userName(s, text(f, "auditor")));
            o.addProperty("reviewerId", text(f, "reviewer"));
            o.addProperty("reviewerName", userName(s, text(f, "reviewer")));
            o.addProperty("copyUserId", text(f, "ccUser"));
            o.addProperty("copyUserName", names(s, text(f, "ccUser")));
            o.addProperty("respUnit", text(f, "respUnit"));
            o.addProperty("respUnitName", userName(s, text(f, "respUnit")));
            return o;
        });
        s.route("customerAction/findWorkFlow", r -> {
            flow(s, r.param("imgName"));
            JsonArray steps = new JsonArray();
            for (JsonElement e : s.table("fixSteps")) {
                JsonObject step = e.getAsJsonObject();
                if (step.get("imgName").getAsString().equals(r.param("imgName"))) {
                    JsonObject o = step.deepCopy();
                    o.remove("daysAgo");
                    o.addProperty("operatorName", userName(s, text(step, "operator")));
                    o.addProperty("operatorAddr", picAddr(s, text(step, "operator")));
                    o.addProperty("respUnitName", userName(s, text(step, "respUnit")));
                    o.addProperty("respUnitAddr", picAddr(s, text(step, "respUnit")));
                    steps.add(o);
                }
            }
            JsonObject data = new JsonObject();
            data.add("dataMap", steps);
            return data;
        });
        // Assigning (the photo issue screen, and re-issuing a failed flow): one flow per photo.
        s.route("customerAction/ImgFixWorkflow", r -> {
            if (!r.body.isJsonArray() || r.body.getAsJsonArray().size() == 0) {
                throw new BackendServer.Failure("0", "请选择要指派的照片");
            }
            for (JsonElement e : r.body.getAsJsonArray()) {
                JsonObject b = e.getAsJsonObject();
                if (text(b, "respUnit").isEmpty() || text(b, "auditor").isEmpty()) {
                    throw new BackendServer.Failure("0", "请选择整改人和审核人");
                }
                JsonObject image = s.find("images", "imgName", text(b, "imgName"));
                if (image == null) {
                    throw new BackendServer.Failure("0", "图片不存在");
                }
                JsonObject f = s.find("fixFlows", "imgName", text(b, "imgName"));
                if (f != null && f.get("seriousFlag").getAsInt() != 15) {
                    throw new BackendServer.Failure("0", "该照片已指派");
                }
                if (f == null) {
                    f = new JsonObject();
                    f.addProperty("imgName", text(b, "imgName"));
                    JsonObject place = place(s, text(b, "projId").isEmpty() ? text(image, "projId") : text(b, "projId"));
                    f.addProperty("realProjId", text(place, "realProjId"));
                    f.addProperty("realSectionId", text(place, "realSectionId"));
                    f.addProperty("roomId", text(image, "roomId"));
                    f.addProperty("source", "1".equals(text(b, "isSelfCheck")) ? "3" : "1");
                    s.table("fixFlows").add(f);
                }
                f.addProperty("seriousFlag", 10);
                for (String field : new String[]{"distributeUser", "respUnit", "auditor", "reviewer", "ccUser", "repairDate"}) {
                    f.addProperty(field, text(b, field));
                }
                f.addProperty("assignTime", now());
                step(s, text(b, "imgName"), r.userId(), text(b, "respUnit"), "10", "", "");
            }
            return null;
        });
        s.route("customerAction/moveFixImage", r -> {
            JsonObject f = flow(s, r.param("imgName"));
            if (!WAIT_FIX.contains(f.get("seriousFlag").getAsInt()) || !text(f, "respUnit").equals(r.userId())) {
                throw new BackendServer.Failure("0", "没有移交权限");
            }
            if (r.param("respUnit").isEmpty() || r.param("respUnit").equals(r.userId())) {
                throw new BackendServer.Failure("0", "不能移交给自己");
            }
            f.addProperty("respUnit", r.param("respUnit"));
            f.addProperty("seriousFlag", 11);
            step(s, r.param("imgName"), r.userId(), r.param("respUnit"), "11", "", "");
            return null;
        });
        s.route("customerAction/submitChangeInfo", r -> {
            JsonObject f = flow(s, r.param("imgName"));
            if (!WAIT_FIX.contains(f.get("seriousFlag").getAsInt()) || !text(f, "respUnit").equals(r.userId())) {
                throw new BackendServer.Failure("0", "没有整改权限");
            }
            if (r.param("operateDesc").isEmpty()) {
                throw new BackendServer.Failure("0", "请填写整改说明");
            }
            if (r.param("fixImg").isEmpty()) {
                throw new BackendServer.Failure("0", "至少上传一张照片");
            }
            for (String key : r.param("fixImg").split(";")) {
                if (!s.objects.containsKey("pdoss01/" + key)) {
                    throw new BackendServer.Failure("0", "整改照片未上传");
                }
            }
            f.addProperty("seriousFlag", 12);
            step(s, r.param("imgName"), r.userId(), "", "12", r.param("operateDesc"), r.param("fixImg"));
            return null;
        });
        s.route("customerAction/addReview", r -> {
            JsonObject f = flow(s, r.param("imgName"));
            String code = r.param("operateCode");
            if (!code.equals("13") && !code.equals("14") && !code.equals("15")) {
                throw new BackendServer.Failure("0", "请选择审核结果");
            }
            int state = f.get("seriousFlag").getAsInt();
            boolean turn = state == 12 ? isReviewer(f, r.userId()) : state == 13 && text(f, "reviewer").equals(r.userId());
            if (!turn) {
                throw new BackendServer.Failure("0", "没有审核权限");
            }
            if (code.equals("15") && r.param("operateDesc").isEmpty()) {
                throw new BackendServer.Failure("0", "请输入驳回理由");
            }
            f.addProperty("seriousFlag", Integer.parseInt(code));
            step(s, r.param("imgName"), r.userId(), "", code, r.param("operateDesc"), "");
            return null;
        });

        // Fix statistics (FixStatisticsActivity): the company's flows per tile, the share closed as
        // the score (0..1), and the check projects of their photos, which the tiles' lists ask for.
        s.route("project/getFixNums", r -> {
            List<JsonObject> flows = flows(s, r.param("companyId"));
            List<String> projIds = new ArrayList<>();
            for (JsonObject f : flows) {
                String projId = text(s.find("images", "imgName", text(f, "imgName")), "projId");
                if (!projId.isEmpty() && !projIds.contains(projId)) {
                    projIds.add(projId);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("totalSum", flows.size());
            o.addProperty("sendNum", count(flows, "10"));
            o.addProperty("fixNum", count(flows, "12"));
            o.addProperty("reviewNum", count(flows, "14"));
            o.addProperty("invalidNum", count(flows, "17"));
            o.addProperty("outTimeNum", count(flows, "16"));
            o.addProperty("unnaturalNum", statistics(flows).get("exceptionProblem").getAsInt());
            o.addProperty("score", flows.isEmpty() ? 0 : (float) count(flows, "14") / flows.size());
            o.addProperty("projIds", String.join(",", projIds));
            return o;
        });
        // The photos of one tile (FixImagesActivity): the listed check projects, the tile's state,
        // the assign date range, the natures, the template levels and a part of the section name.
        s.route("project/getProjDataBySelected", r -> {
            List<String> projIds = ids(new com.google.gson.JsonPrimitive(r.param("projId")));
            List<String> natures = ids(new com.google.gson.JsonPrimitive(r.param("problemNature")));
            List<JsonObject> flows = new ArrayList<>();
            for (JsonElement e : s.table("fixFlows")) {
                JsonObject f = e.getAsJsonObject();
                JsonObject image = s.find("images", "imgName", text(f, "imgName"));
                String date = text(f, "assignTime").split(" ")[0];
                if (image != null && projIds.contains(text(image, "projId")) && ofStatus(f, r.param("operateStatus"))
                        && (r.param("startTime").isEmpty() || date.compareTo(r.param("startTime")) >= 0)
                        && (r.param("endTime").isEmpty() || date.compareTo(r.param("endTime")) <= 0)
                        && (natures.isEmpty() || natures.contains(natureKey(text(image, "improNuture"))))
                        && matches(r.param("flag"), image, "flag") && matches(r.param("categoryId"), image, "categoryId")
                        && matches(r.param("groupId"), image, "groupId") && matches(r.param("itemId"), image, "itemId")
                        && sectionName(s.find("projects", "projId", text(image, "projId")), text(image, "projSectionId")).contains(r.param("sectionName"))) {
                    flows.add(f);
                }
            }
            flows.sort(Comparator.comparing((JsonObject f) -> text(f, "assignTime")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject f : flows) {
                JsonObject image = s.find("images", "imgName", text(f, "imgName"));
                JsonObject project = s.find("projects", "projId", text(image, "projId"));
                JsonObject o = new JsonObject();
                for (String field : new String[]{"imgName", "imgAddr", "projId", "categoryName", "groupName", "itemName"}) {
                    o.addProperty(field, text(image, field));
                }
                o.addProperty("projName", text(project, "projName"));
                o.addProperty("sectionName", sectionName(project, text(image, "projSectionId")));
                o.addProperty("assessMonth", text(image, "createTime").length() >= 7 ? text(image, "createTime").substring(0, 7) : "");
                o.addProperty("enumValue", nature(text(image, "improNuture")));
                list.add(o);
            }
            return list;
        });
        // One photo with its flow and whether the caller collected it; none for an unknown name.
        s.route("photo/findImageByImgName", r -> {
            JsonObject image = s.find("images", "imgName", r.param("imgName"));
            return image == null ? null : detail(s, r, image);
        });
        // The other photos of the same check project section with the same template path.
        s.route("photo/getSimilarPhoto", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("images")) {
                JsonObject image = e.getAsJsonObject();
                if (!text(image, "imgName").equals(r.param("originPhotoName"))
                        && text(image, "projId").equals(r.param("orginProjId"))
                        && text(image, "projSectionId").equals(r.param("originProjSectionId"))
                        && text(image, "flag").equals(r.param("flag")) && text(image, "categoryId").equals(r.param("categoryId"))
                        && text(image, "groupId").equals(r.param("groupId")) && text(image, "itemId").equals(r.param("itemId"))) {
                    list.add(detail(s, r, image));
                }
            }
            return list;
        });
    }

    /** Whether a flow is in the state a fix statistics tile stands for (its operateStatus). */
    private static boolean ofStatus(JsonObject f, String status) {
        int state = f.get("seriousFlag").getAsInt();
        switch (status) {
            case "10":
                return state == 10 || state == 11;
            case "12":
                return WAIT_REVIEW.contains(state);
            case "14":
                return DONE.contains(state);
            case "17":
                return state == 15 || state == 17;
            case "16":
                return overdue(f);
            default:
                return true;
        }
    }

    private static int count(List<JsonObject> flows, String status) {
        int n = 0;
        for (JsonObject f : flows) {
            n += ofStatus(f, status) ? 1 : 0;
        }
        return n;
    }

    /** A photo as the detail screen reads it (ABean): with its flow, if any, and the caller's collection. */
    private static JsonObject detail(BackendServer s, Request r, JsonObject image) {
        JsonObject f = s.find("fixFlows", "imgName", text(image, "imgName"));
        JsonObject o = f == null ? image.deepCopy() : row(f, image);
        o.addProperty("improNuture", natureKey(text(image, "improNuture")));
        o.addProperty("isCollected", OrgApi.collection(s, r.userId(), text(image, "imgName")) == null ? "0" : "1");
        return o;
    }

    /** The flow of a photo, or the failure the app shows. */
    static JsonObject flow(BackendServer s, String imgName) {
        JsonObject f = s.find("fixFlows", "imgName", imgName);
        if (f == null) {
            throw new BackendServer.Failure("0", "该照片没有整改流程");
        }
        return f;
    }

    private static void step(BackendServer s, String imgName, String operator, String respUnit, String code, String desc, String fixImg) {
        JsonObject step = new JsonObject();
        step.addProperty("id", BackendServer.newId());
        step.addProperty("imgName", imgName);
        step.addProperty("operator", operator);
        step.addProperty("respUnit", respUnit);
        step.addProperty("operateCode", code);
        step.addProperty("operateDesc", desc);
        step.addProperty("fixImg", fixImg);
        step.addProperty("operateTime", now());
        s.table("fixSteps").add(step);
    }

    /** The flows of a company (all when none is named). */
    static List<JsonObject> flows(BackendServer s, String companyId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("fixFlows")) {
            JsonObject f = e.getAsJsonObject();
            JsonObject project = s.find("realProjects", "realProjId", text(f, "realProjId"));
            if (companyId.isEmpty() || (project != null && text(project, "companyId").equals(companyId))) {
                out.add(f);
            }
        }
        return out;
    }

    /**
     * The flows a statistics or list call asks for: company, real project, real section, room,
     * the assign date between startDate and endDate, and the user's role (position). A named real
     * section decides by itself, whatever real project is sent beside it.
     */
    static List<JsonObject> select(BackendServer s, Request r) {
        List<JsonObject> out = new ArrayList<>();
        String start = r.param("startDate");
        String end = r.param("endDate");
        for (JsonObject f : flows(s, r.param("companyId"))) {
            String date = text(f, "assignTime").split(" ")[0];
            if ((r.param("realSectionId").isEmpty() ? matches(r.param("realProjId"), f, "realProjId") : matches(r.param("realSectionId"), f, "realSectionId"))
                    && matches(r.param("roomId"), f, "roomId") && ofUnit(s, f, r.param("unitProperty"))
                    && (r.param("assessNum").isEmpty() || r.param("assessNum").equals(assessNum(s, f)))
                    && (start.isEmpty() || date.compareTo(start) >= 0) && (end.isEmpty() || date.compareTo(end) <= 0)
                    && inPosition(f, r.param("position"), r.userId())) {
                out.add(f);
            }
        }
        return out;
    }

    /**
     * unitProperty is a data source ("1" third party, "2" group self-check, "3" project self-check)
     * where the circle statistics pass one on, else the unit type of the responsible unit.
     */
    private static boolean ofUnit(BackendServer s, JsonObject f, String unitProperty) {
        if (unitProperty.isEmpty()) {
            return true;
        }
        if (unitProperty.matches("[123]")) {
            return unitProperty.equals(text(f, "source"));
        }
        return unitProperty.equals(text(s.find("users", "cuserId", text(f, "respUnit")), "unitProperty"));
    }

    /** The assessment round of a flow: that of its photo's check project. */
    static String assessNum(BackendServer s, JsonObject f) {
        return text(s.find("projects", "projId", text(s.find("images", "imgName", text(f, "imgName")), "projId")), "assessNum");
    }

    /** The flows of the circle call: company, the listed real projects, data source, and dates or round. */
    private static List<JsonObject> circle(BackendServer s, Request r) {
        List<String> projects = new ArrayList<>();
        if (r.body.isJsonObject() && r.body.getAsJsonObject().has("realProjIdList")) {
            for (JsonElement p : r.body.getAsJsonObject().getAsJsonArray("realProjIdList")) {
                if (p.isJsonObject()) {
                    projects.add(text(p.getAsJsonObject(), "realProjId"));
                } else if (p.isJsonNull() && r.user.has("realProjIds")) {
                    // getRectifyInfoNew's body can't carry the stored rows (they arrive as nulls):
                    // the user's own real projects stand for them
                    projects = ids(r.user.get("realProjIds"));
                    break;
                } else if (!p.isJsonNull()) {
                    projects.add(p.getAsString());
                }
            }
        }
        String round = round(s, r);
        boolean byDate = !r.param("key").endsWith("AssessNum");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : flows(s, r.param("companyId"))) {
            String date = text(f, "assignTime").split(" ")[0];
            if ((projects.isEmpty() || projects.contains(text(f, "realProjId")))
                    && (r.param("dataSource").isEmpty() || r.param("dataSource").equals(text(f, "source")))
                    && (byDate ? (r.param("startDate").isEmpty() || date.compareTo(r.param("startDate")) >= 0)
                    && (r.param("endDate").isEmpty() || date.compareTo(r.param("endDate")) <= 0) : round.equals(assessNum(s, f)))) {
                out.add(f);
            }
        }
        return out;
    }

    /** The round a circle call asks for: the latest of the company's flows (localAssessNum) or the one before (lastAssessNum). */
    private static String round(BackendServer s, Request r) {
        int latest = 0;
        for (JsonObject f : flows(s, r.param("companyId"))) {
            String n = assessNum(s, f);
            latest = Math.max(latest, n.matches("\\d+") ? Integer.parseInt(n) : 0);
        }
        switch (r.param("key")) {
            case "localAssessNum":
                return String.valueOf(latest);
            case "lastAssessNum":
                return String.valueOf(latest - 1);
            default:
                return "";
        }
    }

    private static String sectionName(JsonObject project, String sectionId) {
        if (project != null && project.has("sectionList")) {
            for (JsonElement e : project.getAsJsonArray("sectionList")) {
                JsonObject section = e.getAsJsonObject();
                if ((section.has("sectionID") ? text(section, "sectionID") : text(section, "id")).equals(sectionId)) {
                    return text(e.getAsJsonObject(), "sectionName");
                }
            }
        }
        return "";
    }

    /** UnitInfo rows of the units of the user's company's real sections (or of one section), one per unit type. */
    private static JsonArray units(BackendServer s, Request r, String realSectionId) {
        JsonArray list = new JsonArray();
        List<String> seen = new ArrayList<>();
        String company = text(r.user, "companyId");
        for (JsonElement e : s.table("projectUnits")) {
            JsonObject u = e.getAsJsonObject();
            JsonObject section = s.find("realSections", "realSectionId", text(u, "realSectionId"));
            JsonObject project = s.find("realProjects", "realProjId", text(section, "realProjId"));
            if ((realSectionId.isEmpty() ? text(project, "companyId").equals(company) : realSectionId.equals(text(u, "realSectionId")))
                    && !seen.contains(text(u, "unitProperty"))) {
                seen.add(text(u, "unitProperty"));
                JsonObject o = new JsonObject();
                o.addProperty("unitId", text(u, "unitProperty"));
                o.addProperty("unitNo", String.valueOf(seen.size()));
                o.add("unitName", u.get("unitName"));
                o.add("unitProperty", u.get("unitProperty"));
                o.add("unitPropertyName", u.get("unitPropertyName"));
                list.add(o);
            }
        }
        return list;
    }

    private static boolean matches(String wanted, JsonObject f, String field) {
        return wanted.isEmpty() || wanted.equals(text(f, field));
    }

    private static boolean inPosition(JsonObject f, String position, String user) {
        switch (position) {
            case "respUnit":
                return text(f, "respUnit").equals(user);
            case "reviewer":
                return isReviewer(f, user);
            case "copy":
                return ids(f.get("ccUser")).contains(user);
            case "distribute":
                return text(f, "distributeUser").equals(user);
            default:
                return true;
        }
    }

    static boolean isReviewer(JsonObject f, String user) {
        return text(f, "auditor").equals(user) || text(f, "reviewer").equals(user);
    }

    /** RectificationStatisticsBean of some flows. */
    static JsonObject statistics(List<JsonObject> flows) {
        int finished = 0;
        int review = 0;
        int rectify = 0;
        int exception = 0;
        int timeout = 0;
        for (JsonObject f : flows) {
            int state = f.get("seriousFlag").getAsInt();
            finished += DONE.contains(state) ? 1 : 0;
            review += WAIT_REVIEW.contains(state) ? 1 : 0;
            rectify += WAIT_FIX.contains(state) ? 1 : 0;
            exception += state == 15 ? 1 : 0;
            timeout += overdue(f) ? 1 : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalProblem", flows.size());
        o.addProperty("finishedProblem", finished);
        o.addProperty("reviewProblem", review);
        o.addProperty("rectifyProblem", rectify);
        o.addProperty("exceptionProblem", exception);
        o.addProperty("timeoutProblem", timeout);
        return o;
    }

    /** Past its repair date and not closed. */
    static boolean overdue(JsonObject f) {
        return !DONE.contains(f.get("seriousFlag").getAsInt()) && !text(f, "repairDate").isEmpty()
                && text(f, "repairDate").compareTo(day(0)) < 0;
    }

    /** The list filters of siftDict and the key word. */
    private static boolean sifted(JsonObject f, JsonObject image, Request r) {
        JsonObject sift = r.body.isJsonObject() && r.body.getAsJsonObject().has("siftDict")
                ? r.body.getAsJsonObject().getAsJsonObject("siftDict") : new JsonObject();
        String states = text(sift, "photoState");
        if (!states.isEmpty() && !Arrays.asList(states.split(",")).contains(f.get("seriousFlag").getAsString())) {
            return false;
        }
        String natures = text(sift, "nature");
        if (!natures.isEmpty() && !Arrays.asList(natures.split(",")).contains(natureKey(text(image, "improNuture")))) {
            return false;
        }
        String sources = text(sift, "source");
        if (sources.matches("[123](,[123])*") && !Arrays.asList(sources.split(",")).contains(text(f, "source"))) {
            return false;
        }
        String timeout = text(sift, "timeout");
        if (!timeout.isEmpty() && overdue(f) != timeout.equals("1")) {
            return false;
        }
        for (String level : new String[]{"flag", "categoryId", "groupId", "itemId"}) {
            if (!text(sift, level).isEmpty() && !text(sift, level).equals(text(image, level))) {
                return false;
            }
        }
        String word = r.param("keyWord");
        return word.isEmpty() || text(image, "problemDesc").contains(word) || text(image, "itemName").contains(word)
                || text(image, "rsrId").contains(word);
    }

    private static void sort(List<JsonObject> rows, Request r) {
        JsonObject sort = r.body.isJsonObject() && r.body.getAsJsonObject().has("sortDict")
                ? r.body.getAsJsonObject().getAsJsonObject("sortDict") : new JsonObject();
        Comparator<JsonObject> order;
        switch (text(sort, "sortCondition")) {
            case "seriousFlag":
                order = Comparator.comparingInt(o -> o.get("seriousFlag").getAsInt());
                break;
            case "nature":
                order = Comparator.comparing(o -> natureKey(text(o, "improNuture")));
                break;
            case "createTime":
                order = Comparator.comparing(o -> text(o, "createTime"));
                break;
            default:
                order = Comparator.comparing((JsonObject o) -> text(o, "assignTime")).reversed();
                break;
        }
        rows.sort("DESC".equals(text(sort, "sortWay")) ? order.reversed() : order);
    }

    /** A list row (ABean): the photo with its flow's state, people and dates; the nature as its code, which ABean names. */
    static JsonObject row(JsonObject f, JsonObject image) {
        JsonObject o = image.deepCopy();
        o.addProperty("improNuture", natureKey(text(image, "improNuture")));
        o.addProperty("seriousFlag", f.get("seriousFlag").getAsString());
        o.addProperty("timeout", overdue(f) ? 1 : 0);
        for (String field : new String[]{"respUnit", "repairDate", "assignTime", "realSectionId", "roomId"}) {
            o.addProperty(field, text(f, field));
        }
        return o;
    }

    /** Where a check project belongs (its projects row), else nothing. */
    private static JsonObject place(BackendServer s, String projId) {
        JsonObject project = s.find("projects", "projId", projId);
        if (project != null && project.has("realSectionId") && !project.has("realProjId")) {
            JsonObject section = s.find("realSections", "realSectionId", text(project, "realSectionId"));
            JsonObject o = project.deepCopy();
            o.addProperty("realProjId", text(section, "realProjId"));
            return o;
        }
        return project == null ? new JsonObject() : project;
    }

    static String stateName(int state) {
        switch (state) {
            case 10:
            case 11:
                return "待整改";
            case 12:
                return "待复核";
            case 13:
            case 14:
                return "已完成";
            case 15:
                return "流程异常";
            case 17:
                return "未通过";
            default:
                return "未指派";
        }
    }

    /** The nature code ("01".."06") of a stored value that may be a code or its text. */
    static String natureKey(String value) {
        int i = Arrays.asList(NATURES).indexOf(value);
        return i >= 0 ? "0" + (i + 1) : value;
    }

    /** The nature's text (the list shows it as given), for a code or a text. */
    static String nature(String value) {
        String key = natureKey(value);
        return key.matches("0[1-6]") ? NATURES[Integer.parseInt(key) - 1] : value;
    }

    static String text(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? "" : o.get(field).getAsString();
    }

    /** User ids of a field that is a JSON array or a ","/";"-joined string. */
    static List<String> ids(JsonElement value) {
        List<String> out = new ArrayList<>();
        if (value == null || value.isJsonNull()) {
            return out;
        }
        if (value.isJsonArray()) {
            for (JsonElement e : value.getAsJsonArray()) {
                out.add(e.getAsString());
            }
        } else {
            for (String id : value.getAsString().split("[,;]")) {
                if (!id.trim().isEmpty()) {
                    out.add(id.trim());
                }
            }
        }
        return out;
    }

    /** A user's name: the user row, else the organisation member row, else "". */
    static String userName(BackendServer s, String userId) {
        if (userId.isEmpty()) {
            return "";
        }
        JsonObject u = s.find("users", "cuserId", userId);
        if (u != null) {
            return u.get("cname").getAsString();
        }
        JsonObject m = s.find("orgMembers", "userId", userId);
        return m == null ? "" : m.get("userName").getAsString();
    }

    private static String names(BackendServer s, String userIds) {
        List<String> out = new ArrayList<>();
        for (String id : ids(new com.google.gson.JsonPrimitive(userIds))) {
            out.add(userName(s, id));
        }
        return String.join(",", out);
    }

    private static String picAddr(BackendServer s, String userId) {
        return text(s.find("users", "cuserId", userId), "picAddr");
    }

    /** A day relative to today, "yyyy-MM-dd". */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** A workbook of one sheet holding the lines as text cells (Office Open XML). */
    static byte[] xlsx(List<String[]> lines) throws IOException {
        return xlsx("整改问题", lines);
    }

    /** The same, with the sheet's name. */
    static byte[] xlsx(String sheetName, List<String[]> lines) throws IOException {
        StringBuilder sheet = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                + "<worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"><sheetData>");
        for (int i = 0; i < lines.size(); i++) {
            sheet.append("<row r=\"").append(i + 1).append("\">");
            for (int j = 0; j < lines.get(i).length; j++) {
                sheet.append("<c r=\"").append((char) ('A' + j)).append(i + 1).append("\" t=\"inlineStr\"><is><t>")
                        .append(lines.get(i)[j].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                        .append("</t></is></c>");
            }
            sheet.append("</row>");
        }
        sheet.append("</sheetData></worksheet>");
        String[][] parts = {
                {"[Content_Types].xml", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                        + "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                        + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                        + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                        + "<Override PartName=\"/xl/workbook.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml\"/>"
                        + "<Override PartName=\"/xl/worksheets/sheet1.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml\"/>"
                        + "</Types>"},
                {"_rels/.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                        + "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                        + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument\" Target=\"xl/workbook.xml\"/>"
                        + "</Relationships>"},
                {"xl/workbook.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                        + "<workbook xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">"
                        + "<sheets><sheet name=\"" + sheetName + "\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>"},
                {"xl/_rels/workbook.xml.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                        + "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                        + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet\" Target=\"worksheets/sheet1.xml\"/>"
                        + "</Relationships>"},
                {"xl/worksheets/sheet1.xml", sheet.toString()}};
        return zip(parts);
    }

    /** An Office file: a zip of its named XML parts. */
    static byte[] zip(String[][] parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String[] part : parts) {
                zip.putNextEntry(new ZipEntry(part[0]));
                zip.write(part[1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
