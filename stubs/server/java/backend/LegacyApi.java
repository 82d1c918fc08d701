// Part of the back-end replacement (see BackendServer): the calls of the legacy home and check tab, project details, missions, team evaluations and scanned projects.
package backend;

class LegacyApi {

    static void register(BackendServer s) {
    }
}
