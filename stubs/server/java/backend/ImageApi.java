// Part of the back-end replacement (see BackendServer): photo descriptions and their dictionary, nice-image catalogues, the photo check list and photo assignment.
package backend;

class ImageApi {

    static void register(BackendServer s) {
    }
}
