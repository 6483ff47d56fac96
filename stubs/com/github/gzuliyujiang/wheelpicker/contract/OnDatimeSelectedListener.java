// Stand-in for AndroidPicker WheelPicker's OnDatimeSelectedListener (not served by Maven Central): only the members this app calls.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDatimeSelectedListener {
    void onDatimeSelected(int year, int month, int day, int hour, int minute, int second);
}
