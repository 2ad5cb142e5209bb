/*
 * Android Scroller whose scrolls never use the duration a caller asks for. Both startScroll
 * overloads run with the duration field (800 by default), or with 0 when skipDuration is set.
 * Changing either field affects only scrolls started afterwards.
 */
package ui.scroll;

import android.content.Context;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {
    public boolean skipDuration;
    public int duration = 800;

    public FixedDurationScroller(Context context) {
        super(context);
    }

    public int getFixedDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        if (this.skipDuration) {
            super.startScroll(startX, startY, dx, dy, 0);
        } else {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        if (this.skipDuration) {
            super.startScroll(startX, startY, dx, dy, 0);
        } else {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

    }
}
