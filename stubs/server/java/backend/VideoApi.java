// Part of the back-end replacement (see BackendServer): measurement videos, live and recorded, of projects and sections.
package backend;

class VideoApi {

    static void register(BackendServer s) {
    }
}
