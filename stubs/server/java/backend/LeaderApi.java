// Part of the back-end replacement (see BackendServer): the calls of the leader home, the check tab, real sections and the project menu.
package backend;

class LeaderApi {

    static void register(BackendServer s) {
    }
}
