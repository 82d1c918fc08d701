// Part of the back-end replacement (see BackendServer): the calls of the H5 modules and the statistics screens.
package backend;

class ModuleApi {

    static void register(BackendServer s) {
    }
}
