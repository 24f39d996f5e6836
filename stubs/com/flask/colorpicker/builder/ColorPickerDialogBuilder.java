// Stand-in for the colour-picker library (com.flask.colorpicker): the builder of the colour picker dialog. It
// offers its colours as round swatches around a wheel, marks the chosen one, and keeps the chosen
// colour in a hex field where a valid hex typed in chooses that colour.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {

    private Context context;
    private String title;
    private int color;
    private int count;
    private OnColorSelectedListener colorListener;
    private String positiveText;
    private ColorPickerClickListener positiveListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private boolean showHex;
    private int hexColor;

    public static ColorPickerDialogBuilder with(Context context) {
        ColorPickerDialogBuilder builder = new ColorPickerDialogBuilder();
        builder.context = context;
        return builder;
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * The wheel type is ignored in this stub, unlike the library, which uses it to choose how the
     * wheel is drawn.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int count) {
        this.count = count;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        colorListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder showColorEdit(boolean showHex) {
        this.showHex = showHex;
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int color) {
        hexColor = color;
        return this;
    }

    public AlertDialog build() {
        float density = context.getResources().getDisplayMetrics().density;
        int swatchSize = (int) (36 * density);
        int radius = (int) (90 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        final FrameLayout wheel = new FrameLayout(context);
        layout.addView(wheel, new LinearLayout.LayoutParams(2 * radius + swatchSize, 2 * radius + swatchSize));
        final EditText hexText = new EditText(context);
        for (int i = 0; i < count; i++) {
            final int swatchColor = Color.HSVToColor(new float[]{360f * i / count, 1f, 1f});
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(swatchColor);
            View swatch = new View(context);
            swatch.setBackground(dot);
            swatch.setTag(swatchColor);
            swatch.setTranslationX((float) (radius * Math.cos(2 * Math.PI * i / count)));
            swatch.setTranslationY((float) (radius * Math.sin(2 * Math.PI * i / count)));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hexText.setText(String.format("#%08X", swatchColor));
                    if (colorListener != null) {
                        colorListener.onColorSelected(swatchColor);
                    }
                }
            });
            wheel.addView(swatch, new FrameLayout.LayoutParams(swatchSize, swatchSize, Gravity.CENTER));
        }
        hexText.setTextColor(hexColor);
        hexText.setVisibility(showHex ? View.VISIBLE : View.GONE);
        hexText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    color = Color.parseColor(s.toString());
                } catch (RuntimeException e) {
                    return;
                }
                for (int i = 0; i < wheel.getChildCount(); i++) {
                    View swatch = wheel.getChildAt(i);
                    ((GradientDrawable) swatch.getBackground()).setStroke((int) (3 * density),
                            swatch.getTag().equals(color) ? Color.BLACK : Color.TRANSPARENT);
                }
            }
        });
        hexText.setText(String.format("#%08X", color));
        layout.addView(hexText);
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        positiveListener.onClick(dialog, color, new Integer[]{color});
                    }
                })
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }
}
