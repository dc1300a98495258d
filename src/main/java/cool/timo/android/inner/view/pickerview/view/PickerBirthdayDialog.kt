/*
 * Shows a bottom-sheet dialog where the user picks a birthday on date wheels and saves it through
 * the settings view model. `show` stores the initial millis in the arguments, and `onViewCreated`
 * builds picker options with a range from 100 years back to 13 years before today. `initWheelTime`
 * then applies those options to the wheels: range first, then the clamped default date, then
 * styling. On confirm, `returnData` parses the wheels' value and hands it to the options' select
 * listener. The callback built here formats that date as yyyy-MM-dd, posts it, and closes the
 * dialog once the update succeeds.
 */
package cool.timo.android.inner.view.pickerview.view

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelLazy

import com.bytedance.applog.tracker.Tracker

import cool.timo.android.R
import cool.timo.android.TimoApplication
import cool.timo.android.databinding.DialogTimePickerBinding
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.network.handleLoading
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.inner.view.pickerview.builder.TimePickerBuilder
import cool.timo.android.inner.view.pickerview.configure.PickerOptions
import cool.timo.android.inner.view.pickerview.listener.OnTimeSelectChangeListener
import cool.timo.android.inner.view.wheelview.view.WheelView
import cool.timo.android.ui.settings.SettingsViewModel

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class PickerBirthdayDialog : BaseDialogFragment() {

    companion object {
        const val PARAM_BIRTHDAY_MILLIS = "param_birthday_millis"

        /**
         * Both a null and a zero input fall back to the fixed default below, so the stored
         * argument is never zero for those inputs.
         */
        fun show(fm: FragmentManager, _selectedMillis: Long?) {
            val dialog = PickerBirthdayDialog()
            val defValue = 946692000000L // 2000-01-01
            dialog.arguments = Bundle().apply {
                val millis = if (_selectedMillis == null || _selectedMillis == 0L) defValue else _selectedMillis
                putLong(PARAM_BIRTHDAY_MILLIS, millis)
            }
            dialog.tryShow(fm)
        }
    }

    // Shares the activity's view model when attached, otherwise falls back to this fragment's store
    private val viewModel: SettingsViewModel by ViewModelLazy(
        SettingsViewModel::class,
        { activity?.viewModelStore ?: viewModelStore },
        { defaultViewModelProviderFactory }
    )
    private lateinit var binding: DialogTimePickerBinding
    /**
     * Assigned in `initWheelTime`; `setRange`, `setRangDate`, `setTime` and `returnData` all read
     * it, so they must run after it.
     */
    private lateinit var wheelTime: WheelData

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DialogTimePickerBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imgClose.setOnClickListener {
            Tracker.onClick(it)
            tryHide()
        }

        // `Calendar.set(year, month, day)` leaves the current time of day in place, so only the
        // date fields move. For a current year Y, the start is January 1 of Y-100.
        val calendarStart: Calendar = Calendar.getInstance()
        val calendarStartYear: Int = calendarStart.get(Calendar.YEAR)
        calendarStart.set(calendarStartYear - 100, Calendar.JANUARY, 1)

        // The end is today's month and day in year Y-13, so no one younger than 13 can be chosen.
        // This calendar also serves as the fallback initial selection.
        val calendarEnd: Calendar = Calendar.getInstance()
        val calendarEndYear: Int = calendarEnd.get(Calendar.YEAR)
        calendarEnd.set(calendarEndYear - 13, calendarEnd.get(Calendar.MONTH), calendarEnd.get(Calendar.DATE))

        val timePickerBuilder =
            TimePickerBuilder(requireContext()) { date: Date, _: View ->
                val birthday = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
                // The returned data may emit several states; each one updates the confirm button's
                // loading display through `handleLoading`.
                viewModel.postUpdateBirthday(birthday)
                    .observe(viewLifecycleOwner) {
                    handleLoading(it, binding.confirmTv)
                    // Logging, the toast and closing happen only on success; other results leave
                    // the dialog open.
                    if (it is ApiResult.Success) {
                        LoggerUtils.profileEditFinish(
                            isFisrtSignup = false, birthday = birthday
                        )
                        showSuccessToast(R.string.update_birthday_success)
                        tryHide()
                    }
                }
            }
        // Falls back to the range end when arguments are missing or hold a non-positive value. A
        // value outside the range is clamped later in `initDefaultSelectedDate`.
        val mCalendar =
            arguments?.getLong(PARAM_BIRTHDAY_MILLIS, 0)?.let { millis ->
                if (millis > 0) {
                    Calendar.getInstance().apply {
                        timeInMillis = millis
                    }
                } else {
                    calendarEnd
                }
            } ?: calendarEnd

        // The range is set after the date on the builder, but clamping happens later, in
        // `initWheelTime`, so this order of calls does not matter here. The five alpha values line
        // up with the five visible items, brightest in the centre.
        val pvTime: TimePickerBuilder =
            timePickerBuilder
                .setLabel("", "", "", "", "", "")
                .setDate(mCalendar)
                .setCenterTypeface(ResourcesCompat.getFont(TimoApplication.context, R.font.gilroy_bold))
                .setOuterTypeface(ResourcesCompat.getFont(TimoApplication.context, R.font.gilroy_medium))
                .setTextColorOut(Color.parseColor("#CCFFFFFF"))
                .setTextColorCenter(Color.WHITE)
                .setContentTextSize(14)
                .setItemVisibleCount(5)
                .setRangDate(calendarStart, calendarEnd)
                .setDividerType(WheelView.DividerType.FILL)
                .setDividerColor(Color.parseColor("#00000000"))
                .isAlphaGradient(true)
                .setAlphaNums(102, 204, 255, 204, 102)
                .isCyclic(false)
        initWheelTime(binding.timepickerLayout, pvTime.pickerOptions)
        // Reads the wheels only on click, so the saved value is whatever is centred at that
        // moment.
        binding.confirmTv.setOnClickListener {
            Tracker.onClick(it)
            returnData(pvTime.pickerOptions, it)
        }
    }

    private fun initWheelTime(timePickerView: LinearLayout, mPickerOptions: PickerOptions) {
        // 时间转轮
        wheelTime = WheelData(
            timePickerView, mPickerOptions.type, mPickerOptions.textGravity, mPickerOptions.textSizeContent
        )
        // When a change listener is present, each wheel change re-parses the current wheel text;
        // parse failures are only printed, and no callback is made.
        val timeSelectChangeListener: OnTimeSelectChangeListener? = mPickerOptions.timeSelectChangeListener
        if (timeSelectChangeListener != null) {
            wheelTime.setSelectChangeCallback {
                try {
                    val date: Date = WheelTime.dateFormat.parse(wheelTime.time)
                    mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(date)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
        }
        wheelTime.setLunarMode(mPickerOptions.isLunarCalendar)

        if (mPickerOptions.startYear != 0 && mPickerOptions.endYear != 0 && mPickerOptions.startYear <= mPickerOptions.endYear) {
            setRange(mPickerOptions)
        }
        // Every branch ends in `setRangDate`. A failing `require` throws
        // `IllegalArgumentException` and stops view creation.
        if (mPickerOptions.startDate != null && mPickerOptions.endDate != null) {
            require(mPickerOptions.startDate.timeInMillis <= mPickerOptions.endDate.timeInMillis) { "startDate can't be later than endDate" }
            setRangDate(mPickerOptions)
        } else if (mPickerOptions.startDate != null) {
            require(mPickerOptions.startDate[Calendar.YEAR] >= 1900) { "The startDate can not as early as 1900" }
            setRangDate(mPickerOptions)
        } else if (mPickerOptions.endDate != null) {
            require(mPickerOptions.endDate[Calendar.YEAR] <= 2100) { "The endDate should not be later than 2100" }
            setRangDate(mPickerOptions)
        } else {
            setRangDate(mPickerOptions)
        }
        // Must follow `setRangDate`, because that call may rewrite `date` and `setTime` reads it.
        setTime(mPickerOptions)
        wheelTime.setLabels(
            mPickerOptions.label_year,
            mPickerOptions.label_month,
            mPickerOptions.label_day,
            mPickerOptions.label_hours,
            mPickerOptions.label_minutes,
            mPickerOptions.label_seconds,
        )
        wheelTime.setTextXOffset(
            mPickerOptions.x_offset_year,
            mPickerOptions.x_offset_month,
            mPickerOptions.x_offset_day,
            mPickerOptions.x_offset_hours,
            mPickerOptions.x_offset_minutes,
            mPickerOptions.x_offset_seconds,
        )
        wheelTime.setItemsVisible(mPickerOptions.itemsVisibleCount)
        wheelTime.setAlphaGradient(mPickerOptions.isAlphaGradient)
        wheelTime.setCyclic(mPickerOptions.cyclic)
        wheelTime.setDividerColor(mPickerOptions.dividerColor)
        wheelTime.setDividerType(mPickerOptions.dividerType)
        wheelTime.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier)
        wheelTime.setTextColorOut(mPickerOptions.textColorOut)
        wheelTime.setTextColorCenter(mPickerOptions.textColorCenter)
        wheelTime.isCenterLabel(mPickerOptions.isCenterLabel)
        wheelTime.setCenterTypeface(mPickerOptions.centerFont)
        wheelTime.setOuterTypeface(mPickerOptions.outerFont)
        // The spread operator passes the stored array as the varargs parameter.
        wheelTime.setAlphaNums(*mPickerOptions.alphaNums)
    }

    private fun setRange(mPickerOptions: PickerOptions) {
        wheelTime.setStartYear(mPickerOptions.startYear)
        wheelTime.setEndYear(mPickerOptions.endYear)
    }

    /**
     * The bounds are pushed to the wheels before the selection is clamped, so the clamped date
     * lies within what the wheels can show.
     */
    private fun setRangDate(mPickerOptions: PickerOptions) {
        wheelTime.setRangDate(mPickerOptions.startDate, mPickerOptions.endDate)
        initDefaultSelectedDate(mPickerOptions)
    }

    /**
     * 如果不设置的话，默认是系统时间*
     */
    private fun initDefaultSelectedDate(mPickerOptions: PickerOptions) {
        // With both bounds set, a null or out-of-range date becomes `endDate`. For example, a
        // saved birthday 10 years ago is later than the Y-13 end, so the picker opens on the end
        // date. With one bound only, the date is replaced by that bound even when it was valid.
        if (mPickerOptions.startDate != null && mPickerOptions.endDate != null) {
            if (mPickerOptions.date == null || mPickerOptions.date.timeInMillis < mPickerOptions.startDate.timeInMillis || mPickerOptions.date.timeInMillis > mPickerOptions.endDate.timeInMillis) {
                mPickerOptions.date = mPickerOptions.endDate
            }
        } else if (mPickerOptions.startDate != null) {
            mPickerOptions.date = mPickerOptions.startDate
        } else if (mPickerOptions.endDate != null) {
            mPickerOptions.date = mPickerOptions.endDate
        }
    }

    private fun setTime(mPickerOptions: PickerOptions) {
        val year: Int
        val month: Int
        var day: Int
        val hours: Int
        val minute: Int
        val seconds: Int
        val date: Calendar? = mPickerOptions.date
        // Without a date the wheels open on the current moment. Hours, minutes and seconds are
        // passed too, though only year, month and day are saved.
        if (date == null) {
            val calendar: Calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            year = calendar[Calendar.YEAR]
            month = calendar[Calendar.MONTH]
            day = calendar[Calendar.DAY_OF_MONTH]
            hours = calendar[Calendar.HOUR_OF_DAY]
            minute = calendar[Calendar.MINUTE]
            seconds = calendar[Calendar.SECOND]
        } else {
            year = date[Calendar.YEAR]
            month = date[Calendar.MONTH]
            day = date[Calendar.DAY_OF_MONTH]
            hours = date[Calendar.HOUR_OF_DAY]
            minute = date[Calendar.MINUTE]
            seconds = date[Calendar.SECOND]
        }
        wheelTime.setPicker(year, month, day, hours, minute, seconds)
    }

    /**
     * 选中时间，返回数据*
     */
    private fun returnData(mPickerOptions: PickerOptions, clickView: View) {
        // Nothing happens without a select listener. A string that fails to parse is printed, and
        // the dialog stays open.
        val listener = mPickerOptions.timeSelectListener
        if (listener != null) {
            try {
                val date: Date = WheelTime.dateFormat.parse(wheelTime.time)
                mPickerOptions.timeSelectListener.onTimeSelect(date, clickView)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Window settings for `BaseDialogFragment`: a content-height sheet anchored to the bottom,
     * with a slide-in style and a transparent navigation bar.
     */
    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getWindowAnimations(): Int {
        return R.style.DialogBottomInAnimation
    }

    /**
     * Tapping outside the sheet dismisses it without saving.
     */
    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun isTransparentNavigationBar(): Boolean {
        return true
    }
}
