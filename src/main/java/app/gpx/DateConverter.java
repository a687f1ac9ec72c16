package app.gpx;

import java.util.Date;

import com.tickaroo.tikxml.TypeConverter;

public final class DateConverter implements TypeConverter<Date> {
    @Override
    public Date read(String value) {
        Date date = DateParser.INSTANCE.parse(value);
        // parseFallback runs only when the primary parse returns null; its result is returned
        // unchecked.
        return date == null ? DateParser.INSTANCE.parseFallback(value) : date;
    }

    public String format(Date date) {
        return DateParser.INSTANCE.format(date);
    }

    @Override
    public String write(Date date) {
        return format(date);
    }
}
