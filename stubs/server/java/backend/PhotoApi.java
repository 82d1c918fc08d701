// Part of the back-end replacement (see BackendServer): the calls of the photo album, camera, places, drawings and upload.
package backend;

class PhotoApi {

    static void register(BackendServer s) {
    }
}
