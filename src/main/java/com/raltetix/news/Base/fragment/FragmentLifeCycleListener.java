/*
 * Logs Fragment lifecycle callbacks from attach to detach under one tag, with the runtime class
 * name in front of each message. onAttach and onCreate log after calling super, and the rest log
 * before it. onCreateView neither calls super nor inflates anything and returns null, so a
 * subclass that wants a visible layout has to override it.
 */
package com.raltetix.news.Base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * FMG的声明周期观察。
 */

public class FragmentLifeCycleListener extends Fragment {

    /**
     * 日志TAG
     */
    private static final String TAG = "Fragment:LifeCycle";

    /**
     * lifecycle区分观察的界面
     */
    private String name = this.getClass().getName() + " ";

    /**
     * 日志的等级
     */
    private String Level = "i";



    /**
     * Same level switch as the activity listener: v, d, i, w and e go to the matching Log method,
     * and any other value logs nothing.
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


    @Override
    public void onAttach(Context context) {
        // Here and in onCreate the superclass runs first, so the message is written only after the
        // fragment is attached or created.
        super.onAttach(context);
        Log(Level, name + "onAttach");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log(Level, name + "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null leaves the fragment without a view of its own; subclasses supply their
        // layout by overriding this method.
        Log(Level, name + "onCreateView");
        return null;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log(Level, name + "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log(Level, name + "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onStart() {
        Log(Level, name + "onStart");
        super.onStart();
    }


    @Override
    public void onResume() {
        Log(Level, name + "onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log(Level, name + "onPause");
        super.onPause();
    }


    @Override
    public void onStop() {
        Log(Level, name + "onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Log(Level, name + "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log(Level, name + "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Log(Level, name + "onDetach");
        super.onDetach();
    }

}
