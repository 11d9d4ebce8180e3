package com.snakworm.io.slitherserpentsnakeworm.io;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: builds the launcher under Robolectric, runs its looper for the seconds given (3 by
 * default), then prints the screen and the texts of the labels on the UI stage.
 * Run it with: mvn -q test-compile exec:java [-Dexec.args=SECONDS]
 */
@RunWith(RobolectricTestRunner.class)
public final class RunGame {
    @Test
    public void run() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        // Set by main from its first argument, or passed as a system property; the default is 3.
        long seconds = Long.parseLong(System.getProperty("game.seconds", "3"));
        // Advances the main looper's clock and runs the work posted within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        System.out.println("screen: " + launcher.game.screen);
        printLabels(launcher.game.uiStage.root);
    }

    /**
     * Depth first, in drawing order, through nested groups.
     */
    static void printLabels(scene.Group group) {
        for (int i = 0; i < group.children.size; i++) {
            scene.Actor actor = group.children.get(i);
            if (actor instanceof widgets.Label) {
                System.out.println("label: " + ((widgets.Label) actor).text);
            } else if (actor instanceof scene.Group) {
                printLabels((scene.Group) actor);
            }
        }
    }

    public static void main(String[] args) {
        if (args.length > 0) {
            // Set before the run, which reads it in this same process.
            System.setProperty("game.seconds", args[0]);
        }
        Result result = JUnitCore.runClasses(RunGame.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 1 when the run fails, so scripts can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
