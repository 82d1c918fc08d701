// Stand-in for EpMedia / EpEditor (not served by the Maven registry; video editing): copies the input video to the output, adds no text.
package VideoHandle;

import java.util.ArrayList;
import java.util.List;

public class EpVideo {
    private final String videoPath;
    private final List<EpText> texts = new ArrayList<>();

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    public EpVideo addText(EpText text) {
        texts.add(text);
        return this;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public List<EpText> getTexts() {
        return texts;
    }
}
