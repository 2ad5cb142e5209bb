/*
 * Limits how often a check may pass, using a running count, a cap, an enabled flag, a forced flag
 * and the time of the last unforced pass.
 */
package app.httpdns;

public final class ThrottleLimiter extends BaseLimiter {
    private static final int BUDGET = 320000;
    public boolean enabled = false;
    public boolean forced = false;
    public int limit = 10000000;
    public long count = 0;
    public long lastTimestamp;

    public ThrottleLimiter(boolean enabled, BaseLimiter nextLimiter, long currentCount, int maxCount) {
        super(nextLimiter);
        this.enabled = enabled;
        this.count = currentCount;
        this.limit = maxCount;
    }

    @Override // app.httpdns.BaseLimiter
    public final int getBudget() {
        return BUDGET;
    }

    public final void addCount(int delta) {
        // Zero or negative deltas are ignored, so the count never drops through this method.
        if (delta <= 0) {
            return;
        }
        this.count += delta;
    }

    public final void setForced(boolean forced) {
        this.forced = forced;
    }

    // Unless forced, allows at most once per ten minutes while under the limit.
    @Override // app.httpdns.BaseLimiter
    public final boolean doAllow() {
        // A forced check still passes when the count equals the limit. With limit 10 and count 10,
        // it passes if forced but fails if not, since the unforced path needs the count below the
        // limit.
        if (!this.forced || this.count > this.limit) {
            if (!this.enabled || this.count >= this.limit) {
                return false;
            }
            long now = System.currentTimeMillis();
            // lastTimestamp starts at 0, so the first unforced check passes; the timestamp is
            // updated only when a check passes.
            if (now - this.lastTimestamp < 600000) {
                return false;
            }
            this.lastTimestamp = now;
            return true;
        }
        return true;
    }

    public final long getCount() {
        return this.count;
    }
}
