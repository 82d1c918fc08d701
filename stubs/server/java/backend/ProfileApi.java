// Part of the back-end replacement (see BackendServer).
package backend;

class ProfileApi {

    static void register(BackendServer s) {
    }
}
