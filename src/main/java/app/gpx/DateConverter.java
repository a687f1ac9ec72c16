package app.gpx;

import java.util.Date;

import xmlio.StringConverter;

public final class DateConverter implements StringConverter {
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
    public String write(Object date) {
        return format((Date) date);
    }
}
