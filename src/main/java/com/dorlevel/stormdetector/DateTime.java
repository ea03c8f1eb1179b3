package com.dorlevel.stormdetector;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateTime {
    
    // The date path of the stroke logs: yyyy/MM/dd/HH/ of now in GMT
    public String datePath() 
    {
        SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy/MM/dd/HH/", Locale.UK);
        sdf_date.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf_date.format(Calendar.getInstance().getTime());
    }
}
