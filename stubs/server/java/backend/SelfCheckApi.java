// Part of the back-end replacement (see BackendServer): self-checks, their menu and briefing, and project documents.
package backend;

class SelfCheckApi {

    static void register(BackendServer s) {
    }
}
