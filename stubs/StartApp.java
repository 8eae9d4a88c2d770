package stubs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvidor.sms4cash.AppPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the API server's stand-in on a free loopback port,
 * points the app's stored settings at it, starts the app in Robolectric as Android starts its
 * launcher, lets the first screen settle, prints it and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        ApiServerStub server = new ApiServerStub().start(0);
        try {
            // The app's own setting: stored settings of a newer version than the built-in ones.
            AppPreferences.getInstance().setAppSettings(new JSONObject()
                    .put("version", "29991231").put("api-url", server.getApiUrl()));

            Context context = RuntimeEnvironment.getApplication();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // Each screen the app opens on its own is started in turn; the last one is on top.
            Deque<Intent> intents = new ArrayDeque<>(List.of(intent));
            Activity activity = null;
            while (!intents.isEmpty()) {
                activity = launch(intents.poll());
                // Robolectric hands back the screen started last first.
                Deque<Intent> started = new ArrayDeque<>();
                for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; )
                    started.push(next);
                intents.addAll(started);
            }

            System.out.println("Screen: " + activity.getClass().getSimpleName());
            printTexts(activity.getWindow().getDecorView());
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/start-screen.png");
        } finally {
            server.stop();
        }
    }

    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper while replies from the server come in, for about three seconds. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
