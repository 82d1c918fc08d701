// Stand-in for EpMedia / EpEditor (not served by the Maven registry; video editing): copies the input video to the output, adds no text.
package VideoHandle;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
            boolean ok = copy(new File(epVideo.getVideoPath()), new File(outputOption.outPath));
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

    private static boolean copy(File in, File out) {
        if (!in.isFile()) {
            return false;
        }
        File dir = out.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            out.delete();
            return false;
        }
    }
}
