/*
 * Models a request posted by a user, holding text and an optional file, with a created-at label.
 * The label follows the same today-or-older rule as Message, using its own copy of isToday.
 */
package app.model;

import android.text.TextUtils;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import appsupport.StringDecoder;

@ParseClassName("Request")
public class Request extends ParseObject {
    /**
     * Field names in the stored request record used by the accessors below.
     */
    public static String userKey = StringDecoder.decode("", "");
    public static  String textKey = StringDecoder.decode("", "");
    public static String fileKey = StringDecoder.decode("", "");

    public static ParseQuery<Request> getQuery() {
        return  new ParseQuery<>(Request.class);
    }

    public String getText() {
        return getString(textKey);
    }

    /**
     * getParseUser returns a ParseUser; the cast needs AppUser registered as the user subclass.
     */
    public AppUser getUser(){
        return (AppUser) getParseUser(userKey);
    }

    public ParseFile getFile() {
        return getParseFile(fileKey);
    }


    /**
     * Uses one pattern when isToday matches the creation time and another otherwise; both follow
     * the default time zone and locale.
     */
    public String getCreatedDateLabel() {
        Date date = getCreatedAt();

        SimpleDateFormat dateFormat = null;
        if (isToday(date)) {
            dateFormat = new SimpleDateFormat(StringDecoder.decode("", ""));
        } else {
            dateFormat = new SimpleDateFormat(StringDecoder.decode("", ""));
        }

        String dateString = dateFormat.format(date);
        return dateString;
    }
    /**
     * Two dates are the same day when their strings match under one pattern, so the result depends
     * on that pattern's fields.
     */
    public boolean isToday(Date date) {
        Calendar today = Calendar.getInstance();
        Date todayDate = today.getTime();
        DateFormat format = new SimpleDateFormat(StringDecoder.decode("", ""));

        if (TextUtils.equals(format.format(todayDate), format.format(date))) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    public void setFile(ParseFile file) {
        put(fileKey, file);
    }

    public void setText(String text) {
        put(textKey, text);
    }

    public void setUser(AppUser user) {
        put(userKey, user);
    }

}
