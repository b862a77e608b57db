package com.velmenex;

import android.app.Activity;

import org.junit.Test;

/**
 * The start command (not part of the test run): starts the stand-in backend, launches MainActivity
 * as the launcher does, lets the first requests finish and prints what the screen shows.
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartApp extends AppTest {
    @Test
    public void start() {
        Activity main = start(MainActivity.class);
        settle();
        System.out.println("=== MainActivity shows ===");
        System.out.println(screenText(main.getWindow().getDecorView()));
    }
}
