package com.raltetix.news.Base.fragment;

/**
 * Base of the app's fragments: the lifecycle logging of FragmentLifeCycleListener.
 */
public class BaseAppFragment extends FragmentLifeCycleListener {
}
