package com.raltetix.news;

import com.raltetix.news.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

/** The news tab job tests: config loaded, nobody logged in, the home screen closed after each test. */
abstract class NewsTabTestBase extends AppTestBase {

    protected ActivityController<MainActivity> home;

    @Before
    public void setUp() throws Exception {
        loadConfig();
        Accounts.loggedOut();
    }

    @After
    public void tearDown() throws Exception {
        if (home != null) {
            NewsTabs.close(home);
        }
        Accounts.loggedOut();
    }
}
