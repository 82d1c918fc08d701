// Part of the back-end replacement (see BackendServer): the calls of approvals of samples, materials and nodes.
// An approval (table checkAccepts) is stored as the app sends it (check/addOneCheckAccept) and changed by the
// approver or its submitter (check/changeApproveStatusNew); lists, detail, node states and the PDF are made
// from the stored rows. The buildings, rooms, nodes, sample and material kinds and the auditors of a section
// are seed data (59-approval.json); the sections themselves are RectifyApi's (checkHousehold/getRealSectionInfo).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registers the approval routes on the server. The lookups of buildings, floors, nodes, kinds and
 * a section's auditors read seed tables. addOneCheckAccept validates a submission and appends a
 * pending row to checkAccepts, and the list, detail, status-change and PDF routes read or update
 * those same row objects in place. Each row keeps raw ids (createUser, auditor, checkRelaId); the
 * list and detail builders resolve names and user fields from them at read time, and a missing
 * user gives empty strings. Here a row's status leaves 0 only through changeApproveStatusNew,
 * which refuses any row that is no longer at 0.
 */
class ApprovalApi {

    /** Approval kinds: checkType → the table of its names and the kind's title. */
    private static final String[][] KINDS = {{"01", "sampleKinds", "样板验收"}, {"02", "materialKinds", "材料验收"}, {"03", "acceptNodes", "节点验收"}};
    private static final String[] STATUS_NAMES = {"待审批", "已通过", "已拒绝", "已撤销"};

    static void register(BackendServer s) {
        s.route("checkHousehold/getBuildAndUnitInfo", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject build : rows(s, "builds")) {
                if (build.get("realSectionId").getAsString().equals(r.param("realSectionId"))) {
                    list.add(build);
                }
            }
            return list;
        });
        s.route("checkHousehold/getFloorAndRoomInfo", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject floor : rows(s, "floors")) {
                if (floor.get("buildId").getAsString().equals(r.param("buildId"))
                        && floor.get("unitId").getAsString().equals(r.param("unitId"))) {
                    list.add(floor);
                }
            }
            return list;
        });
        s.route("check/getParentNodeInfo", r -> nodes(s, r.param("realSectionId"), "", ""));
        // The child nodes of a parent, each with the state of its latest approval at the room.
        s.route("check/getChildNodeInfo", r -> nodes(s, r.param("realSectionId"), r.param("parentNodeId"), r.param("roomId")));
        s.route("check/getSampleInfo", r -> names(s, "sampleKinds", r.param("realSectionId")));
        s.route("check/getMaterialInfo", r -> names(s, "materialKinds", r.param("realSectionId")));
        s.route("check/getNodeInfo", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject node : rows(s, "acceptNodes")) {
                if (node.get("realSectionId").getAsString().equals(r.param("realSectionId")) && !node.get("parentNodeId").getAsString().isEmpty()) {
                    list.add(name(node));
                }
            }
            return list;
        });
        // The users who may approve in a section (and be copied), with their role there.
        s.route("check/getAuditorInfo", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject m : rows(s, "sectionMembers")) {
                JsonObject user = s.find("users", "cuserId", m.get("userId").getAsString());
                if (m.get("realSectionId").getAsString().equals(r.param("realSectionId")) && user != null) {
                    JsonObject o = new JsonObject();
                    o.add("id", user.get("cuserId"));
                    o.add("cname", user.get("cname"));
                    o.add("roleId", m.get("roleId"));
                    o.add("roleName", m.get("roleName"));
                    list.add(o);
                }
            }
            return list;
        });
        s.route("check/addOneCheckAccept", r -> {
            String[] kind = kind(r.param("checkType"));
            JsonObject named = kind == null ? null : s.find(kind[1], "id", r.param("checkRelaId"));
            if (named == null) {
                throw new BackendServer.Failure("0", "请选择审批名称");
            }
            if (s.find("users", "cuserId", r.param("auditor")) == null) {
                throw new BackendServer.Failure("0", "请选择审核人");
            }
            // The signature must name an object already uploaded under the pdoss01/ prefix, so
            // that upload has to happen before this call.
            if (r.param("signatureAddr").isEmpty() || !s.objects.containsKey("pdoss01/" + r.param("signatureAddr"))) {
                throw new BackendServer.Failure("0", "请按要求进行提交人签名");
            }
            JsonObject row = new JsonObject();
            for (String f : new String[]{"id", "companyId", "checkType", "realSectionId", "checkRelaId", "buildId", "unitId",
                    "floorId", "roomId", "descContent", "choosePlace", "auditor", "signatureAddr"}) {
                row.addProperty(f, r.param(f));
            }
            row.addProperty("createUser", r.userId());
            row.addProperty("title", named.get("name").getAsString());
            row.addProperty("quantity", r.param("quantity"));
            for (String f : new String[]{"ccUser", "imgAddr", "videoAddr", "fileAddr"}) {
                row.add(f, list(r, f));
            }
            row.add("readBy", new JsonArray());
            row.addProperty("submitDate", now());
            row.addProperty("approveStatus", 0);
            row.addProperty("approveId", BackendServer.newId());
            row.addProperty("approveDate", "");
            row.addProperty("approveContent", "");
            row.addProperty("approveSignAddr", "");
            for (String f : new String[]{"approveImgAddr", "approveVideoAddr", "approveFileAddr"}) {
                row.add(f, new JsonArray());
            }
            s.table("checkAccepts").add(row);
            return null;
        });
        // key: submit (started by me), approve (I am the auditor), copy (copied to me, readStatus 0 unread / 1 read).
        s.route("check/getApproveInfoByccuser", r -> {
            String me = r.param("userId").isEmpty() ? r.userId() : r.param("userId");
            List<String> types = split(r.param("acceptType"));
            List<String> states = split(r.param("approveStatus"));
            String search = r.param("searchText");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject a : rows(s, "checkAccepts")) {
                boolean mine;
                switch (r.param("key")) {
                    case "submit":
                        mine = a.get("createUser").getAsString().equals(me);
                        break;
                    case "approve":
                        mine = a.get("auditor").getAsString().equals(me);
                        break;
                    case "copy":
                        // With readStatus 1 this keeps copies already in readBy, with 0 it keeps
                        // copies not in readBy, and when readStatus is empty it keeps both.
                        mine = a.getAsJsonArray("ccUser").contains(new com.google.gson.JsonPrimitive(me))
                                && (r.param("readStatus").isEmpty()
                                || a.getAsJsonArray("readBy").contains(new com.google.gson.JsonPrimitive(me)) == r.param("readStatus").equals("1"));
                        break;
                    default:
                        mine = false;
                }
                JsonObject row = listRow(s, a);
                if (mine && a.get("realSectionId").getAsString().equals(r.param("realSectionId"))
                        && (types.isEmpty() || types.contains(a.get("checkType").getAsString()))
                        && (states.isEmpty() || states.contains(a.get("approveStatus").getAsString()))
                        && (search.isEmpty() || (row.get("title").getAsString() + row.get("descContent").getAsString()
                        + row.get("choosePlace").getAsString() + row.get("cname").getAsString()).contains(search))) {
                    found.add(row);
                }
            }
            // Sorts newest first by comparing strings. This matches time order because submitDate
            // always comes from now() in the zero-padded yyyy-MM-dd HH:mm:ss form.
            found.sort((x, y) -> y.get("submitDate").getAsString().compareTo(x.get("submitDate").getAsString()));
            int size = Integer.parseInt(r.param("pageSize").isEmpty() ? "10" : r.param("pageSize"));
            // pageNum counts from zero, so pageSize 10 and pageNum 2 give rows 20 to 29. A page
            // past the end comes back empty.
            int from = Integer.parseInt(r.param("pageNum").isEmpty() ? "0" : r.param("pageNum")) * size;
            JsonArray page = new JsonArray();
            found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())).forEach(page::add);
            return page;
        });
        // The detail; a copied user who sends ccuserId has read it.
        s.route("check/getApproveDetailInfoNew", r -> {
            JsonObject a = approval(s, r.param("id"));
            String reader = r.param("ccuserId");
            if (!reader.isEmpty() && a.getAsJsonArray("ccUser").contains(new com.google.gson.JsonPrimitive(reader))
                    && !a.getAsJsonArray("readBy").contains(new com.google.gson.JsonPrimitive(reader))) {
                a.getAsJsonArray("readBy").add(reader);
            }
            return detail(s, a);
        });
        // 1 pass / 2 reject by the auditor, 3 revoke by the submitter, only while the approval waits.
        s.route("check/changeApproveStatusNew", r -> {
            JsonObject a = approval(s, r.param("submitId"));
            String status = r.param("approveStatus");
            // The checks run in this order, so an approval that has already been handled reports
            // that even when the approveId or the caller is also wrong.
            if (a.get("approveStatus").getAsInt() != 0) {
                throw new BackendServer.Failure("0", "该审批已处理");
            }
            if (!text(a, "approveId").equals(r.param("approveId"))) {
                throw new BackendServer.Failure("0", "审批不存在");
            }
            if (status.equals("3")) {
                if (!a.get("createUser").getAsString().equals(r.userId())) {
                    throw new BackendServer.Failure("0", "只有发起人可以撤销");
                }
            } else if (status.equals("1") || status.equals("2")) {
                if (!a.get("auditor").getAsString().equals(r.userId()) || !r.param("approveUser").equals(r.userId())) {
                    throw new BackendServer.Failure("0", "只有审核人可以审批");
                }
                if (r.param("approveContent").isEmpty() || r.param("approveSignAddr").isEmpty()) {
                    throw new BackendServer.Failure("0", "请填写审核说明并签名");
                }
                a.addProperty("approveContent", r.param("approveContent"));
                a.addProperty("approveSignAddr", r.param("approveSignAddr"));
                a.add("approveImgAddr", list(r, "approveImageAddr"));
                a.add("approveVideoAddr", list(r, "approveVideoAddr"));
                a.add("approveFileAddr", list(r, "approveFileAddr"));
            } else {
                throw new BackendServer.Failure("0", "审批状态无效");
            }
            a.addProperty("approveStatus", Integer.parseInt(status));
            a.addProperty("approveDate", r.param("approveDate").isEmpty() ? now() : r.param("approveDate"));
            return null;
        });
        // The notes page of a sample or material kind (a page in stubs/server/files/review-notes).
        s.route("check/getMaterialDesc", r -> {
            String[] kind = kind(r.param("checkTypeId"));
            JsonObject named = kind == null ? null : s.find(kind[1], "id", r.param("id"));
            if (named == null || !named.has("notes")) {
                return "";
            }
            return s.address() + "/review-notes/" + named.get("notes").getAsString();
        });
        // Each file present in review-notes at registration gets its own open route; a file added
        // later gets none.
        File notes = new File(s.files, "review-notes");
        File[] pages = notes.listFiles();
        if (pages != null) {
            for (File page : pages) {
                s.openRoute("review-notes/" + page.getName(), r -> new BackendServer.Raw(
                        new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8)));
            }
        }
        s.route("word/createPDF", r -> new BackendServer.Raw(pdf(s, approval(s, r.param("id")))));
    }

    private static List<JsonObject> rows(BackendServer s, String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static String[] kind(String checkType) {
        for (String[] k : KINDS) {
            if (k[0].equals(checkType)) {
                return k;
            }
        }
        return null;
    }

    private static JsonObject approval(BackendServer s, String id) {
        JsonObject a = s.find("checkAccepts", "id", id);
        if (a == null) {
            throw new BackendServer.Failure("0", "审批不存在");
        }
        return a;
    }

    private static JsonObject name(JsonObject row) {
        JsonObject o = new JsonObject();
        o.add("id", row.get("id"));
        o.add("name", row.get("name"));
        return o;
    }

    private static JsonArray names(BackendServer s, String table, String realSectionId) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows(s, table)) {
            if (row.get("realSectionId").getAsString().equals(realSectionId)) {
                list.add(name(row));
            }
        }
        return list;
    }

    private static JsonArray nodes(BackendServer s, String realSectionId, String parentNodeId, String roomId) {
        JsonArray list = new JsonArray();
        for (JsonObject node : rows(s, "acceptNodes")) {
            if (node.get("realSectionId").getAsString().equals(realSectionId) && node.get("parentNodeId").getAsString().equals(parentNodeId)) {
                JsonObject o = name(node);
                o.add("parentNodeId", node.get("parentNodeId"));
                String state = "未验收";
                String latest = "";
                for (JsonObject a : rows(s, "checkAccepts")) {
                    if (a.get("checkType").getAsString().equals("03") && a.get("checkRelaId").getAsString().equals(node.get("id").getAsString())
                            && a.get("roomId").getAsString().equals(roomId) && a.get("submitDate").getAsString().compareTo(latest) >= 0) {
                        latest = a.get("submitDate").getAsString();
                        state = STATUS_NAMES[a.get("approveStatus").getAsInt()];
                    }
                }
                o.addProperty("statusName", parentNodeId.isEmpty() ? "" : state);
                list.add(o);
            }
        }
        return list;
    }

    private static JsonArray list(Request r, String field) {
        JsonArray out = new JsonArray();
        JsonElement v = r.body.isJsonObject() ? r.body.getAsJsonObject().get(field) : null;
        if (v != null && v.isJsonArray()) {
            for (JsonElement e : v.getAsJsonArray()) {
                if (!e.isJsonNull() && !e.getAsString().isEmpty()) {
                    out.add(e.getAsString());
                }
            }
        }
        return out;
    }

    private static List<String> split(String commaList) {
        List<String> out = new ArrayList<>();
        for (String p : commaList.split(",")) {
            if (!p.trim().isEmpty()) {
                out.add(p.trim());
            }
        }
        return out;
    }

    private static String joined(JsonObject a, String field) {
        List<String> parts = new ArrayList<>();
        if (a.has(field) && a.get(field).isJsonArray()) {
            a.getAsJsonArray(field).forEach(e -> parts.add(e.getAsString()));
        }
        return String.join(",", parts);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static JsonObject user(BackendServer s, String id) {
        JsonObject u = s.find("users", "cuserId", id);
        return u == null ? new JsonObject() : u;
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** The name of the sample, material or node an approval is about (stored as its title, else looked up). */
    private static String kindName(BackendServer s, JsonObject a) {
        if (!text(a, "title").isEmpty()) {
            return text(a, "title");
        }
        String[] kind = kind(a.get("checkType").getAsString());
        JsonObject named = kind == null ? null : s.find(kind[1], "id", a.get("checkRelaId").getAsString());
        return named == null ? "" : named.get("name").getAsString();
    }

    private static JsonObject listRow(BackendServer s, JsonObject a) {
        JsonObject o = new JsonObject();
        o.add("id", a.get("id"));
        o.addProperty("title", kindName(s, a));
        o.add("acceptType", a.get("checkType"));
        o.add("acceptRelaId", a.get("checkRelaId"));
        o.addProperty("quantity", text(a, "quantity"));
        o.add("descContent", a.get("descContent"));
        o.add("choosePlace", a.get("choosePlace"));
        o.add("submitDate", a.get("submitDate"));
        o.addProperty("cname", text(user(s, a.get("createUser").getAsString()), "cname"));
        o.add("approveStatus", a.get("approveStatus"));
        return o;
    }

    private static JsonObject detail(BackendServer s, JsonObject a) {
        JsonObject submitter = user(s, a.get("createUser").getAsString());
        JsonObject auditor = user(s, a.get("auditor").getAsString());
        JsonObject o = new JsonObject();
        o.add("checkTypeId", a.get("checkType"));
        o.addProperty("checkType", kind(a.get("checkType").getAsString())[2]);
        o.addProperty("checkName", kindName(s, a));
        o.addProperty("quantity", text(a, "quantity"));
        o.add("descContent", a.get("descContent"));
        o.add("choosePlace", a.get("choosePlace"));
        o.add("acceptRelaId", a.get("checkRelaId"));
        o.add("submitId", a.get("id"));
        o.addProperty("submitUnit", text(submitter, "unitName"));
        o.addProperty("submitUser", text(submitter, "cname"));
        o.add("submitUserId", a.get("createUser"));
        o.addProperty("submitUserPhone", text(submitter, "phone"));
        o.add("submitDate", a.get("submitDate"));
        o.add("submitSignAddr", a.get("signatureAddr"));
        o.addProperty("imgAddr", joined(a, "imgAddr"));
        o.addProperty("fileAddr", joined(a, "fileAddr"));
        o.addProperty("videoAddr", joined(a, "videoAddr"));
        o.addProperty("approveId", text(a, "approveId"));
        o.addProperty("approveUnit", text(auditor, "unitName"));
        o.addProperty("approveUser", text(auditor, "cname"));
        o.add("approveUserId", a.get("auditor"));
        o.addProperty("approveUserPhone", text(auditor, "phone"));
        o.addProperty("approveContent", text(a, "approveContent"));
        o.addProperty("approveSignAddr", text(a, "approveSignAddr"));
        o.addProperty("approveImgAddr", joined(a, "approveImgAddr"));
        o.addProperty("approveFileAddr", joined(a, "approveFileAddr"));
        o.addProperty("approveVideoAddr", joined(a, "approveVideoAddr"));
        o.add("approveStatus", a.get("approveStatus"));
        return o;
    }

    /** A one-page PDF of the stored approval: its fields as lines of text (UTF-16 hex strings in the document info). */
    static String pdf(BackendServer s, JsonObject a) {
        JsonObject d = detail(s, a);
        List<String> lines = new ArrayList<>(Arrays.asList(
                "id " + a.get("id").getAsString(),
                "checkType " + a.get("checkType").getAsString(),
                "submitDate " + a.get("submitDate").getAsString(),
                "submitUserId " + a.get("createUser").getAsString(),
                "approveUserId " + a.get("auditor").getAsString(),
                "approveStatus " + a.get("approveStatus").getAsString(),
                "approveDate " + text(a, "approveDate")));
        StringBuilder content = new StringBuilder("BT /F1 11 Tf 50 780 Td 14 TL\n");
        for (String line : lines) {
            content.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
        }
        content.append("ET\n");
        String title = d.get("checkType").getAsString() + " " + d.get("checkName").getAsString();
        String subject = d.get("submitUser").getAsString() + " " + d.get("choosePlace").getAsString() + " " + d.get("descContent").getAsString()
                + " " + STATUS_NAMES[a.get("approveStatus").getAsInt()] + " " + d.get("approveUser").getAsString() + " " + d.get("approveContent").getAsString();
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Title " + utf16(title) + " /Subject " + utf16(subject) + " >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            // Records each object's start position for the xref table, where it is written ten
            // digits wide (9 becomes 0000000009). Object numbers are one more than the array
            // index.
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R /Info 6 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString();
    }

    /** A PDF text string in UTF-16BE with its byte-order mark, as hex. */
    static String utf16(String text) {
        // Writes two hex digits per UTF-16BE byte after the mark, so "A" becomes <FEFF0041>.
        StringBuilder hex = new StringBuilder("<FEFF");
        for (byte b : text.getBytes(StandardCharsets.UTF_16BE)) {
            hex.append(String.format(Locale.ROOT, "%02X", b));
        }
        return hex.append('>').toString();
    }
}
