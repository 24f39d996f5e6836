// Stand-in for the colour-picker library (com.a.a): told of each colour tapped on the wheel.
package com.a.a;

public interface d {
    void a(int color);
}
