// Part of the back-end replacement (see BackendServer): the calls of photo descriptions, nice images, the photo check list and photo assignment.
package backend;

class ImageApi {

    static void register(BackendServer s) {
    }
}
