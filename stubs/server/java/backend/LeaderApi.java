// Part of the back-end replacement (see BackendServer): the calls of the leader home, the check tab, real sections and the project menu.
// A check project ("projects") belongs to a real section of a real project and holds its sections (标段) with
// their scores; counts, rankings, score curves and lists are computed from those rows. The project menu's
// sync (big items, template files, drawings) reads the templates and drawings tables.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

class LeaderApi {

    static void register(BackendServer s) throws IOException {
        s.route("banner/getBannerListForMobilePhone", r -> s.table("banners"));
        s.route("icon/getIconListForMobilePhone", r -> s.table("homeIcons"));
        s.route("icon/getSmartSiteIconListForMobilePhone", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("smartSiteIcons")) {
                JsonObject icon = e.getAsJsonObject();
                if (str(icon, "realProjId").equals(r.param("realProjId")) && str(icon, "realSectionId").equals(r.param("realSectionId"))) {
                    list.add(icon);
                }
            }
            return list;
        });
        s.route("smartSite/judgeDoesSmartSiteExist", r -> s.find("smartSites", "companyId", r.param("companyId")) == null ? "0" : "1");
        s.route("project/getProjectNumWhenIdentityIsLeaderByOneOrThreeDay", r -> String.valueOf(sectionsBetween(s, r).size()));
        s.route("project/getProjectListWhenIdentityIsLeaderByOneOrThreeDay", r -> page(r, sectionsBetween(s, r)));
        s.route("project/getProjectListWhenIdentityIsLeader", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : projects(s, r)) {
                if (str(p, "realSectionId").equals(r.param("realSectionId"))) {
                    for (JsonElement sec : p.getAsJsonArray("sectionList")) {
                        rows.add(sectionRow(p, sec.getAsJsonObject()));
                    }
                }
            }
            return page(r, rows);
        });
        s.route("project/scoreRankingByLatestAssessNum", r -> {
            List<JsonObject> inScope = new ArrayList<>();
            int latest = 0;
            for (JsonObject p : projects(s, r)) {
                if (inRegion(s, p, r.param("regionId"))) {
                    inScope.add(p);
                    latest = Math.max(latest, Integer.parseInt(str(p, "assessNum")));
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            String assessName = "";
            for (JsonObject p : inScope) {
                if (Integer.parseInt(str(p, "assessNum")) == latest) {
                    assessName = str(p, "assessName");
                    for (JsonElement sec : p.getAsJsonArray("sectionList")) {
                        JsonObject section = sec.getAsJsonObject();
                        JsonObject o = new JsonObject();
                        for (String f : new String[]{"companyId", "assessType", "buildingType", "specialType", "projId", "projName"}) {
                            o.add(f, p.get(f));
                        }
                        o.add("sectionId", section.get("sectionID"));
                        o.add("sectionName", section.get("sectionName"));
                        o.add("score", section.get("score"));
                        rows.add(o);
                    }
                }
            }
            rows.sort(Comparator.comparingDouble((JsonObject o) -> Double.parseDouble(str(o, "score"))).reversed());
            JsonArray list = new JsonArray();
            double sum = 0;
            for (int i = 0; i < rows.size(); i++) {
                rows.get(i).addProperty("rank", i + 1);
                sum += Double.parseDouble(str(rows.get(i), "score"));
                list.add(rows.get(i));
            }
            JsonObject o = new JsonObject();
            o.addProperty("assessName", assessName);
            o.addProperty("avgScore", rows.isEmpty() ? "/" : String.format(Locale.ROOT, "%.4f", sum / rows.size()));
            o.add("proDataInfoList", list);
            return o;
        });
        s.route("project/findMessagesByProjId", r -> {
            JsonObject p = project(s, r.param("projId"));
            JsonObject o = p.deepCopy();
            o.addProperty("score", projectScore(p));
            return o;
        });

        s.route("project/getRealProjInfoForProjList", r -> page(r, realProjects(s, r, "")));
        s.route("project/getRealProjInfoForHomePage", r -> {
            JsonArray list = new JsonArray();
            realProjects(s, r, r.param("keyWord")).forEach(list::add);
            return list;
        });
        s.route("project/getLatestProjInfoByRealSectionId", r -> {
            JsonObject section = s.find("realSections", "realSectionId", r.param("realSectionId"));
            if (section == null) {
                return null;
            }
            JsonObject o = new JsonObject();
            for (String f : new String[]{"projAddr", "startDate", "deliveryDate", "cityName", "unitName"}) {
                o.add(f, section.get(f));
            }
            return o;
        });
        s.route("project/monthScoreByItemsForProjList", r -> {
            // The average score by assessment month of the section's projects, or of the chosen big item.
            Map<String, double[]> months = new TreeMap<>();
            for (JsonObject p : projects(s, r)) {
                if (!str(p, "realSectionId").equals(r.param("realSectionId"))) {
                    continue;
                }
                for (JsonElement sec : p.getAsJsonArray("sectionList")) {
                    String score = r.param("flag").isEmpty() ? str(sec.getAsJsonObject(), "score") : "";
                    for (JsonElement item : sec.getAsJsonObject().getAsJsonArray("scoreAndScoreName")) {
                        if (!r.param("flag").isEmpty() && str(item.getAsJsonObject(), "flag").equals(r.param("flag"))) {
                            score = str(item.getAsJsonObject(), "score");
                        }
                    }
                    if (!score.isEmpty()) {
                        double[] acc = months.computeIfAbsent(str(p, "assessDate").substring(0, 7), k -> new double[2]);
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
        });
        s.route("project/queryItems", r -> {
            // The levels of the template of the chosen types: big items, then categories, groups and items.
            JsonArray list = new JsonArray();
            for (JsonElement t : s.table("templates")) {
                JsonObject template = t.getAsJsonObject();
                if (!str(template, "assessType").equals(r.param("assessType")) || !str(template, "buildingType").equals(r.param("buildingType"))
                        || !str(template, "specialType").equals(r.param("specialType"))) {
                    continue;
                }
                for (JsonElement i : template.getAsJsonArray("items")) {
                    JsonObject big = i.getAsJsonObject();
                    if (r.param("flag").isEmpty()) {
                        list.add(level(big, null, null, null));
                    } else if (str(big, "flag").equals(r.param("flag"))) {
                        for (JsonElement c : big.getAsJsonArray("file")) {
                            JsonObject category = c.getAsJsonObject();
                            if (r.param("categoryId").isEmpty()) {
                                list.add(level(big, category, null, null));
                            } else if (str(category, "id").equals(r.param("categoryId"))) {
                                for (JsonElement g : category.getAsJsonArray("paramGroup")) {
                                    JsonObject group = g.getAsJsonObject();
                                    if (r.param("groupId").isEmpty()) {
                                        list.add(level(big, category, group, null));
                                    } else if (str(group, "id").equals(r.param("groupId"))) {
                                        for (JsonElement item : group.getAsJsonArray("paramItem")) {
                                            list.add(level(big, category, group, item.getAsJsonObject()));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return list;
        });

        // The project menu and the offline sync of a project's template and drawings.
        s.route("project/findMenuItem", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement i : template(s, project(s, r.param("projId"))).getAsJsonArray("items")) {
                JsonObject o = new JsonObject();
                o.add("flag", i.getAsJsonObject().get("flag"));
                o.add("enumValue", i.getAsJsonObject().get("enumValue"));
                list.add(o);
            }
            return list;
        });
        s.route("downloadTemplAction/downProjectItemPH", r -> {
            JsonObject p = s.find("projects", "projId", r.param("projId"));
            JsonObject t = s.find("templates", "templateId", p == null ? r.param("templateId") : str(p, "templateId"));
            if (t == null) {
                return new BackendServer.Raw(BackendServer.envelope("0", "模板不存在", null));
            }
            for (JsonElement i : t.getAsJsonArray("items")) {
                if (str(i.getAsJsonObject(), "flag").equals(r.param("flag")) && i.getAsJsonObject().has("file")) {
                    return new BackendServer.Raw(BackendServer.GSON.toJson(i.getAsJsonObject().get("file")));
                }
            }
            return new BackendServer.Raw("[]");
        });
        s.route("checkHousehold/getDrawingInfoByRealSectionId", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("drawings")) {
                JsonObject d = e.getAsJsonObject();
                if (str(d, "realSectionId").equals(r.param("realSectionId"))) {
                    JsonObject o = d.deepCopy();
                    o.remove("file");
                    list.add(o);
                }
            }
            return list;
        });
        // Drawing images are objects of the store, as the app uploads them.
        for (JsonElement e : s.table("drawings")) {
            JsonObject d = e.getAsJsonObject();
            if (!str(d, "file").isEmpty()) {
                s.objects.put("pdoss01/" + str(d, "drawingAddr"), Files.readAllBytes(s.files.toPath().resolve(str(d, "file"))));
            }
        }
        s.route("project/getProjSectionDetailBySectionId", r -> {
            JsonObject section = section(project(s, r.param("projId")), r.param("projSectionId"));
            JsonObject o = new JsonObject();
            o.add("sumScore", section.get("score"));
            for (String f : new String[]{"scoreAndScoreName", "measuringInfo", "content", "msg", "mrqNum", "imgProblenNum", "imageProgress"}) {
                o.add(f, section.get(f));
            }
            return o;
        });
        s.route("project/getUnitInfo", r -> {
            JsonObject p = project(s, r.param("projId"));
            section(p, r.param("projSectionId"));
            JsonObject leader = s.find("users", "cuserId", str(p, "leaderId"));
            JsonArray units = new JsonArray();
            for (JsonElement e : s.table("projectUnits")) {
                JsonObject u = e.getAsJsonObject();
                if (str(u, "realSectionId").equals(str(p, "realSectionId"))) {
                    JsonObject o = u.deepCopy();
                    o.remove("realSectionId");
                    units.add(o);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("projLeaderName", leader == null ? "" : str(leader, "cname"));
            o.add("assessTime", p.get("assessDate"));
            o.add("unitInfo", units);
            return o;
        });
        s.route("webAction/getStandardAction", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("standardActions")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                List<String> photos = new ArrayList<>();
                for (JsonObject photo : processPhotos(s, r.param("projId"), r.param("sectionId"))) {
                    if (str(photo, "stateCode").equals(str(o, "enumKey"))) {
                        photos.add(str(photo, "imgAddr"));
                    }
                }
                o.addProperty("imgAddr", String.join(";", photos));
                list.add(o);
            }
            return list;
        });
        s.route("project/getProcessPhoto", r -> {
            JsonArray list = new JsonArray();
            processPhotos(s, r.param("projId"), r.param("sectionId")).forEach(list::add);
            return list;
        });
    }

    static String str(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    /** The company's projects of the chosen template types. */
    private static List<JsonObject> projects(BackendServer s, Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("projects")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "companyId").equals(r.param("companyId")) && str(p, "assessType").equals(r.param("assessType"))
                    && str(p, "buildingType").equals(r.param("buildingType")) && str(p, "specialType").equals(r.param("specialType"))
                    && !str(p, "isSelfCheck").equals("1")) {
                list.add(p);
            }
        }
        return list;
    }

    private static JsonObject project(BackendServer s, String projId) {
        JsonObject p = s.find("projects", "projId", projId);
        if (p == null) {
            throw new BackendServer.Failure("0", "项目不存在");
        }
        return p;
    }

    private static JsonObject section(JsonObject project, String sectionId) {
        for (JsonElement e : project.getAsJsonArray("sectionList")) {
            if (str(e.getAsJsonObject(), "sectionID").equals(sectionId)) {
                return e.getAsJsonObject();
            }
        }
        throw new BackendServer.Failure("0", "标段不存在");
    }

    private static JsonObject template(BackendServer s, JsonObject project) {
        JsonObject t = s.find("templates", "templateId", str(project, "templateId"));
        if (t == null) {
            throw new BackendServer.Failure("0", "模板不存在");
        }
        return t;
    }

    private static boolean inRegion(BackendServer s, JsonObject project, String regionId) {
        JsonObject real = s.find("realProjects", "realProjId", str(project, "realProjId"));
        return regionId.isEmpty() || real == null || str(real, "regionId").equals(regionId);
    }

    /** The average of the project's section scores. */
    private static String projectScore(JsonObject project) {
        double sum = 0;
        int n = 0;
        for (JsonElement e : project.getAsJsonArray("sectionList")) {
            if (!str(e.getAsJsonObject(), "score").isEmpty()) {
                sum += Double.parseDouble(str(e.getAsJsonObject(), "score"));
                n++;
            }
        }
        return n == 0 ? "" : String.format(Locale.ROOT, "%.4f", sum / n);
    }

    /** One list row of a project's section (SometimeProjectBean). */
    private static JsonObject sectionRow(JsonObject p, JsonObject section) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"projId", "projName", "assessDate", "assessNum", "readOnly", "isTest", "isNewVersion", "templateId",
                "assessType", "buildingType", "specialType", "isMorePartition"}) {
            o.add(f, p.get(f));
        }
        o.add("sectionId", section.get("sectionID"));
        o.add("sectionName", section.get("sectionName"));
        o.add("score", section.get("score"));
        o.add("scoreAndScoreName", section.get("scoreAndScoreName"));
        return o;
    }

    /** The sections of the projects assessed from startDate to endDate, newest first. */
    private static List<JsonObject> sectionsBetween(BackendServer s, Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : projects(s, r)) {
            String date = str(p, "assessDate");
            if (date.compareTo(r.param("startDate")) >= 0 && date.compareTo(r.param("endDate")) <= 0) {
                for (JsonElement sec : p.getAsJsonArray("sectionList")) {
                    rows.add(sectionRow(p, sec.getAsJsonObject()));
                }
            }
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "assessDate")).reversed());
        return rows;
    }

    /** Page pageNum (from 0) of pageSize rows. */
    private static JsonArray page(Request r, List<JsonObject> rows) {
        int size = Integer.parseInt(r.param("pageSize"));
        int from = Integer.parseInt(r.param("pageNum")) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            list.add(rows.get(i));
        }
        return list;
    }

    /**
     * The company's real projects (of the region, when one is sent) whose name holds the key word and which have
     * scored projects of the chosen types, with those sections and their latest score.
     */
    private static List<JsonObject> realProjects(BackendServer s, Request r, String keyWord) {
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        Map<String, String> previous = new LinkedHashMap<>();
        List<JsonObject> ordered = projects(s, r);
        ordered.sort(Comparator.comparing((JsonObject p) -> str(p, "assessDate")));
        for (JsonObject p : ordered) {
            if (projectScore(p).isEmpty()) {
                continue;
            }
            JsonObject before = latest.put(str(p, "realSectionId"), p);
            if (before != null) {
                previous.put(str(p, "realSectionId"), projectScore(before));
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("realProjects")) {
            JsonObject real = e.getAsJsonObject();
            if (!str(real, "companyId").equals(r.param("companyId")) || !str(real, "realProjName").contains(keyWord)
                    || !(r.param("regionId").isEmpty() || str(real, "regionId").equals(r.param("regionId")))) {
                continue;
            }
            JsonArray sections = new JsonArray();
            String assessDate = "";
            double sum = 0;
            for (JsonElement se : s.table("realSections")) {
                JsonObject section = se.getAsJsonObject();
                JsonObject p = latest.get(str(section, "realSectionId"));
                if (!str(section, "realProjId").equals(str(real, "realProjId")) || p == null) {
                    continue;
                }
                String score = projectScore(p);
                JsonObject o = new JsonObject();
                for (String f : new String[]{"realSectionId", "realSectionName", "checkType", "checkName"}) {
                    o.add(f, section.get(f));
                }
                o.addProperty("score", score);
                String before = previous.get(str(section, "realSectionId"));
                o.addProperty("compare", before == null ? "0" : String.format(Locale.ROOT, "%.4f",
                        Double.parseDouble(score) - Double.parseDouble(before)));
                sections.add(o);
                sum += Double.parseDouble(score);
                assessDate = str(p, "assessDate").compareTo(assessDate) > 0 ? str(p, "assessDate") : assessDate;
            }
            if (sections.size() == 0) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.add("realProjId", real.get("realProjId"));
            o.add("realProjName", real.get("realProjName"));
            o.addProperty("assessDate", assessDate);
            o.addProperty("score", String.format(Locale.ROOT, "%.4f", sum / sections.size()));
            o.addProperty("compare", "0");
            o.add("realSectionInfoList", sections);
            list.add(o);
        }
        return list;
    }

    /** One row of queryItems (RankingScoreTemplateBean) down to the given level. */
    private static JsonObject level(JsonObject big, JsonObject category, JsonObject group, JsonObject item) {
        JsonObject o = new JsonObject();
        o.add("flag", big.get("flag"));
        o.add("flagName", big.get("enumValue"));
        if (category != null) {
            o.add("categoryId", category.get("id"));
            o.add("categoryName", category.get("name"));
        }
        if (group != null) {
            o.add("groupId", group.get("id"));
            o.add("groupName", group.get("name"));
        }
        if (item != null) {
            o.add("itemId", item.get("id"));
            o.add("itemName", item.get("name"));
        }
        return o;
    }

    private static List<JsonObject> processPhotos(BackendServer s, String projId, String sectionId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("processPhotos")) {
            JsonObject photo = e.getAsJsonObject();
            if (str(photo, "projId").equals(projId) && str(photo, "projSectionId").equals(sectionId)) {
                list.add(photo);
            }
        }
        return list;
    }
}
