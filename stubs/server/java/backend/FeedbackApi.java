// Part of the back-end replacement (see BackendServer).
package backend;

class FeedbackApi {

    static void register(BackendServer s) {
    }
}
