/*
 * Produces successive retry delays. Each duration() call uses the current attempt count and then
 * increments it, and reset() starts the sequence again at factor^0. The setters return this so
 * they can be chained, and they take effect on the next duration() call.
 */
package com.lorvavik.oksocketsdk.io.backo;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Exponential backoff with optional random jitter, capped at a maximum delay.
 */
public class Backoff {

    //base delay in ms, multiplied by factor^attempts
    private long ms = 100;

    private long max = 10000;

    private int factor = 2;

    //random deviation ratio applied to the delay, 0 disables it
    private double jitter;

    private int attempts;

    public Backoff() {
    }

    public long duration() {
        // BigInteger keeps large powers from overflowing. With the defaults, the first call gives
        // 100·2^0 = 100, and the eleventh gives 100·1024 = 102400, which is then clipped to 10000.
        BigInteger ms = BigInteger.valueOf(this.ms)
                .multiply(BigInteger.valueOf(factor).pow(attempts++));
        if (jitter != 0) {
            final double rand = Math.random();
            // For example, jitter 0.5, rand 0.37 and ms 400 give a deviation of 74. Since
            // floor(3.7) = 3 is odd, 74 is added, giving 474.
            final BigInteger deviation = BigDecimal.valueOf(rand)
                    .multiply(BigDecimal.valueOf(jitter))
                    .multiply(new BigDecimal(ms))
                    .toBigInteger();
            if ((((int) Math.floor(rand * 10)) & 1) == 0) {
                ms = ms.subtract(deviation);
            } else
                ms = ms.add(deviation);
        }
        // Only the upper bound is applied, so jitter can take the result below ms.
        return ms.min(BigInteger.valueOf(max)).longValue();
    }

    public void reset() {
        // Only the attempt count is cleared, and the configured min, max, factor and jitter stay
        // as they are.
        this.attempts = 0;
    }

    public Backoff setMin(long min) {
        this.ms = min;
        return this;
    }

    public Backoff setMax(long max) {
        this.max = max;
        return this;
    }

    public Backoff setFactor(int factor) {
        this.factor = factor;
        return this;
    }

    public Backoff setJitter(double jitter) {
        this.jitter = jitter;
        return this;
    }

    public int getAttempts() {
        return this.attempts;
    }

}
