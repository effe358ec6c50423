package app.sdk.core;

/**
 * 打印间距与行长, 由 app.bluetooth.DensityCalculator 计算
 */
public class DensityCalculator {

    /**
     * 多张之间的间距(点行数), 一张时为 0
     */
    public static int densityFor(int count, float factor) {
        return app.bluetooth.DensityCalculator.computeSpacing(count, factor);
    }

    public static int levelFor(float factor) {
        return app.bluetooth.DensityCalculator.getScaledSize(factor);
    }
}
