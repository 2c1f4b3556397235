/*
 * Computes a level for a time: 0 before startTime, then a linear attack from 0 to 0.5 over
 * attackDuration. After releaseStart, when it is non-negative, the level ramps from 1 -
 * releaseLevel up to 1 over releaseDuration.
 */
package unnamed;

public final class TransitionCurve {
    public int attackDuration;
    public int holdDuration;
    public float endLevel;
    public float startLevel;
    public long startTime;
    public long dueTime;
    public long releaseStart;
    public float releaseLevel;
    public int releaseDuration;

    public final float getLevel(long time) {
        long start = this.startTime;
        if (time < start) {
            return 0.0f;
        }
        long release = this.releaseStart;
        // A negative releaseStart disables release. Example: with releaseLevel 0.4, halfway
        // through release gives 0.5 * 0.4 + 0.6 = 0.8.
        if (release >= 0L && time >= release) {
            float level = this.releaseLevel;
            return (MathHelper.clamp(((float) (time - release)) / this.releaseDuration, 0.0f, 1.0f) * level) + (1.0f - level);
        }
        return MathHelper.clamp(((float) (time - start)) / this.attackDuration, 0.0f, 1.0f) * 0.5f;
    }
}
