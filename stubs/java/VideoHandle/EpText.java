// Stand-in for EpMedia / EpEditor (not served by the Maven registry; video editing): copies the input video to the output, adds no text.
package VideoHandle;

/** A text drawn on a video at (x, y), in a size, colour and font, for a time span. */
public class EpText {

    public enum Color { White, Black, Red, Green, Blue, Yellow }

    public static class Time {
        private final int start;
        private final int end;

        public Time(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }

    private final int x;
    private final int y;
    private final float size;
    private final Color color;
    private final String ttf;
    private final String text;
    private final Time time;

    public EpText(int x, int y, float size, Color color, String ttf, String text, Time time) {
        this.x = x;
        this.y = y;
        this.size = size;
        this.color = color;
        this.ttf = ttf;
        this.text = text;
        this.time = time;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public float getSize() {
        return size;
    }

    public Color getColor() {
        return color;
    }

    public String getTtf() {
        return ttf;
    }

    public String getText() {
        return text;
    }

    public Time getTime() {
        return time;
    }
}
