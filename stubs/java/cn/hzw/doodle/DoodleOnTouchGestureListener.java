// Stand-in for the Doodle library as the project uses it (a fork with markers; not served by the Maven
// registry): decides what taps and drags on a DoodleView do. Normally a drag draws the view's current shape
// and a tap in HAND_WRITE leaves a dot. In marker mode drags draw nothing; a tap places a filled marker dot
// (while adding dots is allowed) and is reported to the dot-check listener as a position relative to the
// picture (0..1 on each axis) plus the screen point that was touched.
package cn.hzw.doodle;

public class DoodleOnTouchGestureListener {

    /** Would be told about selectable items; this replacement has none, and the project passes null. */
    public interface ISelectionListener {
    }

    public interface IDotCheckListener {
        void onDotCheck(float xRatio, float yRatio, int absX, int absY);
    }

    private final DoodleView doodle;
    private boolean marker;
    private boolean canAddDot = true;
    private IDotCheckListener dotCheckListener;

    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener selectionListener) {
        this.doodle = doodle;
    }

    public void setMarker(boolean marker) {
        this.marker = marker;
    }

    public void setCanAddDot(boolean canAddDot) {
        this.canAddDot = canAddDot;
    }

    public void setDotCheckListener(IDotCheckListener dotCheckListener) {
        this.dotCheckListener = dotCheckListener;
    }

    void onScrollBegin(float x, float y) {
        if (!marker) {
            doodle.startStroke(x, y);
        }
    }

    void onScroll(float x, float y) {
        if (!marker) {
            doodle.moveStroke(x, y);
        }
    }

    void onScrollEnd(float x, float y) {
        if (!marker) {
            doodle.endStroke(x, y);
        }
    }

    /** x, y in view coordinates; absX, absY on the screen. */
    void onSingleTap(float x, float y, int absX, int absY) {
        if (marker) {
            if (canAddDot) {
                doodle.addDot(x, y, doodle.getSize());
            }
            if (dotCheckListener != null) {
                dotCheckListener.onDotCheck(doodle.toRatioX(x), doodle.toRatioY(y), absX, absY);
            }
        } else if (doodle.getShape() == DoodleShape.HAND_WRITE) {
            doodle.addDot(x, y, doodle.getSize() / 2f);
        }
    }
}
