// Part of the back-end replacement (see BackendServer): the calls of measurement.
package backend;

class MeasureApi {

    static void register(BackendServer s) {
    }
}
