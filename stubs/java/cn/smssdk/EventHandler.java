// Stand-in for SMSSDK (not served by the Maven registry; SMS sign-in code service): sends no SMS; the code is checked by the back-end.
package cn.smssdk;

public class EventHandler {

    /** event: SMSSDK.EVENT_*, result: SMSSDK.RESULT_COMPLETE or RESULT_ERROR. */
    public void afterEvent(int event, int result, Object data) {
    }
}
