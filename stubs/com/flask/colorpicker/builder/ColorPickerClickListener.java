// Stand-in for the colour-picker library (com.flask.colorpicker): the positive button's listener.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int color, Integer[] colors);
}
