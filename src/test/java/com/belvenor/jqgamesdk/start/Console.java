package com.belvenor.jqgamesdk.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Plays the phone's part for a program run under Robolectric: opens the activities the app starts on
 * top of each other, shows the one below again when one finishes, answers permission requests with a
 * grant, starts the services the app starts, fetches the downloads it queues, and lets the main looper
 * and the pending requests run.
 * A user drives it with typed commands (see HELP); tests drive it through the same methods.
 */
public class Console {

    static final String HELP = "commands: tap ID [N] | type ID TEXT | back | show | wait SECONDS | quit"
            + " (ID is a view's id name, tag or class name; N picks the Nth such view, from 1)";

    /**
     * The activities the app opened, the one on top first. Only the top one is resumed; the ones
     * below are stopped until the one above finishes.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Toast texts collected but not yet handed out by toasts().
     */
    private final List<String> toasts = new ArrayList<>();
    /** What the app opened that no activity of its own answers (a link, an install), in order. */
    public final List<Intent> outside = new ArrayList<>();
    /** The running services, one each: a start reaches the running one; one that stopped itself is destroyed. */
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * The start id of the last service start; each start takes the next, from 1.
     */
    private int startIds;
    private final PrintStream out;
    /**
     * Rx tasks scheduled but not yet run. It is raised when a task is scheduled and lowered when
     * it first runs.
     */
    private final AtomicInteger pending = new AtomicInteger();
    /**
     * The pending count seen by the last settle step, and the clock time it last changed. After 5
     * s unchanged, settle stops waiting for it.
     */
    private int lastPending;
    private long pendingSince;
    /**
     * How many of the application's shown toasts are already collected. It is never reset, so each
     * toast is collected exactly once.
     */
    private int toastsSeen;
    /**
     * Set once the app kills its own process; run and settle then stop.
     */
    public boolean ended;

    public Console(Class<? extends Activity> launcher, PrintStream out) {
        this.out = out;
        // Counts the Rx tasks (requests and their answers) not yet run, so settle waits for them.
        RxJavaPlugins.setScheduleHandler(task -> {
            // Counted when scheduled, not when run, so a task that has not started yet still keeps
            // settle busy.
            pending.incrementAndGet();
            AtomicBoolean done = new AtomicBoolean();
            return () -> {
                try {
                    task.run();
                } finally {
                    // The flag lowers the count only on the first run, so a wrapper that runs
                    // again cannot push it below zero. The finally block makes a task that throws
                    // count as done.
                    if (done.compareAndSet(false, true)) pending.decrementAndGet();
                }
            };
        });
        // The phone keeps its public folders (Downloads) on its external storage, as FileProvider expects.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // The launcher opens as a phone opens it, and settle lets its start-up requests finish
        // before the constructor returns.
        open(new Intent(RuntimeEnvironment.getApplication(), launcher));
        settle();
    }

    /** Runs a JUnit class that holds a program's start (DemoStart, ...), named by the first argument. */
    public static void main(String[] args) throws Exception {
        // The JUnit class is named in full, with its package, e.g.
        // com.belvenor.jqgamesdk.start.DemoStart.
        Result result = new JUnitCore().run(Class.forName(args[0]));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only when every test passed; each failure's trace goes to standard
        // error first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Reads commands from standard input until quit, the end of the input, or the process ends. */
    public void run() throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        out.println(HELP);
        show();
        String line;
        // ended stops the loop once the app has killed its process, even while more input is
        // waiting.
        while (!ended && (line = in.readLine()) != null) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped, so a script of commands can hold
            // notes.
            if (line.isEmpty() || line.startsWith("#")) continue;
            out.println("> " + line);
            // The limit of 3 keeps the spaces inside the TEXT of "type ID TEXT".
            String[] words = line.split("\\s+", 3);
            // A missing word or a bad number throws a RuntimeException here. It is printed and the
            // next command is read, so one bad line does not end the session.
            try {
                switch (words[0]) {
                    case "tap": tap(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1); break;
                    case "type": type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "back": back(); break;
                    case "show": show(); break;
                    case "wait": waitSeconds(Integer.parseInt(words[1])); break;
                    case "quit": return;
                    default: out.println(HELP);
                }
            } catch (RuntimeException e) {
                out.println("! " + e);
            }
        }
    }

    public Activity top() {
        // Null when every activity has finished.
        return stack.peek() == null ? null : stack.peek().get();
    }

    /**
     * Taps the nth (from 1) shown view with the id name, tag or class name, in the open dialog, popup or
     * activity. As on a phone, a disabled view takes no tap.
     */
    public void tap(String id, int nth) {
        View view = find(id, nth);
        // A view with no click listener may still act on touches, or leave the tap to a parent, so
        // it gets a real touch. A CompoundButton goes through performClick, which toggles it.
        if (!view.hasOnClickListeners() && !(view instanceof CompoundButton)) {
            touch(view);
        } else if (view.isEnabled()) {
            view.performClick();
        } else {
            out.println("(" + id + " is not enabled)");
        }
        settle();
    }

    public void tap(String id) {
        tap(id, 1);
    }

    /**
     * A finger's down and up, delivered as a phone delivers them: from the window's root, on a spot of
     * the view that its shown children leave free, its middle or else a corner from the bottom right, away
     * from the float ball's place on the left (its middle when they cover it all). A view that
     * takes no touch leaves it to the nearest enclosing view that does.
     */
    private static void touch(View view) {
        // The spots are in the view's own coordinates, tried in this order: middle, bottom right,
        // bottom left, top right, top left.
        int w = view.getWidth(), h = view.getHeight();
        float[][] spots = {{w / 2f, h / 2f}, {w - 1, h - 1}, {1, h - 1}, {w - 1, 1}, {1, 1}};
        float[] spot = spots[0];
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            free:
            for (float[] candidate : spots) {
                // A group's children are placed in its scrolled content, so the scroll offset is
                // added before comparing. For example, a spot at y 40 in a group scrolled by 100
                // is checked against children at y 140.
                float x = candidate[0] + group.getScrollX(), y = candidate[1] + group.getScrollY();
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                            && y >= child.getTop() && y < child.getBottom()) continue free;
                }
                spot = candidate;
                break;
            }
        }
        // The event goes to the root, so the spot is moved into window coordinates by adding the
        // view's place in the window.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + spot[0], y = at[1] + spot[1];
        View root = view.getRootView();
        long now = android.os.SystemClock.uptimeMillis();
        // The up is sent only if some view took the down, as a phone sends the rest of a gesture
        // only to a view that took its start. The up comes 50 ms later in event time.
        if (root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    public void type(String id, String text) {
        View view = find(id, 1);
        // An EditText is a TextView, so it qualifies; a button's label can be set the same way.
        if (!(view instanceof TextView)) throw new IllegalArgumentException(id + " takes no text");
        ((TextView) view).setText(text);
        settle();
    }

    public void back() {
        // An open dialog takes the back press before the activity under it.
        Dialog dialog = dialog();
        if (dialog != null) dialog.onBackPressed();
        else if (top() != null) {
            // As the key reaches a phone: the focused view's key listeners first, then onBackPressed.
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Both the down and the up are sent, because the back press is often acted on at the
            // up.
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    /** Lets the given time pass on the phone's clock. */
    public void waitSeconds(int seconds) {
        // The clock moves in steps of 100 ms, and what was started in each step is opened before
        // the next one. For example, 3 seconds is 30 steps. Zero or a negative number only
        // settles.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            follow();
        }
        settle();
    }

    /** The toasts shown since the last call. */
    public List<String> toasts() {
        collectToasts();
        // The list is copied before it is cleared, so the caller keeps what it got.
        List<String> shown = new ArrayList<>(toasts);
        toasts.clear();
        return shown;
    }

    /** The texts of the shown views of the open dialog, popup and activity, one per line. */
    public String screen() {
        StringBuilder text = new StringBuilder();
        Activity top = top();
        text.append("== ").append(top == null ? "(no activity)" : top.getClass().getSimpleName()).append('\n');
        for (View root : roots()) {
            // Section lines appear only when a dialog or popup shares the screen. A lone activity
            // gets none.
            if (root != roots().get(0) || dialog() != null || popup() != null) {
                text.append(root == rootOf(dialog()) ? "-- dialog\n" : root == rootOf(popup()) ? "-- popup\n" : "-- screen\n");
            }
            describe(root, text);
        }
        return text.toString();
    }

    public void show() {
        out.print(screen());
        for (String toast : toasts()) out.println("(toast) " + toast);
    }

    /** Runs the main looper, the phone's clock and the pending requests until all is quiet. */
    public void settle() {
        // The loop works on two clocks. The end after 20 s and the 400 ms of quiet are real time;
        // the looper's clock moves only by idleFor.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 20_000;
        while (System.currentTimeMillis() < end && !ended) {
            // A task that was dropped unrun (disposed) would keep the count up: 5 s unchanged ends the wait.
            int waiting = pending.get();
            if (waiting != lastPending) {
                lastPending = waiting;
                pendingSince = System.currentTimeMillis();
            }
            // Unrun Rx tasks keep the loop busy only while their count has changed within the last
            // 5 s.
            boolean busy = !looper.isIdle() || waiting > 0 && System.currentTimeMillis() - pendingSince < 5000;
            looper.idle();
            busy |= follow();
            // A task due within 500 ms on the phone's clock is run now by moving the clock, at
            // least 1 ms. Later ones wait for waitSeconds.
            long next = looper.getNextScheduledTaskTime().toMillis();
            long now = android.os.SystemClock.uptimeMillis();
            if (next > 0 && next - now <= 500) {
                looper.idleFor(Math.max(1, next - now), TimeUnit.MILLISECONDS);
                busy = true;
            }
            collectToasts();
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                // The loop has been quiet for 400 ms of real time, so the requests' threads had
                // time to answer.
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Opens started activities and services, destroys services that stopped themselves, answers permission
     * requests and closes finished activities.
     */
    private boolean follow() {
        boolean changed = false;
        Application app = RuntimeEnvironment.getApplication();
        // This is checked first: after the process is killed, nothing else is started or closed.
        if (org.robolectric.shadows.ShadowProcess.wasKilled(Process.myPid())) {
            out.println("(the process ended)");
            ended = true;
            return true;
        }
        Intent intent;
        // The loop repeats until none are left, since opening one activity can start another.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            changed = true;
            // A permission request is answered here, and no activity opens for it.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                grant(intent);
            } else if (!open(intent)) {
                outside.add(intent);
                out.println("(opens outside the app: " + intent + ")");
            }
        }
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor queued = manager.query(new DownloadManager.Query());
        // Only downloads not yet done or failed are fetched, so each one is fetched once.
        while (queued.moveToNext()) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID))));
            if (request.getStatus() != DownloadManager.STATUS_SUCCESSFUL && request.getStatus() != DownloadManager.STATUS_FAILED) {
                changed = true;
                download(request);
            }
        }
        queued.close();
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            changed = true;
            startService(intent);
        }
        // Removing through the iterator keeps the walk over the map valid while services are
        // destroyed.
        for (Iterator<ServiceController<? extends Service>> running = services.values().iterator(); running.hasNext(); ) {
            ServiceController<? extends Service> service = running.next();
            if (shadowOf(service.get()).isStoppedBySelf()) {
                changed = true;
                service.destroy();
                running.remove();
            }
        }
        // This loop handles several finished activities at once, and the launcher finishing with
        // nothing below it.
        while (top() != null && (top().isFinishing() || top().isDestroyed())) {
            changed = true;
            ActivityController<? extends Activity> done = stack.pop();
            // An activity destroyed by the app is only popped; a finishing one is taken through
            // its remaining stages first.
            if (!done.get().isDestroyed()) done.pause().stop().destroy();
            // The one below comes back to the top, as on a phone, and is told it is the top
            // resumed activity.
            if (stack.peek() != null) stack.peek().restart().resume().topActivityResumed(true);
        }
        return changed;
    }

    /** Plays the phone's download manager: fetches a queued download into the file its request names. */
    private void download(ShadowDownloadManager.ShadowRequest request) {
        // Any failure is caught below: no destination, a bad address, or the fetch or write
        // failing. All of them mark the download failed.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            File file = new File(request.getDestination().getPath());
            // Missing folders on the destination path are made first, so the copy can write into
            // them.
            file.getParentFile().mkdirs();
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        } catch (Exception e) {
            request.setStatus(DownloadManager.STATUS_FAILED);
        }
        out.println("(download " + (request.getStatus() == DownloadManager.STATUS_SUCCESSFUL ? "done" : "failed") + ": " + request.getUri() + ")");
        // The broadcast goes out on success and on failure alike, as the phone's download manager
        // sends it for both.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId()));
    }

    /** Answers a permission request (an activity's or a fragment's) as the phone's dialog would: granted. */
    private void grant(Intent request) {
        // The permissions are granted on the shadow application first, so a check made in the
        // result callback sees them granted.
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        // An int array starts as all zeros, which is PackageManager.PERMISSION_GRANTED, so every
        // permission in the answer is granted.
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]);
        // The answer goes to the top activity, which is the one whose request was just started.
        shadowOf(top()).receiveResult(request, Activity.RESULT_OK, answer);
    }

    @SuppressWarnings("unchecked")
    private boolean open(Intent intent) {
        // An intent with no component, such as a link, or a class not on this classpath returns
        // false. The caller then records it as opened outside.
        if (intent.getComponent() == null) return false;
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return false;
        }
        // A finishing activity is not paused or stopped here; follow destroys it.
        if (stack.peek() != null && !stack.peek().get().isFinishing()) stack.peek().pause().stop();
        // setup takes the new activity through create, start and resume, so it is shown at once.
        stack.push(Robolectric.buildActivity(type, intent).setup());
        return true;
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // There is one controller per service class. A later start reaches the running service
            // through onStartCommand, without a second onCreate.
            ServiceController<? extends Service> service = services.get(type);
            if (service == null) services.put(type, service = Robolectric.buildService(type, intent).create());
            // The flags are 0; the start ids are 1, 2, 3 and so on across all services.
            service.withIntent(intent).startCommand(0, ++startIds);
        } catch (Exception e) {
            out.println("(service failed: " + e + ")");
        }
    }

    private void collectToasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // The counter goes on from the last call, so toasts() clearing its list does not bring old
        // toasts back.
        for (; toastsSeen < shown.size(); toastsSeen++) {
            toasts.add(textOf(shown.get(toastsSeen)));
        }
    }

    private static String textOf(Toast toast) {
        try {
            Object shadow = Shadow.extract(toast);
            // The toast's text is read from a private field of its shadow by reflection.
            Field text = shadow.getClass().getDeclaredField("text");
            text.setAccessible(true);
            return String.valueOf(text.get(shadow));
        } catch (Exception e) {
            // The fallback is the latest toast's text, which is this toast's text only when it is
            // the latest.
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
    }

    private Dialog dialog() {
        // Only the latest dialog is looked at, and it counts only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    private static View rootOf(Object window) {
        if (window instanceof Dialog) return ((Dialog) window).getWindow().getDecorView();
        // A popup's root is its content view, so views are found and shown only within its
        // content.
        if (window instanceof PopupWindow) return ((PopupWindow) window).getContentView();
        return null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        // The order is dialog, popup, then activity. It decides which view find's N counts first,
        // and which section screen shows first.
        if (dialog() != null) roots.add(rootOf(dialog()));
        if (popup() != null) roots.add(rootOf(popup()));
        if (top() != null) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private View find(String id, int nth) {
        // The id name is looked up in the app's package first, then among the platform's ids.
        int resId = RuntimeEnvironment.getApplication().getResources().getIdentifier(id, "id",
                RuntimeEnvironment.getApplication().getPackageName());
        // When the name is an id in neither place, resId stays 0 and only tags and class names
        // match.
        if (resId == 0) resId = RuntimeEnvironment.getApplication().getResources().getIdentifier(id, "id", "android");
        List<View> found = new ArrayList<>();
        for (View root : roots()) collect(root, resId, id, found);
        // N counts from 1 across all roots in their order.
        if (found.size() < nth) throw new IllegalArgumentException("no shown view " + id + (nth > 1 ? " #" + nth : ""));
        return found.get(nth - 1);
    }

    private static void collect(View view, int id, String tag, List<View> found) {
        // A view that is gone or invisible is skipped with everything under it, so find and screen
        // see only what a user sees.
        if (view.getVisibility() != View.VISIBLE) return;
        // The id != 0 check keeps an unknown name from matching by id.
        if (view.getId() == id && id != 0 || tag.equals(view.getTag()) || tag.equals(view.getClass().getSimpleName())) found.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), id, tag, found);
        }
    }

    private static void describe(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        // A view with no id, or an id with no resource entry, is named by its tag when the tag is
        // a String. Otherwise it has no name.
        String name = view.getId() > 0 ? nameOf(view) : view.getTag() instanceof String ? (String) view.getTag() : null;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence shown = tv.getText();
            // An empty EditText shows its hint in parentheses, e.g. "pwd_et: (hint text)".
            String line = shown.length() > 0 ? shown.toString()
                    : view instanceof EditText && tv.getHint() != null ? "(" + tv.getHint() + ")" : "";
            if (view instanceof CompoundButton) line = (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + line;
            // An empty text with no name is left out, so unnamed empty labels add no lines.
            if (!line.isEmpty() || name != null) text.append(name == null ? "" : name + ": ").append(line).append('\n');
        } else if (view instanceof WebView) {
            text.append(name == null ? "web" : name).append(": <page ").append(((WebView) view).getUrl()).append(">\n");
        } else if (name != null && view.isClickable()) {
            // A non-text view is listed only when it has a name and takes clicks, so it can be
            // tapped by that name.
            text.append(name).append(": [").append(view.getClass().getSimpleName()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), text);
        }
    }

    private static String nameOf(View view) {
        try {
            // An id with no resource entry, such as a generated one, throws here, and the view
            // counts as unnamed.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }
}
