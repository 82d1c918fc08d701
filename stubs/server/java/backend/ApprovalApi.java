// Part of the back-end replacement (see BackendServer): the calls of approvals of samples, materials and nodes.
package backend;

class ApprovalApi {

    static void register(BackendServer s) {
    }
}
