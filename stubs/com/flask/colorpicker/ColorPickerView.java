// Stand-in for the colour-picker library (com.flask.colorpicker): the shape of the colour wheel.
package com.flask.colorpicker;

public class ColorPickerView {

    public enum WHEEL_TYPE {
        FLOWER
    }
}
