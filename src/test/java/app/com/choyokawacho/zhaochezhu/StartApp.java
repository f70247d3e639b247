package app.com.choyokawacho.zhaochezhu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

// Starts the app as a person would: MainActivity in Robolectric, against the server stand-in running on
// this machine, and prints the screen that it arrives at with that screen's texts. Not in the test run:
// see README. -Dstart=activity.ActivityHuaweiPay opens that screen instead; -Dclick=btnpay taps views by id.
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start", "MainActivity");
        // Names are relative to the app package; follow runs first so that screens opened at once
        // are passed.
        Activity screen = follow(Robolectric.buildActivity(Class.forName("app.com.choyokawacho.zhaochezhu." + name).asSubclass(Activity.class)).setup().get());
        // Without the property, split gives one empty string, which is skipped below.
        for (String id : System.getProperty("click", "").split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            // Cleared so the printed toast is this tap's, or null.
            ShadowToast.reset();
            screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName())).performClick();
            screen = follow(screen);
            System.out.println("tapped " + id + ", toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    // Lets a screen's animations and requests end, then follows the screens that it opens, up to the last one.
    private static Activity follow(Activity screen) throws Exception {
        for (int i = 0; i < 20; i++) {
            // Looper time runs animations and delayed posts; the real sleep lets background
            // requests post back. In total that is 2 s virtual and 1 s real.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next == null) {
            return screen;
        }
        // Only the first started screen is followed; screens that keep opening others never end.
        return follow(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
    }

    private static void print(View view) {
        if (view instanceof TextView text) {
            // Empty fields show their hint in brackets.
            System.out.println("  " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
