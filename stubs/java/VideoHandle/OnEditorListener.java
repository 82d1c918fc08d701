// Stand-in for EpMedia / EpEditor (not served by the Maven registry; video editing): copies the input video to the output, adds no text.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
