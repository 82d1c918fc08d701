// Part of the back-end replacement (see BackendServer): the older home and check screens, missions and team evaluations.
package backend;

class LegacyApi {

    static void register(BackendServer s) {
    }
}
