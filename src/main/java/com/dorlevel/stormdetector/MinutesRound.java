/*
 * Returns the current minute of the hour in GMT, from 0 to 59, by formatting the current time with
 * the "mm" pattern and parsing the two digits back to an int.
 */
package com.dorlevel.stormdetector;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class MinutesRound {
    
    public int minutes() 
    {
        Calendar c = Calendar.getInstance();        
        SimpleDateFormat sdf_minutes = new SimpleDateFormat("mm", Locale.UK);
        sdf_minutes.setTimeZone(TimeZone.getTimeZone("GMT"));
        return Integer.parseInt(sdf_minutes.format(c.getTime()));
    }
}
