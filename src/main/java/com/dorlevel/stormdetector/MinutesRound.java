package com.dorlevel.stormdetector;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class MinutesRound {
    
    public int minutes() 
    {
        Calendar c = Calendar.getInstance();        
        SimpleDateFormat sdf_date = new SimpleDateFormat("mm", Locale.UK);
        sdf_date.setTimeZone(TimeZone.getTimeZone("GMT"));
        return Integer.parseInt(sdf_date.format(c.getTime()));
    }
}
