/*
 * Keeps the running Application in a static field and opens a private SharedPreferences file in
 * onCreate, so static accessors give the app context and preferences to code without a Context;
 * before onCreate runs they return null.
 */
package com.lorvono.phoneboost;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.lorvono.phoneboost.utils.AdsUltil;

public class MyApp extends Application {
    private static MyApp mContext;
    private static SharedPreferences mSharedPreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        mSharedPreferences = mContext.getSharedPreferences("com.lorvono.phoneboost",MODE_PRIVATE);
        AdsUltil.getInstance();
    }

    public static MyApp getInstance(){
        return mContext;
    }

    public static Context context(){
        return mContext;
    }

    public static SharedPreferences sharedPreferences(){
        return mSharedPreferences;
    }
}
