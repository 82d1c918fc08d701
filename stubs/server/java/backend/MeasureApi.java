// Part of the back-end replacement (see BackendServer): the calls of measurement.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MeasureApi {

    private static final String[] PART_FIELDS = {"projId", "projSectionId", "flag", "roomId", "createUser", "partName"};

    /** The fields of an uploaded measured value (UploadItemsBean) kept as they come. */
    private static final String[] VALUE_FIELDS = {"projectID", "projSectionId", "relationID", "standardRelationID", "measureIndex",
            "indexGroup", "itemName", "subItemName", "measureValues", "designValues", "measureResult", "measurePoint",
            "measureArea", "measurePlace", "measurePhoto", "householdNo", "dotId", "partId", "flag", "takenBy", "uploadTime"};

    static void register(BackendServer s) {
        for (JsonElement e : s.table("projects")) {
            fixedParts(s, e.getAsJsonObject());
        }
        // The measuring parts (zones) of a project's section.
        s.route("shiceAction/findPartition", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("measureParts")) {
                JsonObject p = e.getAsJsonObject();
                if (text(p, "projId").equals(r.param("projId")) && text(p, "projSectionId").equals(r.param("projSectionId"))) {
                    list.add(p);
                }
            }
            return list;
        });
        s.route("shiceAction/addPartition", r -> {
            JsonObject project = project(s, r.param("projId"));
            if (r.param("partName").trim().isEmpty()) {
                throw new BackendServer.Failure("0", "测区名不能为空");
            }
            for (JsonElement e : s.table("measureParts")) {
                JsonObject p = e.getAsJsonObject();
                if (text(p, "projId").equals(r.param("projId")) && text(p, "projSectionId").equals(r.param("projSectionId"))
                        && text(p, "flag").equals(r.param("flag")) && text(p, "partName").equals(r.param("partName"))) {
                    throw new BackendServer.Failure("0", "测区已存在");
                }
            }
            JsonObject part = new JsonObject();
            part.addProperty("partId", BackendServer.newId());
            for (String f : PART_FIELDS) {
                part.addProperty(f, r.param(f));
            }
            part.addProperty("flagName", flagName(s, project, r.param("flag")));
            s.table("measureParts").add(part);
            return null;
        });
        // Deleting a part drops the values measured in it.
        s.route("shiceAction/deletePartition", r -> {
            JsonObject part = s.find("measureParts", "partId", r.param("partId"));
            if (part == null || !text(part, "projId").equals(r.param("projId"))) {
                throw new BackendServer.Failure("0", "测区不存在");
            }
            s.table("measureParts").remove(part);
            values(s).removeIf(v -> text(v, "partId").equals(r.param("partId")));
            return null;
        });
        // One item's values: group (relation id) → "standard_index" → value; a known place is replaced.
        s.route("shiceAction/addMeasuredvalue", r -> {
            List<JsonObject> rows = new ArrayList<>();
            if (r.body.isJsonObject()) {
                for (Map.Entry<String, JsonElement> group : r.body.getAsJsonObject().entrySet()) {
                    if (group.getValue().isJsonObject()) {
                        for (Map.Entry<String, JsonElement> value : group.getValue().getAsJsonObject().entrySet()) {
                            rows.add(value.getValue().getAsJsonObject());
                        }
                    }
                }
            }
            if (rows.isEmpty()) {
                throw new BackendServer.Failure("0", "上传数据为空");
            }
            for (JsonObject bean : rows) {
                JsonObject project = project(s, text(bean, "projectID"));
                JsonObject[] place = standard(s, project, text(bean, "standardRelationID"));
                if (place == null) {
                    throw new BackendServer.Failure("0", "判定依据不存在");
                }
                JsonObject row = null;
                for (JsonObject v : values(s)) {
                    if (samePlace(v, text(bean, "projectID"), text(bean, "projSectionId"), text(bean, "partId"),
                            text(bean, "standardRelationID"), text(bean, "indexGroup")) && text(v, "measureIndex").equals(text(bean, "measureIndex"))) {
                        row = v;
                    }
                }
                if (row == null) {
                    row = new JsonObject();
                    int id = 0;
                    for (JsonObject v : values(s)) {
                        id = Math.max(id, v.get("id").getAsInt());
                    }
                    row.addProperty("id", id + 1);
                    s.table("measureValues").add(row);
                }
                for (String f : VALUE_FIELDS) {
                    row.addProperty(f, text(bean, f));
                }
                row.addProperty("categoryId", text(place[0], "categoryId"));
                row.addProperty("groupId", text(place[0], "id"));
                row.addProperty("itemId", text(place[1], "id"));
                row.addProperty("templRelaId", text(place[2], "templRelaId"));
            }
            return null;
        });
        // The stored values of one item (param group) of a part, per sub-item, in the order of their
        // result rows (the app joins a group's readings in answer order).
        s.route("shiceAction/downMeasuredvalue", r -> {
            Map<String, JsonObject> bySubItem = new LinkedHashMap<>();
            List<JsonObject> rows = new ArrayList<>(values(s));
            rows.sort(Comparator.comparingInt(v -> Integer.parseInt(text(v, "measureIndex"))));
            for (JsonObject v : rows) {
                if (text(v, "projectID").equals(r.param("projId")) && text(v, "projSectionId").equals(r.param("projSectionId"))
                        && text(v, "partId").equals(r.param("partId")) && text(v, "flag").equals(r.param("flag"))
                        && text(v, "groupId").equals(r.param("groupId"))) {
                    JsonObject item = bySubItem.get(text(v, "itemId"));
                    if (item == null) {
                        item = new JsonObject();
                        item.addProperty("templRelaId", text(v, "templRelaId"));
                        item.addProperty("itemId", text(v, "itemId"));
                        item.addProperty("categroyId", text(v, "categoryId"));
                        item.addProperty("groupId", text(v, "groupId"));
                        item.addProperty("itemName", text(v, "subItemName"));
                        item.add("bmrlist", new JsonArray());
                        bySubItem.put(text(v, "itemId"), item);
                    }
                    JsonObject value = new JsonObject();
                    value.add("id", v.get("id"));
                    value.addProperty("actualValue", text(v, "measureValues"));
                    value.addProperty("designValue", text(v, "designValues"));
                    value.addProperty("isQualified", designName(s, v) + text(v, "measureResult"));
                    value.addProperty("dotId", text(v, "dotId"));
                    value.addProperty("templRelaDetId", text(v, "standardRelationID"));
                    value.addProperty("templRelaId", text(v, "templRelaId"));
                    value.addProperty("createUser", text(v, "takenBy"));
                    value.addProperty("createTime", text(v, "uploadTime"));
                    value.addProperty("rsrId", text(v, "measurePlace"));
                    value.addProperty("indexGroup", Integer.parseInt(text(v, "indexGroup")));
                    value.addProperty("indexNum", Integer.parseInt(text(v, "measureIndex")));
                    value.addProperty("partId", text(v, "partId"));
                    value.addProperty("flag", text(v, "flag"));
                    value.addProperty("householdNo", text(v, "householdNo"));
                    value.addProperty("imgName", text(v, "measurePhoto"));
                    item.getAsJsonArray("bmrlist").add(value);
                }
            }
            JsonArray items = new JsonArray();
            bySubItem.values().forEach(items::add);
            JsonObject mrq = new JsonObject();
            mrq.add(r.param("groupId"), items);
            JsonObject o = new JsonObject();
            o.add("mrq", mrq);
            return o;
        });
        // Deletes the values of one group (indexGroup) of a standard in a part.
        s.route("shiceAction/deleteMrqData", r -> {
            project(s, r.param("projId"));
            int before = s.table("measureValues").size();
            values(s).removeIf(v -> samePlace(v, r.param("projId"), r.param("projSectionId"), r.param("partId"),
                    r.param("templRelaDetId"), r.param("indexGroup")) && text(v, "templRelaId").equals(r.param("templRelaId")));
            if (s.table("measureValues").size() == before) {
                throw new BackendServer.Failure("0", "没有可删除的数据");
            }
            return null;
        });
    }

    /**
     * A project with isMorePartition 0 has a single fixed part (the app shows no add or delete) for
     * each measuring big item (flag "01...") of its template in each of its sections, or in section
     * "0" where it has none (as the home page, the project details and the self-check menu ask).
     */
    static void fixedParts(BackendServer s, JsonObject project) {
        JsonObject template = s.find("templates", "templateId", text(project, "templateId"));
        if (template == null || !text(project, "isMorePartition").equals("0")) {
            return;
        }
        List<String> sections = new ArrayList<>();
        if (project.has("sectionList")) {
            project.getAsJsonArray("sectionList").forEach(e -> sections.add(text(e.getAsJsonObject(), "sectionID")));
        }
        if (sections.isEmpty()) {
            sections.add("0");
        }
        for (String section : sections) {
            for (JsonElement e : template.getAsJsonArray("items")) {
                String flag = text(e.getAsJsonObject(), "flag");
                boolean held = false;
                for (JsonElement p : s.table("measureParts")) {
                    held |= text(p.getAsJsonObject(), "projId").equals(text(project, "projId"))
                            && text(p.getAsJsonObject(), "projSectionId").equals(section) && text(p.getAsJsonObject(), "flag").equals(flag);
                }
                if (flag.startsWith("01") && !held) {
                    JsonObject part = new JsonObject();
                    part.addProperty("partId", BackendServer.newId());
                    part.addProperty("partName", text(e.getAsJsonObject(), "enumValue"));
                    part.addProperty("flag", flag);
                    part.addProperty("flagName", text(e.getAsJsonObject(), "enumValue"));
                    part.addProperty("roomId", "");
                    part.addProperty("projId", text(project, "projId"));
                    part.addProperty("projSectionId", section);
                    s.table("measureParts").add(part);
                }
            }
        }
    }

    /**
     * The design name the app puts before a row's verdict (宽0): the name at the row's place in its
     * group, where the standard names as many design values as the group has rows; else none.
     */
    private static String designName(BackendServer s, JsonObject row) {
        JsonObject[] place = standard(s, project(s, text(row, "projectID")), text(row, "standardRelationID"));
        String[] names = place == null ? new String[0] : text(place[2], "designValueName").split(";");
        int position = 0;
        int size = 0;
        for (JsonObject v : values(s)) {
            if (samePlace(v, text(row, "projectID"), text(row, "projSectionId"), text(row, "partId"),
                    text(row, "standardRelationID"), text(row, "indexGroup"))) {
                size++;
                position += Integer.parseInt(text(v, "measureIndex")) < Integer.parseInt(text(row, "measureIndex")) ? 1 : 0;
            }
        }
        return names.length > 1 && names.length == size ? names[position] : "";
    }

    private static boolean samePlace(JsonObject v, String projId, String sectionId, String partId, String standardId, String indexGroup) {
        return text(v, "projectID").equals(projId) && text(v, "projSectionId").equals(sectionId) && text(v, "partId").equals(partId)
                && text(v, "standardRelationID").equals(standardId) && text(v, "indexGroup").equals(indexGroup);
    }

    /** The stored values as a live list: removing through its iterator removes from the table. */
    private static List<JsonObject> values(BackendServer s) {
        JsonArray table = s.table("measureValues");
        return new java.util.AbstractList<JsonObject>() {
            @Override
            public JsonObject get(int i) {
                return table.get(i).getAsJsonObject();
            }

            @Override
            public JsonObject remove(int i) {
                return table.remove(i).getAsJsonObject();
            }

            @Override
            public int size() {
                return table.size();
            }
        };
    }

    /** The param group, param item and standard (relation detail) of a standard id in the project's template. */
    static JsonObject[] standard(BackendServer s, JsonObject project, String standardId) {
        JsonObject template = s.find("templates", "templateId", text(project, "templateId"));
        if (template == null) {
            return null;
        }
        for (JsonElement big : template.getAsJsonArray("items")) {
            JsonElement file = big.getAsJsonObject().get("file");
            if (file == null || !file.isJsonArray()) {
                continue;
            }
            for (JsonElement category : file.getAsJsonArray()) {
                for (JsonElement group : category.getAsJsonObject().getAsJsonArray("paramGroup")) {
                    for (JsonElement item : group.getAsJsonObject().getAsJsonArray("paramItem")) {
                        JsonObject relation = item.getAsJsonObject().getAsJsonObject("bTemplateRelation");
                        if (relation == null || !relation.has("relaDetailList")) {
                            continue;
                        }
                        for (JsonElement detail : relation.getAsJsonArray("relaDetailList")) {
                            if (text(detail.getAsJsonObject(), "id").equals(standardId)) {
                                return new JsonObject[]{group.getAsJsonObject(), item.getAsJsonObject(), detail.getAsJsonObject()};
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject project(BackendServer s, String projId) {
        JsonObject project = s.find("projects", "projId", projId);
        if (project == null) {
            throw new BackendServer.Failure("0", "项目不存在");
        }
        return project;
    }

    /** The name of a big item of the project's template. */
    private static String flagName(BackendServer s, JsonObject project, String flag) {
        JsonObject template = s.find("templates", "templateId", text(project, "templateId"));
        if (template != null) {
            for (JsonElement e : template.getAsJsonArray("items")) {
                if (text(e.getAsJsonObject(), "flag").equals(flag)) {
                    return text(e.getAsJsonObject(), "enumValue");
                }
            }
        }
        throw new BackendServer.Failure("0", "检查大项不存在");
    }

    static String text(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
