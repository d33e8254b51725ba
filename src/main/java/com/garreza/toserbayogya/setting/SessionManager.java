/*
 * Stores the login flag, the email and the cookie text in a private SharedPreferences file, and
 * sends the user to the Setting screen when no login is recorded. The constructor opens the
 * preferences and one editor, which the write methods reuse, and each write commits before
 * returning. The cookie list is stored as its toString text. checkLogin relies on isLoggedIn, and
 * logoutUser wipes the whole file before redirecting. FLAG_ACTIVITY_NEW_TASK is added to both
 * redirects so that startActivity works even when the context is not an Activity.
 */
package com.garreza.toserbayogya.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.garreza.toserbayogya.main.Setting;

import java.util.HashMap;
import java.util.List;

import org.apache.http.cookie.Cookie;

public class SessionManager 
{
	 // Shared Preferences
    SharedPreferences pref;
     
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
     
    // Context
    Context _context;
     
    // Shared pref mode
    int PRIVATE_MODE = 0;
     
    // Sharedpref file name
    private static final String PREF_NAME = "ToserbaYogyaPref";
     
    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";
     
    // User email (make variable public to access from outside)
    public static final String KEY_EMAIL = "email";
    
    // User cookie (make variable public to access from outside)
    public static final String KEY_COOKIE = "cookie";
     
    // Constructor
    public SessionManager(Context context){
        this._context = context;
        // Mode 0 is the value of Context.MODE_PRIVATE, and every instance that uses the same name
        // reads the same stored data.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // The editor is created once and shared by createLoginSession and logoutUser, each of
        // which commits its own changes.
        editor = pref.edit();
    }
     
    /**
     * Create login session
     * */
    public void createLoginSession(String email, List<Cookie> cookies){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
         
        // Storing email in pref
        editor.putString(KEY_EMAIL, email);
         
        // Storing cookie in pref
        editor.putString(KEY_COOKIE, cookies.toString());
         
        // commit changes
        editor.commit();
    }    
     
    /**
     * Check login method wil check user login status
     * If false it will redirect user to login page
     * Else won't do anything
     * */
    public void checkLogin(){
        // Check login status
        if(!this.isLoggedIn()){
             
            // user is not logged in redirect him to Login Activity
            Intent i = new Intent(_context, Setting.class);
             
            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
             
            // Add new Flag to start new Activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             
            // Staring Login Activity
            _context.startActivity(i);
        }
         
    }
     
     
    /**
     * Get stored session data
     * */
    public HashMap<String, String> getUserDetails(){
        // Keys that were never stored, or were cleared by logoutUser, come back as entries with
        // null values rather than as missing keys.
        HashMap<String, String> user = new HashMap<String, String>();
        // user email
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
         
        // user cookie
        user.put(KEY_COOKIE, pref.getString(KEY_COOKIE, null));
         
        // return user
        return user;
    }
     
    /**
     * Clear session details
     * */
    public void logoutUser(){
        // Clearing all data from Shared Preferences
        editor.clear();
        // commit writes synchronously, so isLoggedIn already returns false by the time the new
        // activity starts.
        editor.commit();
         
        // After logout redirect user to Login Activity
        Intent i = new Intent(_context, Setting.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         
        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         
        // Staring Login Activity
        _context.startActivity(i);
    }
     
    /**
     * Quick check for login
     * **/
    // Get Login State
    public boolean isLoggedIn(){
        // Defaults to false, so a fresh install or a cleared file counts as logged out.
        return pref.getBoolean(IS_LOGIN, false);
    }
}
