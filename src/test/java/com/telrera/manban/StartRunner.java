package com.telrera.manban;

import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the start tests under Robolectric once the start's own classes are in the build (the
 * Application and the activities the start goes through); until then each test is reported as
 * skipped, naming what is missing (see excluded-files.txt for why); the start command (StartApp)
 * fails saying so.
 */
public class StartRunner extends RobolectricTestRunner {

    static final String[] START_CLASSES = {
            "com.telrera.manban.app.MbApplication", StartHarness.SPLASH, StartHarness.MAIN, StartHarness.RN_HOST,
    };

    public StartRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    static String missingStartClasses() {
        StringBuilder missing = new StringBuilder();
        for (String name : START_CLASSES) {
            try {
                Class.forName(name, false, StartRunner.class.getClassLoader());
            } catch (ClassNotFoundException | LinkageError e) {
                missing.append(missing.length() == 0 ? "" : ", ").append(name);
            }
        }
        return missing.toString();
    }

    @Override
    protected void runChild(FrameworkMethod method, RunNotifier notifier) {
        String missing = missingStartClasses();
        if (!missing.isEmpty()) {
            if (getTestClass().getJavaClass() == StartApp.class) {
                // the start command says why it can't start
                notifier.fireTestFailure(new Failure(describeChild(method),
                        new AssertionError("the start's classes are not in the build yet (see excluded-files.txt): " + missing)));
                return;
            }
            System.out.println(method.getName() + " skipped: not in the build yet: " + missing);
            notifier.fireTestIgnored(describeChild(method));
            return;
        }
        super.runChild(method, notifier);
    }
}
