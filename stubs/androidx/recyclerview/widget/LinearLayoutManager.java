package androidx.recyclerview.widget;

/** Stand-in for AndroidX's LinearLayoutManager: orientation (0 horizontal, 1 vertical) and span. */
public class LinearLayoutManager {
    int orientation = 1;
    int spanCount = 1;

    /**
     * Any int is stored; AndroidX rejects orientations other than 0 and 1.
     */
    public void m1(int orientation) {
        this.orientation = orientation;
    }
}
