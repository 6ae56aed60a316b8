package sa.zendaria.waset;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import sa.zendaria.waset.backend.BackendServer;
import sa.zendaria.waset.helper.DataCenter;

/**
 * What Robolectric, the app's host, does for the tests and the start: runs the backend replacement,
 * forgets what an earlier run left in the app's singletons, launches the manifest's launcher and
 * lets the main looper run until the io threads have answered.
 */
public final class Host {

    /**
     * RxJava tasks of this test scheduled and not yet run: requests on the io threads and their
     * answers on the way to the main looper.
     */
    private static AtomicInteger rxTasks = new AtomicInteger();

    private Host() {
    }

    public static void reset() {
        BackendServer.start();
        rxTasks = new AtomicInteger();
        RxJavaPlugins.setScheduleHandler(task -> {
            AtomicInteger tasks = rxTasks;
            tasks.incrementAndGet();
            return () -> {
                try {
                    task.run();
                } finally {
                    tasks.decrementAndGet();
                }
            };
        });
        try {
            setStatic(DataCenter.class, "instance", null);
            setStatic(EventBus.class, "defaultInstance", null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Takes the device off the network or puts it back: Android reports it, and the backend
     * replacement is out of reach while off.
     */
    public static void online(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        if (online) {
            BackendServer.start();
        } else {
            BackendServer.stop();
        }
    }

    /**
     * Runs the main looper until the condition holds; fails after a minute.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Starts MainActivity and runs the main looper until what its start asked the backend has been
     * answered and shown. Robolectric's spinner reports a selection twice, so the offices screen
     * asks for its first page more than once.
     */
    public static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /**
     * Runs the main looper until the RxJava work asked for so far has been done.
     */
    public static void settle() {
        waitFor(() -> rxTasks.get() == 0);
    }

    /**
     * Answers the activity's oldest open permission question as the system does, with one result for
     * each permission asked.
     */
    public static void answerPermissions(Activity activity, int result) {
        Intent question = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = question.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        shadowOf(activity).receiveResult(question, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /**
     * Starts the activity that the manifest names as launcher, waits out its two-second splash and
     * returns the intent it starts next.
     */
    public static Intent launch() throws ClassNotFoundException {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(launcher);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Creates, starts and resumes the activity that the intent names.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
