package com.ixtenex.cn.widget;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.AnimationUtils;

/**
 * 路径动画类，设置一个PathSampler，每次取动画经过的时间的百分比，然后interpolate去计算当前的值。
 */
public class PathAnimator {
    private int duration;
    private int value;
    private long startTime;
    private float scale;
    private boolean finished;
    /** Sampler used to map elapsed time to a value. */
    private PathSampler interpolator;
    public PathAnimator() {
    }

    /**
     * 设置动画属性
     * @param scale factor applied to the interpolated value
     * @param duration animation duration in milliseconds
     * @param interpolator sampler of the animation path
     */
    public void start(float scale, int duration, PathSampler interpolator) {
        this.scale = scale;
        this.duration = duration;
        finished = false;
        this.interpolator= interpolator;
        startTime = AnimationUtils.currentAnimationTimeMillis();
    }

    /**
     * The call that reaches the end still returns true with the final value. Only later calls
     * return false.
     */
    public boolean update() {
        if (finished)
            return  false;

        long deltaTime = AnimationUtils.currentAnimationTimeMillis() - startTime;
        // Progress is elapsed over duration. For example, 250 ms of 500 gives 0.5. With a duration
        // of 0, any elapsed time hits the branch below and clamps to 1.
        float deltaScale = deltaTime * 1.0f / duration;

        if (deltaTime >= duration) {
            finished = true;
            deltaScale = 1.0f;
        }

        // The value is the path's y at x = progress, times scale, rounded. For example, scale 100
        // and y 0.42 give 42.
        value = Math.round(scale * interpolator.interpolate(deltaScale));
        return true;
    }


    public int getValue() {
        return value;
    }

    public void finish(){
        finished = true;
    }

    /**
     * 采集Path若干x轴、y轴的坐标点的数据，把这些坐标存在数组里，供取值后计算移动位置。
     */
    public static class PathSampler {
        /** Step for the precision of Path. */
        private static final float PX_STEP = 2f / 1000;

        /** Coordinates of Path. */
        private float[] xs, ys;

        /**
         * 把Path里经过的点保存到float数组里，之后通过插值取值。
         *
         * @param path The target animation Path.
         */
        public PathSampler(Path path) {
            long startTime = AnimationUtils.currentAnimationTimeMillis();
            PathMeasure pathMeasure = new PathMeasure(path, false);
            float length = pathMeasure.getLength();
            // PX_STEP is 0.002, so a path of length 1 gives 501 samples.
            int size = (int) (length / PX_STEP) + 1;
            xs = new float[size];
            ys = new float[size];
            float[] pos = new float[2];
            for (int i = 0; i < size; ++i) {
                // Samples are spaced evenly along the path's arc length, not along x.
                pathMeasure.getPosTan(i * length / (size - 1), pos, null);
                xs[i] = pos[0];
                ys[i] = pos[1];
            }
            long duration = AnimationUtils.currentAnimationTimeMillis() - startTime;
        }

        /**
         * 插值方法
         * 0是在起点，1在终点，因为根据PathAnimator里update计算的值在0到1之间。
         * Interpolate the y coordinate on path for the given x. 0 is begin and 1 is end.
         *
         * @param scale The scale on path {0, 1}.
         * @return The y coordinate on the path.
         */
        float interpolate(float scale) {
            // The path is read as y as a function of x over 0 to 1. The binary search needs xs to
            // be non-decreasing.
            if (scale <= 0)
                return ys[0];
            else if (scale >= 1)
                return ys[ys.length - 1];

            int begin = 0, end = xs.length - 1;
            // The loop keeps xs[begin] <= scale < xs[end] until the two indices are adjacent.
            while (end - begin > 1) {
                int mid = (begin + end) / 2;
                if (scale < xs[mid])
                    end = mid;
                else
                    begin = mid;
            }

            float deltaX = xs[end] - xs[begin];
            // A vertical step has no x width, so it returns the earlier sample instead of dividing
            // by zero.
            if (deltaX == 0)
                return ys[begin];

            float percentage = (scale - xs[begin]) / deltaX;
            return ys[begin] + percentage * (ys[end] - ys[begin]);
        }
    }
}
