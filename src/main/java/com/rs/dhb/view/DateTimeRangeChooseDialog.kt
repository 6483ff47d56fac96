/*
 * Shows a bottom popup in which the user picks a start and an end date-time on one shared wheel,
 * then hands both back as formatted text. The two tabs, tvStartTime and tvEndTime, choose which
 * bound the wheel edits: isCheckStartTime records that choice, a tab click reloads the wheel with
 * that bound's stored value, and updateCheckState repaints both tabs. Each wheel change is
 * formatted with DateFormatProvider and written into defaultStartDate or defaultEndDate and the
 * matching tab. Confirm passes the two strings to listener and closes; cancel closes without
 * calling it.
 */
package com.rs.dhb.view

import android.content.Context
import android.widget.TextView
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity
import com.github.gzuliyujiang.wheelpicker.widget.DatimeWheelLayout
import com.hjq.shape.view.ShapeTextView
import com.lxj.xpopup.core.BottomPopupView
import com.rs.dhb.R
import com.rs.dhb.utils.CommonUtil
import com.rsung.dhbplugin.DateFormatProvider
import java.util.GregorianCalendar

/**
 * defaultStartDate and defaultEndDate hold the tab texts and are overwritten by wheel selections;
 * defaultEndDate may be null, which leaves the end tab empty and makes the wheel open on the
 * current time for that bound.
 */
class DateTimeRangeChooseDialog(context: Context, var defaultStartDate: String, var defaultEndDate: String?) : BottomPopupView(context) {
    /**
     * 当前是选择 开始时间还是结束时间
     */
    var isCheckStartTime = true

    override fun onCreate() {
        super.onCreate()
        val dateView = findViewById<DatimeWheelLayout>(R.id.dateView)
        // The wheel first shows the start bound because isCheckStartTime starts as true.
        dateView.setRange(
                DatimeEntity.yearOnFuture(-50),
                DatimeEntity.yearOnFuture(10),
                getDefaultStartDate()
        )

        updateCheckState()

        findViewById<ShapeTextView>(R.id.tvStartTime).text = defaultStartDate
        findViewById<ShapeTextView>(R.id.tvEndTime).text = defaultEndDate

        findViewById<TextView>(R.id.cancleTv).setOnClickListener {
            this.dismiss()
        }

        findViewById<TextView>(R.id.confirmTv).setOnClickListener {
            // Confirm reports whatever the fields hold, so if the wheel was never moved these are
            // the constructor values and the end may still be null.
            this.listener?.onConfirm(defaultStartDate, defaultEndDate)
            this.dismiss()
        }

        findViewById<ShapeTextView>(R.id.tvStartTime).setOnClickListener {
            this.isCheckStartTime = true
            // Reload the wheel with the bound now being edited, so the next scroll starts from
            // that bound's value and not the other one's.
            dateView.setDefaultValue(getDefaultStartDate())
            updateCheckState()
        }
        findViewById<ShapeTextView>(R.id.tvEndTime).setOnClickListener {
            this.isCheckStartTime = false
            dateView.setDefaultValue(getDefaultEndDate())
            updateCheckState()
        }

        // The wheel reports months one-based and GregorianCalendar takes them zero-based, so month
        // 3 becomes 2 (March); the second argument is not used, so the formatted time always has
        // zero seconds.
        dateView.setOnDatimeSelectedListener { year, month, day, hour, minute, second ->
            val date = GregorianCalendar(year, month - 1, day, hour, minute).time
            val timeText = DateFormatProvider.getDateFormat().format(date)
            // Only the bound chosen by the last tab click is changed.
            if (isCheckStartTime) {
                this.defaultStartDate = timeText
                findViewById<ShapeTextView>(R.id.tvStartTime).text = timeText
            } else {
                this.defaultEndDate = timeText
                findViewById<ShapeTextView>(R.id.tvEndTime).text = timeText
            }
        }
    }

    /**
     * The two calls get opposite flags, so exactly one tab is highlighted at a time.
     */
    private fun updateCheckState() {
        updateCheckState(
                isCheckStartTime,
                findViewById<ShapeTextView>(R.id.tvStartTime)
        )

        updateCheckState(
                !isCheckStartTime,
                findViewById<ShapeTextView>(R.id.tvEndTime)
        )
    }

    private fun updateCheckState(checked: Boolean, shapeTextView: ShapeTextView) {
        if (checked) {
            shapeTextView.setTextColor(resources.getColor(R.color.color_FF3487ED))
            shapeTextView.shapeDrawableBuilder
                    .setSolidColor(resources.getColor(R.color.color_e8f3ff))
                    .setStrokeColor(resources.getColor(R.color.color_FF3487ED))
                    .setStrokeSize(CommonUtil.getDimens(R.dimen.dimen_2_dip))
                    .intoBackground()
        } else {
            // The stroke size of 0 below removes the blue border a previous checked state drew.
            shapeTextView.setTextColor(resources.getColor(R.color.color_black_333333))
            shapeTextView.shapeDrawableBuilder
                    .setSolidColor(resources.getColor(R.color.color_f5f5f5))
                    .setStrokeSize(0)
                    .intoBackground()
        }
    }

    /**
     * Parses the stored text with the same format used when writing it, then splits the Date into
     * the wheel's date and time parts, so the stored text must match that format.
     */
    private fun getDefaultEndDate(): DatimeEntity {
        val end = defaultEndDate ?: return DatimeEntity.now()

        val date = DateFormatProvider.getDateFormat().parse(end)
        val datime = DatimeEntity()
        datime.date = DateEntity.target(date)
        datime.time = TimeEntity.target(date)
        return datime
    }

    /**
     * Same conversion as getDefaultEndDate, applied to the start bound.
     */
    private fun getDefaultStartDate(): DatimeEntity {
        val start = defaultStartDate ?: return DatimeEntity.now()

        val date = DateFormatProvider.getDateFormat().parse(start)
        val datime = DatimeEntity()
        datime.date = DateEntity.target(date)
        datime.time = TimeEntity.target(date)
        return datime
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_date_time_range_choose
    }

    interface OnConfirmClickListener {
        fun onConfirm(startTime: String, endTime: String?)
    }

    /**
     * Set before the popup is shown to receive the confirmed range; when it is null, confirm only
     * dismisses.
     */
    var listener: OnConfirmClickListener? = null

    fun setOnConfirmClickListener(listener: OnConfirmClickListener) {
        this.listener = listener
    }
}
