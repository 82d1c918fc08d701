// Part of the back-end replacement (see BackendServer): photo descriptions and their dictionary, nice-image catalogues, the photo check list and photo assignment.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ImageApi {

    /** The levels of the check template a photo is filed under: id field and name field. */
    private static final String[][] LEVELS = {{"flag", "flagName"}, {"categoryId", "categoryName"}, {"groupId", "groupName"}, {"itemId", "itemName"}};

    static void register(BackendServer s) {
        // The photo check list of a project section (ImageCheckActivity): the stored photos with the
        // state of their rectification flow, filtered (siftDict), searched (keyWord), sorted
        // (sortDict) and paged. The list is the project's own, so the data source adds nothing.
        s.route("shiceAction/findProblemImagesNew", r -> {
            JsonObject sift = dict(r, "siftDict");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject image : photos(s, r.param("projId"), r.param("sectionId"))) {
                JsonObject row = row(s, image, r.userId());
                if (sifted(row, sift) && found(row, r.param("keyWord"))) {
                    rows.add(row);
                }
            }
            JsonObject sort = dict(r, "sortDict");
            Comparator<JsonObject> order;
            switch (RectifyApi.text(sort, "sortCondition")) {
                case "seriousFlag":
                    order = Comparator.comparingInt(o -> o.get("seriousFlag").getAsInt());
                    break;
                case "nature":
                    order = Comparator.comparing(o -> RectifyApi.natureKey(RectifyApi.text(o, "improNuture")));
                    break;
                default:
                    order = Comparator.comparing((JsonObject o) -> RectifyApi.text(o, "createTime")).reversed();
                    break;
            }
            rows.sort("DESC".equals(RectifyApi.text(sort, "sortWay")) ? order.reversed() : order);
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
        // The template levels under which a project section has photos: the big items, then the
        // categories of a big item, the groups of a category, the items of a group.
        s.route("project/queryItemsWhenProblemImgExist", r -> {
            int level = r.param("flag").isEmpty() ? 0 : r.param("categoryId").isEmpty() ? 1 : r.param("groupId").isEmpty() ? 2 : 3;
            Map<String, JsonObject> found = new LinkedHashMap<>();
            for (JsonObject image : photos(s, r.param("projId"), r.param("projSectionId"))) {
                boolean inside = !RectifyApi.text(image, LEVELS[level][0]).isEmpty();
                for (int i = 0; i < level && inside; i++) {
                    inside = RectifyApi.text(image, LEVELS[i][0]).equals(r.param(LEVELS[i][0]));
                }
                if (inside && !found.containsKey(RectifyApi.text(image, LEVELS[level][0]))) {
                    JsonObject o = new JsonObject();
                    for (int i = 0; i <= level; i++) {
                        o.addProperty(LEVELS[i][0], RectifyApi.text(image, LEVELS[i][0]));
                        o.addProperty(LEVELS[i][1], RectifyApi.text(image, LEVELS[i][1]));
                    }
                    found.put(RectifyApi.text(image, LEVELS[level][0]), o);
                }
            }
            JsonArray list = new JsonArray();
            found.values().forEach(list::add);
            return list;
        });

        // The phrase dictionary of problem descriptions, suggestions and standards: official entries
        // (the seed, no empNo) and those users added (public to all), by the template levels sent.
        dictionary(s, "problemDescs", "problemDesc", "proDesc", "Faq", "project/findProblemDesc", "project/addProblemDesc", "问题描述");
        dictionary(s, "problemSugs", "improveSuggestion", "suggests", "Sug", "project/findProblemSuggest2", "project/addProblemSug", "整改建议");
        dictionary(s, "standards", "standard", "standard", "Standard", "imagesManageAction/findStandard", "imagesManageAction/addStandard", "规范标准");
        // A picked entry is used once more (state 1 a description, 2 a suggestion).
        s.route("project/userCountSuggest", r -> count(s, r.param("state").equals("2") ? "problemSugs" : "problemDescs", r.param("id")));
        s.route("imagesManageAction/countStandardFaq", r -> count(s, "standards", r.param("id")));

        // Nice (good-practice) images: those of the levels sent whose description holds one of the
        // texts sent (";"-joined), the user's own marked isOwn.
        s.route("imagesManageAction/findfaqImage", r -> {
            List<String> texts = new ArrayList<>();
            for (String t : r.param("fixDesc").split(";")) {
                if (!t.trim().isEmpty()) {
                    texts.add(t.trim());
                }
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("niceImages")) {
                JsonObject image = e.getAsJsonObject();
                boolean inside = texts.isEmpty();
                for (String t : texts) {
                    inside |= RectifyApi.text(image, "fixDesc").contains(t);
                }
                for (int i = 0; i < LEVELS.length && inside; i++) {
                    String wanted = r.param(LEVELS[i][0]);
                    inside = wanted.isEmpty() || wanted.equals("0") || wanted.equals(RectifyApi.text(image, LEVELS[i][0]));
                }
                if (inside) {
                    list.add(nice(image, r.param("empNo")));
                }
            }
            return list;
        });
        // The catalogue: the categories that have nice images, the groups of a category (cgid),
        // the items of a group (ggid).
        s.route("imagesManageAction/findCatalogue", r -> {
            int level = r.param("cgid").isEmpty() ? 1 : r.param("ggid").isEmpty() ? 2 : 3;
            String[] wanted = {"", r.param("cgid"), r.param("ggid")};
            Map<String, JsonObject> found = new LinkedHashMap<>();
            for (JsonElement e : s.table("niceImages")) {
                JsonObject image = e.getAsJsonObject();
                boolean inside = !RectifyApi.text(image, LEVELS[level][0]).isEmpty();
                for (int i = 1; i < level && inside; i++) {
                    inside = wanted[i].equals(RectifyApi.text(image, LEVELS[i][0]));
                }
                if (inside && !found.containsKey(RectifyApi.text(image, LEVELS[level][0]))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", RectifyApi.text(image, LEVELS[level][0]));
                    o.addProperty("name", RectifyApi.text(image, LEVELS[level][1]));
                    found.put(RectifyApi.text(image, LEVELS[level][0]), o);
                }
            }
            JsonArray list = new JsonArray();
            found.values().forEach(list::add);
            return list;
        });
        // The nice images of a catalogue entry, a page at a time.
        s.route("imagesManageAction/findImgFixByCatalogue", r -> {
            String[] wanted = {r.param("cgid"), r.param("ggid"), r.param("igid")};
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.table("niceImages")) {
                JsonObject image = e.getAsJsonObject();
                boolean inside = true;
                for (int i = 0; i < wanted.length && inside; i++) {
                    inside = wanted[i].isEmpty() || wanted[i].equals(RectifyApi.text(image, LEVELS[i + 1][0]));
                }
                if (inside) {
                    rows.add(nice(image, r.userId()));
                }
            }
            int size = r.param("pageSize").isEmpty() ? 20 : Integer.parseInt(r.param("pageSize"));
            int from = (r.param("pageNum").isEmpty() ? 0 : Integer.parseInt(r.param("pageNum"))) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(rows.size(), from + size); i++) {
                page.add(rows.get(i));
            }
            return page;
        });
        // A nice image the user marked (its file is in the object store by then), filed under the
        // levels sent; the names of a level come from the images already filed there.
        s.route("imagesManageAction/addfaqImage", r -> {
            if (r.param("imgAddr").isEmpty()) {
                throw new BackendServer.Failure("0", "请上传图片");
            }
            JsonObject image = new JsonObject();
            image.addProperty("id", BackendServer.newId());
            for (String f : new String[]{"empNo", "imgAddr", "fixDesc", "createTime", "createUser"}) {
                image.addProperty(f, r.param(f));
            }
            for (String[] level : LEVELS) {
                image.addProperty(level[0], r.param(level[0]));
                JsonObject named = s.find("niceImages", level[0], r.param(level[0]));
                image.addProperty(level[1], RectifyApi.text(named, level[1]));
            }
            s.table("niceImages").add(image);
            return null;
        });

        // The people a photo of a project can be assigned to (ImageIssueActivity without an org):
        // the organisation members of the project's company.
        s.route("org/orgMemberInfo", r -> {
            JsonObject project = s.find("projects", "projId", r.param("projId"));
            if (project == null) {
                throw new BackendServer.Failure("0", "项目不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("orgMembers")) {
                JsonObject m = e.getAsJsonObject();
                if (RectifyApi.text(m, "companyId").equals(RectifyApi.text(project, "companyId"))) {
                    JsonObject o = new JsonObject();
                    for (String f : new String[]{"userId", "userName", "roleId", "roleName", "isAdmin"}) {
                        o.add(f, m.get(f));
                    }
                    list.add(o);
                }
            }
            return list;
        });
    }

    /**
     * The search and add calls of one dictionary table. A search answers {base<kind>, user<kind>}:
     * the entries of the levels sent (a level not sent matches every entry) holding the text, most
     * used first. An add files the entry under the photo's levels; the same text there counts once more.
     */
    private static void dictionary(BackendServer s, String table, String field, String query, String kind, String search, String add, String name) {
        s.route(search, r -> {
            List<JsonObject> base = new ArrayList<>();
            List<JsonObject> user = new ArrayList<>();
            for (JsonElement e : s.table(table)) {
                JsonObject entry = e.getAsJsonObject();
                boolean inside = RectifyApi.text(entry, field).contains(r.param(query));
                for (int i = 0; i < LEVELS.length && inside; i++) {
                    String wanted = r.param(LEVELS[i][0]);
                    inside = wanted.isEmpty() || wanted.equals(RectifyApi.text(entry, LEVELS[i][0]));
                }
                if (inside) {
                    (RectifyApi.text(entry, "empNo").isEmpty() ? base : user).add(entry);
                }
            }
            Comparator<JsonObject> used = Comparator.comparingInt((JsonObject o) -> o.get("lookCount").getAsInt()).reversed();
            base.sort(used);
            user.sort(used);
            JsonObject o = new JsonObject();
            JsonArray baseList = new JsonArray();
            base.forEach(baseList::add);
            JsonArray userList = new JsonArray();
            user.forEach(userList::add);
            o.add("base" + kind, baseList);
            o.add("user" + kind, userList);
            return o;
        });
        s.route(add, r -> {
            if (r.param(field).isEmpty()) {
                throw new BackendServer.Failure("0", name + "不能为空");
            }
            for (JsonElement e : s.table(table)) {
                JsonObject entry = e.getAsJsonObject();
                boolean same = RectifyApi.text(entry, field).equals(r.param(field));
                for (String[] level : LEVELS) {
                    same &= RectifyApi.text(entry, level[0]).equals(r.param(level[0]));
                }
                if (same) {
                    entry.addProperty("lookCount", entry.get("lookCount").getAsInt() + 1);
                    return null;
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("id", BackendServer.newId());
            for (String[] level : LEVELS) {
                entry.addProperty(level[0], r.param(level[0]));
            }
            entry.addProperty(field, r.param(field));
            entry.addProperty("lookCount", 1);
            entry.addProperty("empNo", r.userId());
            entry.addProperty("createUser", r.param("createUser"));
            entry.addProperty("createTime", r.param("createTime"));
            s.table(table).add(entry);
            return null;
        });
    }

    /** A nice image as the list reads it (NiceImageResponse). */
    private static JsonObject nice(JsonObject image, String userId) {
        JsonObject o = image.deepCopy();
        o.addProperty("isOwn", RectifyApi.text(image, "empNo").equals(userId) ? 1 : 0);
        return o;
    }

    private static Object count(BackendServer s, String table, String id) {
        JsonObject entry = s.find(table, "id", id);
        if (entry == null) {
            throw new BackendServer.Failure("0", "词条不存在");
        }
        entry.addProperty("lookCount", entry.get("lookCount").getAsInt() + 1);
        return null;
    }

    /** The valid photos of a project section (of the whole project when no section is named). */
    private static List<JsonObject> photos(BackendServer s, String projId, String sectionId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("images")) {
            JsonObject image = e.getAsJsonObject();
            if (RectifyApi.text(image, "projId").equals(projId) && !"0".equals(RectifyApi.text(image, "isValid"))
                    && (sectionId.isEmpty() || RectifyApi.text(image, "projSectionId").equals(sectionId))) {
                out.add(image);
            }
        }
        return out;
    }

    /** A list row (ABean): the photo, the state of its flow (0 while unassigned), its people, and whether the user collected it. */
    private static JsonObject row(BackendServer s, JsonObject image, String userId) {
        JsonObject o = image.deepCopy();
        JsonObject f = s.find("fixFlows", "imgName", RectifyApi.text(image, "imgName"));
        o.addProperty("improNuture", RectifyApi.natureKey(RectifyApi.text(image, "improNuture")));
        o.addProperty("createTime", RectifyApi.text(image, "createTime"));
        o.addProperty("st", RectifyApi.text(image, "st"));
        o.addProperty("seriousFlag", f == null ? "0" : f.get("seriousFlag").getAsString());
        o.addProperty("timeout", f != null && RectifyApi.overdue(f) ? 1 : 0);
        if (f != null) {
            for (String field : new String[]{"distributeUser", "respUnit", "auditor", "reviewer", "ccUser", "repairDate"}) {
                o.addProperty(field, RectifyApi.text(f, field));
            }
        }
        boolean collected = false;
        for (JsonElement e : s.table("collections")) {
            JsonObject c = e.getAsJsonObject();
            collected |= RectifyApi.text(c, "userId").equals(userId) && RectifyApi.text(c, "imgName").equals(RectifyApi.text(image, "imgName"));
        }
        o.addProperty("isCollected", collected ? "1" : "0");
        return o;
    }

    /** The filters of the panel and of the title (siftDict); an empty one lets every photo through. */
    private static boolean sifted(JsonObject row, JsonObject sift) {
        if (!in(sift, "nature", RectifyApi.natureKey(RectifyApi.text(row, "improNuture")))) {
            return false;
        }
        // "已完成" asks for 13, and a flow closed at the second review (14) is done as well
        String state = RectifyApi.text(row, "seriousFlag");
        if (!in(sift, "photoState", state) && !("14".equals(state) && in(sift, "photoState", "13"))) {
            return false;
        }
        if (!in(sift, "houseHold", RectifyApi.text(row, "rsrId"))) {
            return false;
        }
        String timeout = RectifyApi.text(sift, "timeout");
        if (!timeout.isEmpty() && !timeout.equals(RectifyApi.text(row, "timeout"))) {
            return false;
        }
        String hasDesc = RectifyApi.text(sift, "hasDesc");
        if (!hasDesc.isEmpty() && RectifyApi.text(row, "problemDesc").isEmpty() == hasDesc.equals("1")) {
            return false;
        }
        for (String[] level : LEVELS) {
            String wanted = RectifyApi.text(sift, level[0]);
            if (!wanted.isEmpty() && !wanted.equals(RectifyApi.text(row, level[0]))) {
                return false;
            }
        }
        return true;
    }

    /** A comma-joined filter of siftDict holds the value (an empty filter holds every value). */
    private static boolean in(JsonObject sift, String field, String value) {
        String wanted = RectifyApi.text(sift, field);
        return wanted.isEmpty() || Arrays.asList(wanted.split(",")).contains(value);
    }

    /** The search word is in the description, suggestion, place or template names of the photo. */
    private static boolean found(JsonObject row, String word) {
        if (word.isEmpty()) {
            return true;
        }
        for (String field : new String[]{"problemDesc", "improveSuggestion", "rsrId", "flagName", "categoryName", "groupName", "itemName"}) {
            if (RectifyApi.text(row, field).contains(word)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject dict(Request r, String name) {
        return r.body.isJsonObject() && r.body.getAsJsonObject().has(name) && r.body.getAsJsonObject().get(name).isJsonObject()
                ? r.body.getAsJsonObject().getAsJsonObject(name) : new JsonObject();
    }
}
