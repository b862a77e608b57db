package com.velmenex;

import static org.robolectric.Shadows.shadowOf;

import com.velmenex.fragment.PregnancyknowledgeFragment;

import org.junit.Test;

/**
 * The start command (not part of the test run): starts the stand-in backend, launches MainActivity
 * as the launcher does, lets the first requests finish and prints what the screen shows.
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartApp extends AppTest {
    @Test
    public void start() {
        MainActivity main = start(MainActivity.class);
        settle();
        System.out.println("=== MainActivity shows ===");
        System.out.println(screenText(main.getWindow().getDecorView()));
        System.out.println("web page: "
                + shadowOf(((PregnancyknowledgeFragment) main.fragments[0]).wv_knowge).getLastLoadedUrl());
    }
}
