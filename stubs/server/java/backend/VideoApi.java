// Part of the back-end replacement (see BackendServer): measurement videos, live and recorded, of projects and sections.
// A live session ("liveSessions") is a section being assessed on video with its members; its videos ("liveVideos") are
// objects in bucket pdoss02. The smart-site recorders of a real section ("recorderUsers", "recorderVideos") work the same
// way, their covers in bucket pdoss01. The object store's stand-in can't cut frames, so a video's object holds the JPEG
// it hands out as the video's snapshot. The body-camera platform (the ?_c=...&_a=...&_m=api host) is a plain stand-in:
// it lists the seed's devices ("devices") and keeps every start and stop it is sent ("deviceCommands").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class VideoApi {

    static void register(BackendServer s) throws IOException {
        for (JsonElement e : s.table("liveVideos")) {
            JsonObject v = e.getAsJsonObject();
            s.objects.put("pdoss02/" + str(v, "videoAddr"), Files.readAllBytes(s.files.toPath().resolve(str(v, "snapshot"))));
        }
        for (JsonElement e : s.table("recorderVideos")) {
            JsonObject v = e.getAsJsonObject();
            byte[] snapshot = Files.readAllBytes(s.files.toPath().resolve(str(v, "snapshot")));
            s.objects.put("pdoss02/" + str(v, "videoAddr"), snapshot);
            s.objects.put("pdoss01/" + str(v, "videoCover"), snapshot);
        }

        // sections of the company with videos: live ones (no start date) or those recorded in the range
        s.route("video/getLiveSectionList", r -> {
            boolean live = r.param("startDate").isEmpty();
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("liveSessions")) {
                JsonObject session = e.getAsJsonObject();
                if (!str(session, "companyId").equals(r.param("companyId")) || !str(session, "projName").contains(r.param("projName"))
                        || (live && !session.get("living").getAsBoolean())) {
                    continue;
                }
                List<JsonObject> videos = liveVideos(s, str(session, "sectionId"), "", live ? "" : r.param("startDate"), r.param("endDate"));
                if (live || !videos.isEmpty()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("projId", str(session, "projId"));
                    row.addProperty("sectionId", str(session, "sectionId"));
                    row.addProperty("projName", str(session, "projName"));
                    JsonObject latest = videos.isEmpty() ? null : videos.get(videos.size() - 1);
                    row.addProperty("videoAddr", latest == null ? "" : str(latest, "videoAddr"));
                    row.addProperty("createTime", latest == null ? "" : str(latest, "createTime"));
                    row.addProperty("assessDate", latest == null ? "" : str(latest, "createTime").substring(0, 10));
                    row.addProperty("videoCover", "");
                    list.add(row);
                }
            }
            return list;
        });
        s.route("video/getLivingProjInfo", r -> {
            JsonObject session = s.find("liveSessions", "sectionId", r.param("sectionId"));
            return session == null || !session.get("living").getAsBoolean() ? null : projectInfo(s, session);
        });
        s.route("video/getLivedProjInfo", r -> {
            JsonObject session = s.find("liveSessions", "sectionId", r.param("sectionId"));
            return session == null ? null : projectInfo(s, session);
        });
        // a member's videos of a section: oldest first for the recorded history; for the live (it sends endTime) the
        // newest first, up to endTime
        s.route("video/getLiveVideoList", r -> {
            JsonObject session = s.find("liveSessions", "sectionId", r.param("sectionId"));
            JsonArray list = new JsonArray();
            List<JsonObject> videos = liveVideos(s, r.param("sectionId"), r.param("empNo"), "", r.param("endTime"));
            if (!r.param("endTime").isEmpty()) {
                Collections.reverse(videos);
            }
            for (JsonObject v : videos) {
                JsonObject row = new JsonObject();
                row.addProperty("projId", str(session, "projId"));
                row.addProperty("sectionId", str(v, "sectionId"));
                row.addProperty("projName", str(session, "projName"));
                row.addProperty("videoAddr", str(v, "videoAddr"));
                row.addProperty("createTime", str(v, "createTime"));
                row.addProperty("videoRemark", str(v, "videoRemark"));
                row.addProperty("assessDate", str(v, "createTime").substring(0, 10));
                row.addProperty("enumValue", str(v, "enumValue"));
                row.addProperty("empNo", str(v, "empNo"));
                row.addProperty("cname", memberName(session, str(v, "empNo")));
                list.add(row);
            }
            return list;
        });

        // the recorders of a real section: those live now (no start date), or one row a recorder and day in the range
        s.route("smartSiteVideo/getLiveUserList", r -> {
            JsonArray list = new JsonArray();
            if (r.param("startDate").isEmpty()) {
                for (JsonElement e : s.table("recorderUsers")) {
                    JsonObject user = e.getAsJsonObject();
                    if (str(user, "realSectionId").equals(r.param("realSectionId")) && user.get("living").getAsBoolean()
                            && str(user, "projName").contains(r.param("projName"))) {
                        list.add(recorderRow(user, null));
                    }
                }
                return list;
            }
            Map<String, JsonObject> days = new LinkedHashMap<>();
            for (JsonObject v : recorderVideos(s, r.param("realSectionId"), "", r.param("startDate"), r.param("endDate"))) {
                days.putIfAbsent(str(v, "deviceId") + " " + str(v, "createTime").substring(0, 10), v);
            }
            for (JsonObject v : days.values()) {
                JsonObject user = recorderUser(s, str(v, "realSectionId"), str(v, "deviceId"));
                if (user != null && str(user, "projName").contains(r.param("projName"))) {
                    list.add(recorderRow(user, v));
                }
            }
            return list;
        });
        s.openRoute("smartSiteVideo/getVideoCoverBySectionIdNew", r -> {
            List<JsonObject> videos = recorderVideos(s, r.param("sectionId"), "", "", "");
            return videos.isEmpty() ? "" : str(videos.get(videos.size() - 1), "videoCover");
        });
        // a recorder's videos of a real section, oldest first, between startDate and endTime when they are sent
        s.route("smartSiteVideo/getLiveVideoList", r -> {
            JsonArray list = new JsonArray();
            JsonObject user = recorderUser(s, r.param("sectionId"), r.param("empNo"));
            for (JsonObject v : recorderVideos(s, r.param("sectionId"), r.param("empNo"), r.param("startDate"), r.param("endTime"))) {
                JsonObject row = recorderRow(user, v);
                row.addProperty("createTime", str(v, "createTime"));
                list.add(row);
            }
            return list;
        });

        // the body-camera platform: its own envelope {code, msg, record}, no login
        s.openRoute("device/list", r -> record(s.table("devices")));
        s.openRoute("ocx/ocxcmd", r -> {
            JsonObject device = s.find("devices", "imei", r.param("imei"));
            if (device == null || !"startlive".equals(r.param("type"))) {
                return new BackendServer.Raw("{\"code\":\"0\",\"msg\":\"设备不存在\",\"record\":null}");
            }
            command(s, r, "startlive");
            JsonObject live = new JsonObject();
            live.addProperty("play_url", "rtsp://" + r.exchange.getRequestHeaders().getFirst("Host") + "/live/" + str(device, "imei"));
            live.addProperty("host_code_s", str(device, "hostcode"));
            live.addProperty("command", "startlive");
            live.addProperty("typecode", "1");
            return record(live);
        });
        s.openRoute("ocx/stopvideo", r -> {
            command(s, r, "stoplive");
            return record(null);
        });
    }

    private static void command(BackendServer s, Request r, String type) {
        JsonObject c = new JsonObject();
        c.addProperty("imei", r.param("imei"));
        c.addProperty("type", r.param("type"));
        c.addProperty("hostbody", r.param("hostbody"));
        c.addProperty("command", type);
        c.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        s.table("deviceCommands").add(c);
    }

    private static BackendServer.Raw record(JsonElement record) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "1");
        o.addProperty("msg", "成功");
        o.add("record", record);
        return new BackendServer.Raw(BackendServer.GSON.toJson(o));
    }

    /** LiveDetailBean: the session's project, its leader and followers, and the members that have videos. */
    private static JsonObject projectInfo(BackendServer s, JsonObject session) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"projName", "sectionName", "assessTypeName", "buildingTypeName", "specialTypeName"}) {
            o.addProperty(f, str(session, f));
        }
        JsonArray followers = new JsonArray();
        JsonArray users = new JsonArray();
        for (JsonElement e : session.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if ("01".equals(str(m, "empType")) && !o.has("leaderEmpNo")) {
                o.addProperty("leaderEmpNo", str(m, "empNo"));
                o.addProperty("leaderName", str(m, "cname"));
                o.addProperty("leaderEmpType", str(m, "empType"));
                o.addProperty("leaderPicAddr", str(m, "picAddr"));
                o.addProperty("mobilePhone", str(m, "mobilePhone"));
            } else {
                JsonObject f = new JsonObject();
                f.addProperty("followerEmpNo", str(m, "empNo"));
                f.addProperty("followerName", str(m, "cname"));
                f.addProperty("followerEmpType", str(m, "empType"));
                f.addProperty("followerPicAddr", str(m, "picAddr"));
                followers.add(f);
            }
            if (!liveVideos(s, str(session, "sectionId"), str(m, "empNo"), "", "").isEmpty()) {
                JsonObject u = new JsonObject();
                u.addProperty("empNo", str(m, "empNo"));
                u.addProperty("cname", str(m, "cname"));
                u.addProperty("empType", str(m, "empType"));
                u.addProperty("empTypeName", str(m, "empTypeName"));
                users.add(u);
            }
        }
        o.add("followerList", followers);
        o.add("userList", users);
        return o;
    }

    private static String memberName(JsonObject session, String empNo) {
        if (session != null) {
            for (JsonElement e : session.getAsJsonArray("members")) {
                if (str(e.getAsJsonObject(), "empNo").equals(empNo)) {
                    return str(e.getAsJsonObject(), "cname");
                }
            }
        }
        return "";
    }

    private static JsonObject recorderUser(BackendServer s, String realSectionId, String deviceId) {
        for (JsonElement e : s.table("recorderUsers")) {
            JsonObject user = e.getAsJsonObject();
            if (str(user, "realSectionId").equals(realSectionId) && str(user, "deviceId").equals(deviceId)) {
                return user;
            }
        }
        return null;
    }

    /** A recorder row (VideoSectionBean): the real section as sectionId, the recorder as deviceId; with a video, its day. */
    private static JsonObject recorderRow(JsonObject user, JsonObject video) {
        JsonObject row = new JsonObject();
        row.addProperty("sectionId", user == null ? str(video, "realSectionId") : str(user, "realSectionId"));
        row.addProperty("deviceId", user == null ? str(video, "deviceId") : str(user, "deviceId"));
        row.addProperty("cname", user == null ? "" : str(user, "cname"));
        row.addProperty("projName", user == null ? "" : str(user, "projName"));
        row.addProperty("videoAddr", video == null ? "" : str(video, "videoAddr"));
        row.addProperty("createTime", video == null ? "" : str(video, "createTime").substring(0, 10));
        row.addProperty("videoCover", "");
        return row;
    }

    private static List<JsonObject> liveVideos(BackendServer s, String sectionId, String empNo, String from, String to) {
        return videos(s.table("liveVideos"), "sectionId", sectionId, "empNo", empNo, from, to);
    }

    private static List<JsonObject> recorderVideos(BackendServer s, String realSectionId, String deviceId, String from, String to) {
        return videos(s.table("recorderVideos"), "realSectionId", realSectionId, "deviceId", deviceId, from, to);
    }

    /** The rows of a section (and person, when given) whose time lies in [from, to] (either may be empty), oldest first. */
    private static List<JsonObject> videos(JsonArray table, String sectionField, String section, String personField, String person,
                                           String from, String to) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table) {
            JsonObject v = e.getAsJsonObject();
            long time = millis(str(v, "createTime"));
            if (str(v, sectionField).equals(section) && (person.isEmpty() || str(v, personField).equals(person))
                    && (from.isEmpty() || time >= bound(from)) && (to.isEmpty() || time <= bound(to))) {
                rows.add(v);
            }
        }
        rows.sort(Comparator.comparing(v -> str(v, "createTime")));
        return rows;
    }

    /** A time bound as the app sends it: Unix seconds, or milliseconds (the date pickers send those). */
    private static long bound(String value) {
        long n = Long.parseLong(value.trim());
        return n < 100_000_000_000L ? n * 1000 : n;
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    static String str(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? "" : o.get(field).getAsString();
    }
}
