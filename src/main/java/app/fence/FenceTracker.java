/*
 * Tracks which of a list of rectangles a point is in and turns successive positions into debounced
 * enter and exit events. evaluate keeps the current fence while check reports progress, and
 * otherwise looks for the first fence containing the point. check counts consecutive samples
 * inside and outside against enterLimit and exitLimit, and logs "in" and "out" messages through
 * LogDispatcher. reset clears the counters and the current fence and restores the constructor's
 * enterLimit; relaxLimit can lower that limit to 1 while no fence is current.
 */
package app.fence;

import logging.Log;
import app.logging.LogDispatcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 围栏命中追踪器，基于点-in-矩形判断，维持 enter/exit 计数状态机。
 * Fence hit tracker; evaluates point-in-rect with enter/exit debounce counters.
 */
public class FenceTracker
{
    public final String name;
    /**
     * Copy-on-write, so setFences can replace the list while evaluate iterates it.
     */
    public final List<RectFence> fences = new CopyOnWriteArrayList<RectFence>();
    public RectFence currentFence;
    public int enterLimit;
    public int exitLimit;
    public int enterCount = 0;
    public int outCount = 0;
    /**
     * reset copies this back into enterLimit, undoing relaxLimit.
     */
    public final int defaultLimit;

    public FenceTracker(String name)
    {
        this.name = name;
        this.enterLimit = 1;
        this.exitLimit = 1;
        this.defaultLimit = 1;
    }

    public FenceTracker(String name, int enterLimit, int exitLimit)
    {
        this.name = name;
        this.enterLimit = enterLimit;
        this.exitLimit = exitLimit;
        this.defaultLimit = enterLimit;
    }

    /** 根据当前坐标评估围栏状态，返回事件码。 */
    public int evaluate(final double x, final double y)
    {
        // No fences means no tracking, even if a current fence remains from an earlier list.
        if (fences.size() == 0) {
            return 0;
        }
        if (currentFence != null) {
            final int step = check(x, y);
            // A 0 from check means the candidate was dropped before entry was confirmed and
            // currentFence is now null, so all fences are searched again. A 5 is returned as is,
            // without looking for a new fence.
            if (step != 0) {
                return step;
            }
            for (final RectFence fence : fences) {
                if (fence.contains(x, y)) {
                    currentFence = fence;
                    return check(x, y);
                }
            }
        } else {
            // When fences overlap, the first match in list order wins.
            for (final RectFence fence : fences) {
                if (fence.contains(x, y)) {
                    currentFence = fence;
                    return check(x, y);
                }
            }
        }
        return 0;
    }

    /** 检查当前围栏：0 无，1 在内计数中，2 刚进入，3 持续在内，4 离开计数中，5 已离开。 */
    public int check(final double x, final double y)
    {
        if (currentFence == null) {
            return 0;
        }
        if (currentFence.contains(x, y)) {
            // Any inside sample restarts the exit count.
            this.outCount = 0;
            // Saturates instead of overflowing during a long stay.
            if (this.enterCount < Integer.MAX_VALUE) {
                ++this.enterCount;
            }
            // With enterLimit 2, successive inside samples give 1, then 2 (entry logged once),
            // then 3 from then on.
            if (this.enterCount > this.enterLimit) {
                return 3;
            }
            if (this.enterCount == this.enterLimit) {
                LogDispatcher.writeImmediate(110138, (this.name + ":" + currentFence + " in").getBytes());
                return 2;
            }
            return 1;
        } else {
            ++outCount;
            // An exit before entry was confirmed just drops the candidate and returns 0.
            if (this.enterCount < this.enterLimit) {
                reset();
            } else {
                // With exitLimit 2, the first outside sample gives 4 and the second logs the exit,
                // resets and gives 5; an exitLimit of 1 or less exits on the first outside sample.
                if (outCount < this.exitLimit) {
                    return 4;
                }
                LogDispatcher.writeImmediate(110138, (this.name + " out").getBytes());
                reset();
                return 5;
            }
            return 0;
        }
    }

    public void reset()
    {
        enterCount = 0;
        outCount = 0;
        currentFence = null;
        enterLimit = defaultLimit;
    }

    public void setFences(final List<? extends RectFence> fenceList)
    {
        try {
            // currentFence is kept, so tracking continues against it even if it is not in the new
            // list; a null fenceList leaves the list empty and the exception is reported.
            fences.clear();
            fences.addAll(fenceList);
        } catch (Exception ex) {
            Log.reportException(ex);
        }
    }

    public RectFence getCurrentFence()
    {
        return currentFence;
    }

    public void relaxLimit()
    {
        // Only applies while no fence is current, so an entry count already under way keeps its
        // limit.
        if (currentFence == null) {
            enterLimit = 1;
        }
    }

    public boolean isEntering(final double x, final double y)
    {
        final int state = evaluate(x, y);
        // True for a fresh entry (2) or a continued stay (3); calling it advances the counters
        // just as evaluate does.
        return state == 2 || state == 3;
    }
}
