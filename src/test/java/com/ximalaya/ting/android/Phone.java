package com.ximalaya.ting.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

/**
 * The person holding the phone and the Android system around the app, for the tests and the start
 * (AppStart). It never calls the app's classes: it starts what the manifest names, touches what the
 * screen shows and sends what the system would. robolectric.properties in this package installs its
 * shadows: bound services ({@link Services}) and the real TabHost.
 */
public class Phone {
	static Phone current;
	/** App time that each action lets pass, so that views lay out (a frame is due 15 ms after a change). */
	private static final long FRAME = 20;
	private static final String ANDROID = "http://schemas.android.com/apk/res/android";

	public final Application app = RuntimeEnvironment.getApplication();
	private final String pkg = app.getPackageName();
	private final PackageManager pm = app.getPackageManager();
	private final ShadowLooper main = shadowOf(Looper.getMainLooper());
	private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/** For each activity started for a result: the request code and the activity that asked. */
	private final Map<Activity, Object[]> requests = new IdentityHashMap<Activity, Object[]>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	private final Set<String> started = new HashSet<String>();
	private final Map<ServiceConnection, String> bound = new IdentityHashMap<ServiceConnection, String>();
	private final Map<String, IBinder> binders = new HashMap<String, IBinder>();
	private final Map<ComponentName, Integer> widgets = new HashMap<ComponentName, Integer>();
	private final Map<String, View> goWidgets = new HashMap<String, View>();
	private final Map<Notification, Boolean> seen = new IdentityHashMap<Notification, Boolean>();
	private final List<String> events = new ArrayList<String>();
	private final Map<String, Object> codes = new HashMap<String, Object>();
	private Object lastCode;
	private int toasts, startId;
	private Bitmap frame;
	private volatile AssertionError crash;

	/** Starts the stand-in server, then the app by its MAIN/LAUNCHER activity as the launcher does. */
	public Phone launch() {
		current = this;
		freshProcess();
		synchronized (HttpReplies.held) {
			HttpReplies.held.clear();
		}
		Speaker.players.clear();
		// The phone has its SD card in, and an address book.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.ContactsContract.AUTHORITY, new AddressBook());
		stub.StubServer.start();
		// MediaPlayer decodes nothing here: every source plays for a minute (see media).
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return media(source);
			}
		});
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				crash = new AssertionError("the app crashed on thread " + t.getName() + ": " + e, e);
			}
		});
		touchMode();
		open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), -1);
		idle();
		return this;
	}

	/**
	 * The person leaves the app and the system ends it: its screens close, then its services stop
	 * (so that the next launch in this JVM starts without them).
	 */
	public void end() {
		for (ActivityController<? extends Activity> c : stack)
			c.get().finish();
		run();
		bound.clear();
		for (String name : new ArrayList<String>(services.keySet()))
			services.remove(name).destroy();
		run();
	}

	/**
	 * The app starts in a new process, as on a phone: Robolectric keeps one class loader for many
	 * tests, so the singletons the app's classes hold (the static field of a class's own type) are
	 * dropped, and a final one is set back to what its constructor makes. The Application object
	 * itself stays, as Robolectric made it.
	 */
	private void freshProcess() {
		try {
			java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
			String self = app.getClass().getName().replace('.', '/') + ".class";
			String at = new java.io.File(getClass().getClassLoader().getResource(self).toURI()).getPath();
			java.io.File root = new java.io.File(at.substring(0, at.length() - self.length()));
			List<java.io.File> dirs = new ArrayList<java.io.File>();
			dirs.add(root);
			for (int i = 0; i < dirs.size(); i++) {
				java.io.File[] files = dirs.get(i).listFiles();
				for (java.io.File file : files == null ? new java.io.File[0] : files) {
					if (file.isDirectory()) {
						dirs.add(file);
						continue;
					}
					String path = file.getPath();
					if (!path.endsWith(".class"))
						continue;
					Class<?> c = Class.forName(path.substring(root.getPath().length() + 1, path.length() - 6).replace('/', '.'),
							false, getClass().getClassLoader());
					if (unsafe.shouldBeInitialized(c) || Application.class.isAssignableFrom(c))
						continue;
					for (java.lang.reflect.Field field : c.getDeclaredFields()) {
						int m = field.getModifiers();
						if (!java.lang.reflect.Modifier.isStatic(m) || field.getType() != c)
							continue;
						field.setAccessible(true);
						if (!java.lang.reflect.Modifier.isFinal(m)) {
							field.set(null, null);
							continue;
						}
						if (c.isEnum())
							continue;
						java.lang.reflect.Constructor<?> made = c.getDeclaredConstructor();
						made.setAccessible(true);
						Object fresh = made.newInstance(), kept = field.get(null);
						for (java.lang.reflect.Field g : c.getDeclaredFields())
							if (!java.lang.reflect.Modifier.isStatic(g.getModifiers())) {
								g.setAccessible(true);
								g.set(kept, g.get(fresh));
							}
					}
				}
			}
			// The support library's FileProvider keeps the folders it serves (the card's, here new each test) for the process.
			ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(android.support.v4.content.FileProvider.class, "sCache").clear();
		} catch (Exception e) {
			throw new AssertionError("cannot start a fresh process", e);
		}
	}

	// ---- the person ----

	public void tap(String target) {
		press(find(target), false);
	}

	public void longPress(String target) {
		press(find(target), true);
	}

	/** Taps the view called target beside the text row: in the nearest list row or group holding both. */
	public void tapBeside(String row, String target) {
		for (View p = find(row); p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			View v = find(p, target);
			if (v != null) {
				press(v, false);
				return;
			}
		}
		throw new AssertionError("nothing called \"" + target + "\" beside \"" + row + "\"");
	}

	/** Types into a field, replacing its text as typing over a selection does. */
	public void type(String target, String text) {
		View v = find(target);
		if (!(v instanceof EditText))
			throw new AssertionError("\"" + target + "\" is not a text field");
		v.requestFocus();
		Editable e = ((EditText) v).getText();
		e.replace(0, e.length(), text);
		idle();
	}

	/** Swipes a list or scroll view up, a finger's drag at a time, until its end shows. */
	public void scroll(String target) {
		View v = find(target);
		for (int i = 0; i < 50 && v.canScrollVertically(1); i++) {
			long down = SystemClock.uptimeMillis();
			float x = v.getWidth() / 2f, from = v.getHeight() * 0.8f, to = v.getHeight() * 0.2f;
			v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
			for (int step = 1; step <= 10; step++) {
				main.idleFor(FRAME, TimeUnit.MILLISECONDS);
				v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x,
						from + (to - from) * step / 10, 0));
			}
			main.idleFor(200, TimeUnit.MILLISECONDS);
			v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to, 0));
			idle();
		}
	}

	public void back() {
		key(KeyEvent.KEYCODE_BACK);
	}

	public void menu() {
		key(KeyEvent.KEYCODE_MENU);
	}

	/** Presses and releases a key on the front window: a dialog or popup, else the activity. */
	public void key(int code) {
		List<View> w = windows();
		long now = SystemClock.uptimeMillis();
		w.get(w.size() - 1).dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
		w.get(w.size() - 1).dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
		idle();
	}

	/** Turns the phone over to the other orientation: the system recreates the front activity. */
	public void rotate() {
		Configuration config = new Configuration(app.getResources().getConfiguration());
		config.orientation = config.orientation == Configuration.ORIENTATION_LANDSCAPE
				? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
		ActivityController<? extends Activity> top = stack.get(stack.size() - 1).configurationChange(config);
		if (!top.get().getWindow().getDecorView().isAttachedToWindow())
			top.visible();
		idle();
	}

	/** The front activity, or null once the app has no screen left. */
	public Activity front() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** The shown view with this id name, text, empty field's hint or description, or a tab by its tag. */
	public View find(String target) {
		List<View> w = windows();
		for (int i = w.size() - 1; i >= 0; i--) {
			View v = find(w.get(i), target);
			if (v != null)
				return v;
		}
		throw new AssertionError("nothing called \"" + target + "\" on the screen");
	}

	private View find(View v, String target) {
		if (!shown(v))
			return null;
		if (target.equals(idName(v)) || target.equals(text(v)) || target.equals(String.valueOf(v.getContentDescription()))
				|| v instanceof EditText && text(v).isEmpty() && target.equals(String.valueOf(((EditText) v).getHint())))
			return v;
		if (v instanceof TabHost) {
			List<TabHost.TabSpec> tabs = ReflectionHelpers.getField(v, "mTabSpecs");
			for (int i = 0; i < tabs.size(); i++)
				if (target.equals(tabs.get(i).getTag()))
					return ((TabHost) v).getTabWidget().getChildTabViewAt(i);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), target);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Taps the first shown clickable view inside target, e.g. the image a ViewPager shows. */
	public void tapIn(String target) {
		View v = clickableIn(find(target));
		if (v == null)
			throw new AssertionError("nothing to tap in \"" + target + "\"");
		press(v, false);
	}

	private static View clickableIn(View v) {
		if (!shown(v) || v.isClickable())
			return shown(v) ? v : null;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = clickableIn(((ViewGroup) v).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	/** A touch goes to the nearest clickable view, else to the list row it falls in. */
	private void press(View v, boolean longPress) {
		for (View c = v; c != null;) {
			ViewParent p = c.getParent();
			if (longPress ? c.isLongClickable() : c.isClickable()) {
				if (!c.isEnabled())
					events.add("(disabled: nothing happens)");
				else if (longPress)
					c.performLongClick();
				else
					c.performClick();
				idle();
				return;
			}
			if (p instanceof AdapterView && !(p instanceof Spinner)) {
				AdapterView<?> list = (AdapterView<?>) p;
				int at = list.getPositionForView(c);
				if (!longPress)
					list.performItemClick(c, at, list.getItemIdAtPosition(at));
				else if (list.getOnItemLongClickListener() != null)
					list.getOnItemLongClickListener().onItemLongClick(list, c, at, list.getItemIdAtPosition(at));
				idle();
				return;
			}
			c = p instanceof View ? (View) p : null;
		}
		if (v instanceof ViewGroup && pressInside((ViewGroup) v, longPress))
			return;
		events.add("(nothing there responds)");
	}

	/** A touch on a box that does not respond lands on the first thing in it that does (a picture in a strip). */
	private boolean pressInside(ViewGroup g, boolean longPress) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			if (shown(c) && (longPress ? c.isLongClickable() : c.isClickable())) {
				press(c, longPress);
				return true;
			}
			if (c instanceof ViewGroup && shown(c) && pressInside((ViewGroup) c, longPress))
				return true;
		}
		return false;
	}

	/**
	 * Drags a finger over the view from (x1, y1) to (x2, y2), fractions of its size: a swipe that
	 * scrolls a list, or a slider's thumb moved. The finger rests before it lifts, so nothing flings.
	 */
	public void drag(String target, float x1, float y1, float x2, float y2) {
		View v = find(target), root = v.getRootView();
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float ax = at[0] + x1 * v.getWidth(), ay = at[1] + y1 * v.getHeight();
		float bx = at[0] + x2 * v.getWidth(), by = at[1] + y2 * v.getHeight();
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i <= 12; i++) {
			float f = Math.min(i, 10) / 10f;
			MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), i == 0 ? MotionEvent.ACTION_DOWN
					: i == 12 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, ax + (bx - ax) * f, ay + (by - ay) * f, 0);
			root.dispatchTouchEvent(e);
			e.recycle();
			main.idleFor(i < 10 ? FRAME : 150, TimeUnit.MILLISECONDS);
		}
		idle();
	}

	/** A phone a person touches is in touch mode: only text fields take the focus (no list jumps to a focused row). */
	private static void touchMode() {
		ReflectionHelpers.callStaticMethod(org.robolectric.shadows.ShadowWindowManagerGlobal.class, "setInTouchMode",
				ReflectionHelpers.ClassParameter.from(boolean.class, true));
	}

	// ---- the system ----

	/**
	 * Sends what the system would. "broadcast|service|activity ACTION|.Class [key=value ...]": extras
	 * true/false and whole numbers are typed, "quoted" ones stay strings, data=URI sets the data.
	 * "mediabutton KEY" (a KeyEvent name without KEYCODE_). "notification [id] [view]": taps the newest
	 * (or that) notification, or a view of its layout. "alarm": fires the next alarm. "widget .Provider
	 * [view]": puts the widget on the home screen or updates it, or taps a view of it.
	 * "network wifi|mobile|none": the phone joins that network or loses it, and says so.
	 * "call ringing|offhook|idle", "focus loss|transient|gain" (another app takes or gives back the
	 * audio focus). "gowidget CLASS [view]": the GO launcher shows that widget, or taps a view of it.
	 */
	public void send(String line) {
		List<String> a = words(line);
		String kind = a.get(0);
		if (kind.equals("mediabutton")) {
			for (int action = KeyEvent.ACTION_DOWN; action <= KeyEvent.ACTION_UP; action++)
				app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(pkg).putExtra(Intent.EXTRA_KEY_EVENT,
						new KeyEvent(action, KeyEvent.keyCodeFromString("KEYCODE_" + a.get(1)))));
		} else if (kind.equals("notification")) {
			List<Notification> all = notifications.getAllNotifications();
			boolean byId = a.size() > 1 && a.get(1).matches("\\d+");
			Notification n = byId ? notifications.getNotification(Integer.parseInt(a.get(1))) : null;
			for (int i = 0; !byId && i < all.size(); i++) // the newest: the manager keeps them in no order
				n = n == null || all.get(i).when >= n.when ? all.get(i) : n;
			if (n == null)
				throw new AssertionError("no such notification");
			if (a.size() > (byId ? 2 : 1))
				tapIn(a.get(byId ? 2 : 1), n.bigContentView, n.contentView);
			else
				fire(n.contentIntent);
		} else if (kind.equals("network")) {
			network(a.get(1));
		} else if (kind.equals("alarm")) {
			ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
			if (alarm == null)
				throw new AssertionError("no alarm is set");
			fire(alarm.operation);
		} else if (kind.equals("widget")) {
			widget(component(a.get(1)), a.size() > 2 ? a.get(2) : null);
		} else if (kind.equals("gowidget")) {
			goWidget(a.get(1), a.size() > 2 ? a.get(2) : null);
		} else if (kind.equals("call")) {
			((ShadowTelephonyManager) Shadow.extract(app.getSystemService(Context.TELEPHONY_SERVICE))).setCallState(
					a.get(1).equals("ringing") ? TelephonyManager.CALL_STATE_RINGING
							: a.get(1).equals("offhook") ? TelephonyManager.CALL_STATE_OFFHOOK : TelephonyManager.CALL_STATE_IDLE, "10086");
		} else if (kind.equals("focus")) {
			ShadowAudioManager.AudioFocusRequest r = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest();
			if (r == null)
				throw new AssertionError("the app never asked for the audio focus");
			r.listener.onAudioFocusChange(a.get(1).equals("gain") ? AudioManager.AUDIOFOCUS_GAIN
					: a.get(1).equals("transient") ? AudioManager.AUDIOFOCUS_LOSS_TRANSIENT : AudioManager.AUDIOFOCUS_LOSS);
		} else {
			Intent i = a.get(1).startsWith(".") || a.get(1).startsWith(pkg + ".") ? new Intent().setComponent(component(a.get(1)))
					: new Intent(a.get(1)).setPackage(kind.equals("activity") ? null : pkg);
			for (String kv : a.subList(2, a.size())) {
				String k = kv.substring(0, kv.indexOf('=')), v = kv.substring(kv.indexOf('=') + 1);
				if (k.equals("data"))
					i.setData(Uri.parse(v));
				else if (v.equals("true") || v.equals("false"))
					i.putExtra(k, Boolean.parseBoolean(v));
				else if (v.matches("-?\\d{1,9}"))
					i.putExtra(k, Integer.parseInt(v));
				else
					i.putExtra(k, v.replaceAll("^\"(.*)\"$", "$1"));
			}
			if (kind.equals("broadcast"))
				app.sendBroadcast(i);
			else if (kind.equals("service"))
				app.startService(i);
			else if (kind.equals("activity"))
				app.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			else
				throw new AssertionError("cannot send \"" + kind + "\"");
		}
		idle();
	}

	/** The phone joins Wi-Fi or mobile data, or loses the network ("wifi", "mobile", "none"), and says so. */
	private void network(String kind) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		int type = kind.equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
		shadowOf(cm).setActiveNetworkInfo(kind.equals("none") ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * The media player's part for a source: it reads a network stream's bytes from the URL it was
	 * given (the app's cache proxy, when the app gives one), and while the phone is online it keeps
	 * the stream buffered 10 s ahead of the position and says so, as a player on a network does.
	 */
	private ShadowMediaPlayer.MediaInfo media(DataSource source) {
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 10);
		String uri = ReflectionHelpers.getField(source, "dataSource");
		if (uri == null || !uri.startsWith("http"))
			return info;
		try {
			InputStream in = new URL(uri).openStream();
			while (online() && in.read(new byte[8192]) >= 0)
				;
			in.close();
		} catch (IOException e) {
			events.add("(the player could not read " + uri + ": " + e + ")");
		}
		for (int at = 0; at <= info.duration; at += 1000) {
			final int percent = Math.min(100, (at + 10000) * 100 / info.duration);
			info.scheduleEventAtOffset(at, new ShadowMediaPlayer.MediaEvent() {
				public void run(MediaPlayer mp, ShadowMediaPlayer shadow) {
					MediaPlayer.OnBufferingUpdateListener l = ReflectionHelpers.getField(mp, "mOnBufferingUpdateListener");
					if (l != null && online())
						l.onBufferingUpdate(mp, percent);
				}
			});
		}
		return info;
	}

	private boolean online() {
		NetworkInfo n = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return n != null && n.isConnected();
	}

	private ComponentName component(String name) {
		return new ComponentName(pkg, name.startsWith(".") ? pkg + name : name);
	}

	private void fire(PendingIntent p) {
		if (p == null)
			throw new AssertionError("it holds no intent");
		try {
			p.send();
		} catch (PendingIntent.CanceledException e) {
			throw new AssertionError("the intent was cancelled", e);
		}
	}

	/** Shows a notification's layout as the status bar would and taps the view with this id name. */
	private void tapIn(String id, RemoteViews... layouts) {
		for (RemoteViews r : layouts) {
			View v = r == null ? null : find(r.apply(app, null, new RemoteViews.InteractionHandler() {
				public boolean onInteraction(View view, PendingIntent pending, RemoteViews.RemoteResponse response) {
					fire(pending);
					return true;
				}
			}), id);
			if (v != null) {
				press(v, false);
				return;
			}
		}
		throw new AssertionError("no view \"" + id + "\" in the notification");
	}

	private void widget(ComponentName provider, String view) {
		AppWidgetManager m = AppWidgetManager.getInstance(app);
		Integer id = widgets.get(provider);
		if (id == null) {
			try {
				ActivityInfo info = pm.getReceiverInfo(provider, PackageManager.GET_META_DATA);
				XmlResourceParser x = app.getResources().getXml(info.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
				int layout = 0;
				for (int e = x.next(); layout == 0 && e != XmlPullParser.END_DOCUMENT; e = x.next())
					if (e == XmlPullParser.START_TAG)
						layout = x.getAttributeResourceValue(ANDROID, "initialLayout", 0);
				id = shadowOf(m).createWidget(load(info.name, AppWidgetProvider.class), layout);
			} catch (Exception e) {
				throw new AssertionError("cannot put the widget " + provider.getClassName() + " on the home screen", e);
			}
			widgets.put(provider, id);
		} else if (view == null) {
			app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		} else {
			View v = find(shadowOf(m).getViewFor(id), view);
			if (v == null)
				throw new AssertionError("no view \"" + view + "\" on the widget");
			press(v, false);
		}
		idle();
		events.add("widget: " + texts(shadowOf(m).getViewFor(id)));
	}

	/**
	 * The GO launcher's part: it shows the widget class named (a GoWidgetFrame) on its screen and
	 * starts it, or taps a view of it.
	 */
	private void goWidget(String name, String view) {
		View w = goWidgets.get(name);
		if (w == null) {
			try {
				w = load(name, View.class).getConstructor(Context.class).newInstance(app);
				w.getClass().getMethod("onStart", Bundle.class).invoke(w, new Bundle());
			} catch (Exception e) {
				throw new AssertionError("cannot show the GO widget " + name, e);
			}
			w.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
			w.layout(0, 0, 480, 160);
			goWidgets.put(name, w);
		} else if (view != null) {
			View v = find(w, view);
			if (v == null)
				throw new AssertionError("no view \"" + view + "\" on the GO widget");
			press(v, false);
		}
		idle();
		events.add("GO widget: " + texts(w));
	}

	private <T> Class<? extends T> load(String name, Class<T> type) {
		try {
			return Class.forName(name, true, app.getClassLoader()).asSubclass(type);
		} catch (ClassNotFoundException e) {
			throw new AssertionError("the manifest names a missing class " + name, e);
		}
	}

	/** Brings the activity the intent resolves to in front (CLEAR_TOP, SINGLE_TOP, launch modes, plainly). */
	private void open(Intent i, int request) {
		ResolveInfo r = pm.resolveActivity(i, 0);
		if (r == null || !pkg.equals(r.activityInfo.packageName)) {
			if (request >= 0 && picture(i, request))
				return;
			events.add("leaves the app: " + i);
			return;
		}
		ActivityInfo info = r.activityInfo;
		int flags = i.getFlags();
		boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || info.launchMode != ActivityInfo.LAUNCH_MULTIPLE;
		boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || info.launchMode >= ActivityInfo.LAUNCH_SINGLE_TASK;
		for (int k = stack.size() - 1; k >= 0; k--)
			if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0)
				stack.get(k).get().finish();
			else if (clearTop && stack.get(k).get().getClass().getName().equals(info.name)) {
				for (int j = stack.size() - 1; j > k || j == k && !singleTop; j--)
					stack.get(j).get().finish();
				closeFinished();
				break;
			}
		ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (top != null && singleTop && !top.get().isFinishing() && top.get().getClass().getName().equals(info.name)) {
			top.pause().newIntent(i).resume();
			return;
		}
		ActivityController<? extends Activity> c = Robolectric.buildActivity(load(info.name, Activity.class), i);
		if (top != null)
			top.pause();
		stack.add(c);
		if (request >= 0)
			requests.put(c.get(), new Object[] { request, top == null ? null : top.get() });
		events.add("opens " + info.name.substring(info.name.lastIndexOf('.') + 1));
		c.setup();
		if (top != null)
			top.saveInstanceState(new Bundle()).stop();
	}

	/**
	 * The phone's gallery, camera and cropper, when the app asks one for a picture: the person picks
	 * (or takes) a photo at once, and the tool answers as those apps do (the picked file's Uri; the
	 * photo in EXTRA_OUTPUT, else as "data"; the cropped picture likewise, at outputX x outputY).
	 */
	private boolean picture(Intent i, int request) {
		String a = String.valueOf(i.getAction());
		boolean pick = a.equals(Intent.ACTION_PICK) || a.equals(Intent.ACTION_GET_CONTENT), crop = a.equals("com.android.camera.action.CROP");
		if (!pick && !crop && !a.equals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE))
			return false;
		Intent data = new Intent();
		try {
			Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
			photo.eraseColor(0xff3a7bd5);
			if (crop)
				photo = Bitmap.createScaledBitmap(android.graphics.BitmapFactory.decodeStream(app.getContentResolver().openInputStream(i.getData())),
						i.getIntExtra("outputX", 320), i.getIntExtra("outputY", 320), true);
			Uri out = pick ? Uri.fromFile(new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
					android.os.Environment.DIRECTORY_DCIM), "photo.jpg")) : (Uri) i.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
			if (out == null) {
				data.putExtra("data", photo);
			} else {
				new java.io.File(out.getPath()).getParentFile().mkdirs();
				FileOutputStream o = new FileOutputStream(out.getPath());
				photo.compress(Bitmap.CompressFormat.JPEG, 90, o);
				o.close();
				data.setData(pick ? out : null);
			}
		} catch (IOException e) {
			throw new AssertionError("the " + a + " tool cannot make its picture", e);
		}
		events.add((pick ? "the gallery gives a photo" : crop ? "the cropper gives the cut picture" : "the camera takes a photo"));
		ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
		top.pause();
		shadowOf(top.get()).callOnActivityResult(request, Activity.RESULT_OK, data);
		top.resume();
		return true;
	}

	/** Destroys finished activities; the one below the front comes back and gets its result. */
	private boolean closeFinished() {
		ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		List<ActivityController<? extends Activity>> gone = new ArrayList<ActivityController<? extends Activity>>();
		for (int k = stack.size() - 1; k >= 0; k--)
			if (stack.get(k).get().isFinishing())
				gone.add(stack.remove(k));
		if (gone.isEmpty())
			return false;
		boolean back = gone.contains(top) && !stack.isEmpty();
		if (gone.contains(top))
			top.pause();
		if (back)
			stack.get(stack.size() - 1).restart();
		for (ActivityController<? extends Activity> c : gone) {
			events.add("closes " + c.get().getClass().getSimpleName());
			Object[] r = requests.remove(c.get());
			if (r != null && r[1] != null && !((Activity) r[1]).isFinishing())
				shadowOf((Activity) r[1]).callOnActivityResult((Integer) r[0], shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
		}
		if (back)
			stack.get(stack.size() - 1).resume();
		for (ActivityController<? extends Activity> c : gone)
			(c == top ? c.stop() : c).destroy();
		if (stack.isEmpty())
			events.add("the app has no screen left");
		return true;
	}

	/** Does the system's part for what the app asked (activities, services); true if anything happened. */
	private boolean system() {
		boolean any = false;
		for (boolean again = true; again; any |= again) {
			again = false;
			ShadowActivity.IntentForResult r;
			while ((r = shadowOf(app).getNextStartedActivityForResult()) != null) {
				open(r.intent, r.requestCode);
				again = true;
			}
			again |= closeFinished();
			again |= webViews();
			Intent i;
			while ((i = shadowOf(app).getNextStartedService()) != null) {
				String name = service(i);
				if (name != null) {
					started.add(name);
					services.get(name).withIntent(i).startCommand(0, ++startId);
				}
				again = true;
			}
			while ((i = shadowOf(app).getNextStoppedService()) != null) {
				started.remove(serviceName(i));
				again = true;
			}
			for (String name : new ArrayList<String>(services.keySet())) {
				if (shadowOf(services.get(name).get()).isStoppedBySelf())
					started.remove(name);
				if (!started.contains(name) && !bound.containsValue(name)) {
					binders.remove(name);
					services.remove(name).destroy();
					again = true;
				}
			}
		}
		return any;
	}

	/** The app's service that the intent names, or null (reported) if it leaves the app. */
	private String serviceName(Intent i) {
		ResolveInfo r = pm.resolveService(i, 0);
		return r == null || !pkg.equals(r.serviceInfo.packageName) ? null : r.serviceInfo.name;
	}

	/** The app's service that the intent names, running (created when needed). */
	private String service(Intent i) {
		String name = serviceName(i);
		if (name == null)
			events.add("leaves the app: " + i);
		else if (!services.containsKey(name))
			services.put(name, Robolectric.buildService(load(name, Service.class), i).create());
		return name;
	}

	boolean bind(final Intent i, final ServiceConnection conn) {
		final String name = serviceName(i);
		if (name == null)
			return false;
		bound.put(conn, name);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (bound.get(conn) == null)
					return;
				Service s = services.get(service(i)).get();
				if (!binders.containsKey(name))
					binders.put(name, s.onBind(i));
				conn.onServiceConnected(new ComponentName(s, s.getClass()), binders.get(name));
			}
		});
		return true;
	}

	void unbind(ServiceConnection conn) {
		String name = bound.remove(conn);
		if (name == null)
			throw new IllegalArgumentException("Service not registered: " + conn);
		if (services.containsKey(name) && !bound.containsValue(name))
			services.get(name).get().onUnbind(new Intent().setClassName(pkg, name));
	}

	/** ContextImpl's service binding, done by Phone as the system would (Robolectric hands out no binder). */
	@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
	public static class Services extends ShadowContextImpl {
		@Implementation
		protected boolean bindService(Intent service, ServiceConnection conn, int flags) {
			return ours() ? current.bind(service, conn) : super.bindService(service, conn, flags);
		}

		@Implementation
		protected void unbindService(ServiceConnection conn) {
			if (ours())
				current.unbind(conn);
			else
				super.unbindService(conn);
		}

		private static boolean ours() {
			return current != null && current.app == RuntimeEnvironment.getApplication();
		}
	}

	/** The home screen draws a widget's partial update over what it shows (Robolectric's stand-in drops it). */
	@Implements(AppWidgetManager.class)
	public static class Widgets extends ShadowAppWidgetManager {
		@Implementation
		protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
			updateAppWidget(ids, views);
		}
	}

	/**
	 * A phone's main thread takes an HTTP reply at once; here it waits for the next step, while loopj
	 * 1.4.4 holds the callback only weakly, so a garbage collection in between loses the reply. The
	 * callbacks are kept here until the next launch.
	 */
	@Implements(com.loopj.android.http.AsyncHttpResponseHandler.class)
	public static class HttpReplies {
		static final List<Object> held = new ArrayList<Object>();
		@org.robolectric.annotation.RealObject
		private com.loopj.android.http.AsyncHttpResponseHandler real;

		@Implementation
		protected void __constructor__() {
			synchronized (held) {
				held.add(real);
			}
			Shadow.invokeConstructor(com.loopj.android.http.AsyncHttpResponseHandler.class, real);
		}
	}

	/** What the speaker plays now: the data source of each media player that is playing. */
	public List<String> sounds() {
		List<String> out = new ArrayList<String>();
		for (Speaker p : Speaker.players)
			if (p.getState() == ShadowMediaPlayer.State.STARTED)
				out.add(ReflectionHelpers.<String>getField(p.getDataSource(), "dataSource"));
		return out;
	}

	/** Robolectric's media player, noting the players started, for {@link #sounds()}. */
	@Implements(android.media.MediaPlayer.class)
	public static class Speaker extends ShadowMediaPlayer {
		static final List<Speaker> players = new ArrayList<Speaker>();

		@Implementation
		protected void start() {
			super.start();
			if (!players.contains(this))
				players.add(this);
		}
	}

	/**
	 * The microphone under MediaRecorder: it hears a voice (the level a recorder reads), and what it
	 * heard is in the output file when recording stops, as the encoder writes it (here silence at
	 * 128 kbit/s); the file then plays for as long as it was recorded.
	 */
	@Implements(android.media.MediaRecorder.class)
	public static class Microphone extends org.robolectric.shadows.ShadowMediaRecorder {
		private long started;

		@Implementation
		protected void start() {
			super.start();
			started = SystemClock.uptimeMillis();
		}

		@Implementation
		protected void stop() {
			super.stop();
			long ms = SystemClock.uptimeMillis() - started;
			try {
				FileOutputStream out = new FileOutputStream(getOutputPath());
				out.write(new byte[(int) (ms * 16)]);
				out.close();
			} catch (IOException e) {
				throw new AssertionError("the recorder cannot write " + getOutputPath(), e);
			}
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(getOutputPath()), new ShadowMediaPlayer.MediaInfo((int) ms, 0));
		}

		@Implementation
		protected int getMaxAmplitude() {
			return 2000 + (int) (SystemClock.uptimeMillis() % 8000);
		}
	}

	/** The address book (the contacts provider): a few contacts with their numbers; 陈默's has an account. */
	static class AddressBook extends android.content.ContentProvider {
		public android.database.Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			android.database.MatrixCursor contacts = new android.database.MatrixCursor(columns);
			for (String[] c : new String[][] { { "陈默", "13800000003" }, { "王小雨", "13900000011" }, { "李想", "13700000022" } })
				contacts.newRow().add(android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, c[0])
						.add(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER, c[1]);
			return contacts;
		}

		public boolean onCreate() {
			return true;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, android.content.ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The real TabHost: Robolectric's stand-in keeps the tab indicators out of the TabWidget. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	// ---- the WebView (Robolectric's loads nothing) ----

	/** A page a WebView shows: its text and its links (shown text to address). */
	private static class Page {
		final String text;
		final Map<String, String> links = new LinkedHashMap<String, String>();
		/** Where it stands in the WebView's history. */
		int index;

		Page(String text) {
			this.text = text;
		}

		public String toString() {
			return "  page: " + text + (links.isEmpty() ? "" : "\n  links: " + String.join(" | ", links.keySet())) + "\n";
		}
	}

	private final Map<WebView, String> asked = new IdentityHashMap<WebView, String>();
	private final Map<WebView, Page> pages = new IdentityHashMap<WebView, Page>();
	private static final Pattern CALL = Pattern.compile("(\\w+)\\.(\\w+)\\(([^()]*)\\)"),
			VALUE = Pattern.compile("'([^']*)'|\"([^\"]*)\"|(-?\\d+)"), LINK = Pattern.compile("(?s)<a href=\"([^\"]*)\"[^>]*>(.*?)</a>");

	/** Taps the link with this text on a shown web page, as the WebView handles the tap. */
	public void tapLink(String text) {
		for (WebView w : webViews(front().getWindow().getDecorView(), new ArrayList<WebView>())) {
			String href = pages.containsKey(w) ? pages.get(w).links.get(text) : null;
			if (href == null)
				continue;
			if (href.startsWith("javascript:"))
				script(w, href.substring(11));
			else if (!shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, href))
				w.loadUrl(href);
			idle();
			return;
		}
		throw new AssertionError("no link \"" + text + "\" on a web page");
	}

	/** Loads what each shown WebView was last asked to load, or went back or forward to; true if any. */
	private boolean webViews() {
		boolean any = false;
		if (front() != null)
			for (View root : windows())
				for (WebView w : webViews(root, new ArrayList<WebView>())) {
					String url = shadowOf(w).getLastLoadedUrl();
					if (url != null && !url.equals(asked.put(w, url))) {
						load(w, url, true);
						any = true;
					} else if (pages.containsKey(w) && pages.get(w).index != w.copyBackForwardList().getCurrentIndex()) {
						load(w, w.getUrl(), false);
						any = true;
					}
				}
		return any;
	}

	private static List<WebView> webViews(View v, List<WebView> out) {
		if (v instanceof WebView && shown(v))
			out.add((WebView) v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			webViews(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	/**
	 * Loads a page from the server (following redirects) and tells the app's clients: an HTML page
	 * runs its scripts, an image is shown, anything else goes to the download listener. A
	 * "javascript:" address runs in the page shown.
	 */
	private void load(WebView w, String url, boolean newEntry) {
		if (url.startsWith("javascript:")) {
			events.add("web: runs " + url);
			script(w, url.substring(11));
			return;
		}
		try {
			HttpURLConnection c = connect(url);
			c.setRequestProperty("User-Agent", w.getSettings().getUserAgentString());
			String type = String.valueOf(c.getContentType()), at = c.getURL().toString();
			events.add("web: loads " + at);
			if (!type.startsWith("text/html") && !type.startsWith("image/")) {
				c.disconnect();
				if (shadowOf(w).getDownloadListener() != null)
					shadowOf(w).getDownloadListener().onDownloadStart(at, w.getSettings().getUserAgentString(),
							c.getHeaderField("Content-Disposition"), type, c.getContentLengthLong());
				return;
			}
			if (shadowOf(w).getWebViewClient() != null)
				shadowOf(w).getWebViewClient().onPageStarted(w, at, null);
			String html = type.startsWith("image/") ? "(image)" : new String(c.getInputStream().readAllBytes(), "UTF-8");
			Page page = new Page(html.replaceAll("(?s)<script.*?</script>|<title.*?</title>|<[^>]*>", " ").replaceAll("\\s+", " ").trim());
			for (Matcher a = LINK.matcher(html); a.find();)
				page.links.putIfAbsent(a.group(2).trim(), a.group(1).matches("[a-z]+:.*") ? a.group(1) : URI.create(at).resolve(a.group(1)).toString());
			pages.put(w, page);
			if (newEntry)
				shadowOf(w).pushEntryToHistory(at);
			page.index = w.copyBackForwardList().getCurrentIndex();
			Matcher title = Pattern.compile("(?s)<title>(.*?)</title>").matcher(html);
			if (title.find() && shadowOf(w).getWebChromeClient() != null)
				shadowOf(w).getWebChromeClient().onReceivedTitle(w, title.group(1));
			for (Matcher s = Pattern.compile("(?s)<script>(.*?)</script>").matcher(html); s.find();)
				script(w, s.group(1));
			if (shadowOf(w).getWebChromeClient() != null)
				shadowOf(w).getWebChromeClient().onProgressChanged(w, 100);
			if (shadowOf(w).getWebViewClient() != null)
				shadowOf(w).getWebViewClient().onPageFinished(w, at);
		} catch (IOException e) {
			events.add("web: cannot load " + url + ": " + e);
		}
	}

	/** Opens a page: from the server, or from the app's assets for file:///android_asset/, as the device's WebView does. */
	private HttpURLConnection connect(String url) throws IOException {
		String assets = "file:///android_asset/";
		if (!url.startsWith(assets))
			return (HttpURLConnection) new URL(url).openConnection();
		final java.io.InputStream in = app.getAssets().open(url.substring(assets.length()));
		return new HttpURLConnection(new URL(url)) {
			public void connect() {
			}

			public void disconnect() {
			}

			public boolean usingProxy() {
				return false;
			}

			public String getContentType() {
				return java.net.URLConnection.guessContentTypeFromName(getURL().getPath());
			}

			public java.io.InputStream getInputStream() {
				return in;
			}
		};
	}

	/**
	 * Runs the calls a script makes with plain values ('text', "text", numbers) on the objects the app
	 * gave the page (addJavascriptInterface), on the WebView's bridge thread, as the page would.
	 */
	private void script(WebView w, String js) {
		for (Matcher m = CALL.matcher(js); m.find();) {
			final Object target = shadowOf(w).getJavascriptInterface(m.group(1));
			if (target == null || !m.group(3).replaceAll(VALUE.pattern() + "|[\\s,]", "").isEmpty())
				continue;
			final List<String> args = new ArrayList<String>();
			for (Matcher v = VALUE.matcher(m.group(3)); v.find();)
				args.add(v.group(1) != null ? v.group(1) : v.group(2) != null ? v.group(2) : v.group(3));
			for (final Method method : target.getClass().getMethods())
				if (method.getName().equals(m.group(2)) && method.isAnnotationPresent(JavascriptInterface.class)
						&& method.getParameterTypes().length == args.size()) {
					final Object[] result = new Object[1];
					Thread bridge = new Thread("JavaBridge") {
						public void run() {
							try {
								result[0] = method.invoke(target, args.toArray());
							} catch (Exception e) {
								result[0] = e.getCause() != null ? e.getCause() : e;
							}
						}
					};
					bridge.start();
					try {
						bridge.join();
					} catch (InterruptedException e) {
						throw new AssertionError(e);
					}
					events.add("web: the page calls " + m.group() + (result[0] == null ? "" : " -> " + result[0]));
				}
		}
	}

	// ---- time ----

	/** Runs what is due on the main thread and does the system's part; true if anything happened. */
	private boolean run() {
		boolean any = !main.isIdle();
		main.idle();
		while (system()) {
			any = true;
			main.idle();
		}
		if (crash != null)
			throw crash;
		return any;
	}

	/** After each action: what is due now, then one frame, drawn as the display would. */
	private void idle() {
		tasks();
		run();
		main.idleFor(FRAME, TimeUnit.MILLISECONDS);
		if (front() != null) {
			for (View w : windows()) {
				if (w.getWidth() > 0 && w.getHeight() > 0) {
					if (frame == null || frame.getWidth() < w.getWidth() || frame.getHeight() < w.getHeight())
						frame = Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888);
					w.draw(new Canvas(frame));
				}
			}
		}
		run();
	}

	/** The app's task as the system lists it (ActivityManager.getRunningTasks): its activities, the front one on top. */
	private void tasks() {
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
		if (front() != null) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.baseActivity = stack.get(0).get().getComponentName();
			task.topActivity = front().getComponentName();
			task.numActivities = stack.size();
			tasks.add(task);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
	}

	private boolean busy() {
		return stub.StubServer.busy() || ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0
				|| !stub.StubServer.stalling() && waitingForNetwork();
	}

	/** Whether another thread runs the app's or its HTTP clients' code, or waits for a reply. */
	private static boolean waitingForNetwork() {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			Thread.State state = e.getKey().getState();
			if (e.getKey() == Thread.currentThread() || state != Thread.State.RUNNABLE && state != Thread.State.TIMED_WAITING)
				continue;
			boolean busy = false;
			for (StackTraceElement frame : e.getValue()) {
				String c = frame.getClassName();
				// A server socket waiting for a client is idle.
				if (c.equals("sun.nio.ch.NioSocketImpl") && frame.getMethodName().equals("accept"))
					break;
				// A sleeping thread counts only when the HTTP client waits to try a request again.
				busy |= c.startsWith("com.loopj.") || state == Thread.State.RUNNABLE && (c.startsWith("com.ximalaya.")
						|| c.startsWith("org.apache.http.") || c.equals("sun.nio.ch.NioSocketImpl"));
				if (busy)
					return true;
			}
		}
		return false;
	}

	/** Waits until background work settles: nothing ran, no request, for 300 ms (at most 30 s). */
	public void settle() {
		long start = System.currentTimeMillis(), quiet = start;
		int requests = -1;
		while (System.currentTimeMillis() - start < 30000) {
			int n = stub.StubServer.requests().size();
			if (run() || n != requests || busy()) {
				quiet = System.currentTimeMillis();
				requests = n;
			} else if (System.currentTimeMillis() - quiet >= 300) {
				idle();
				if (main.isIdle() && !busy() && requests == stub.StubServer.requests().size())
					return;
			}
			LockSupport.parkNanos(10000000); // real time: SystemClock.sleep would move the app's clock
		}
		events.add("(still busy after 30 s)");
	}

	/** Lets seconds of app time pass (timers, countdowns, playback), settling along the way. */
	public void waitSeconds(double seconds) {
		int requests = stub.StubServer.requests().size();
		for (long t = 0, ms = (long) (seconds * 1000); t < ms; t += 100) {
			main.idleFor(Math.min(100, ms - t), TimeUnit.MILLISECONDS);
			run();
			if (busy() || requests != stub.StubServer.requests().size()) {
				settle();
				requests = stub.StubServer.requests().size();
			}
		}
		settle();
	}

	// ---- what the screen shows ----

	/** The front activity's windows, bottom first: the activity, then its dialogs and popups. */
	private List<View> windows() {
		if (front() == null)
			throw new AssertionError("the app has no screen");
		List<View> out = new ArrayList<View>();
		out.add(front().getWindow().getDecorView());
		for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
			Context c = w.getContext();
			while (c instanceof ContextWrapper && !(c instanceof Activity))
				c = ((ContextWrapper) c).getBaseContext();
			if (w.isShown() && ((WindowManager.LayoutParams) w.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION
					&& (c == front() || !(c instanceof Activity)))
				out.add(w);
		}
		return out;
	}

	/** Saves a PNG of the screen: the front activity with its dialogs and popups over it. */
	public void shot(String file) throws IOException {
		List<View> w = windows();
		Bitmap b = Bitmap.createBitmap(w.get(0).getWidth(), w.get(0).getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		for (View v : w) {
			WindowManager.LayoutParams p = (WindowManager.LayoutParams) v.getLayoutParams();
			if ((p.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
				canvas.drawARGB((int) (p.dimAmount * 255), 0, 0, 0);
			Rect at = new Rect();
			Gravity.apply(p.gravity == 0 ? Gravity.TOP | Gravity.LEFT : p.gravity, v.getWidth(), v.getHeight(),
					new Rect(0, 0, b.getWidth(), b.getHeight()), p.x, p.y, at);
			canvas.save();
			canvas.translate(at.left, at.top);
			v.draw(canvas);
			canvas.restore();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	/**
	 * What happened since the last call (activities opened and closed, toasts, notifications, intents
	 * that leave the app), then the front activity's windows as text, bottom first.
	 */
	public String screen() {
		List<Toast> shown = shadowOf(app).getShownToasts();
		for (; toasts < shown.size(); toasts++) {
			Toast t = shown.get(toasts);
			events.add("toast: " + (t.getView() != null ? texts(t.getView()) : ReflectionHelpers.getField(Shadow.extract(t), "text")));
		}
		codes();
		for (Notification n : notifications.getAllNotifications())
			if (seen.put(n, true) == null) {
				RemoteViews r = n.bigContentView != null ? n.bigContentView : n.contentView;
				events.add("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
						+ n.extras.getCharSequence(Notification.EXTRA_TEXT) + (r == null ? "" : " [" + texts(r.apply(app, null)) + "]"));
			}
		StringBuilder s = new StringBuilder();
		for (String e : events)
			s.append("  > ").append(e).append('\n');
		events.clear();
		if (front() == null)
			return s.append("(no screen)\n").toString();
		s.append("== ").append(front().getClass().getSimpleName()).append('\n');
		for (String sound : sounds())
			s.append("  (the speaker plays ").append(sound).append(")\n");
		for (View w : windows()) {
			if (w != front().getWindow().getDecorView())
				s.append("-- ").append(w.getClass().getSimpleName().equals("PopupDecorView") ? "popup" : "dialog").append('\n');
			dump(w, s);
		}
		return s.toString();
	}

	/**
	 * The codes the stand-in server sent since the last look: an SMS to a phone number, and the
	 * code a captcha picture shows (its checkUUID), as the person holding the phone reads them.
	 */
	private void codes() {
		for (String kind : new String[] { "smsCodes", "checkCodes" })
			for (Map.Entry<String, Object> e : new HashMap<String, Object>(stub.StubServer.store().obj(kind)).entrySet())
				if (!e.getValue().equals(codes.put(kind + e.getKey(), e.getValue())))
					events.add((kind.equals("smsCodes") ? "sms to " : "captcha picture ") + e.getKey() + ": " + (lastCode = e.getValue()));
	}

	/** The last code read (see codes()), which the start types for "{code}". */
	public String lastCode() {
		return String.valueOf(lastCode);
	}

	private void dump(View v, StringBuilder s) {
		if (!shown(v))
			return;
		String id = idName(v), t = text(v), tag = id == null ? "" : "  [" + id + "]";
		if (v instanceof AdapterView && !(v instanceof Spinner)) {
			AdapterView<?> list = (AdapterView<?>) v;
			s.append("  list").append(tag).append(": ").append(list.getCount()).append(" rows\n");
			for (int i = 0; i < list.getChildCount(); i++)
				s.append("    row ").append(list.getFirstVisiblePosition() + i).append(": ").append(texts(list.getChildAt(i))).append('\n');
			return;
		}
		if (v instanceof EditText)
			s.append("  edit: ").append(t.isEmpty() ? "(" + ((EditText) v).getHint() + ")" : "\"" + t + "\"").append(tag).append('\n');
		else if (v instanceof TextView && !t.isEmpty())
			s.append("  ").append(v instanceof Checkable ? ((Checkable) v).isChecked() ? "[x] " : "[ ] " : "").append(t).append(tag).append('\n');
		else if (!(v instanceof TextView) && v.isClickable() && id != null)
			s.append("  (").append(v.getContentDescription() == null ? "tap" : v.getContentDescription()).append(")").append(tag).append('\n');
		if (v instanceof WebView && pages.containsKey(v))
			s.append(pages.get(v));
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			dump(((ViewGroup) v).getChildAt(i), s);
	}

	/** The shown texts under a view, joined. */
	private String texts(View v) {
		StringBuilder s = new StringBuilder();
		texts(v, s);
		return s.toString();
	}

	private void texts(View v, StringBuilder s) {
		if (!shown(v))
			return;
		if (!text(v).isEmpty())
			s.append(s.length() == 0 ? "" : " | ").append(text(v));
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			texts(((ViewGroup) v).getChildAt(i), s);
	}

	/**
	 * Visible, and not beside the window (as the pages next to a ViewPager's current one are).
	 * Robolectric's WebView measures no size.
	 */
	private static boolean shown(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		return v.getVisibility() == View.VISIBLE && (!v.isAttachedToWindow()
				|| at[0] < v.getRootView().getWidth() && at[0] + Math.max(v.getWidth(), v instanceof WebView ? 1 : 0) > 0);
	}

	private static String text(View v) {
		return v instanceof TextView ? String.valueOf(((TextView) v).getText()).trim() : "";
	}

	private static String idName(View v) {
		try {
			return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Splits a line into words; "double quotes" keep spaces in a word. */
	static List<String> words(String line) {
		List<String> out = new ArrayList<String>();
		Matcher m = Pattern.compile("\\S*\"[^\"]*\"\\S*|\\S+").matcher(line);
		while (m.find())
			out.add(m.group());
		return out;
	}
}
