package com.zomato.photofilters.a;

public final class b {

    public final float a;
    public final float b;

    public b(float a, float b) {
        this.a = a;
        this.b = b;
    }
}
