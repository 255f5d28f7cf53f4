package hec.heclib.util;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.Locale;

/**
 * Stand-in for the time class of the HEC data library, which is not served by any registry. Reads
 * a date/time string such as "01JAN2020 1200", "01JAN2020 12:00" or "01JAN2020, 24:00" (java.time
 * does the parsing) and tells the day of the year and the seconds since midnight. Midnight is
 * shown as the start of its day unless showTimeAsBeginningOfDay(false) is set, when it is shown
 * as 24:00 of the day before.
 */
public class HecTime
{
    private static final DateTimeFormatter DATE = new DateTimeFormatterBuilder()
            .parseCaseInsensitive().appendPattern("ddMMMyyyy").toFormatter(Locale.ENGLISH);

    private final LocalDateTime _dateTime;
    private boolean _showTimeAsBeginningOfDay = true;

    public HecTime(String dateAndTime)
    {
        String text = dateAndTime.trim();
        String datePart = text.length() > 9 ? text.substring(0, 9) : text;
        String timePart = text.substring(datePart.length()).replace(",", "").replace(":", "").trim();
        LocalDate date = LocalDate.parse(datePart, DATE);
        int seconds = 0;
        if (!timePart.isEmpty())
        {
            seconds = Integer.parseInt(timePart.substring(0, 2)) * 3600 + Integer.parseInt(timePart.substring(2, 4)) * 60;
            if (timePart.length() >= 6)
                seconds += Integer.parseInt(timePart.substring(4, 6));
        }
        _dateTime = date.atStartOfDay().plusSeconds(seconds);
    }

    public void showTimeAsBeginningOfDay(boolean showAsBeginning)
    {
        _showTimeAsBeginningOfDay = showAsBeginning;
    }

    /**
     * @return the day of the year, 1 for the first of January
     */
    public int dayOfYear()
    {
        return isShownAsEndOfDay() ? _dateTime.minusDays(1).getDayOfYear() : _dateTime.getDayOfYear();
    }

    public int secondsSinceMidnight()
    {
        return isShownAsEndOfDay() ? 86400 : _dateTime.toLocalTime().toSecondOfDay();
    }

    private boolean isShownAsEndOfDay()
    {
        return !_showTimeAsBeginningOfDay && _dateTime.toLocalTime().equals(LocalTime.MIDNIGHT);
    }
}
