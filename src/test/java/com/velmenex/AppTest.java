package com.velmenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmenex.data.DataManger;
import com.velmenex.data.Shared;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;
import java.util.function.BooleanSupplier;

import backend.StandInBackend;

/** Runs the app under Robolectric against the in-process stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StandInBackend backend;
    private static final Random RANDOM = new Random();

    @BeforeClass
    public static void startBackend() {
        if (backend == null) {
            backend = StandInBackend.startInProcess();
        }
    }

    @Before
    public void forgetUser() {
        DataManger.user = null;
        DataManger.userId = null;
        DataManger.isWeinxi = false;
    }

    /** Idles the main looper until the condition holds (answers arrive from background threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the requests in flight finish. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 600;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    /** The next activity the given one started. */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A user is logged in as LoginActivity leaves it: the saved user id. */
    protected static void saveLogin(String userid) {
        Shared.getPreferences().saveUserId(userid);
        DataManger.userId = userid;
    }

    /** A mobile number not yet registered (139 and eight random digits). */
    protected static String newMobile() {
        return "139" + String.format("%08d", RANDOM.nextInt(100_000_000));
    }

    /** Runs this with the network down: the requests it sends fail. */
    protected static void offline(Runnable action) {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            action.run();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Every visible text of a view tree, for the start command and for assertions on screens. */
    public static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
