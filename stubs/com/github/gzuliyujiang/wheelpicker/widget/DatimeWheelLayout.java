// Stand-in for AndroidPicker WheelPicker's DatimeWheelLayout (not served by Maven Central): only the members this app calls.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.contract.OnDatimeSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity;

import java.util.GregorianCalendar;
import java.util.Locale;

public class DatimeWheelLayout extends LinearLayout {
    /**
     * Builds five platform NumberPickers with no seconds wheel, unlike the library's own wheel
     * views; the seconds reported are those of the last default value.
     */
    private final NumberPicker[] wheels = new NumberPicker[5];
    private DatimeEntity start = DatimeEntity.yearOnFuture(-10), end = DatimeEntity.yearOnFuture(10);
    private int second;
    private OnDatimeSelectedListener listener;

    public DatimeWheelLayout(Context context) {
        this(context, null);
    }

    public DatimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 5; i++) {
            NumberPicker p = new NumberPicker(context);
            if (i > 0) p.setFormatter(v -> String.format(Locale.ROOT, "%02d", v));
            p.setOnValueChangedListener((w, o, n) -> onWheel());
            addView(p, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            wheels[i] = p;
        }
        setDefaultValue(DatimeEntity.now());
    }

    public void setRange(DatimeEntity startValue, DatimeEntity endValue, DatimeEntity defaultValue) {
        start = startValue;
        end = endValue;
        setDefaultValue(defaultValue);
    }

    public void setDefaultValue(DatimeEntity value) {
        second = value.getTime().getSecond();
        apply(values(value));
    }

    public void setOnDatimeSelectedListener(OnDatimeSelectedListener l) {
        listener = l;
    }

    private static int[] values(DatimeEntity e) {
        return new int[]{e.getDate().getYear(), e.getDate().getMonth(), e.getDate().getDay(), e.getTime().getHour(), e.getTime().getMinute()};
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < 5; i++) if (a[i] != b[i]) return a[i] < b[i] ? -1 : 1;
        return 0;
    }

    private void apply(int[] v) {
        int[] s = values(start), e = values(end);
        if (compare(v, s) < 0) System.arraycopy(s, 0, v, 0, 5);
        else if (compare(v, e) > 0) System.arraycopy(e, 0, v, 0, 5);
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < 5; i++) {
            int days = new GregorianCalendar(v[0], v[1] - 1, 1).getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
            int lo = atStart ? s[i] : (i == 1 || i == 2 ? 1 : 0);
            int hi = atEnd ? e[i] : new int[]{0, 12, days, 23, 59}[i];
            v[i] = Math.max(lo, Math.min(hi, v[i]));
            wheels[i].setMinValue(lo);
            wheels[i].setMaxValue(hi);
            wheels[i].setValue(v[i]);
            atStart &= v[i] == s[i];
            atEnd &= v[i] == e[i];
        }
    }

    private void onWheel() {
        int[] v = new int[5];
        for (int i = 0; i < 5; i++) v[i] = wheels[i].getValue();
        apply(v);
        if (listener != null) listener.onDatimeSelected(v[0], v[1], v[2], v[3], v[4], second);
    }
}
