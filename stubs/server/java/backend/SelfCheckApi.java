// Part of the back-end replacement (see BackendServer): self-checks, their menu and briefing, and project documents.
// Self-checks are projects (table "projects") with an id "SELF…", isSelfCheck "1", their userList
// and their one section: "0", the real section (ownSection);
// the documents (briefing, Word report, Excel score sheet, the sections' files of the file server)
// are built when asked for from the stored project, its section and its photos and measurements.
// Also the benchmark projects of a company (seed data 61-selfcheck.json).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class SelfCheckApi {

    /** The self-check types the app offers, by code. */
    private static final String[] CHECK_TYPES = {"", "日常巡检", "月检", "季度检", "模拟考核", "其他"};

    static void register(BackendServer s) {
        // The self-checks the user created or takes part in, newest first, filtered and paged.
        s.route("selfCheck/getSelfCheckProjListForGroupLeader", r -> {
            String user = r.param("userId").isEmpty() ? r.userId() : r.param("userId");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : HomeApi.rows(s, "projects")) {
                if (text(p, "isSelfCheck").equals("1") && text(p, "companyId").equals(r.param("companyId")) && member(p, user)
                        && matches(p, r, "assessType") && matches(p, r, "buildingType") && matches(p, r, "specialType")
                        && text(p, "projName").contains(r.param("keyWord"))
                        && (r.param("checkType").isEmpty() || Arrays.asList(r.param("checkType").split(",")).contains(text(p, "checkType")))
                        && (r.param("startTime").isEmpty() || text(p, "createTime").compareTo(r.param("startTime")) >= 0)
                        && (r.param("endTime").isEmpty() || text(p, "createTime").compareTo(r.param("endTime")) <= 0)) {
                    found.add(listed(s, p));
                }
            }
            found.sort((a, b) -> text(b, "createTime").compareTo(text(a, "createTime")));
            return HomeApi.page(found, r);
        });
        // The company's real projects (of the user's region) with their sections, by name.
        s.route("selfCheck/getRealProjInfoAndRealSectionInfoForGroupLeader", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject real : HomeApi.rows(s, "realProjects")) {
                if (text(real, "companyId").equals(r.param("companyId")) && matches(real, r, "regionId")
                        && text(real, "realProjName").contains(r.param("projName"))) {
                    JsonObject o = new JsonObject();
                    o.add("realProjId", real.get("realProjId"));
                    o.add("realProjName", real.get("realProjName"));
                    JsonArray sections = new JsonArray();
                    for (JsonObject section : HomeApi.rows(s, "realSections")) {
                        if (text(section, "realProjId").equals(text(real, "realProjId"))) {
                            JsonObject sec = new JsonObject();
                            for (String f : new String[]{"realSectionId", "realSectionName", "checkType", "checkName"}) {
                                sec.add(f, section.get(f));
                            }
                            sections.add(sec);
                        }
                    }
                    o.add("realSectionInfoList", sections);
                    list.add(o);
                }
            }
            return list;
        });
        // The company's group leaders (groupLeader 1 or 2) whose name holds the text.
        s.route("selfCheck/getGroupLeaderInfoByCompanyId", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject u : HomeApi.rows(s, "users")) {
                if (text(u, "companyId").equals(r.param("companyId")) && (text(u, "groupLeader").equals("1") || text(u, "groupLeader").equals("2"))
                        && text(u, "cname").contains(r.param("userName"))) {
                    JsonObject o = new JsonObject();
                    o.add("cuserId", u.get("cuserId"));
                    o.add("cname", u.get("cname"));
                    list.add(o);
                }
            }
            return list;
        });
        s.route("selfCheck/addSelfCheckProject", r -> {
            JsonObject section = s.find("realSections", "realSectionId", r.param("realSectionId"));
            if (section == null || !text(section, "realProjId").equals(r.param("realProjId"))) {
                throw new BackendServer.Failure("0", "请选择标段");
            }
            if (r.param("projectName").trim().isEmpty()) {
                throw new BackendServer.Failure("0", "请填写项目名称");
            }
            if (!r.param("checkType").matches("[1-5]")) {
                throw new BackendServer.Failure("0", "请选择检查类型");
            }
            JsonArray sent = r.body.getAsJsonObject().has("userList") && r.body.getAsJsonObject().get("userList").isJsonArray()
                    ? r.body.getAsJsonObject().getAsJsonArray("userList") : new JsonArray();
            JsonArray users = new JsonArray();
            List<String> names = new ArrayList<>();
            for (JsonElement e : sent) {
                JsonObject u = s.find("users", "cuserId", text(e.getAsJsonObject(), "cuserId"));
                if (u == null) {
                    throw new BackendServer.Failure("0", "人员不存在");
                }
                JsonObject o = new JsonObject();
                o.add("cuserId", u.get("cuserId"));
                o.add("cname", u.get("cname"));
                o.addProperty("isCreateUser", text(u, "cuserId").equals(r.param("createUser")));
                users.add(o);
                names.add(text(u, "cname"));
            }
            if (users.size() == 0) {
                throw new BackendServer.Failure("0", "请选择人员");
            }
            String id = r.param("projId").isEmpty() ? "SELF" + BackendServer.newId() : r.param("projId");
            if (s.find("projects", "projId", id) != null) {
                throw new BackendServer.Failure("0", "项目已存在");
            }
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
            JsonObject real = s.find("realProjects", "realProjId", r.param("realProjId"));
            JsonObject p = new JsonObject();
            p.addProperty("projId", id);
            p.addProperty("projName", r.param("projectName").trim());
            p.addProperty("leaderId", r.param("createUser").isEmpty() ? r.userId() : r.param("createUser"));
            p.addProperty("companyId", r.param("companyId"));
            p.addProperty("orgId", "");
            for (String f : new String[]{"assessType", "buildingType", "specialType", "checkType"}) {
                p.addProperty(f, r.param(f));
            }
            p.addProperty("checkTypeName", CHECK_TYPES[Integer.parseInt(r.param("checkType"))]);
            p.addProperty("remark", "");
            JsonObject template = null;
            for (JsonObject t : HomeApi.rows(s, "templates")) {
                if (text(t, "assessType").equals(r.param("assessType")) && text(t, "buildingType").equals(r.param("buildingType"))
                        && text(t, "specialType").equals(r.param("specialType"))) {
                    template = t;
                }
            }
            p.addProperty("templateId", template == null ? "" : text(template, "templateId"));
            p.add("realProjId", section.get("realProjId"));
            p.addProperty("realProjName", real == null ? "" : text(real, "realProjName"));
            p.add("realSectionId", section.get("realSectionId"));
            p.add("realSectionName", section.get("realSectionName"));
            p.addProperty("checkByHousehold", HomeApi.count(s, "drawings", "realSectionId", text(section, "realSectionId")) > 0 ? 1 : 0);
            p.addProperty("createTime", today);
            p.addProperty("assessDate", today);
            p.addProperty("isNewVersion", "1");
            // a household project's parts are its rooms: no fixed part
            p.add("isMorePartition", p.get("checkByHousehold"));
            p.addProperty("isSelfCheck", "1");
            p.add("userList", users);
            p.addProperty("allMembers", String.join(",", names));
            p.add("sectionList", ownSection(section));
            p.addProperty("assessNum", "1");
            p.addProperty("assessName", "第1轮");
            s.table("projects").add(p);
            MeasureApi.fixedParts(s, p);
            return null;
        });
        // The self-check's score summary, counts and the big items of its template (the scope).
        s.route("selfCheck/getProjDetailForSelfCheck", r -> {
            JsonObject p = selfCheck(s, r.param("projId"));
            JsonObject o = new JsonObject();
            o.addProperty("sumScore", text(p, "score").isEmpty() ? "/" : text(p, "score"));
            o.add("scoreAndScoreName", p.has("scoreAndScoreName") ? p.get("scoreAndScoreName") : new JsonArray());
            JsonArray scope = new JsonArray();
            JsonObject t = s.find("templates", "templateId", text(p, "templateId"));
            if (t != null) {
                for (JsonElement e : t.getAsJsonArray("items")) {
                    JsonObject item = new JsonObject();
                    item.add("flag", e.getAsJsonObject().get("flag"));
                    item.add("content", e.getAsJsonObject().get("enumValue"));
                    scope.add(item);
                }
            }
            o.add("measuringInfo", scope);
            o.add("content", new JsonArray());
            o.addProperty("msg", "");
            o.addProperty("mrqNum", measurements(s, text(p, "projId")));
            o.addProperty("imgProblenNum", HomeApi.count(s, "images", "projId", text(p, "projId")));
            return o;
        });
        // The self-check's briefing (Word).
        s.route("newsletterAction/generateInspectionNewsLetter", r -> {
            JsonObject p = selfCheck(s, r.param("projectId"));
            return new BackendServer.Raw(docx(report(s, p, "简报")), text(p, "projName") + "简报.docx");
        });
        // The self-check's Word report and Excel score sheet (the app sends these without its token).
        s.openRoute("word/createWord", r -> {
            JsonObject p = selfCheck(s, r.param("projId"));
            return new BackendServer.Raw(docx(report(s, p, "检查报告")), text(p, "projName") + ".docx");
        });
        s.openRoute("word/createExcel", r -> {
            JsonObject p = selfCheck(s, r.param("projId"));
            List<String[]> lines = new ArrayList<>();
            lines.add(new String[]{"项目", "检查类型", "检查日期", "分项", "得分"});
            lines.add(new String[]{text(p, "projName"), text(p, "checkTypeName"), text(p, "createTime"), "总分", percent(text(p, "score"))});
            if (p.has("scoreAndScoreName")) {
                for (JsonElement e : p.getAsJsonArray("scoreAndScoreName")) {
                    lines.add(new String[]{text(p, "projName"), text(p, "checkTypeName"), text(p, "createTime"),
                            text(e.getAsJsonObject(), "scoreName"), percent(text(e.getAsJsonObject(), "score"))});
                }
            }
            return new BackendServer.Raw(RectifyApi.xlsx("打分表", lines), text(p, "projName") + ".xlsx");
        });
        // The Word and Excel files of a section of a check project.
        s.route("word/getFileInfoBySectionId", r -> {
            JsonObject f = s.find("sectionFiles", "sectionId", r.param("sectionId"));
            if (f == null) {
                return null;
            }
            JsonObject o = new JsonObject();
            for (String field : new String[]{"wordAddr", "excelAddr", "wordTime", "excelTime"}) {
                o.add(field, f.get(field));
            }
            return o;
        });
        // The file server: a section's file by its address ("/" + wordAddr or excelAddr), built from the section.
        s.openRoute("file/downloadFile", r -> {
            String name = r.param("fileName").replaceFirst("^/+", "");
            for (JsonObject f : HomeApi.rows(s, "sectionFiles")) {
                boolean word = !name.isEmpty() && name.equals(text(f, "wordAddr"));
                if (word || (!name.isEmpty() && name.equals(text(f, "excelAddr")))) {
                    return sectionFile(s, text(f, "sectionId"), word);
                }
            }
            throw new BackendServer.Failure("0", "文件不存在");
        });

        s.route("photo/getExcellentProject", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject g : HomeApi.rows(s, "goodProjects")) {
                if (text(g, "companyId").equals(r.param("companyId"))) {
                    JsonObject o = g.deepCopy();
                    o.remove("companyId");
                    list.add(o);
                }
            }
            return list;
        });
    }

    /** A self-check's one section: the real section, under the id its own menu gives it ("0"). */
    static JsonArray ownSection(JsonObject realSection) {
        JsonObject own = new JsonObject();
        own.addProperty("sectionID", "0");
        own.add("sectionName", realSection.get("realSectionName"));
        JsonArray sections = new JsonArray();
        sections.add(own);
        return sections;
    }

    private static JsonObject selfCheck(BackendServer s, String projId) {
        JsonObject p = s.find("projects", "projId", projId);
        if (p == null || !text(p, "isSelfCheck").equals("1")) {
            throw new BackendServer.Failure("0", "自检项目不存在");
        }
        return p;
    }

    /** Whether the user created the self-check or is one of its users. */
    private static boolean member(JsonObject p, String userId) {
        if (text(p, "leaderId").equals(userId)) {
            return true;
        }
        if (p.has("userList") && p.get("userList").isJsonArray()) {
            for (JsonElement u : p.getAsJsonArray("userList")) {
                if (text(u.getAsJsonObject(), "cuserId").equals(userId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A self-check row of the list, with its counts. */
    private static JsonObject listed(BackendServer s, JsonObject p) {
        JsonObject o = p.deepCopy();
        o.remove("userList");
        o.remove("scoreAndScoreName");
        o.addProperty("imgNum", String.valueOf(HomeApi.count(s, "images", "projId", text(p, "projId"))));
        o.addProperty("mrqNum", String.valueOf(measurements(s, text(p, "projId"))));
        return o;
    }

    private static int measurements(BackendServer s, String projId) {
        return HomeApi.count(s, "measureValues", "projectID", projId);
    }

    /** The lines of a self-check's report: its project, type, members, scores, counts and problem photos. */
    private static List<String> report(BackendServer s, JsonObject p, String title) {
        List<String> lines = new ArrayList<>();
        lines.add(text(p, "projName") + title);
        lines.add("项目：" + text(p, "realProjName") + text(p, "realSectionName"));
        lines.add("检查类型：" + (text(p, "checkType").matches("[1-5]") ? CHECK_TYPES[Integer.parseInt(text(p, "checkType"))] : text(p, "checkTypeName")));
        lines.add("检查日期：" + text(p, "createTime"));
        lines.add("相关人员：" + text(p, "allMembers"));
        lines.add("总分：" + (text(p, "score").isEmpty() ? "/" : percent(text(p, "score")) + "分"));
        if (p.has("scoreAndScoreName")) {
            for (JsonElement e : p.getAsJsonArray("scoreAndScoreName")) {
                lines.add(text(e.getAsJsonObject(), "scoreName") + "：" + percent(text(e.getAsJsonObject(), "score")) + "分");
            }
        }
        lines.add("测点：" + measurements(s, text(p, "projId")) + "个");
        lines.add("问题图片：" + HomeApi.count(s, "images", "projId", text(p, "projId")) + "张");
        for (JsonObject image : HomeApi.rows(s, "images")) {
            if (text(image, "projId").equals(text(p, "projId")) && !text(image, "problemDesc").isEmpty()) {
                lines.add(text(image, "itemName") + "：" + text(image, "problemDesc"));
            }
        }
        return lines;
    }

    /** A section's briefing (Word) or score sheet (Excel), from its scores in its project. */
    private static BackendServer.Raw sectionFile(BackendServer s, String sectionId, boolean word) throws IOException {
        for (JsonObject p : HomeApi.rows(s, "projects")) {
            if (!p.has("sectionList")) {
                continue;
            }
            for (JsonElement e : p.getAsJsonArray("sectionList")) {
                JsonObject section = e.getAsJsonObject();
                if (!text(section, "sectionID").equals(sectionId)) {
                    continue;
                }
                String name = text(p, "projName") + "_" + text(section, "sectionName");
                JsonArray scores = section.has("scoreAndScoreName") ? section.getAsJsonArray("scoreAndScoreName") : new JsonArray();
                if (word) {
                    List<String> lines = new ArrayList<>();
                    lines.add(name + "简报");
                    lines.add("评估日期：" + text(p, "assessDate"));
                    lines.add("总分：" + percent(text(section, "score")) + "分");
                    for (JsonElement sc : scores) {
                        lines.add(text(sc.getAsJsonObject(), "scoreName") + "：" + percent(text(sc.getAsJsonObject(), "score")) + "分");
                    }
                    lines.add("测点：" + text(section, "mrqNum") + "个");
                    lines.add("问题图片：" + text(section, "imgProblenNum") + "张");
                    return new BackendServer.Raw(docx(lines), name + "简报.docx");
                }
                List<String[]> rows = new ArrayList<>();
                rows.add(new String[]{"标段", "分项", "得分"});
                rows.add(new String[]{text(section, "sectionName"), "总分", percent(text(section, "score"))});
                for (JsonElement sc : scores) {
                    rows.add(new String[]{text(section, "sectionName"), text(sc.getAsJsonObject(), "scoreName"), percent(text(sc.getAsJsonObject(), "score"))});
                }
                return new BackendServer.Raw(RectifyApi.xlsx("打分表", rows), name + "打分表.xlsx");
            }
        }
        throw new BackendServer.Failure("0", "标段不存在");
    }

    /** A 0..1 score as points out of 100 ("0.8567" → "85.67"); other text as it is. */
    static String percent(String score) {
        try {
            return String.format(Locale.ROOT, "%.2f", Double.parseDouble(score) * 100);
        } catch (NumberFormatException notANumber) {
            return score;
        }
    }

    /** A Word document of one paragraph a line (Office Open XML). */
    static byte[] docx(List<String> lines) throws IOException {
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                + "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>");
        for (String line : lines) {
            body.append("<w:p><w:r><w:t xml:space=\"preserve\">")
                    .append(line.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                    .append("</w:t></w:r></w:p>");
        }
        body.append("</w:body></w:document>");
        String[][] parts = {
                {"[Content_Types].xml", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                        + "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                        + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                        + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                        + "<Override PartName=\"/word/document.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/>"
                        + "</Types>"},
                {"_rels/.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                        + "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                        + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument\" Target=\"word/document.xml\"/>"
                        + "</Relationships>"},
                {"word/document.xml", body.toString()}};
        return RectifyApi.zip(parts);
    }

    private static boolean matches(JsonObject row, Request r, String field) {
        return r.param(field).isEmpty() || text(row, field).equals(r.param(field));
    }

    static String text(JsonObject o, String field) {
        return HomeApi.str(o == null ? new JsonObject() : o, field);
    }
}
