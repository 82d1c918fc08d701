// Part of the back-end replacement (see BackendServer): the calls of rectification.
package backend;

class RectifyApi {

    static void register(BackendServer s) {
    }
}
