package com.calriria.sgm.megalovania;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Does the system's part for the tests and the start: the connectivity broadcast, the bound
 * player service and its media, taps, and documents that the content stand-in serves in place of
 * its samples (target/served, read before stubs/content).
 */
final class Device {
    static final Path SERVED = Path.of("target/served");
    /** The stream that the player was last given. */
    static DataSource stream;

    private Device() {
    }

    /** Lets bindService reach a created HelloWorld7, whose MediaPlayer knows every stream. */
    static void bindPlayer() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            stream = dataSource;
            return new ShadowMediaPlayer.MediaInfo(180_000, 50);
        });
        Application app = RuntimeEnvironment.getApplication();
        HelloWorld7 service = Robolectric.buildService(HelloWorld7.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HelloWorld7.class), service.onBind(null));
        // A phone calls onServiceDisconnected when the service's process dies, not on unbinding.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /**
     * The launcher activity as a phone starts it: the player bound, then the network up; returns
     * once the apps and the ad settings (a banner in a bar) have come.
     */
    static HelloWorld13 launch() {
        return launch(Robolectric.buildActivity(HelloWorld13.class));
    }

    /** The same through a controller that the test keeps, to take the screen through its life. */
    static HelloWorld13 launch(ActivityController<HelloWorld13> controller) {
        bindPlayer();
        HelloWorld13 main = controller.setup().get();
        network(NetworkInfo.DetailedState.CONNECTED);
        waitFor(() -> !HelloWorld13.listMoreApps.isEmpty() && main.top.getChildCount() + main.bottom.getChildCount() > 0);
        return main;
    }

    static void network(NetworkInfo.DetailedState state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
        // Not sticky: Robolectric hands a sticky intent to a receiver inside registerReceiver, before
        // onCreate has returned, where a phone delivers it after.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle();
    }

    /** Runs the main thread until the condition holds, while the network answers. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The threads of the request queues now running. */
    static Set<Thread> requestThreads() {
        Set<Thread> threads = new HashSet<>(Thread.getAllStackTraces().keySet());
        threads.removeIf(thread -> !thread.getClass().getName().startsWith("com.android.volley."));
        return threads;
    }

    /** Runs the main thread until each request queue started since {@code before} has stopped. */
    static void waitForAnswers(Set<Thread> before) {
        idle();
        waitFor(() -> before.containsAll(requestThreads()));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** A finger's tap on the row at this adapter position. */
    static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        if (list.getWidth() == 0) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
        }
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The stand-in's sample song document, for a test to change and serve. */
    static JSONObject songs() throws IOException, JSONException {
        return sample("songs/megalovania.json");
    }

    /** One of the stand-in's sample documents, for a test to change and serve. */
    static JSONObject sample(String path) throws IOException, JSONException {
        return new JSONObject(Files.readString(Path.of("stubs/content").resolve(path)));
    }

    static void serve(String path, String body) throws IOException {
        Path file = SERVED.resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, body);
    }

    static void unserve() throws IOException {
        if (Files.exists(SERVED)) {
            try (var files = Files.walk(SERVED)) {
                files.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }
}
