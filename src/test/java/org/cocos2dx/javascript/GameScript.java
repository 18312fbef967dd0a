package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.javascript.budAd.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.time.Duration;

/**
 * The start: plays the host's part that the cocos engine plays on a device. It launches the
 * splash from the launcher, opens AppActivity from the splash's intent, then makes the game
 * script's calls from a file, one per line: {@code <class> <method> [args...]} or
 * {@code wait <ms>}. Every log line, the evaluated ad events among them, goes to stdout.
 * Run: {@code mvn -q test -Dtest=GameScript -Dcalls=path/to/file}. Not a test: surefire's
 * default includes leave it out.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScript {

    @Test
    public void run() throws Exception {
        // Sends every log line, the evaluated scripts among them, to stdout.
        ShadowLog.stream = System.out;
        start();
        try (BufferedReader in = new BufferedReader(new FileReader(System.getProperty("calls")))) {
            for (String line; (line = in.readLine()) != null; ) {
                // Splits on whitespace, so an argument can't contain spaces; a blank line gives
                // one empty word.
                String[] words = line.trim().split("\\s+");
                if (words[0].isEmpty() || words[0].startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line.trim());
                if (words[0].equals("wait")) {
                    idle(Long.parseLong(words[1]));
                    continue;
                }
                try {
                    Object result = call(words);
                    if (result != null) {
                        System.out.println("= " + result);
                    }
                } catch (ReflectiveOperationException e) {
                    // A method that throws arrives wrapped, so its cause is printed. Other
                    // exceptions, such as a bad int, end the run.
                    System.out.println("! " + (e.getCause() != null ? e.getCause() : e));
                }
                // Lets the work each call posted run before the next line.
                idle(0);
            }
        }
    }

    /** The launcher's intent for SplashActivity. */
    public static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.kun.llxxx", SplashActivity.class.getName());
    }

    /** Launches the splash and opens AppActivity once the splash hands over. */
    public static ActivityController<AppActivity> start() {
        return open(Robolectric.buildActivity(SplashActivity.class, launcher()).setup());
    }

    /** Runs the looper until the splash starts an activity, then builds that activity. */
    public static ActivityController<AppActivity> open(ActivityController<SplashActivity> splash) {
        Intent next;
        // Polls 100 times at 100 ms, up to 10 s of looper time, before giving up.
        for (int i = 0; (next = shadowOf(splash.get()).getNextStartedActivity()) == null; i++) {
            if (i == 100) {
                throw new IllegalStateException("the splash did not hand over");
            }
            idle(100);
        }
        return Robolectric.buildActivity(AppActivity.class, next).setup();
    }

    /** Calls a public static method as jsb.reflection does, by name and argument count. */
    public static Object call(String... words) throws Exception {
        // Accepts slash-separated class paths as well as dotted names.
        Class<?> type = Class.forName(words[0].replace('/', '.'));
        for (Method method : type.getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            // The first public method with this name and argument count wins, so same-count
            // overloads are not told apart.
            if (!method.getName().equals(words[1]) || params.length != words.length - 2) {
                continue;
            }
            Object[] args = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                // A literal "" is the only way to write an empty argument.
                String word = words[i + 2].equals("\"\"") ? "" : words[i + 2];
                // Only int and boolean are converted. Boolean.valueOf gives false for anything but
                // "true", and every other parameter gets the word as a String.
                args[i] = params[i] == int.class ? Integer.valueOf(word)
                        : params[i] == boolean.class ? Boolean.valueOf(word) : word;
            }
            // A null receiver limits calls to static methods.
            return method.invoke(null, args);
        }
        throw new NoSuchMethodException(String.join(" ", words));
    }

    /** Advances the main looper's clock by ms and runs what falls due. */
    public static void idle(long ms) {
        // Advances the clock rather than waiting, so timed retries and countdowns fire at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
