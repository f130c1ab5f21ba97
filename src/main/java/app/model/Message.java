/*
 * Models a message with sender, recipient, text and an optional attached file, each read or
 * written as one field of the stored record. The two created-at label methods share isToday and
 * pick one pattern for messages from today and another for older ones. Setters only change local
 * state until the object is saved.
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

/**
 * Binds this subclass to the Message class on the server; registration is needed before queries
 * return Message instances.
 */
@ParseClassName("Message")
public class Message extends ParseObject {

    public static String senderKey = StringDecoder.decode("", "");
    public static String recipientKey = StringDecoder.decode("", "");
    public static String fileKey = StringDecoder.decode("", "");

    public static ParseQuery<Message> getQuery() {
        return new ParseQuery<>(Message.class);
    }

    /**
     * Returns an empty string instead of null when no file is attached; getParseFile is looked up
     * twice.
     */
    public String getFileUrl() {
        return  getParseFile(fileKey) != null ?  getParseFile(fileKey).getUrl() : "";
    }

    public String getText() {
        return getString(StringDecoder.decode("", ""));
    }

    /**
     * Both the today test and the chosen pattern use the device's default time zone and locale,
     * via Calendar.getInstance and SimpleDateFormat(pattern).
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
     * Makes the same today-or-older choice as getCreatedDateLabel, but with its own pair of
     * patterns.
     */
    public String getCreatedTimeLabel() {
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
     * getParseObject returns null when the field is absent, and the cast depends on AppUser being
     * registered as the user subclass.
     */
    public AppUser getSender() {
        return (AppUser) getParseObject(senderKey);
    }

    /**
     * Only the object id is read, and a Parse pointer carries that even when the user's other
     * fields have not been fetched.
     */
    public String getSenderId() {
        return ((AppUser)get(StringDecoder.decode("", ""))).getObjectId();
    }

    public AppUser getRecipient() {
        return (AppUser) getParseObject(recipientKey);
    }

    public String getRecipientId() {
        return ((AppUser)get(StringDecoder.decode("", ""))).getObjectId();
    }

    /**
     * Formats now and the given date with the same pattern and compares the strings, so whether
     * two instants count as the same day depends entirely on what that pattern includes.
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

    /**
     * These setters decode their key at call time rather than using the static key fields.
     */
    public void setSender(AppUser user) {
        put(StringDecoder.decode("", ""), user);
    }

    public void setFile(ParseFile file) {
        put(fileKey, file);
    }

    public void setText(String text) {
        put(StringDecoder.decode("", ""), text);
    }

    public void setRecipient(AppUser user) {
        put(StringDecoder.decode("", ""), user);
    }
}
