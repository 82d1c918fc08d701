// Part of the back-end replacement (see BackendServer): users, login, registration, the object-store
// token, the version and JS calculation file, companies and template aliases.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

class UserApi {

    private static final Random RANDOM = new Random();

    static void register(BackendServer s) {
        s.openRoute("user/loginNew", r -> login(s, r));
        s.openRoute("user/register", r -> {
            String phone = r.param("id");
            if (phone.isEmpty() || r.param("cname").isEmpty()) {
                throw new BackendServer.Failure("0", "手机号和姓名不能为空");
            }
            if (s.find("users", "cuserId", phone) != null) {
                throw new BackendServer.Failure("0", "该手机号已注册");
            }
            JsonObject user = s.db.getAsJsonObject("newUser").deepCopy();
            user.addProperty("cuserId", phone);
            user.addProperty("phone", phone);
            user.addProperty("cname", r.param("cname"));
            s.table("users").add(user);
            return null;
        });
        // The SMS service: keeps the code it "sends" until a login uses it.
        s.openRoute("sms/send", r -> {
            String code = String.format(Locale.ROOT, "%04d", RANDOM.nextInt(10000));
            s.table("smsOutbox").add(BackendServer.GSON.toJsonTree(new String[]{r.param("phone"), code}));
            return null;
        });
        s.openRoute("user/getVersion", r -> {
            JsonObject version = s.db.getAsJsonObject("version").deepCopy();
            version.addProperty("soft_addr", s.address() + version.get("soft_addr").getAsString());
            return version;
        });
        s.route("user/getInfoNew", r -> {
            JsonObject user = s.find("users", "cuserId", r.param("userId"));
            if (user == null) {
                throw new BackendServer.Failure("2", "用户不存在");
            }
            return loginData(s, user, r.exchange.getRequestHeaders().getFirst("token"));
        });
        s.route("aliyun/mobileClient", r -> {
            // Unlike an Alibaba Cloud STS grant, whose key pair and security token are issued by
            // that service, the key id, secret and token here are just random ids; only the token
            // is remembered, in ossTokens, with an expiry one hour (3,600,000 ms) from now.
            String token = BackendServer.newId() + BackendServer.newId();
            long expires = System.currentTimeMillis() + 3600_000L;
            s.ossTokens.put(token, expires);
            JsonObject o = new JsonObject();
            o.addProperty("AccessKeyId", "STS." + BackendServer.newId());
            o.addProperty("AccessKeySecret", BackendServer.newId());
            o.addProperty("SecurityToken", token);
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            o.addProperty("Expiration", iso.format(new Date(expires)));
            o.addProperty("RequestId", BackendServer.newId());
            return o;
        });
        s.route("utileAction/downloadJSFile", r -> new BackendServer.Raw(new String(java.nio.file.Files.readAllBytes(
                s.files.toPath().resolve("counter.js")), java.nio.charset.StandardCharsets.UTF_8)));
        s.route("user/getCompanyInfo", r -> {
            JsonArray list = new JsonArray();
            String own = r.user.has("companyId") ? r.user.get("companyId").getAsString() : "";
            for (JsonElement e : s.table("companies")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("myCompany", c.get("companyId").getAsString().equals(own) ? "1" : "0");
                if (r.user.get("isOurStaff").getAsBoolean() || c.get("myCompany").getAsString().equals("1")) {
                    list.add(c);
                }
            }
            return list;
        });
        s.route("project/getTemplateAliasList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("templateAliases")) {
                if (e.getAsJsonObject().get("companyId").getAsString().equals(r.param("companyId"))) {
                    list.add(e);
                }
            }
            return list;
        });
    }

    private static Object login(BackendServer s, Request r) {
        JsonObject user = s.find("users", "cuserId", r.param("cuserId"));
        if (user == null) {
            throw new BackendServer.Failure("2", "用户不存在");
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        if (user.get("validDate").getAsString().compareTo(today) < 0) {
            throw new BackendServer.Failure("3", "账号已过期");
        }
        if (!r.param("password").isEmpty()) {
            if (!user.has("password") || !user.get("password").getAsString().equals(r.param("password"))) {
                throw new BackendServer.Failure("0", "账号或密码错误");
            }
        } else {
            JsonArray outbox = s.table("smsOutbox");
            JsonElement sent = null;
            for (JsonElement e : outbox) {
                JsonArray sms = e.getAsJsonArray();
                if (sms.get(0).getAsString().equals(r.param("cuserId")) && sms.get(1).getAsString().equals(r.param("code"))) {
                    sent = e;
                }
            }
            if (sent == null) {
                throw new BackendServer.Failure("0", "验证码错误");
            }
            outbox.remove(sent);
        }
        String token = BackendServer.newId() + BackendServer.newId();
        s.tokens.put(token, user.get("cuserId").getAsString());
        return loginData(s, user, token);
    }

    /** The user as loginNew and getInfoNew give it (LoginResponseBean). */
    static JsonObject loginData(BackendServer s, JsonObject user, String token) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"cuserId", "cname", "phone", "post", "groupLeader", "validDate", "unitProperty",
                "unitPropertyName", "unitName", "picAddr", "isOurStaff"}) {
            o.add(f, user.get(f));
        }
        o.addProperty("token", token);
        JsonObject company = user.has("companyId") ? s.find("companies", "companyId", user.get("companyId").getAsString()) : null;
        if (company != null) {
            o.add("companyMap", company);
        }
        o.add("regionInfo", rows(s, "regions", "regionId", user.getAsJsonArray("regionIds")));
        JsonArray projects = new JsonArray();
        for (JsonElement p : rows(s, "realProjects", "realProjId", user.getAsJsonArray("realProjIds"))) {
            JsonObject row = new JsonObject();
            row.add("realProjId", p.getAsJsonObject().get("realProjId"));
            row.add("realProjName", p.getAsJsonObject().get("realProjName"));
            projects.add(row);
        }
        o.add("realProjInfo", projects);
        JsonArray modules = new JsonArray();
        for (java.util.Map.Entry<String, JsonElement> m : user.getAsJsonObject("modules").entrySet()) {
            JsonObject module = new JsonObject();
            module.addProperty("moduleName", m.getKey());
            module.add("enabled", m.getValue());
            modules.add(module);
        }
        o.add("moduleInfo", modules);
        return o;
    }

    private static JsonArray rows(BackendServer s, String table, String idField, JsonArray ids) {
        JsonArray out = new JsonArray();
        if (ids != null) {
            for (JsonElement id : ids) {
                JsonObject row = s.find(table, idField, id.getAsString());
                if (row != null) {
                    out.add(row);
                }
            }
        }
        return out;
    }
}
