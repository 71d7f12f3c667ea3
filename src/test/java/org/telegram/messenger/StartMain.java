/*
 * Runs StartLaunch through JUnitCore from a plain main method, prints each failure's stack trace
 * and exits with 0 on success, 1 otherwise.
 */
package org.telegram.messenger;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the app under Robolectric outside the test run: `mvn -q test-compile exec:java`. */
public class StartMain {
    public static void main(String[] args) {
        // Turns preinstrumented jars off only when the property was not given on the command line.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = JUnitCore.runClasses(StartLaunch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
