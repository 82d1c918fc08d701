// Part of the back-end replacement (see BackendServer): the calls of the photo album, camera, places, drawings and upload.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class PhotoApi {

    /** The fields of an uploaded photo (UploadImageBean) kept as they come; imgFilePath becomes imgAddr. */
    private static final String[] IMAGE_FIELDS = {"projId", "projSectionId", "templateRelationId", "dotId", "st", "flag",
            "isValid", "indexNum", "indexGroup", "seriousFlag", "improNuture", "createTime", "repairDate", "rsrId", "respUnit",
            "createUser", "createUserId", "problemDesc", "improveSuggestion", "householdNo", "categoryId", "groupId", "itemId",
            "niceImgAddr", "standard", "roomId"};

    private static final String[] HOUSE_FIELDS = {"projId", "projSectionId", "householdNo", "flag", "empNo", "rsrId",
            "createTime", "createUser"};

    private static final String[] DOT_FIELDS = {"dotType", "x", "y", "drawingId", "remark", "createUser", "realSectionId",
            "projId", "roomId"};

    static void register(BackendServer s) {
        // The details of uploaded photos (the files are in the object store by then): a new name
        // adds a row, a known one is replaced; isValid "0" marks a photo deleted on the phone.
        s.route("shiceAction/save", r -> {
            for (JsonObject bean : list(r)) {
                String name = text(bean, "imgName");
                if (name.isEmpty()) {
                    throw new BackendServer.Failure("0", "图片名称不能为空");
                }
                JsonObject project = project(s, text(bean, "projId"));
                JsonObject image = s.find("images", "imgName", name);
                if (image == null) {
                    image = new JsonObject();
                    image.addProperty("imgName", name);
                    s.table("images").add(image);
                }
                for (String f : IMAGE_FIELDS) {
                    image.addProperty(f, text(bean, f));
                }
                image.addProperty("imgAddr", text(bean, "imgFilePath"));
                image.addProperty("fileType", text(bean, "fileType").isEmpty() ? 1 : Integer.parseInt(text(bean, "fileType")));
                image.addProperty("isSelfCheck", text(project, "isSelfCheck"));
                image.addProperty("flagName", flagName(s, text(bean, "flag")));
            }
            return null;
        });
        // The location entries (households) of a project, one row per project, section, flag and number.
        s.route("deliveryAction/insertHousehold", r -> {
            for (JsonObject bean : list(r)) {
                project(s, text(bean, "projId"));
                JsonObject row = null;
                for (JsonElement e : s.table("households")) {
                    JsonObject h = e.getAsJsonObject();
                    if (text(h, "projId").equals(text(bean, "projId")) && text(h, "projSectionId").equals(text(bean, "projSectionId"))
                            && text(h, "flag").equals(text(bean, "flag")) && text(h, "householdNo").equals(text(bean, "householdNo"))) {
                        row = h;
                    }
                }
                if (row == null) {
                    row = new JsonObject();
                    s.table("households").add(row);
                }
                for (String f : HOUSE_FIELDS) {
                    row.addProperty(f, text(bean, f));
                }
            }
            return null;
        });
        s.route("deliveryAction/getHousehold", r -> {
            JsonArray houses = new JsonArray();
            for (JsonElement e : s.table("households")) {
                if (text(e.getAsJsonObject(), "projId").equals(r.param("projId"))) {
                    houses.add(e);
                }
            }
            JsonObject o = new JsonObject();
            o.add("houseList", houses);
            return o;
        });
        // Points marked on drawings, by their id (made on the phone).
        s.route("checkHousehold/addDrawingPoint", r -> {
            for (JsonObject bean : list(r)) {
                if (text(bean, "id").isEmpty() || text(bean, "drawingId").isEmpty()) {
                    throw new BackendServer.Failure("0", "点位信息不完整");
                }
                JsonObject dot = s.find("drawingPoints", "id", text(bean, "id"));
                if (dot == null) {
                    dot = new JsonObject();
                    dot.addProperty("id", text(bean, "id"));
                    s.table("drawingPoints").add(dot);
                }
                for (String f : DOT_FIELDS) {
                    dot.addProperty(f, text(bean, f));
                }
            }
            return null;
        });
        // The places drawn for a project's sampling check.
        s.route("projectAction/getRandSampPH", r -> {
            project(s, r.param("projId"));
            JsonArray b = new JsonArray();
            for (JsonElement e : s.table("samplings")) {
                JsonObject row = e.getAsJsonObject();
                if (text(row, "projId").equals(r.param("projId"))) {
                    JsonObject place = new JsonObject();
                    place.add("resultChar", row.get("resultChar"));
                    place.add("samplingType", row.get("samplingType"));
                    b.add(place);
                }
            }
            JsonObject o = new JsonObject();
            o.add("b", b);
            return o;
        });
    }

    /** The list the app sends as the body; an empty one is refused. */
    private static java.util.List<JsonObject> list(Request r) {
        java.util.List<JsonObject> beans = new java.util.ArrayList<>();
        if (r.body.isJsonArray()) {
            for (JsonElement e : r.body.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    beans.add(e.getAsJsonObject());
                }
            }
        }
        if (beans.isEmpty()) {
            throw new BackendServer.Failure("0", "上传数据为空");
        }
        return beans;
    }

    private static JsonObject project(BackendServer s, String projId) {
        JsonObject project = s.find("projects", "projId", projId);
        if (project == null) {
            throw new BackendServer.Failure("0", "项目不存在");
        }
        return project;
    }

    /** The name of a check item (the project's big items, TemplateItemBean); no flag is the excellent-photo album. */
    private static String flagName(BackendServer s, String flag) {
        if (flag.isEmpty()) {
            return "优秀照片";
        }
        return text(s.find("bigItems", "flag", flag), "enumValue");
    }

    static String text(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
