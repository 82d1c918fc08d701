// Stand-in for EpMedia / EpEditor (not served by the Maven registry; video editing): copies the input video to the output, adds no text.
package VideoHandle;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;

public class EpEditor {

    public static class OutputOption {
        public String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    /**
     * Writes the video to the output path (the input copied as it is; the texts are not drawn).
     * Runs from the main looper after this returns: onProgress(1) and onSuccess, or onFailure when
     * the input is missing or the copy fails.
     */
    public static void exec(EpVideo epVideo, OutputOption outputOption, OnEditorListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean ok = FileUtils.copyFile(new File(epVideo.getVideoPath()), new File(outputOption.outPath), () -> true);
            if (listener == null) {
                return;
            }
            if (ok) {
                listener.onProgress(1f);
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        });
    }
}
