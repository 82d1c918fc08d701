// Part of the back-end replacement (see BackendServer).
package backend;

class OrgApi {

    static void register(BackendServer s) {
    }
}
