// Stand-in for the colour-picker library (com.a.a): the shape of the colour wheel.
package com.a.a.c;

public enum a {
    FLOWER
}
