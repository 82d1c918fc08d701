// Part of the back-end replacement (see BackendServer): the calls of the normal and manager home pages and their screens.
package backend;

class HomeApi {

    static void register(BackendServer s) {
    }
}
