/*
 * Logs each Activity lifecycle callback under one shared tag, prefixing every message with the
 * runtime class name so each subclass shows up under its own name. Every override logs first and
 * then calls the superclass, at the level held in Level.
 */
package com.raltetix.news.Base.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

/**
 * Activity的声明周期观察。继承于AppCompatActivity
 */

public class ActivityLifeCycleListener extends AppCompatActivity {

    /**
     * 日志TAG
     */
    private static final String TAG = "Activity:LifeCycle";

    /**
     * lifecycle区分观察的界面
     */
    private String name = this.getClass().getName() + " ";

    /**
     * 日志的等级
     */
    private String Level = "i";



    /**
     * Maps the one-letter level to the matching android.util.Log method; a level other than v, d,
     * i, w or e matches no case, so nothing is logged.
     */
    private void Log(String Level, String msg) {
        switch (Level) {
            case "v":
                Log.v(TAG, msg);
                break;
            case "d":
                Log.d(TAG, msg);
                break;
            case "i":
                Log.i(TAG, msg);
                break;
            case "w":
                Log.w(TAG, msg);
                break;
            case "e":
                Log.e(TAG, msg);
                break;
        }
    }

    /**
     * Logging comes before the super call in every callback here, so each line marks the moment
     * the callback is entered.
     */
    protected void onCreate(Bundle savedInstanceState) {
        Log(Level, name + " onCreate");
        super.onCreate(savedInstanceState);
    }

    protected void onStart() {
        Log(Level, name + " onStart");
        super.onStart();
    }

    protected void onResume() {
        Log(Level, name + " onResume");
        super.onResume();
    }

    protected void onPause() {
        Log(Level, name + " onPause");
        super.onPause();
    }

    protected void onStop() {
        Log(Level, name + " onStop");
        super.onStop();
    }

    protected void onRestart() {
        Log(Level, name + " onRestart");
        super.onRestart();
    }

    protected void onDestroy() {
        Log(Level, name + " onDestroy");
        super.onDestroy();
    }

}
