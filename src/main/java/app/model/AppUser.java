/*
 * Maps the backend's _User class onto typed getters and setters, each of which reads or writes one
 * field through ParseObject get and put calls keyed by the static key strings. Writes stay local
 * until the caller saves the object. A few reads substitute defaults for missing fields, and
 * equals and hashCode rest on the object id alone, so two instances loaded separately for the same
 * user compare equal.
 */
package app.model;

import android.text.TextUtils;

import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import appsupport.StringDecoder;

/**
 * The annotation binds this subclass to the built-in user class; the Parse SDK only returns
 * AppUser instances from queries once the subclass is registered.
 */
@ParseClassName("_User")
public class AppUser extends ParseUser {

    /**
     * Field names in the stored user record; every accessor below goes through one of these, so
     * changing a value changes which server column is read or written.
     */
    public static final String usernameKey = StringDecoder.decode("", "");
    public static final String installationKey = StringDecoder.decode("", "");
    public static final String displayNameKey = StringDecoder.decode("", "");
    public static final String enabledKey = StringDecoder.decode("", "");
    public static final String bioKey = StringDecoder.decode("", "");
    public static final String avatarKey = StringDecoder.decode("", "");
    public static final String photoKey = StringDecoder.decode("", "");
    public static final String countKey = StringDecoder.decode("", "");
    public static final String locationKey = StringDecoder.decode("", "");
    public static final String activeKey = StringDecoder.decode("", "");
    public static final String levelKey = StringDecoder.decode("", "");
    public static final String tokenKey = StringDecoder.decode("", "");
    public static final String verifiedKey = StringDecoder.decode("", "");
    public static final String statusKey = StringDecoder.decode("", "");

    /**
     * Typed to this subclass so results arrive as AppUser objects, but the raw return type leaves
     * callers to cast.
     */
    public static ParseQuery getQuery() {
        return ParseQuery.getQuery(AppUser.class);
    }

    /**
     * getInt yields 0 when the field is missing or not a number, so an unset count reads as 0.
     */
    public int getCount() {
        return getInt(countKey);
    }

    /**
     * getBoolean returns a primitive false for a missing field, so this Boolean is never null.
     */
    public Boolean getVerified() {
        return getBoolean(verifiedKey);
    }

    /**
     * fetchIfNeeded runs synchronously on the calling thread and may go to the network when the
     * data is not loaded yet. There are three outcomes: the stored name, an empty string when the
     * field is absent, or null when the fetch fails.
     */
    public String fetchDisplayName() {
        try {
            String response = fetchIfNeeded().getString(displayNameKey);

            if (response != null) {
                return response;
            } else {
                return "";
            }

        } catch (ParseException e) {
            return null;
        }

    }

    /**
     * Unlike fetchDisplayName this reads only data already held locally and falls back to a
     * decoded default instead of an empty string.
     */
    public String getDisplayName() {
        String response = getString(displayNameKey);

        if (response != null) {
            return response;
        } else {
            return StringDecoder.decode("", "");
        }

    }

    public Boolean getActive() {
        return getBoolean(activeKey);
    }


    /**
     * Reads usernameKey through getString instead of the base class's own username handling, with
     * a decoded fallback when the field is missing.
     */
    @Override
    public String getUsername() {
        String response = getString(usernameKey);

        if (response != null) {
            return response;
        } else {
            return StringDecoder.decode("", "");
        }

    }

    public String getToken() {
        return getString(tokenKey);
    }

    public ParseGeoPoint getLocation() {
        return getParseGeoPoint(locationKey);
    }

    public void setInstallation(ParseInstallation installation) {
        put(installationKey, installation);
    }

    public void setBio(String bio) {
        put(bioKey, bio);
    }

    public void setStatus(String status) {
        put(statusKey, status);
    }

    public void setCount(int count){
        put(countKey, count);
    }

    public void setEnabled(Boolean enable) {
        put(enabledKey, enable);
    }

    public void setLevel(int level) {
        put(levelKey, level);
    }

    public void setVerified(Boolean verified) {
        put(verifiedKey, verified);
    }

    public void setLocation(ParseGeoPoint location) {
        put(locationKey, location);
    }

    /**
     * Write counterpart of getUsername; it stores through put under usernameKey rather than
     * calling ParseUser.setUsername.
     */
    public void setUsernameValue(String username) {
        put(usernameKey, username);
    }

    public void setDisplayName(String displayName) {
        put(displayNameKey, displayName);
    }

    public void setActive(Boolean active) {
        put(activeKey, active);
    }

    public void setToken(String token) {
        put(tokenKey, token);
    }

    public void setAvatar(ParseFile file) {
        put(avatarKey, file);
    }

    public void setPhoto(ParseFile file) {
        put(photoKey, file);
    }

    /**
     * TextUtils.equals also treats two null ids as equal, so two unsaved users compare equal to
     * each other.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AppUser)) {
            return Boolean.FALSE;
        }
        AppUser user = (AppUser) obj;
        if (TextUtils.equals(this.getObjectId(), user.getObjectId())) {
            return  Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }
    /**
     * Kept consistent with equals: a null id hashes to 0, which matches the equality of unsaved
     * users.
     */
    @Override
    public int hashCode(){
        return this.getObjectId() == null ? 0 : this.getObjectId().hashCode();
    }

    public int getLevel() {
        return getInt(levelKey);
    }

    public ParseFile getPhoto() {
        return  getParseFile(photoKey);
    }

    public String getBio() {
        return getString(bioKey);
    }

    public String getStatus() {
        return getString(statusKey);
    }

}
