package cn.albevex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/** Dates as the screens store, show and compare them. */
public class DateUtilTest {

	@Test
	public void bothStoredFormsParseToTheSameDayAndFormatBack() {
		long millis = DateUtil.toMillis("2014-05-03");
		assertTrue(millis > 0);
		// dy_date is stored as the picker shows it.
		assertEquals(millis, DateUtil.toMillis("2014年05月03日"));
		assertEquals(0, DateUtil.toMillis(""));
		assertEquals("2014年05月03日", DateUtil.formatDisplayDate("2014-05-03"));
		assertEquals("2014-05-03", DateUtil.formatDate(new Date(millis)));
		// IsHaveBB compares days in seconds and shows the range back as days.
		assertEquals("2014-05-03", DateUtil.formatSeconds(DateUtil.toSeconds("2014-05-03")));
		// Server datelines are Unix seconds; a missing one shows nothing.
		assertEquals("2014-05-03", DateUtil.formatDate(String.valueOf(millis / 1000 + 3600)));
		assertEquals("", DateUtil.formatTime(""));
	}

	@Test
	public void sameAgeCircleNameAndBabyAgeInMonths() {
		// The same-age circle title put before "准妈圈"/"宝宝圈", as the server names it.
		assertEquals("2014年5月", DateUtil.getYear("2014-05-03"));
		assertEquals("2008年", DateUtil.getYear("2008-05-03"));
		// CircleDao counts whole months since the birthday.
		Calendar birthday = Calendar.getInstance();
		birthday.add(Calendar.MONTH, -2);
		assertEquals(2, DateUtil.calculateAge(birthday.getTime()));
		birthday.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(1, DateUtil.calculateAge(birthday.getTime()));
		// The due date may be at most 280 days away.
		Calendar limit = Calendar.getInstance();
		limit.add(Calendar.DAY_OF_YEAR, 280);
		assertEquals(DateUtil.formatDate(limit.getTime()), DateUtil.formatDate(DateUtil.getCalendar().getTime()));
	}
}
