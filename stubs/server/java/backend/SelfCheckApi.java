// Part of the back-end replacement (see BackendServer): the calls of self-checks, office documents and project creation.
package backend;

class SelfCheckApi {

    static void register(BackendServer s) {
    }
}
