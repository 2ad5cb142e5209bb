/*
 * Axis-aligned rectangle with inclusive edges, used by FenceTracker for point tests.
 */
package app.fence;

/**
 * 矩形围栏，表示一个地理区域，用于围栏命中检测。
 * Rectangular boundary for geo-fence detection.
 */
public class RectFence
{
    public final double left;
    public final double top;
    public final double right;
    public final double bottom;

    public RectFence(final double l, final double t, final double r, final double b)
    {
        this.left = l;
        this.right = r;
        this.top = t;
        this.bottom = b;
    }

    public boolean contains(final double x, final double y)
    {
        // y runs from top to bottom, so top must not exceed bottom; edge points count as inside,
        // e.g. (10,5) is inside (0,0,10,10).
        return this.left <= x && this.right >= x && this.top <= y && this.bottom >= y;
    }

    @Override
    public String toString()
    {
        // Prints left, right, top, bottom, which is not the constructor's order; FenceTracker puts
        // this string in its entry log.
        return "{" + this.left + "," + this.right + "," + this.top + "," + this.bottom + "}";
    }
}
