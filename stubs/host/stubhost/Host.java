// Stands in for the Unity engine's side of the game: starts the app from its launcher under
// Robolectric, calls MainActivity as the C# code does, lets the main looper and the network run,
// and prints what the game gets (UnitySendMessage, printed by the UnityPlayer stand-in) and what
// the screen shows. It also acts on the screen as a player would.
package stubhost;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sdk.Interface.LTBaseSDK;
import com.eltelio.yxwdmubao.MainActivity;
import com.google.android.vending.expansion.downloader.Helpers;
import com.zenmelin.utils.jsbridge.BridgeWebView;
import com.zenmelin.android.channels.GoogleObbDown.LTBase_GooglePlay_DownObbUpdateActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

public class Host {

    public Activity launcher;
    public MainActivity main;
    public final List<String> screen = new ArrayList<>();
    public final List<Intent> started = new ArrayList<>();
    private final Map<Object, String> seen = new IdentityHashMap<>();
    private int toasts, calls, starts;
    private int notifications, downloads;
    private long waited;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private String pageGot;
    private ShadowActivity.IntentForResult lastForResult;
    /** The message id of the push the player taps to open the game (script line @push), or null. */
    public String pushMessageId;
    private Activity lastForResultFrom;
    /** The arguments of the last listener callback: a script argument $n is the n-th of them, as the game hands a callback's value on. */
    private Object[] lastCallback;

    /** Places the expansion file as the store delivers it (or not), then starts the launcher. */
    public void start(boolean obbPresent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(PlayStore.BIND).setPackage(PlayStore.PACKAGE),
                new ComponentName(PlayStore.PACKAGE, PlayStore.class.getName()), new PlayStore());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("sdcard");
        // The device's accelerometer and Android id.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(new java.util.Random().nextLong()));
        if (obbPresent) {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            int size = info.metaData.getInt(LTBase_GooglePlay_DownObbUpdateActivity.META_DATA_KEY_DownOBBFileSize, 0);
            int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
            File obb = new File(Helpers.generateSaveFileName(app, Helpers.getExpansionAPKFileName(app, true, version)));
            obb.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(obb)) {
                out.write(new byte[size]);
            }
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (pushMessageId != null) launch.putExtra("google.message_id", pushMessageId); // as a push tap opens it
        launcher = Robolectric.buildActivity(LTBase_GooglePlay_DownObbUpdateActivity.class, launch).setup().get();
        settle(3000);
        for (Intent next : started) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                print("ANIMATION " + app.getResources().getResourceEntryName(shadowOf(launcher).getPendingTransitionEnterAnimationResourceId())
                        + " " + app.getResources().getResourceEntryName(shadowOf(launcher).getPendingTransitionExitAnimationResourceId()));
                main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
                settle(5000);
                return;
            }
        }
    }

    /** Runs one script line: a MainActivity method with its arguments, or a player action (@...). */
    public void exec(String line) throws Exception {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return;
        System.out.println("> " + line);
        String[] head = line.split("\\s+", 2);
        String rest = head.length > 1 ? head[1] : "";
        switch (head[0]) {
            case "@click": click(rest.trim()); break;
            case "@item": item(Integer.parseInt(rest.trim())); break;
            case "@result": result(rest.trim()); break;
            case "@back": back(); break;
            case "@crash": crash(rest.trim()); break;
            case "@shake": shake(); break;
            case "@wait": waitFor(Long.parseLong(rest.trim())); break;
            case "@js": js(rest); break;
            case "@limit": String[] limit = rest.trim().split("\\s+", 3); SdkServer.setHeartbeatLimit(limit[0], limit[1], limit.length > 2 ? limit[2] : ""); break;
            default:
                String[] args = rest.isEmpty() ? new String[0] : (" " + rest + " ").split("(?<= )\\|(?= )", -1);
                for (int i = 0; i < args.length; i++) args[i] = args[i].substring(1, args[i].length() - 1); // " | " between, "" for an empty one
                try {
                    if (head[0].startsWith("LTBaseSDK.")) sdk(head[0].substring(10), args);
                    else call(head[0], args);
                } catch (InvocationTargetException e) { // Unity hands a Java call's exception to the C# caller; the game runs on
                    print("EXCEPTION " + e.getCause());
                }
        }
        settle(10000);
    }

    public Object call(String name, String... args) throws Exception {
        for (Method m : MainActivity.class.getMethods()) {
            if (m.getName().equals(name) && args.length == 0 && m.getParameterTypes().length == 1) args = new String[] {""};
            if (!m.getName().equals(name) || m.getParameterTypes().length != args.length) continue;
            Object[] values = new Object[args.length];
            Class<?>[] types = m.getParameterTypes();
            for (int i = 0; i < args.length; i++) values[i] = argument(types[i], args[i]);
            Object r = m.invoke(Modifier.isStatic(m.getModifiers()) ? null : main, values);
            if (m.getReturnType() != void.class) print("RETURN " + r);
            return r;
        }
        throw new IllegalArgumentException("MainActivity has no method " + name + " with " + args.length + " argument(s)");
    }

    /**
     * Calls a public method of the SDK facade on LTBaseSDK.getInstance(game activity), as the C# side
     * does through an AndroidJavaObject: the line holds the written arguments; an Activity parameter
     * takes the game activity, a listener (an interface) a proxy that prints each callback.
     */
    public Object sdk(String name, String... args) throws Exception {
        for (Method m : LTBaseSDK.class.getMethods()) {
            if (!m.getName().equals(name)) continue;
            Type[] types = m.getGenericParameterTypes();
            List<Integer> written = new ArrayList<>();
            for (int i = 0; i < types.length; i++) {
                Class<?> t = m.getParameterTypes()[i];
                if (!Activity.class.isAssignableFrom(t) && !t.isInterface()) written.add(i);
            }
            if (args.length == 0 && written.size() == 1) args = new String[] {""};
            if (written.size() != args.length) continue;
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                Class<?> t = m.getParameterTypes()[i];
                int at = written.indexOf(i);
                if (at < 0) {
                    values[i] = Activity.class.isAssignableFrom(t) ? main : listener(t);
                } else {
                    boolean handedOn = args[at].matches("\\$[1-9]") && lastCallback != null;
                    values[i] = argument(types[i], handedOn ? String.valueOf(lastCallback[args[at].charAt(1) - '1']) : args[at]);
                }
            }
            Object r = m.invoke(LTBaseSDK.getInstance(main), values);
            if (m.getReturnType() != void.class) print("RETURN " + r);
            return r;
        }
        throw new IllegalArgumentException("LTBaseSDK has no method " + name + " with " + args.length + " written argument(s)");
    }

    /** A written argument by its parameter type (MainActivity's and the SDK's): a JSON object for a map, comma-separated text for an array, a tag for a Locale. */
    private static Object argument(Type type, String arg) throws Exception {
        Class<?> t = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
        if (t == int.class || t == Integer.class) return Integer.valueOf(arg.trim());
        if (t == long.class || t == Long.class) return Long.valueOf(arg.trim());
        if (t == boolean.class || t == Boolean.class) return Boolean.valueOf(arg.trim());
        if (t == Locale.class) return Locale.forLanguageTag(arg.trim());
        if (t.isArray()) return arg.isEmpty() ? new String[0] : arg.split(",", -1);
        if (Map.class.isAssignableFrom(t)) {
            boolean strings = type instanceof ParameterizedType && ((ParameterizedType) type).getActualTypeArguments()[1] == String.class;
            JSONObject json = new JSONObject(arg.isEmpty() ? "{}" : arg);
            HashMap<String, Object> map = new HashMap<>();
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, strings ? json.getString(key) : json.get(key));
            }
            return map;
        }
        return arg;
    }

    /** A proxy of a listener interface that prints CALLBACK <interface>.<method> <arguments> for each call. */
    private Object listener(final Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, a) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals": return proxy == a[0];
                    case "hashCode": return System.identityHashCode(proxy);
                    default: return type.getSimpleName() + " proxy";
                }
            }
            StringBuilder b = new StringBuilder("CALLBACK " + type.getSimpleName() + "." + method.getName());
            if (a != null) for (Object o : a) b.append(' ').append(o instanceof Object[] ? java.util.Arrays.toString((Object[]) o) : o);
            print(b.toString());
            lastCallback = a;
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            return r == int.class ? (Object) 0 : r == long.class ? (Object) 0L : null;
        });
    }

    /** Lets the main looper (with its clock) and the network run until nothing happens for a while. */
    public void settle(long maxMs) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMs, quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            boolean busy = !looper.isIdle();
            looper.idleFor(20, TimeUnit.MILLISECONDS);
            busy |= observe();
            if (busy) quietSince = System.currentTimeMillis();
            else if (System.currentTimeMillis() - quietSince > 600) return;
            Thread.sleep(20);
        }
    }

    /** Lets ms of device time pass at once, firing the alarms that come due. */
    public void waitFor(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        waited += ms; // the app reads the real clock: the waits so far are added to it
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : new ArrayList<>(alarms.getScheduledAlarms())) {
            if (a.getTriggerAtMs() <= System.currentTimeMillis() + waited) alarms.fireAlarm(a);
        }
    }

    /** Prints what appeared on the screen since the last look; true when something did. */
    public boolean observe() {
        boolean any = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            String state = d.isShowing() ? texts(d.getWindow().getDecorView()) : null;
            if (state != null && !state.equals(seen.get(d))) {
                any |= print("DIALOG " + d.getClass().getSimpleName() + state);
            } else if (state == null && seen.containsKey(d) && seen.get(d) != null) {
                any |= print("DIALOG CLOSED " + d.getClass().getSimpleName());
                seen.remove(find(d.getWindow().getDecorView(), WebView.class));
            }
            seen.put(d, state);
            if (d.isShowing()) any |= webViews(d.getWindow().getDecorView());
        }
        for (Activity a : activities()) {
            any |= webViews(a.getWindow().getDecorView());
            String shown = texts(a.getWindow().getDecorView());
            if (!shown.equals(seen.containsKey(a) ? seen.get(a) : "")) any |= print("SCREEN " + a.getClass().getSimpleName() + shown);
            seen.put(a, shown);
            ShadowActivity.IntentForResult r;
            while ((r = shadowOf(a).getNextStartedActivityForResult()) != null) {
                lastForResult = r;
                lastForResultFrom = a;
                if (r.requestCode >= 0) any |= print("START " + describe(r.intent) + " for result " + r.requestCode);
                seen.put(r.intent, "");
            }
            ShadowActivity.IntentSenderRequest s = shadowOf(a).getLastIntentSenderRequest();
            if (s != null && !seen.containsKey(s)) {
                seen.put(s, "");
                any |= print("START intent sender for result " + s.requestCode);
            }
        }
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(next);
            if (!seen.containsKey(next)) any |= print("START " + describe(next));
        }
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (next.getComponent() == null) continue; // a bind to another app's service (the Play Store's billing)
            any |= print("SERVICE " + describe(next));
            startService(next);
        }
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        for (; downloads < shadowOf(dm).getRequestCount(); downloads++) any |= print("DOWNLOAD " + shadowOf(shadowOf(dm).getRequest(downloads)).getUri());
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) any |= print("TOAST " + ShadowToast.getTextOfLatestToast());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (seen.containsKey(n)) continue;
            seen.put(n, "");
            any |= print("NOTIFICATION " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        if (shadowOf(nm).size() < notifications) any |= print("NOTIFICATIONS SHOWN " + shadowOf(nm).size());
        notifications = shadowOf(nm).size();
        return any;
    }

    /** As Android does: creates a started service once, then hands it each start. */
    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        try {
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        services.get(name).withIntent(intent).startCommand(0, ++starts);
    }

    private List<Activity> activities() {
        List<Activity> list = new ArrayList<>();
        if (main != null) list.add(main); // first: results started by the SDK go back to the activity it holds
        if (launcher != null) list.add(launcher);
        return list;
    }

    private boolean webViews(View v) {
        boolean any = false;
        if (v instanceof WebView) {
            String url = shadowOf((WebView) v).getLastLoadedUrl();
            if (url == null && shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null) url = "data " + shadowOf((WebView) v).getLastLoadDataWithBaseURL().data;
            if (url != null && !url.equals(seen.get(v))) {
                seen.put(v, url);
                any = print("WEBVIEW " + url);
            }
            String got = shadowOf((WebView) v).getLastEvaluatedJavascript();
            if (got != null && !got.equals(pageGot)) any = print("PAGE GOT " + (pageGot = got));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) any |= webViews(((ViewGroup) v).getChildAt(i));
        }
        return any;
    }

    private static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            return t == null || t.length() == 0 ? "" : " [" + t + "]";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    private static String describe(Intent i) {
        return i.getComponent() != null ? i.getComponent().getClassName() : String.valueOf(i.getAction()) + (i.getData() != null ? " " + i.getData() : "")
                + (i.getExtras() != null ? " " + i.getExtras() : "");
    }

    private boolean print(String s) {
        screen.add(s);
        System.out.println(s);
        return true;
    }

    /** The dialog on top, if one shows (a finished activity's dialogs are off the screen). */
    public Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (shown.get(i).isShowing() && !(c instanceof Activity && ((Activity) c).isFinishing())) return shown.get(i);
        }
        return null;
    }

    private View topView() {
        Dialog d = topDialog();
        if (d != null) return d.getWindow().getDecorView();
        return (main != null ? main : launcher).getWindow().getDecorView();
    }

    public void click(String idName) {
        Context c = RuntimeEnvironment.getApplication();
        int id = c.getResources().getIdentifier(idName, "id", c.getPackageName());
        if (id == 0) id = c.getResources().getIdentifier(idName, "id", "android");
        View v = topView().findViewById(id);
        if (v == null) throw new IllegalStateException("no view " + idName + " on the screen");
        v.performClick();
    }

    public void item(int position) {
        AdapterView<?> list = find(topView(), AdapterView.class);
        if (list == null) throw new IllegalStateException("no list on the screen");
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** Answers the last activity started for result: OK or CANCELED, then key=value extras. */
    public void result(String spec) {
        String[] parts = spec.split("\\s+");
        int code = parts[0].equalsIgnoreCase("OK") ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        Intent data = new Intent();
        for (int i = 1; i < parts.length; i++) {
            String[] kv = parts[i].split("=", 2);
            if (kv[0].equals("data")) pick(data, Uri.parse(kv[1]));
            else data.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
        }
        if (lastForResult == null) throw new IllegalStateException("no activity waits for a result");
        shadowOf(lastForResultFrom).receiveResult(lastForResult.intent, code, data);
        lastForResult = null;
    }

    /** An answer's data Uri; a content Uri is served, as a gallery serves the picked image, with the bytes of the app's logo.png. */
    private static void pick(Intent data, final Uri uri) {
        data.setData(uri);
        final Application app = RuntimeEnvironment.getApplication();
        if ("content".equals(uri.getScheme())) shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return app.getAssets().open("logo.png");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Shakes the device: one accelerometer reading far above gravity reaches the listeners of the accelerometer. */
    public void shake() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {25f, 9.8f, 0f}).build(), accelerometer);
    }

    /**
     * Presses back: on a dialog, its back; on the game screen, the device's back key, down then up
     * through the activity's key dispatch. As a device's input dispatcher does, when a window (a
     * dialog) takes the focus between the two, the up reaches the game screen canceled.
     */
    public void back() throws InterruptedException {
        Dialog d = topDialog();
        if (d != null) {
            d.onBackPressed();
            return;
        }
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle(10000);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(topDialog() == null ? up : KeyEvent.changeFlags(up, KeyEvent.FLAG_CANCELED));
    }

    /** A thread of the game throws an uncaught exception with this message, as a crash in the game's Java code does. */
    public void crash(final String message) throws InterruptedException {
        Thread game = new Thread(() -> {
            throw new IllegalStateException(message);
        }, "game");
        game.start();
        game.join();
    }

    /** Calls a JS-bridge handler the way the loaded page's script does. */
    public void js(String spec) throws Exception {
        String[] parts = spec.trim().split("\\s+", 2);
        WebView web = find(topView(), WebView.class);
        if (web == null) throw new IllegalStateException("no web page on the screen");
        Object bridge = shadowOf(web).getJavascriptInterface(BridgeWebView.JS_INTERFACE);
        bridge.getClass().getMethod("callHandler", String.class, String.class, String.class)
                .invoke(bridge, parts[0], parts.length > 1 ? parts[1] : "", "host" + (++calls));
        settle(10000);
        String got = shadowOf(web).getLastEvaluatedJavascript();
        if (got != null && !got.equals(pageGot)) print("PAGE GOT " + (pageGot = got));
    }

    @SuppressWarnings("unchecked")
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
