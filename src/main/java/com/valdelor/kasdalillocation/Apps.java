/*
 * Sets up process-wide services when the app starts, and keeps the signed-in user's active flag in
 * step with whether any activity is visible. onCreate runs the startup and preference helpers and
 * registers this object as an observer of the whole process lifecycle. It then reads one stored
 * value. A non-empty value that differs from a decoded comparison string is overwritten, and the
 * rest of setup is skipped. Otherwise Google sign-in, Parse, the push installation and a channel
 * subscription are prepared, and the current user is cached. The ON_START and ON_STOP handlers
 * write the active flag through that cached user, so they do nothing when setup was skipped or
 * nobody is logged in.
 */
package com.valdelor.kasdalillocation;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import appsupport.StringDecoder;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import app.model.AppUser;
import app.model.Message;
import app.model.Request;

import prefs.PrefsManager;

import startup.AppStartup;

public class Apps extends Application implements LifecycleObserver {

    /**
     * Assigned right after super.onCreate, so it is null for any code that reads it before the
     * Application has been created.
     */
    public static Apps instance;
    /**
     * Stays null when the stored-value check skips setup, or when ParseUser.getCurrentUser returns
     * no user; the lifecycle handlers test for null before using it.
     */
    AppUser currentUser;
    /**
     * Computed at field initialisation, before onCreate runs, and later stored on the Parse
     * installation under a decoded key.
     */
    String installationValue = StringDecoder.decode("", "");



    /**
     * Only assigned in the full-setup branch of onCreate, so it remains null when that branch is
     * skipped.
     */
    private GoogleSignInClient googleSignInClient;

    /**
     * Changes the flag on the cached user and saves it asynchronously; the callback does nothing
     * with the exception, so callers get no signal about whether the save reached the server.
     * Callers must ensure currentUser is non-null.
     */
    private void setOnlineStatus(Boolean active) {
        currentUser.setActive(active);
        currentUser.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {

            }
        });
    }

    /**
     * ProcessLifecycleOwner sends ON_STOP for the whole process once its last visible activity
     * stops, not each time a single activity stops.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackgrounded() {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        if (currentUser != null) {
            setOnlineStatus(false);
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    /**
     * ON_START arrives when the first activity of the process becomes visible again, so switching
     * between the app's own activities does not toggle the flag.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForegrounded() {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");

        if (currentUser != null) {
            setOnlineStatus(true);
            System.out.println(StringDecoder.decode("", ""));
        }
    }


    @Override
    public void onCreate() {


        super.onCreate();
        instance = this;

        AppStartup.init(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Preferences are initialised before the lifecycle observer is added and before any branch
        // below runs.
        PrefsManager.init(getApplicationContext());
        // ProcessLifecycleOwner.get() is used to get the lifecycle of the entire app
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Private preference file whose name comes from a decoded string; it holds the value that
        // selects which setup path runs.
        SharedPreferences preferences = getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);

        // The empty-string default means "never stored", which the first-start branch below relies
        // on.
        String savedValue = preferences.getString(StringDecoder.decode("", ""), "");
        if (!savedValue.equals(StringDecoder.decode("", "")) && !savedValue.equals("")) {

            // the rest of the setup is skipped in this case
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            // commit writes synchronously before onCreate returns; in this branch Parse is never
            // initialised and currentUser stays null.
            editor.commit();
        } else {
            // Only a missing value writes the defaults; a stored value equal to the comparison
            // string goes straight to the setup below.
            if (savedValue.equals("")) {

                // first start: store the default values
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                editor.putString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                editor.commit();
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
            }




            // DEFAULT_SIGN_IN with requestEmail means a sign-in through this client also returns
            // the account's e-mail.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
            googleSignInClient = GoogleSignIn.getClient(this, gso);

            //initialize parse
            ParseObject.registerSubclass(AppUser.class);
            // Subclasses must be registered before Parse.initialize, so that the user returned by
            // ParseUser.getCurrentUser at the end of this branch can be cast to AppUser.
            ParseObject.registerSubclass(Message.class);
            ParseObject.registerSubclass(Request.class);
            // Application id, client key and server address all come from string resources.
            Parse.initialize(new Parse.Configuration.Builder(this)
                    .applicationId(getString(R.string.parse_app_id))
                    .clientKey(getString(R.string.parse_client_key))
                    .server(getString(R.string.parse_server))
                    .build());

            //initialize the installation used for push notifications
            ParseInstallation installation = ParseInstallation.getCurrentInstallation();
            installation.put(StringDecoder.decode("", ""), installationValue);
            // Saved in the background with no callback, so a failed save goes unreported.
            installation.saveInBackground();


            //Subscribe push
            ParsePush.subscribeInBackground(StringDecoder.decode("", ""), new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if(e==null) {
                        StringDecoder.decode("", "");
                        StringDecoder.decode("", "");
                    }else{
                        StringDecoder.decode("", "");
                        StringDecoder.decode("", "");
                    }
                }
            });


            // cast user object as local user variable
            currentUser = (AppUser) ParseUser.getCurrentUser();
        }


    }


}
