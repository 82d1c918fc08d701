// Part of the back-end replacement (see BackendServer): the calls of the H5 modules and the statistics screens.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class ModuleApi {

    /** Where the app downloads a module's zip (through the server-address setting, like every call). */
    static final String ZIP_ADDRESS = "http://203.0.113.10:8003/clientH5/%s/index.zip";

    private static final String[] WEEKDAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    static void register(BackendServer s) {
        // The module's version and zip address; the version is the stored one, so raising it makes
        // the app download the module again.
        s.route("user/getH5ModuleVersionConfig", r -> {
            JsonObject module = s.find("h5Modules", "moduleId", r.param("moduleId"));
            if (module == null) {
                throw new BackendServer.Failure("0", "模块不存在");
            }
            JsonObject config = new JsonObject();
            for (String field : new String[]{"moduleId", "moduleName", "moduleCname", "folderName", "homePage", "versionNo"}) {
                config.add(field, module.get(field));
            }
            config.addProperty("downloadAddr", String.format(ZIP_ADDRESS, module.get("moduleName").getAsString()));
            return config;
        });

        // The zip of each module: the shared page with the module's row written into it.
        for (JsonElement row : s.table("h5Modules")) {
            String name = row.getAsJsonObject().get("moduleName").getAsString();
            s.openRoute(name + "/index.zip", r -> {
                String page = page(s, name);
                ByteArrayOutputStream zip = new ByteArrayOutputStream();
                try (ZipOutputStream out = new ZipOutputStream(zip)) {
                    out.putNextEntry(new ZipEntry("index.html"));
                    out.write(page.getBytes(StandardCharsets.UTF_8));
                    out.closeEntry();
                }
                return new BackendServer.Raw(zip.toByteArray(), name + ".zip");
            });
            // The buttons the page shows for the values the screen passed it (named by the
            // module's "values"): a script calling the page's showButtons.
            s.openRoute(name + "/buttons", r -> new BackendServer.Raw("showButtons(" + BackendServer.GSON.toJson(buttons(s, name, r)) + ");",
                    "text/javascript;charset=UTF-8"));
        }

        // The self-check statistics screen loads the self-check ranking page from the server itself.
        s.openRoute("clientH5", r -> new BackendServer.Raw(page(s, "selfTestRank"), "text/html;charset=UTF-8"));

        s.route("project/getScheduleInfo", r -> schedule(s, r));

        // A section's assessment by item, one level of the template at a time: the big items (score
        // level 2), the categories of a big item (4), the groups of a category (5), the items of a
        // group (6), as the statistics screens count them.
        s.route("projectAction/downProjectItemNew", r -> {
            String[][] levels = {{"flag", "flagName"}, {"categoryId", "categoryName"}, {"groupId", "groupName"}, {"itemId", "itemName"}};
            int level = r.param("flag").isEmpty() ? 0 : r.param("categoryId").isEmpty() ? 1 : r.param("groupId").isEmpty() ? 2 : 3;
            Map<String, int[]> points = new LinkedHashMap<>();
            Map<String, JsonObject> firsts = new LinkedHashMap<>();
            int calc = 0;
            int unqualified = 0;
            for (JsonElement e : s.table("itemResults")) {
                JsonObject row = e.getAsJsonObject();
                boolean inside = row.get("projId").getAsString().equals(r.param("projId")) && row.get("sectionId").getAsString().equals(r.param("sectionId"));
                for (int i = 0; i < level && inside; i++) {
                    inside = row.get(levels[i][0]).getAsString().equals(r.param(levels[i][0]));
                }
                if (inside) {
                    String key = row.get(levels[level][0]).getAsString();
                    firsts.putIfAbsent(key, row);
                    int[] p = points.computeIfAbsent(key, k -> new int[2]);
                    p[0] += row.get("calcPoint").getAsInt();
                    p[1] += row.get("unqualifiedPoint").getAsInt();
                    calc += row.get("calcPoint").getAsInt();
                    unqualified += row.get("unqualifiedPoint").getAsInt();
                }
            }
            JsonArray assessRes = new JsonArray();
            for (Map.Entry<String, int[]> e : points.entrySet()) {
                JsonObject row = firsts.get(e.getKey());
                JsonObject o = new JsonObject();
                o.add("flag", row.get("flag"));
                o.add("realFlag", row.get("flag"));
                for (int i = 1; i <= level; i++) {
                    o.add(levels[i][0], row.get(levels[i][0]));
                }
                o.addProperty("scoreName", row.get(levels[level][1]).getAsString());
                o.addProperty("score", String.format(Locale.ROOT, "%.4f", (e.getValue()[0] - e.getValue()[1]) / (double) e.getValue()[0]));
                o.addProperty("scoreLevel", level == 0 ? 2 : level + 3);
                o.addProperty("next", level < 3 ? 1 : 0);
                o.addProperty("calcPoint", e.getValue()[0]);
                o.addProperty("unqualifiedPoint", e.getValue()[1]);
                assessRes.add(o);
            }
            JsonObject statistics = new JsonObject();
            statistics.add("assessRes", assessRes);
            statistics.addProperty("avgScore", calc == 0 ? "" : String.format(Locale.ROOT, "%.4f", (calc - unqualified) / (double) calc));
            return statistics;
        });

        // A project's assessment for its statistics chart: every section's scores by big item
        // (level 1, and again as level 2, the level a big item's bar opens), category (4), group (5)
        // and item (6), from the stored points.
        s.route("projectAction/downProjectItemAssessResPH", r -> {
            String[][] levels = {{"flag", "flagName", "1"}, {"categoryId", "categoryName", "4"}, {"groupId", "groupName", "5"}, {"itemId", "itemName", "6"}};
            JsonArray assessRes = new JsonArray();
            for (int level = 0; level < levels.length; level++) {
                Map<String, int[]> points = new LinkedHashMap<>();
                Map<String, JsonObject> firsts = new LinkedHashMap<>();
                for (JsonElement e : s.table("itemResults")) {
                    JsonObject row = e.getAsJsonObject();
                    if (row.get("projId").getAsString().equals(r.param("projId"))) {
                        StringBuilder key = new StringBuilder(row.get("sectionId").getAsString());
                        for (int i = 0; i <= level; i++) {
                            key.append('/').append(row.get(levels[i][0]).getAsString());
                        }
                        firsts.putIfAbsent(key.toString(), row);
                        int[] p = points.computeIfAbsent(key.toString(), k -> new int[2]);
                        p[0] += row.get("calcPoint").getAsInt();
                        p[1] += row.get("unqualifiedPoint").getAsInt();
                    }
                }
                for (Map.Entry<String, int[]> e : points.entrySet()) {
                    JsonObject o = firsts.get(e.getKey()).deepCopy();
                    for (int i = level + 1; i < levels.length; i++) {
                        o.addProperty(levels[i][0], "");
                        o.addProperty(levels[i][1], "");
                    }
                    o.addProperty("scoreName", o.get(levels[level][1]).getAsString());
                    o.addProperty("score", String.format(Locale.ROOT, "%.4f", (e.getValue()[0] - e.getValue()[1]) / (double) e.getValue()[0]));
                    o.addProperty("scoreLevel", Integer.parseInt(levels[level][2]));
                    o.addProperty("calcPoint", e.getValue()[0]);
                    o.addProperty("unqualifiedPoint", e.getValue()[1]);
                    assessRes.add(o);
                    if (level == 0) {
                        JsonObject single = o.deepCopy();
                        single.addProperty("scoreLevel", 2);
                        assessRes.add(single);
                    }
                }
            }
            JsonObject statistics = new JsonObject();
            statistics.add("assessRes", assessRes);
            return statistics;
        });

        // The self-check scoring page's share link: the page key is bound to the user who made it.
        s.route("workloadAction/saveRandomCode/*/*", r -> {
            JsonObject code = new JsonObject();
            code.addProperty("userId", r.segments[r.segments.length - 2]);
            code.addProperty("webKey", r.segments[r.segments.length - 1]);
            s.table("webKeys").add(code);
            return code;
        });

        // The section ranking analysis of the data-analysis page as a workbook: the ranked sections
        // of the page's company and template, as the rankings give them.
        s.route("word/exportAnalysisData", r -> new BackendServer.Raw(rankingTable(s, r, true), "数据分析.xlsx"));
        s.route("word/exportAnalysisDataSimple", r -> new BackendServer.Raw(rankingTable(s, r, false), "数据分析(简版).xlsx"));

        // The assessment rounds of the company's projects of the template, oldest first.
        s.route("project/getAssessNumInfo", r -> {
            Map<Integer, String> rounds = new TreeMap<>();
            for (JsonObject p : scoredProjects(s, r)) {
                rounds.put(Integer.parseInt(text(p, "assessNum")), text(p, "assessName"));
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, String> e : rounds.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("assessId", String.valueOf(e.getKey()));
                o.addProperty("assessNum", e.getValue());
                list.add(o);
            }
            return list;
        });
        // The best and the worst numSize sections of a round (the latest when none is asked for).
        s.route("project/scoreRanking", r -> {
            List<JsonObject> rows = roundSections(s, r, false);
            int size = Math.min(Integer.parseInt(r.param("numSize")), rows.size());
            JsonArray first = new JsonArray();
            JsonArray last = new JsonArray();
            for (int i = 0; i < size; i++) {
                first.add(rows.get(i));
                last.add(rows.get(rows.size() - 1 - i));
            }
            JsonObject ranking = new JsonObject();
            ranking.add("firstRanking", first);
            ranking.add("lastRanking", last);
            return ranking;
        });
        // Every section of the round, best first, with the round's average; by template item: the
        // sections' scores of the chosen big item, category, group or item.
        s.route("project/scoreRankingAll", r -> ranked(roundSections(s, r, false)));
        // The company's assessed sections whose name holds the typed text, each once.
        s.route("project/getSectionInfo", r -> {
            Map<String, JsonObject> sections = new LinkedHashMap<>();
            for (JsonElement e : s.table("projects")) {
                JsonObject p = e.getAsJsonObject();
                if (!text(p, "companyId").equals(r.param("companyId")) || text(p, "isSelfCheck").equals("1") || !p.has("sectionList")) {
                    continue;
                }
                for (JsonElement sec : p.getAsJsonArray("sectionList")) {
                    JsonObject section = sec.getAsJsonObject();
                    if (text(section, "sectionName").contains(r.param("sectionName"))) {
                        JsonObject o = new JsonObject();
                        o.add("sectionId", section.get("sectionID"));
                        o.add("sectionName", section.get("sectionName"));
                        sections.putIfAbsent(text(section, "sectionID"), o);
                    }
                }
            }
            JsonArray list = new JsonArray();
            sections.values().forEach(list::add);
            return list;
        });
        s.route("project/scoreBySelectedItem", r -> ranked(roundSections(s, r, true)));
        // The companies' average section scores of the template (of the chosen item), best first;
        // the asking company marked.
        s.route("project/industryResult", r -> {
            Map<String, double[]> companies = new LinkedHashMap<>();
            for (JsonElement e : s.table("projects")) {
                JsonObject p = e.getAsJsonObject();
                if (!sameTemplate(p, r) || !p.has("sectionList") || text(p, "isSelfCheck").equals("1")) {
                    continue;
                }
                for (JsonElement sec : p.getAsJsonArray("sectionList")) {
                    String score = itemScore(s, p, sec.getAsJsonObject(), r);
                    if (score != null) {
                        double[] acc = companies.computeIfAbsent(text(p, "companyId"), k -> new double[2]);
                        acc[0] += Double.parseDouble(score);
                        acc[1]++;
                    }
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            double sum = 0;
            for (Map.Entry<String, double[]> e : companies.entrySet()) {
                JsonObject company = s.find("companies", "companyId", e.getKey());
                JsonObject o = new JsonObject();
                o.addProperty("companyId", e.getKey());
                o.addProperty("companyName", company == null ? "" : text(company, "companyName"));
                o.addProperty("score", String.format(Locale.ROOT, "%.4f", e.getValue()[0] / e.getValue()[1]));
                o.addProperty("myCompany", e.getKey().equals(r.param("companyId")) ? "1" : "0");
                sum += e.getValue()[0] / e.getValue()[1];
                rows.add(o);
            }
            rows.sort((a, b) -> Double.compare(Double.parseDouble(text(b, "score")), Double.parseDouble(text(a, "score"))));
            JsonArray list = new JsonArray();
            for (JsonObject o : rows) {
                o.addProperty("avgScore", String.format(Locale.ROOT, "%.4f", sum / rows.size()));
                list.add(o);
            }
            return list;
        });
    }

    /** The company's assessed projects (not self-checks) of the chosen template types that hold scored sections. */
    private static List<JsonObject> scoredProjects(BackendServer s, Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("projects")) {
            JsonObject p = e.getAsJsonObject();
            if (text(p, "companyId").equals(r.param("companyId")) && sameTemplate(p, r) && p.has("sectionList") && !text(p, "isSelfCheck").equals("1")
                    && p.getAsJsonArray("sectionList").size() > 0 && !text(p, "assessNum").isEmpty()) {
                list.add(p);
            }
        }
        return list;
    }

    private static boolean sameTemplate(JsonObject p, Request r) {
        return text(p, "assessType").equals(r.param("assessType")) && text(p, "buildingType").equals(r.param("buildingType"))
                && text(p, "specialType").equals(r.param("specialType"));
    }

    /**
     * The sections of the asked round (the latest when assessId is empty), best first, with their
     * score: the section's score, or by item that of the chosen template item.
     */
    private static List<JsonObject> roundSections(BackendServer s, Request r, boolean byItem) {
        String round = r.param("assessId");
        if (round.isEmpty()) {
            int latest = 0;
            for (JsonObject p : scoredProjects(s, r)) {
                latest = Math.max(latest, Integer.parseInt(text(p, "assessNum")));
            }
            round = String.valueOf(latest);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : scoredProjects(s, r)) {
            if (!text(p, "assessNum").equals(round)) {
                continue;
            }
            for (JsonElement e : p.getAsJsonArray("sectionList")) {
                JsonObject section = e.getAsJsonObject();
                String score = byItem ? itemScore(s, p, section, r) : text(section, "score");
                if (score == null) {
                    continue;
                }
                JsonObject o = new JsonObject();
                for (String f : new String[]{"projId", "projName", "companyId", "assessType", "buildingType", "specialType", "assessDate"}) {
                    o.add(f, p.get(f));
                }
                o.add("sectionId", section.get("sectionID"));
                o.add("sectionName", section.get("sectionName"));
                o.addProperty("score", score);
                rows.add(o);
            }
        }
        rows.sort((a, b) -> Double.compare(Double.parseDouble(text(b, "score")), Double.parseDouble(text(a, "score"))));
        return rows;
    }

    /**
     * A section's score of the chosen template item: the whole section with no big item, the stored
     * score of the big item alone, or below it the points of the section's item results; null when
     * nothing is stored for it.
     */
    static String itemScore(BackendServer s, JsonObject p, JsonObject section, Request r) {
        if (r.param("flag").isEmpty()) {
            return text(section, "score");
        }
        if (r.param("categoryId").isEmpty()) {
            if (section.has("scoreAndScoreName")) {
                for (JsonElement e : section.getAsJsonArray("scoreAndScoreName")) {
                    if (text(e.getAsJsonObject(), "flag").equals(r.param("flag"))) {
                        return text(e.getAsJsonObject(), "score");
                    }
                }
            }
            return null;
        }
        int calc = 0;
        int unqualified = 0;
        for (JsonElement e : s.table("itemResults")) {
            JsonObject row = e.getAsJsonObject();
            if (text(row, "projId").equals(text(p, "projId")) && text(row, "sectionId").equals(text(section, "sectionID"))
                    && matches(row, r, "flag") && matches(row, r, "categoryId") && matches(row, r, "groupId") && matches(row, r, "itemId")) {
                calc += row.get("calcPoint").getAsInt();
                unqualified += row.get("unqualifiedPoint").getAsInt();
            }
        }
        return calc == 0 ? null : String.format(Locale.ROOT, "%.4f", (calc - unqualified) / (double) calc);
    }

    /** The ranked sections, each with the average score of them all. */
    private static JsonArray ranked(List<JsonObject> rows) {
        double sum = 0;
        for (JsonObject o : rows) {
            sum += Double.parseDouble(text(o, "score"));
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : rows) {
            o.addProperty("avgScore", String.format(Locale.ROOT, "%.4f", sum / rows.size()));
            list.add(o);
        }
        return list;
    }

    private static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    /** The assessment schedule of the user's company, by plan date, within the dates asked for. */
    private static JsonArray schedule(BackendServer s, Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.table("assessSchedules")) {
            JsonObject row = e.getAsJsonObject();
            String date = row.get("planDate").getAsString();
            if (row.get("companyId").getAsString().equals(r.param("companyId"))
                    && (r.param("startTime").isEmpty() || date.compareTo(r.param("startTime")) >= 0)
                    && (r.param("endTime").isEmpty() || date.compareTo(r.param("endTime")) <= 0)) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> a.get("planDate").getAsString().compareTo(b.get("planDate").getAsString()));
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject o = row.deepCopy();
            o.addProperty("weekday", WEEKDAYS[LocalDate.parse(row.get("planDate").getAsString()).getDayOfWeek().getValue() - 1]);
            list.add(o);
        }
        return list;
    }

    /** The shared page with the module's row and the server's address written into it. */
    private static String page(BackendServer s, String moduleName) throws IOException {
        JsonObject module = s.find("h5Modules", "moduleName", moduleName).deepCopy();
        module.addProperty("server", s.address());
        return new String(Files.readAllBytes(s.files.toPath().resolve("modules/index.html")), StandardCharsets.UTF_8)
                .replace("/*MODULE*/null", BackendServer.GSON.toJson(module));
    }

    /**
     * The buttons of the module's handlers that take stored rows: one a ranked section of the
     * company's template (its project), one an approval of the section, one a photo state of the
     * section's flows, or one with the screen's company and template.
     */
    private static JsonArray buttons(BackendServer s, String moduleName, Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.find("h5Modules", "moduleName", moduleName).getAsJsonArray("handlers")) {
            JsonObject handler = e.getAsJsonObject();
            if (text(handler, "rows").equals("sections")) {
                for (JsonObject section : roundSections(s, r, false)) {
                    list.add(button(handler, text(section, "projName") + text(section, "sectionName"), section, "projId", "sectionId"));
                }
            } else if (text(handler, "rows").equals("approvals")) {
                for (JsonElement a : s.table("checkAccepts")) {
                    if (text(a.getAsJsonObject(), "realSectionId").equals(r.param("realSectionId"))) {
                        list.add(button(handler, text(a.getAsJsonObject(), "title"), a.getAsJsonObject(), "id"));
                    }
                }
            } else if (text(handler, "rows").equals("flows")) {
                // the section's flows by photo state (16 the overdue ones, as the list takes it),
                // each state with its count and its flows' assign dates
                Map<String, List<String>> states = new TreeMap<>();
                for (JsonObject f : RectifyApi.select(s, r)) {
                    String date = text(f, "assignTime").split(" ")[0];
                    states.computeIfAbsent(text(f, "seriousFlag"), k -> new ArrayList<>()).add(date);
                    if (RectifyApi.overdue(f)) {
                        states.computeIfAbsent("16", k -> new ArrayList<>()).add(date);
                    }
                }
                for (Map.Entry<String, List<String>> state : states.entrySet()) {
                    List<String> dates = state.getValue();
                    dates.sort(null);
                    JsonObject row = new JsonObject();
                    row.addProperty("startTime", dates.get(0));
                    row.addProperty("endTime", dates.get(dates.size() - 1));
                    row.addProperty("photoState", state.getKey());
                    String name = state.getKey().equals("16") ? "整改已超时" : RectifyApi.stateName(Integer.parseInt(state.getKey()));
                    list.add(button(handler, name + " " + dates.size() + "张 " + row.get("startTime").getAsString() + "~" + row.get("endTime").getAsString(),
                            row, "startTime", "endTime", "photoState"));
                }
            } else if (text(handler, "rows").equals("template")) {
                list.add(button(handler, "", BackendServer.GSON.toJsonTree(r.query).getAsJsonObject(), "companyId", "assessType", "buildingType", "specialType"));
            }
        }
        return list;
    }

    /** A handler's button for a row: its label with the row's name, its data with the row's fields. */
    private static JsonObject button(JsonObject handler, String name, JsonObject row, String... fields) {
        JsonObject button = new JsonObject();
        button.add("name", handler.get("name"));
        button.addProperty("label", text(handler, "label") + (name.isEmpty() ? "" : "：" + name));
        JsonObject data = handler.has("data") ? handler.getAsJsonObject("data").deepCopy() : new JsonObject();
        for (String field : fields) {
            data.add(field, row.get(field));
        }
        button.add("data", data);
        return button;
    }

    /** The ranked sections of the round (the latest when none is asked for) as a workbook. */
    private static byte[] rankingTable(BackendServer s, Request r, boolean full) throws IOException {
        List<String[]> lines = new ArrayList<>();
        lines.add(full ? new String[]{"排名", "项目", "标段", "得分", "评估日期"} : new String[]{"排名", "标段", "得分"});
        List<JsonObject> rows = roundSections(s, r, false);
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i);
            String score = SelfCheckApi.percent(text(row, "score"));
            lines.add(full ? new String[]{String.valueOf(i + 1), text(row, "projName"), text(row, "sectionName"), score, text(row, "assessDate")}
                    : new String[]{String.valueOf(i + 1), text(row, "sectionName"), score});
        }
        return RectifyApi.xlsx("数据分析", lines);
    }

    /** A filter the page left out matches every row. */
    private static boolean matches(JsonObject row, Request r, String field) {
        return r.param(field).isEmpty() || r.param(field).equals(row.get(field).getAsString());
    }
}
