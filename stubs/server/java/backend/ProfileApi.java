// Part of the back-end replacement (see BackendServer): the user's own profile (the avatar address).
package backend;

import com.google.gson.JsonObject;

class ProfileApi {

    static void register(BackendServer s) {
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
}
