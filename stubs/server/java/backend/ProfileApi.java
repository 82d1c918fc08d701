// Part of the back-end replacement (see BackendServer): the user's own profile (the avatar address),
// and the help and feedback pages the mine tab opens (stubs/server/files).
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

class ProfileApi {

    static void register(BackendServer s) {
        // The help page is the server's root ("/"), the feedback page /app/<app id>; web views send no token.
        s.openRoute("", r -> page(s, "help.html"));
        s.openRoute("app/YOUR_APP_ID", r -> page(s, "feedback.html"));
        // A new object-store key for the user's avatar, kept on the user (picAddr, which loginNew and
        // getInfoNew give back); the app then PUTs the picture under it in bucket pdoss01.
        s.route("user/updateUserImg", r -> {
            JsonObject user = s.find("users", "cuserId", r.param("id"));
            if (user == null) {
                throw new BackendServer.Failure("2", "用户不存在");
            }
            String key = "avatar/" + user.get("cuserId").getAsString() + "/" + BackendServer.newId() + ".jpg";
            user.addProperty("picAddr", key);
            JsonObject data = new JsonObject();
            data.addProperty("picAddr", key);
            return data;
        });
    }

    private static BackendServer.Raw page(BackendServer s, String name) throws IOException {
        return new BackendServer.Raw(new String(Files.readAllBytes(s.files.toPath().resolve(name)), StandardCharsets.UTF_8),
                "text/html;charset=UTF-8");
    }
}
