/*
 * Application-wide holder for session state: the signed-in user, lookup and sharing lists, and the
 * server base URL, which activities reach by casting the application context. It also converts the
 * server's offset-bearing timestamp strings to epoch milliseconds and to short relative-age
 * labels. LoginActivity fills user and messageLastTime after a successful login, and checkLogin
 * reports whether that has happened.
 */
package mmg.jalaviation;

import android.app.Application;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import mmg.jalaviation.Object.ButtonQuestions;
import mmg.jalaviation.Object.PackageTypes;
import mmg.jalaviation.Object.Reasons;
import mmg.jalaviation.Object.SharingTypes;
import mmg.jalaviation.Object.Sharings;
import mmg.jalaviation.Object.User;

public class GlobalVariable extends Application {
    /**
     * Base URL for API calls; LoginActivity's tasks append "/api/login" and
     * "/api/getMessageLastModified" to it.
     */
    public String ServerUrl = "http://service.example";
    /**
     * Name of the private SharedPreferences file that LoginActivity opens.
     */
    public static final String KEY = "mmg.jalaviation";

    /**
     * Null until LoginActivity.setUserInfo stores the signed-in User; checkLogin tests exactly
     * this.
     */
    public User user;
    public List<Reasons> reasons;
    public List<SharingTypes> sharingTypes;
    public List<PackageTypes> packageTypes;
    public List<ButtonQuestions> buttonQuestions;
    /**
     * Holds the "modified" value from the getMessageLastModified reply, stored as received.
     */
    public String messageLastTime;
    public int[] myChoices;
    public List<Sharings> mySharings;
    public List<Sharings> sharings;
    public List<Sharings> myLiked;

    /**
     * Parses a timestamp with a numeric offset, such as 2015-06-01T12:00:00+0800, into
     * milliseconds since the epoch. A string that doesn't match yields 0, which callers cannot
     * tell apart from the epoch itself.
     */
    public long stringToDate(String s1){
        long x = 0;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssZZZ");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Hong_Kong"));
        try {
            Date date = simpleDateFormat.parse(s1);

            x = date.getTime();
        } catch (ParseException e) {
        }
        return x;
    }

    /**
     * Reduces the time from the parsed moment to now to its largest unit, counting a year as 365
     * days and a month as 30 days. Example: 90061 s gives 1 day with 3661 s left, so the result is
     * "1 days ago" even though 1 hr remains. An empty string comes back on a parse failure, on
     * exactly 0 s and on a future time.
     */
    public String timeLeftSincDate(String s1){
        String response="";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssZZZ");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Hong_Kong"));
        try {
            Date date1 = simpleDateFormat.parse(s1);
            Date date2 = new Date();
            // The difference is in whole seconds. A future time makes it negative, so every unit
            // is 0 or below and no branch below matches.
            long diff = (date2.getTime() - date1.getTime()) / 1000;
            int year = (int) (diff / (3600 * 24 * 365));
            if (year > 0) {
                diff = diff - (3600 * 24 * 365) * year;
            }
            int month = (int) (diff / (3600 * 24 * 30));
            if (month > 0) {
                diff = diff - (3600 * 24 * 30) * month;
            }
            int days = (int) (diff / (3600 * 24));
            if (days > 0) {
                diff = diff - (3600 * 24) * days;
            }
            int hours = (int) (diff / 3600);
            if (hours > 0) {
                diff = diff - 3600 * hours;
            }
            int minutes = (int) (diff / 60);
            // Units are checked from largest to smallest, so only one unit appears. Under a minute
            // gives "Just now" for 1 to 59 seconds.
            if(year>0) {
                response = year+" year ago";
            }else if(month>0) {
                response = month+" month ago";
            }else if(days>0) {
                response = days+" days ago";
            }else if(hours>0) {
                response = hours+" hrs";
            }else if(minutes>0) {
                response = minutes +" mins";
            }else if(diff>0) {
                response = "Just now";
            }
        } catch (ParseException e) {
        }
        return response;
    }

    public boolean checkLogin(){
        if(this.user != null){
            return true;
        }else{
            return false;
        }
    }
}
