/*
 * Turns YouTube Data API values into display text: the UTC publish timestamp into a Date and then
 * a short US date, and an ISO 8601 duration into an h:mm:ss or m:ss clock. There is also a helper
 * that hides the soft keyboard.
 */
package com.ixtero;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtility {

	/**
	 * The API's publishedAt ("2024-05-01T12:00:00Z", in UTC), or null when it can't be read.
	 */
	public static Date convertStringToDate(String publishedAt) {
		// The pattern stops at the seconds, and parse reads only a leading match, so a trailing
		// "Z" or fraction is ignored; the zone is set to UTC instead.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return format.parse(publishedAt);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The date as shown after "Posted:", such as "May 1, 2024".
	 */
	public static String convertDateToString(Date date) {
		// No zone is set here, so the device's default time zone applies, and the shown day can
		// differ from the UTC day that was parsed.
		return new SimpleDateFormat("MMM d, yyyy", Locale.US).format(date);
	}

	/**
	 * An ISO 8601 duration such as "PT1H4M13S" as a Calendar whose HOUR_OF_DAY, MINUTE and SECOND
	 * hold its parts (1, 4 and 13 here), or null when it can't be read.
	 */
	public static Calendar getDuration(String isoDuration) {
		// Every part is optional, so "PT" alone matches and gives all zeros; a duration with days,
		// such as "P1DT2H", doesn't match and gives null.
		Matcher matcher = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?")
				.matcher(isoDuration);
		if (!matcher.matches()) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		// clear zeroes every field, so parts missing from the string read as 0 rather than the
		// current time.
		calendar.clear();
		// Groups 1, 2 and 3 hold hours, minutes and seconds, in this same order.
		int[] fields = { Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND };
		for (int i = 0; i < fields.length; i++) {
			if (matcher.group(i + 1) != null) {
				// A lenient Calendar keeps values past a field's range and rolls them over when
				// read: "PT90M" reads as hour 1, minute 30, and "PT25H" as hour 1.
				calendar.set(fields[i], Integer.parseInt(matcher.group(i + 1)));
			}
		}
		return calendar;
	}

	/**
	 * An ISO 8601 duration as a clock: "PT4M5S" as "4:05", "PT1H2M3S" as "1:02:03"; as it is when
	 * it can't be read.
	 */
	public static String getClockText(String isoDuration) {
		Calendar time = getDuration(isoDuration);
		if (time == null) {
			return isoDuration;
		}
		int hours = time.get(Calendar.HOUR_OF_DAY);
		// Example: "PT1H4M13S" gives hours 1, so "1:04:13"; "PT45S" gives 0 hours, so "0:45".
		return hours > 0
				? String.format(Locale.US, "%d:%02d:%02d", hours, time.get(Calendar.MINUTE), time.get(Calendar.SECOND))
				: String.format(Locale.US, "%d:%02d", time.get(Calendar.MINUTE), time.get(Calendar.SECOND));
	}

	public static void hideKeyboard(EditText editText, Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
