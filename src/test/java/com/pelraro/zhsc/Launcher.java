package com.pelraro.zhsc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraro.zhsc.host.DeviceMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start of the program (README: ./start). Robolectric is the host: this starts the replacement
 * server in-process, points the app at it, starts the launcher activity from the manifest as the
 * system does, follows every screen the app starts, then takes the steps given in -Dsteps, printing
 * the screen's visible texts and writing a PNG of it after each.
 * Steps (space separated): tap:<id>  type:<id>=<text>  row:<list id>:<position>  scroll:<list id>:<position>  pull:<list id>
 * more:<list id>  keyboard:<field id>  back  menu:left|right|content  wait:<ms>  launch; an id may be given as <id>#<n>, the n-th
 * shown view with that id.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	private int shot;
	private int toastsShown;
	private boolean keyboardUp;

	@Test
	public void start() throws Exception {
		// Robolectric prints this for every view whose background is a literal colour: host noise
		System.setErr(new java.io.PrintStream(System.err, true, "UTF-8") {
			@Override
			public java.io.PrintStream printf(String format, Object... args) {
				return format.startsWith("Invalid ID") ? this : super.printf(format, args);
			}
		});
		AppTestSupport.startServer();
		Application app = RuntimeEnvironment.getApplication();
		// the device's pictures (three, or -Dzhsc.pictures=<n>) and its external storage, mounted, where the camera saves
		DeviceMedia.install(app, Integer.getInteger("zhsc.pictures", 3));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		launch();
		follow();
		print("start");
		String steps = System.getProperty("steps", "").trim();
		// ./start hands the steps on a line each, so that a typed text may hold spaces
		for (String step : steps.isEmpty() ? new String[0] : steps.split(steps.contains("\n") ? "\n" : "\\s+")) {
			act(step);
			follow();
			print(step);
		}
	}

	/** Starts the launcher activity from the manifest, as a tap on the app's icon does. */
	private void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		main.setClassName(app.getPackageName(), info.activityInfo.name);
		open(main);
		// the splash opens the next screen by itself after a while
		long end = System.currentTimeMillis() + 5000;
		while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
			AppTestSupport.settle();
			AppTestSupport.sleep(100);
		}
	}

	private void open(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		System.out.println("== opens " + cls.getSimpleName());
		ActivityController<? extends Activity> below = screens.isEmpty() ? null : screens.get(screens.size() - 1);
		if (below != null) {
			below.pause();
		}
		screens.add(Robolectric.buildActivity(cls, intent).setup());
		if (below != null) {
			below.stop();
			// the system finishes a screen the manifest keeps out of history once another covers it
			if ((below.get().getPackageManager().getActivityInfo(below.get().getComponentName(), 0).flags & ActivityInfo.FLAG_NO_HISTORY) != 0) {
				below.get().finish();
			}
		}
		AppTestSupport.settle();
	}

	/** Starts what the app asked for: screens, services; hands results back to the caller. */
	private void follow() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (int round = 0; round < 20; round++) {
			AppTestSupport.settle();
			Intent service = shadowOf(app).getNextStartedService();
			if (service != null) {
				@SuppressWarnings("unchecked")
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
				System.out.println("== starts service " + cls.getSimpleName());
				Robolectric.buildService(cls, service).create().startCommand(0, 1);
				continue;
			}
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				open(next);
				continue;
			}
			if (next != null) {
				System.out.println("== hands on to the system: " + next + (next.getData() == null ? "" : " data " + next.getData()));
				continue;
			}
			if (closeFinished()) {
				continue;
			}
			return;
		}
	}

	/** Takes a finished screen off the stack; the top one hands its result to the one below. */
	private boolean closeFinished() {
		for (int i = screens.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = screens.get(i);
			Activity a = c.get();
			// on a device a tab's screen that finishes closes the screen holding it (finishFromChild); Robolectric only marks the tab's
			Activity tab = a instanceof ActivityGroup ? ((ActivityGroup) a).getCurrentActivity() : null;
			if (tab != null && tab.isFinishing()) {
				a.finish();
			}
			if (!a.isFinishing()) {
				continue;
			}
			screens.remove(i);
			System.out.println("== closes " + a.getClass().getSimpleName());
			if (i < screens.size()) {
				c.destroy();
				return true;
			}
			c.pause();
			Activity below = top();
			if (below != null) {
				shadowOf(below).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
				// the screen below was stopped: it restarts, as on the device
				screens.get(screens.size() - 1).restart().resume();
			}
			c.stop().destroy();
			return true;
		}
		return false;
	}

	private Activity top() {
		return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
	}

	private void act(String step) throws Exception {
		System.out.println("== step " + step);
		String[] p = step.split(":", 2);
		String arg = p.length > 1 ? p[1] : "";
		switch (p[0]) {
		case "tap": {
			View v = find(arg);
			// a tick box ticks itself in performClick, which answers false when only a checked-change listener hears it
			if (!v.performClick() && !(v instanceof Checkable)) {
				// no click listener of its own (a pager, say): a finger's tap on its middle
				long t = SystemClock.uptimeMillis();
				v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
				v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
			}
			break;
		}
		case "scroll":
			scroll((AbsListView) find(arg.substring(0, arg.lastIndexOf(':'))), Integer.parseInt(arg.substring(arg.lastIndexOf(':') + 1)));
			break;
		case "launch":
			// a tap on the app's icon: starts it when none of its screens is left, else shows it as it was
			if (screens.isEmpty()) {
				launch();
			}
			break;
		case "pull":
			drag(find(arg), 600);
			break;
		case "more": {
			AbsListView list = (AbsListView) find(arg);
			scroll(list, list.getCount() - 1);
			drag(list, -600);
			break;
		}
		case "type":
			((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
			break;
		case "row": {
			AdapterView<?> list = (AdapterView<?>) find(arg.substring(0, arg.lastIndexOf(':')));
			int pos = Integer.parseInt(arg.substring(arg.lastIndexOf(':') + 1));
			View row = list.getAdapter().getView(pos, null, list);
			list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
			break;
		}
		case "keyboard": {
			// the soft keyboard comes up for the field: the window's content is resized above it
			View field = find(arg);
			field.requestFocus();
			View decor = top().getWindow().getDecorView();
			decor.setPadding(0, 0, 0, decor.getHeight() * 2 / 5);
			keyboardUp = true;
			break;
		}
		case "back": {
			if (keyboardUp) {
				top().getWindow().getDecorView().setPadding(0, 0, 0, 0);
				keyboardUp = false;
				break;
			}
			List<View> roots = windows();
			View last = roots.get(roots.size() - 1);
			if (last != top().getWindow().getDecorView()) {
				last.getRootView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
				last.getRootView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
			} else {
				// the back key, as the device sends it: onKeyDown/onKeyUp, then onBackPressed
				top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
				top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
			}
			break;
		}
		case "menu":
			top().getClass().getMethod(arg.equals("left") ? "showMenu" : arg.equals("right") ? "showSecondaryMenu" : "showContent").invoke(top());
			break;
		case "wait":
			AppTestSupport.sleep(Long.parseLong(arg));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg)));
			break;
		default:
			throw new IllegalArgumentException("unknown step " + step);
		}
		AppTestSupport.settle();
	}

	/** The shown view with that id name, the top window first; "name#n" is the n-th of them. */
	private View find(String idName) {
		int nth = idName.contains("#") ? Integer.parseInt(idName.substring(idName.indexOf('#') + 1)) : 1;
		idName = idName.contains("#") ? idName.substring(0, idName.indexOf('#')) : idName;
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id",
				RuntimeEnvironment.getApplication().getPackageName());
		if (id == 0) {
			id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "android");
		}
		List<View> found = new ArrayList<>();
		List<View> roots = windows();
		for (int i = roots.size() - 1; i >= 0; i--) {
			findShown(roots.get(i), id, found);
		}
		if (found.size() < nth) {
			throw new IllegalArgumentException("no view shown with id " + idName + (nth > 1 ? " #" + nth : ""));
		}
		return found.get(nth - 1);
	}

	private static void findShown(View v, int id, List<View> found) {
		if (!v.isShown()) {
			return;
		}
		if (v.getId() == id) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				findShown(g.getChildAt(i), id, found);
			}
		}
	}

	/** The list moved as a finger does, until that row stands at its top. */
	private static void scroll(AbsListView list, int row) {
		list.setSelection(row);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** A finger's drag over the view: down, ten moves, up. */
	private static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		float y = dy > 0 ? 10 : v.getHeight() - 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** The windows of the screen on top: its own and those opened after it (popups, dialogs). */
	private List<View> windows() {
		List<View> all = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
		int from = top() == null ? -1 : all.indexOf(top().getWindow().getDecorView());
		return from < 0 ? all : all.subList(from, all.size());
	}

	/** Prints the visible texts of every window of the screen, writes a PNG of the top one. */
	private void print(String after) throws Exception {
		Activity top = top();
		if (ShadowToast.shownToastCount() > toastsShown) {
			toastsShown = ShadowToast.shownToastCount();
			System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
		}
		System.out.println("==== screen " + (top == null ? "(none)" : top.getClass().getSimpleName()) + " after " + after);
		List<View> roots = windows();
		for (View root : roots) {
			if (root.isShown()) {
				dump(root, "  ");
			}
		}
		View base = top == null ? null : top.getWindow().getDecorView();
		if (base != null && base.getWidth() > 0 && base.getHeight() > 0) {
			// the screen, with its popups and dialogs drawn where they stand
			Bitmap bmp = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			int[] at = new int[2];
			for (View root : roots) {
				if (root.isShown() && root.getWidth() > 0) {
					root.getLocationOnScreen(at);
					if (root != base && root.getLayoutParams() instanceof WindowManager.LayoutParams
							&& (((WindowManager.LayoutParams) root.getLayoutParams()).gravity & Gravity.CENTER) == Gravity.CENTER) {
						at[0] = (base.getWidth() - root.getWidth()) / 2;
						at[1] = (base.getHeight() - root.getHeight()) / 2;
					}
					canvas.save();
					canvas.translate(at[0], at[1]);
					root.draw(canvas);
					canvas.restore();
				}
			}
			File f = new File("target/screens/" + String.format("%02d", shot++) + "-" + after.replaceAll("[^A-Za-z0-9_]", "_") + ".png");
			f.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(f)) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("==== picture: " + f.getPath());
		}
	}

	private static void dump(View v, String indent) {
		if (!v.isShown()) {
			return;
		}
		String id = "";
		if (v.getId() > 0) {
			try {
				id = "[" + v.getResources().getResourceEntryName(v.getId()) + "] ";
			} catch (Exception e) {
				id = "";
			}
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence text = t.getText();
			if (text.length() > 0 || v instanceof EditText || v instanceof Checkable) {
				String hint = v instanceof EditText && text.length() == 0 && t.getHint() != null ? "(" + t.getHint() + ")" : "";
				System.out.println(indent + id + text.toString().replace('\n', ' ') + hint + ticked(v));
			} else if (!id.isEmpty() && v.isClickable()) {
				System.out.println(indent + id + "(button)");
			}
		} else if (v instanceof AdapterView) {
			System.out.println(indent + id + "list of " + ((AdapterView<?>) v).getCount());
		} else if (v instanceof WebView) {
			System.out.println(indent + id + "web page " + shadowOf((WebView) v).getLastLoadedUrl());
		} else if (v instanceof ImageView && !id.isEmpty() && v.isClickable()) {
			System.out.println(indent + id + "(image button)");
		} else if (!id.isEmpty() && v.isClickable() && !(v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0)) {
			System.out.println(indent + id + "(button)");
		}
		if (v instanceof AdapterView) {
			// every row, not only those on screen
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; i < list.getCount(); i++) {
				dumpRow(list.getAdapter().getView(i, null, list), indent + "  ");
			}
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), indent);
			}
		}
	}

	private static String ticked(View v) {
		return !(v instanceof Checkable) ? "" : ((Checkable) v).isChecked() ? " (ticked)" : " (not ticked)";
	}

	/** A list row, shown or not: its texts where the row itself would show them. */
	private static void dumpRow(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && (((TextView) v).getText().length() > 0 || v instanceof Checkable) || v instanceof AdapterView) {
			String id = v.getId() > 0 ? "[" + v.getResources().getResourceEntryName(v.getId()) + "] " : "";
			if (v instanceof AdapterView) {
				System.out.println(indent + id + "list of " + ((AdapterView<?>) v).getCount());
				AdapterView<?> list = (AdapterView<?>) v;
				for (int i = 0; i < list.getCount(); i++) {
					dumpRow(list.getAdapter().getView(i, null, list), indent + "  ");
				}
				return;
			}
			System.out.println(indent + id + ((TextView) v).getText().toString().replace('\n', ' ') + ticked(v));
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dumpRow(g.getChildAt(i), indent);
			}
		}
	}
}
