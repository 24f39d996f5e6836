/*
 * Holds an immutable pair of float coordinates, used for curve knots and control points.
 */
package com.zomato.photofilters.geometry;

public final class Point {

    public final float x;
    public final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
