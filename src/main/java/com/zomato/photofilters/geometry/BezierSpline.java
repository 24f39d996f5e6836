/*
 * Turns a list of knots on 0..255 levels into a 256-entry lookup table that maps each input level
 * to an output level along a smooth curve through the knots. curveGenerator checks the knots and
 * picks one of two samplers by API level. Both samplers get one control point per segment from
 * calculateControlPoints, which builds a tridiagonal system that solveSystem solves. Each segment
 * is drawn as a quadratic curve, and the sampled heights go to validateCurve for clamping and
 * rounding.
 */
package com.zomato.photofilters.geometry;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Build;
import android.view.animation.PathInterpolator;

public final class BezierSpline {

    /**
     * Null knots throw NullPointerException, and an empty or one-knot array throws
     * IllegalArgumentException, before any path is built.
     */
    public static int[] curveGenerator(Point[] knots) {
        if (knots == null) throw new NullPointerException("Knots cannot be null");
        if (knots.length - 1 < 1) throw new IllegalArgumentException("Atleast two points are required");

        // PathInterpolator exists only from API 21, so older devices fall back to walking the path
        // by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getOutputPointsForNewerDevices(knots);
        } else {
            return getOutputPointsForOlderDevices(knots);
        }
    }

    // Builds the curve on a unit path and samples it with a PathInterpolator.
    private static int[] getOutputPointsForNewerDevices(Point[] knots) {

        Point[] controlPoints = calculateControlPoints(knots);

        Path path = new Path();

        // The lead-in line from (0,0) and the lead-out line to (1,1) make the path start and end
        // where PathInterpolator expects it.
        path.moveTo(0f, 0f);
        path.lineTo(knots[0].x / 255f, knots[0].y / 255f);
        path.moveTo(knots[0].x / 255f, knots[0].y / 255f);

        for (int i = 1; i < knots.length; i++) {
            path.quadTo(controlPoints[i - 1].x / 255f, controlPoints[i - 1].y / 255f,
                    knots[i].x / 255f, knots[i].y / 255f);
            path.moveTo(knots[i].x / 255f, knots[i].y / 255f);
        }
        path.lineTo(1f, 1f);
        path.moveTo(1f, 1f);

        float[] values = new float[256];

        for (int i = 0; i < 256; i++) {
            // getInterpolation(x) returns the path's height at x = i/255, so scaling by 255 gives
            // an output level; i = 51 asks at x = 0.2.
            values[i] = new PathInterpolator(path).getInterpolation(i / 255f) * 255f;
        }

        // The ends are forced to the knot heights, overriding the lead lines; a first knot at (30,
        // 20) makes entry 0 equal 20, not 0.
        values[0] = knots[0].y;
        values[255] = knots[knots.length - 1].y;
        return validateCurve(values);
    }

    // Builds the curve on a 0..255 path and samples it by walking the path with a PathMeasure.
    private static int[] getOutputPointsForOlderDevices(Point[] knots) {
        Point[] controlPoints = calculateControlPoints(knots);
        Path path = new Path();

        // Same shape as the newer branch, but in raw 0..255 units, so PathMeasure distances are in
        // levels.
        path.moveTo(0, 0);
        path.lineTo(knots[0].x, knots[0].y);
        path.moveTo(knots[0].x, knots[0].y);

        for (int i = 1; i < knots.length; i++) {
            path.quadTo(controlPoints[i - 1].x, controlPoints[i - 1].y, knots[i].x, knots[i].y);
            path.moveTo(knots[i].x, knots[i].y);
        }
        path.lineTo(255, 255);
        path.moveTo(255, 255);

        float[] values = new float[256];
        PathMeasure measure = new PathMeasure(path, false);
        int currentX = 0;
        float distance;
        float[] coord = {0f, 0f};

        // -1 marks slots that no sample reached, for the fill pass below.
        for (int i = 0; i < 256; i++) {
            values[i] = -1;
        }
        // Walks each contour in 0.08-unit steps. Whenever a point's whole x passes currentX, that
        // slot takes the point's y and currentX moves up by one. The first point at x 1.0 or more
        // fills slot 0, and the next past 2.0 fills slot 1.
        do {
            float length = measure.getLength();
            distance = 0f;
            while (distance <= length) {
                measure.getPosTan(distance, coord, null);
                if ((int) coord[0] > currentX) {
                    if (currentX < 256) {
                        values[currentX] = coord[1];
                        currentX++;
                    }
                }
                // Once all 256 slots are filled the walk stops, and any later contour breaks on
                // its first sample.
                if (currentX > 255) break;
                distance += .08f;
            }
        } while (measure.nextContour());

        // Slot 0 must be set before the fill pass, which copies values[i - 1] and would read index
        // -1 if slot 0 were still -1.
        values[0] = knots[0].y;

        // A slot still at -1 takes its left neighbour's value, so gaps carry the last height
        // forward.
        for (int i = 0; i < 256; i++) {
            if (values[i] == -1) {
                values[i] = values[i - 1];
            }
        }

        values[255] = knots[knots.length - 1].y;

        return validateCurve(values);
    }

    /**
     * Clamps each sample to 0..255 and rounds it: 260.2 gives 255, -3 gives 0, and 127.5 gives
     * 128.
     */
    private static int[] validateCurve(float[] values) {
        int[] lut = new int[256];
        for (int i = 0; i < 256; i++) {
            if (values[i] > 255) {
                lut[i] = 255;
                continue;
            }
            if (values[i] < 0) {
                lut[i] = 0;
                continue;
            }
            lut[i] = Math.round(values[i]);
        }
        return lut;
    }

    /**
     * Computes control points for the Bezier spline.
     *
     * @param knots knots
     * @return Control points
     */
    private static Point[] calculateControlPoints(Point[] knots) {
        // n is the number of segments; each segment gets one control point, used as its quadTo
        // control.
        int n = knots.length - 1;
        Point[] controlPoints = new Point[n];
        float[] rhs;
        float[] xControl;
        float[] yControl;

        // Special case: Bezier curve should be a straight line.
        if (n == 1) {
            // 3P1 = 2P0 + P3
            float x = (2 * knots[0].x + knots[1].x) / 3;
            float y = (2 * knots[0].y + knots[1].y) / 3;
            // Knots (0,0) and (255,255) give (85, 85), a third of the way along, so the segment is
            // straight.
            controlPoints[0] = new Point(x, y);
            return controlPoints;
        }

        // rhs is filled for x, solved, then refilled for y; solveSystem only reads it and every
        // entry is rewritten, so no x value leaks into the y pass.
        rhs = new float[n];

        // All the control points except the first and last have a similar equation
        for (int i = 1; i < n - 1; i++) {
            rhs[i] = 4 * knots[i].x + 2 * knots[i + 1].x;
        }

        // For knots (0,0), (120,150), (255,255): rhs for x is [0 + 240, (960 + 255) / 2] = [240,
        // 607.5].
        rhs[0] = knots[0].x + 2 * knots[1].x;                       // First
        rhs[n - 1] = (8 * knots[n - 1].x + knots[n].x) / 2.0f;      // Last
        xControl = solveSystem(rhs);

        for (int i = 1; i < n - 1; i++) {
            rhs[i] = 4 * knots[i].y + 2 * knots[i + 1].y;
        }

        rhs[0] = knots[0].y + 2 * knots[1].y;                       // First
        rhs[n - 1] = (8 * knots[n - 1].y + knots[n].y) / 2.0f;      // Last

        yControl = solveSystem(rhs);

        for (int i = 0; i < n; i++) {
            float x = xControl[i];
            float y = yControl[i];
            controlPoints[i] = new Point(x, y);
        }
        return controlPoints;
    }

    /**
     * Solves the tridiagonal matrix using the Thomas algorithm.
     *
     * @param rhs Right hand side
     * @return solved tridiagonal matrix
     */
    private static float[] solveSystem(float[] rhs) {
        // The system has 2 on the first diagonal entry, 4 on the middle ones, 3.5 on the last, and
        // 1 on both off-diagonals.
        int n = rhs.length;

        float b = 2.0f;
        float[] x = new float[n];
        float[] c = new float[n];

        // Forward sweep: c[i] holds 1 over the previous pivot, b becomes the new pivot, and x[i]
        // holds the eliminated right side.
        x[0] = rhs[0] / b;
        for (int i = 1; i < n; i++) {
            c[i] = 1 / b;
            b = (i < n - 1 ? 4.0f : 3.5f) - c[i];
            x[i] = (rhs[i] - x[i - 1]) / b;
        }

        // Back substitution from the end: with rhs [240, 607.5], x0 = 120, c1 = 0.5, b = 3, x1 =
        // 162.5, then x0 = 120 - 81.25 = 38.75.
        for (int i = 1; i < n; i++) {
            x[n - i - 1] -= c[n - i] * x[n - i];
        }

        return x;
    }
}
