/*
 * Formats millisecond timestamps and durations as strings and tests timestamps against calendar
 * days, using the device's default time zone and locale through Calendar and SimpleDateFormat.
 * getShowTimeString combines these: it calls isToday, isYesterday and stampToDate in turn and
 * returns the time only, a localized "yesterday" label with the time, or a full date. Each
 * formatter builds a new SimpleDateFormat on every call.
 */
package cool.timo.android.inner.utils;

import cool.timo.android.R;
import cool.timo.android.TimoApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class TimeUtil {
	public static String formatCountDownTime(long ms) {
		// Hours wrap at 24 and are shown only when nonzero: 3,725,000 ms gives 01:02:05, and
		// 125,000 ms gives 02:05.
		int h = (int) (ms % (24 * 60 * 60 * 1000) / (60 * 60 * 1000));
		int m = (int) (ms % (60 * 60 * 1000) / (60 * 1000));
		int s = (int) (ms % (60 * 1000) / 1000);
		String time = "";
		if (h > 0) {
			time += formatTimeNum(h) + ":";
		}
		time += formatTimeNum(m) + ":" + formatTimeNum(s);
		return time;
	}

	public static String formatTimeNum(int num) {
		String numStr;
		// Pads single digits with a leading zero, so 7 becomes 07.
		if (num < 10) {
			numStr = "0".concat(String.valueOf(num));
		} else {
			numStr = String.valueOf(num);
		}
		return numStr;
	}

	public static String stampToDate(long time) {
		String res;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		res = simpleDateFormat.format(time);
		return res;
	}


	public static String getSimpleDateFormat(long time) {
		String res;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		res = simpleDateFormat.format(time);
		return res;
	}


	public static String stampToDate2(long time) {
		String res;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		res = simpleDateFormat.format(time);
		return res;
	}

	/**
	 * 判断给定的时间是否是当天
	 *
	 * @param time 时间戳（毫秒）
	 * @return result 标识是否是当天
	 */
	public static boolean isToday(long time) {
		boolean result = false;
		Calendar calendar = Calendar.getInstance();
		// Midnight at the start of today; any time at or after it counts as today, including times
		// in the future.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long dayTime = calendar.getTimeInMillis();
		if (time >= dayTime) {
			result = true;
		}
		return result;
	}

	public static boolean isToday(Long time) {
		boolean result = false;
		// Unlike the primitive overload, this one returns false for null and for times at or below
		// zero.
		if (time == null || time <= 0) return result;
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long dayTime = calendar.getTimeInMillis();
		if (time >= dayTime) {
			result = true;
		}
		return result;
	}

	/**
	 * 判断给定的时间是否为昨天
	 *
	 * @param time 时间戳（毫秒）
	 * @return 标识
	 */
	public static boolean isYesterday(long time) {
		if (time <= 0) return false;
		Calendar pre = Calendar.getInstance();
		pre.setTimeInMillis(time);
		Calendar cal = Calendar.getInstance();
		// Compares the day, month and year of the given time with those of this moment one day
		// earlier, so month and year boundaries are handled.
		cal.add(Calendar.DATE, -1);
		return equalsDate(cal, pre, new int[]{Calendar.DATE, Calendar.MONTH, Calendar.YEAR});

	}

	/**
	 * 判断两个日期在给定字段上是否相等，未给字段时用 calendar.equals() 比较
	 */
	public static boolean equalsDate(Calendar cal1, Calendar cal2, int... fields) {
		// With no fields given, Calendar.equals compares the instant and also the calendar's
		// settings.
		if (fields.length < 1) {
			return cal1.equals(cal2);
		}

		for (int field : fields) {
			if (cal1.get(field) != cal2.get(field)) {
				return false;
			}
		}
		return true;
	}

	public static String getShowTimeString(long timestamp) {
		if (TimeUtil.isToday(timestamp)) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
			return simpleDateFormat.format(timestamp);
		} else if (TimeUtil.isYesterday(timestamp)) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
			String yesterdayTime = simpleDateFormat.format(timestamp);
			// The label comes from the application's string resources and is followed by a space
			// and HH:mm.
			return TimoApplication.Companion.getInstance().getString(R.string.yesterday_text) + " ".concat(yesterdayTime);
		}
		return stampToDate(timestamp);
	}

	public static String to2Str(long time) {
		if (time > 9) return time + "";
		else return "0" + time;
	}

	public static String toTimeStr(long time) {
		long ss = 0;
		// Hours are not wrapped at 24: 3,725,000 ms gives 1:02:05, and 125,000 ms gives 02:05.
		time /= 1000;
		long hh = time / (60 * 60);
		time %= (60L * 60L);
		ss = time % 60L;
		time /= 60L;
		long mm = time;
		if (hh > 0) return hh + ":" + to2Str(mm) + ":" + to2Str(ss);
		return to2Str(mm) + ":" + to2Str(ss);
	}

	public static String calculateTime(int duration) {
		int milSecond = duration;
		// hh holds whole minutes and mm the remaining seconds: 125,000 ms gives 02:05. A negative
		// duration leaves the part before the colon empty.
		int second = milSecond / 1000;
		int hh = second / 60;
		String hStr = "";
		if (hh >= 0 && hh < 10) {
			hStr = "0" + hh;
		} else if (hh >= 10) {
			hStr = hh + "";
		}
		String mStr;
		int mm = second % 60;
		if (mm >= 0 && mm < 10) {
			mStr = "0" + mm;
		} else {
			mStr = mm + "";
		}
		return hStr + ":" + mStr;
	}

	public static String stampToDateDay(Long timestamp) {
		// null gives an empty string instead of a date.
		if (timestamp == null) return "";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
		return simpleDateFormat.format(timestamp);
	}

	public static boolean isSomeDayBefore(long nowStamp, long thenStamp, int receivedLimitDay) {
		if (nowStamp <= 0 || thenStamp <= 0) return false;
		if (nowStamp <= thenStamp) return false;
		// Whole seconds are compared against the limit, so an exact multiple counts: with a limit
		// of 1, a gap of 86,400,000 ms returns true, and with a limit of 0 any later nowStamp
		// returns true.
		long intervalSeconds = (nowStamp - thenStamp) / 1000;
		return intervalSeconds >= ((long) receivedLimitDay * 24 * 60 * 60);
	}
}
