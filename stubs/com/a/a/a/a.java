// Stand-in for the colour-picker library (com.a.a): the positive button's listener.
package com.a.a.a;

import android.content.DialogInterface;

public interface a {
    void a(DialogInterface dialog, int color, Integer[] colors);
}
