// Part of the back-end replacement (see BackendServer): the calls of measurement videos and live video.
package backend;

class VideoApi {

    static void register(BackendServer s) {
    }
}
