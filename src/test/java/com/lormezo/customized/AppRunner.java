package com.lormezo.customized;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import backend.BackendServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lormezo.customized.activity.LoginDialogActivity;
import com.lormezo.customized.service.ChatService;
import com.tencent.mmkv.MMKV;

import io.reactivex.plugins.RxJavaPlugins;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric as Android would: the launcher intent first, then every activity
 * the app starts, with time passing on the main looper so delayed work and HTTP answers arrive.
 */
public class AppRunner {

    /** The backend stand-in the app talks to, started afresh by serve(). */
    public static BackendServer server;
    /** Tasks the app handed to RxJava (its HTTP requests and their answers) not yet run. */
    private static final AtomicInteger pending = new AtomicInteger();

    static {
        // Every task RxJava schedules is counted from scheduling until it ends; idle() waits on
        // this count. The finally block keeps the count right when a task throws. This handler is
        // set once, for the whole test JVM.
        RxJavaPlugins.setScheduleHandler(task -> {
            pending.incrementAndGet();
            return () -> {
                try {
                    task.run();
                } finally {
                    pending.decrementAndGet();
                }
            };
        });
    }

    /** Every activity shown since the last launch, oldest first. */
    public static final List<Activity> shown = new ArrayList<>();

    /**
     * Starts a backend stand-in with fresh data and points every request of the app at it.
     */
    public static BackendServer serve() {
        // The previous server is stopped, so one test's data never reaches the next.
        if (server != null) {
            server.stop();
        }
        try {
            server = BackendServer.start();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // This property is where the app's requests are sent.
        System.setProperty("easyhttp.host", server.url());
        return server;
    }

    /**
     * Starts the app from its launcher intent and follows the activities it starts until one stays
     * on screen; returns that one. With print, each screen reached is printed with its texts.
     */
    public static Activity launch(boolean print) {
        return launch(print, () -> { });
    }

    /** As launch(print), with beforeStart run once the stand-in serves and before the launcher starts. */
    public static Activity launch(boolean print, Runnable beforeStart) {
        // Order matters: old screens end and the event bus resets first, then the server starts,
        // so the launcher's first requests find it.
        newProcess();
        serve();
        beforeStart.run();
        Application app = RuntimeEnvironment.getApplication();
        // A bind to ChatService is answered with the binder of a service Robolectric created and
        // set up.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChatService.class),
                Robolectric.setupService(ChatService.class).onBind(null));
        // This is the launcher activity the manifest declares.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(launcher);
        while (true) {
            if (print) {
                print(activity);
            }
            // Up to the tab host the app always starts the next screen (the splash after its
            // device-id answer, which may take real time); after it only a first-use guide may follow.
            if (!(activity instanceof MainActivity)) {
                // waitFor fails after ten seconds if no next screen is started.
                waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            }
            // next polls for up to one second, so the loop ends on the first screen that starts
            // nothing within that time.
            Activity next = next(1000);
            if (next == null) {
                return activity;
            }
            activity = next;
        }
    }

    /**
     * Ends the screens of the run before and gives the app a fresh event bus, as a new process has:
     * screens of an earlier test would otherwise still hear this one's events.
     */
    private static void newProcess() {
        // Screens are destroyed newest first, the reverse of the order they opened.
        for (int i = shown.size() - 1; i >= 0; i--) {
            try {
                if (!shown.get(i).isDestroyed()) {
                    InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(shown.get(i));
                }
            } catch (RuntimeException e) {
                // the earlier run is over either way
            }
        }
        shown.clear();
        try {
            // EventBus keeps its default instance in this private static field. Nulling it makes
            // getDefault() build a new one. If the field is not found, the run fails.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity of that class shown last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T find(Class<T> type) {
        // The search runs newest first, so the last screen of that class wins. The class must
        // match exactly; subclasses do not count.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).getClass() == type) {
                return (T) shown.get(i);
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not shown");
    }

    /** Marks every first-use guide as seen, as after the app's first days. */
    public static void guidesSeen() {
        for (String guide : new String[]{"HOME_FIRST", "FIND_FIRST", "MESSAGE_FIRST", "SHOT_FIRST", "MINE_FIRST"}) {
            // Each guide key is stored in the FIRST_SHOW store, with the key itself as its value.
            MMKV.mmkvWithID("FIRST_SHOW").encode(guide, guide);
        }
    }

    /**
     * Logs in through the login screen, as a user does; returns once the screen has closed.
     */
    public static void login(String phone, String password) {
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginDialogActivity.class));
        type(login, R.id.edit_mobile, phone);
        type(login, R.id.edit_password, password);
        click(login, R.id.tv_login);
        waitFor(login::isFinishing);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // The short idle runs whatever the change posted to the main looper.
        idle(10);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(10);
    }

    /** The texts of the dialog shown last, empty when it is not showing. */
    public static List<String> dialogTexts() {
        // Only the latest dialog is read. An earlier one still showing is ignored.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /**
     * Creates and shows the activity the intent names.
     */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The intent must name its component; an intent without one fails here.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible before it is
            // recorded.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shown.add(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets up to the given time pass until the app starts an activity, and shows it; null when
     * none was started.
     */
    public static Activity next(long millis) {
        Application app = RuntimeEnvironment.getApplication();
        // This polls in 100 ms steps. next(1000) checks 11 times, from 0 to 1000. next(0) checks
        // once and still idles 100 ms.
        for (long waited = 0; waited <= millis; waited += 100) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                return start(intent);
            }
            // An intent without a component cannot be started here, so it is printed and polling
            // goes on.
            if (intent != null) {
                System.out.println("== (system screen) " + intent);
            }
            idle(100);
        }
        return null;
    }

    /**
     * Lets the given time pass on the main looper, running what falls due, and gives background
     * threads the same time to answer.
     */
    public static void idle(long millis) {
        // Requests in flight answer in real time: wait for them (and run their answers) first.
        for (int i = 0; pending.get() > 0; i++) {
            // It gives up after 500 rounds of 10 ms sleeps, about five seconds. Resetting the
            // count keeps later idles from waiting on tasks that never end.
            if (i == 500) {
                pending.set(0);
                break;
            }
            // Running the looper between sleeps lets answers posted back to it run, and these may
            // schedule further tasks.
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // idleFor moves the looper's clock. The real sleep, at most 20 ms, gives background
        // threads a moment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        sleep(Math.min(millis, 20));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Lets time pass until the condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // This is 500 rounds of idle(20), so 10 s of looper time plus any real time the rounds
        // spend.
        for (int i = 0; i < 500; i++) {
            idle(20);
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("condition not met in time");
    }

    /**
     * The texts of every shown TextView of the activity, in layout order.
     */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view's children are skipped too; INVISIBLE and GONE both count as hidden.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. EditTexts count, since they are TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The activity's fragment of that class, searched through the child fragments too. */
    public static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        return fragment(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        // A null fragment list counts as empty.
        for (Fragment fragment : fragments == null ? new ArrayList<Fragment>() : fragments) {
            // The class must match exactly. The search is depth-first, checking each fragment
            // before its children.
            if (fragment.getClass() == type) {
                return type.cast(fragment);
            }
            T found = fragment(fragment.getChildFragmentManager().getFragments(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the TextView of that id in the view. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the app's own toast (BaseFragment's custom view) shown last; null when none was shown. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // The latest toast must carry a view holding tv_toast_text; any other toast fails here.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast_text)).getText().toString();
    }

    /** Whether the stand-in received a request to the path whose data holds every part. */
    public static boolean received(String path, String... parts) {
        // The list is iterated while holding its own lock.
        synchronized (server.received) {
            for (String request : server.received) {
                // Requests are stored as the path, a space, then the data. Matching on path plus a
                // space keeps "a/b" from matching "a/bc …".
                if (request.startsWith(path + " ") && Arrays.stream(parts).allMatch(request::contains)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The requests the stand-in received on that path, oldest first. */
    public static List<String> requests(String path) {
        List<String> found = new ArrayList<>();
        synchronized (server.received) {
            for (String request : server.received) {
                if (request.startsWith(path + " ")) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    /** The last request the stand-in received on that path, empty when none. */
    public static String last(String path) {
        List<String> found = requests(path);
        // An empty string rather than null lets callers call contains on the result directly.
        return found.isEmpty() ? "" : found.get(found.size() - 1);
    }

    /** Scrolls the list to its end and drags it up by a finger, as one asks for the next page. */
    public static void pullUp(RecyclerView list) {
        // The 100 ms idle after the scroll lets the list lay out its last items.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRunner.idle(100);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y = at[1] + list.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // This sends seven events: a down, five moves each 60 px higher than the last, and an up
        // at the last move's point, 300 px above the start.
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y - 60 * Math.min(i, 5), 0);
            // Events are dispatched from the root, in window coordinates, so the list's parents
            // see the drag as they would a real finger.
            list.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        AppRunner.idle(100);
    }

    /** Adds count copies of the stand-in's list item at index, the i-th with key set to first + i; returns them. */
    public static List<JsonObject> copies(String list, int index, String key, int first, int count) {
        List<JsonObject> copies = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each copy is taken afresh from the item at index and appended to the end. The key is
            // stored as a string.
            JsonObject copy = server.list(list).get(index).getAsJsonObject().deepCopy();
            copy.addProperty(key, String.valueOf(first + i));
            server.list(list).add(copy);
            copies.add(copy);
        }
        return copies;
    }

    /** Whether the stand-in's data list holds an item with these uid and field values. */
    public static boolean holds(String list, String uid, String field, String value) {
        for (JsonElement item : server.list(list)) {
            // Every item in the list must carry uid and the field.
            if (item.getAsJsonObject().get("uid").getAsString().equals(uid) && item.getAsJsonObject().get(field).getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    public static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts(activity));
    }

    /**
     * Draws the activity's window at 480x800 into a PNG file (needs native graphics).
     */
    public static void shot(Activity activity, String file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The size is fixed at 480x800, whatever the configured screen size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality of 100 has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
