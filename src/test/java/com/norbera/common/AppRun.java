package com.norbera.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norbera.stub.EventServer;
import com.norbera.swe2012.NorbeRaMain;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Test harness: starts the stand-in EventServer on the port of the bundled defines (8765), and a second
 * one on port 80 for the host names of stubs/hosts, and runs
 * NorbeRaMain as on a phone (external storage mounted, first run): splash, unpacking of the bundled
 * data, the app-password dialog (typed into like a user would) and the token check, up to the tab
 * bar. Use: {@code AppRun app = AppRun.Start("alice", "wonderland");} ... {@code app.stop();} in
 * {@code @After}. Never destroy the main activity (its onDestroy calls System.exit).
 */
public class AppRun
{
	public static final int PORT = 8765;
	public static final String AUTH = "urn:norbera:udent:app_auth";
	public static final long TIMEOUT = 60000;

	public EventServer server;
	public EventServer hosts;	// the in-app tests' hosts and the link shortener (stubs/hosts), on port 80
	public NorbeRaMain main;
	private static EventServer running, runningHosts;	// servers a failed test left on the ports
	private final Map<Integer, Activity> tabScreens = new HashMap<Integer, Activity>();

	/** Starts server and app, signs in and waits for the tab bar; fails if that doesn't happen. */
	public static AppRun Start(String user, String pass) throws Exception
	{
		AppRun app = new AppRun();
		app.Launch();
		if (!app.SignIn(user, pass))
			throw new AssertionError("sign-in as " + user + " did not reach the tab bar");
		return app;
	}

	/** Starts the server and NorbeRaMain as a first run, and idles until the sign-in dialog shows. */
	public AppRun Launch() throws Exception
	{
		if (System.getProperty("app.log") != null)
			ShadowLog.stream = System.out;
		ResetStatics();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		EPUtility.recursiveDelete(new File(Environment.getExternalStorageDirectory(), "Android/data/" + RuntimeEnvironment.getApplication().getPackageName()));
		EPUtility.recursiveDelete(RuntimeEnvironment.getApplication().getFilesDir());
		if (running != null) {
			running.stop();
			runningHosts.stop();
		}
		running = server = new EventServer();
		server.start(PORT);
		runningHosts = hosts = new EventServer();
		hosts.start(80);
		main = Robolectric.buildActivity(NorbeRaMain.class).setup().get();
		if (!IdleUntil(new Callable<Boolean>() { public Boolean call() { return Showing(SignInDialog()); } }, TIMEOUT))
			throw new AssertionError("the sign-in dialog did not show");
		return this;
	}

	/** The app-password dialog now showing, or null. */
	public AlertDialog SignInDialog()
	{
		AlertDialog d = ((NorbeRaActivity) main).mRunUsernameDialog.GetAlertDialog();
		return Showing(d) ? d : null;
	}

	/**
	 * Types user and password into the showing dialog and presses its OK. Returns true once the
	 * token is accepted and the tab bar shows (splash gone); false when a new dialog asks again.
	 */
	public boolean SignIn(String user, String pass) throws Exception
	{
		final AlertDialog dialog = SignInDialog();
		Login(dialog, user, pass);
		IdleUntil(new Callable<Boolean>() { public Boolean call() throws Exception {
			AlertDialog d = SignInDialog();
			return (d != null && d != dialog) || Ready();
		} }, TIMEOUT);
		return Ready();
	}

	/** Signed in, tab bar built and the splash out of the way. */
	public boolean Ready() throws Exception
	{
		TabHost tabs = main.tabHost;
		View splash = (View) Get(NorbeRaActivity.class, main, "splashImageView");
		return ApplicationData.GetSettingBool(AUTH, main) && tabs != null && TabSpecs().size() > 0
			&& splash != null && splash.getVisibility() == View.GONE;
	}

	/** The tab bar's tabs. Robolectric's TabHost (ShadowTabHost) only records them, it starts no tab content. */
	public List<TabHost.TabSpec> TabSpecs() throws Exception
	{
		return Specs(main.tabHost);
	}

	public List<String> TabLabels() throws Exception
	{
		return Labels(main.tabHost);
	}

	/** The tabs added to any TabHost (e.g. a segment container's). */
	@SuppressWarnings("unchecked")
	public static List<TabHost.TabSpec> Specs(TabHost host) throws Exception
	{
		Field f = ShadowTabHost.class.getDeclaredField("tabSpecs");
		f.setAccessible(true);
		return (List<TabHost.TabSpec>) f.get(Shadow.extract(host));
	}

	public static List<String> Labels(TabHost host) throws Exception
	{
		List<String> out = new ArrayList<String>();
		for (TabHost.TabSpec spec : Specs(host))
			out.add(((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getIndicatorLabel());
		return out;
	}

	public static Intent SpecIntent(TabHost.TabSpec spec)
	{
		return ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
	}

	/** The intent of tab i, as NorbeRaActivity.BuildTab set it. */
	public Intent TabIntent(int i) throws Exception
	{
		return SpecIntent(TabSpecs().get(i));
	}

	/** Builds tab i's screen from its intent, as the tab host does on a phone (once per tab). */
	public Activity OpenTab(int i) throws Exception
	{
		if (!tabScreens.containsKey(i))
			tabScreens.put(i, Follow(TabIntent(i)));
		return tabScreens.get(i);
	}

	/** Builds the screen of the tab labelled label. */
	public Activity OpenTab(String label) throws Exception
	{
		return OpenTab(TabLabels().indexOf(label));
	}

	/** The screen of the current tab (main.tabHost.setCurrentTab(i) selects it). */
	public Activity TabActivity()
	{
		try {
			return OpenTab(main.tabHost.getCurrentTab());
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Taps the More tab's row titled title, as a user does, and returns the intent the tap started. */
	public Intent TapMore(String title) throws Exception
	{
		ListView more = (ListView) OpenTab(TabSpecs().size() - 1).findViewById(100);
		for (int i = 0; i < more.getAdapter().getCount(); i++)
			if (title.equals(more.getAdapter().getItem(i)))
				return Tap(more, i);
		throw new AssertionError("no More item " + title);
	}

	/** The session page, as LaunchSessionViewActivity starts it from every list and link. */
	public Activity Session(String id) throws Exception
	{
		NorbeRaLaunchFactory.LaunchSessionViewActivity(main, main, id, null);
		return Follow();
	}

	/** The index of the layout item named name (NorbeRaActivity.CreateIntent(main, i) builds its intent). */
	public int LayoutIndex(String name)
	{
		DefinesLayout layout = ApplicationData.GetLayoutXml(main).GetLayout();
		for (int i = 0; i < layout.GetNumLayoutItems(); i++)
			if (layout.GetLayoutName(i).equals(name))
				return i;
		throw new AssertionError("no layout item " + name);
	}

	/** Runs the main looper (advancing its clock) and lets background threads run until cond holds. */
	public static boolean IdleUntil(Callable<Boolean> cond, long timeoutMs) throws Exception
	{
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (cond.call())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Thread.sleep(5);
		}
	}

	/** Idles the main looper for ms of its clock. */
	public static void Idle(long ms)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The next intent any activity started, or null. */
	public static Intent NextIntent()
	{
		ShadowLooper.idleMainLooper();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Taps row pos of a list and returns the intent that the tap started (or null). */
	public static Intent Tap(AdapterView<?> list, int pos)
	{
		while (NextIntent() != null)
			;
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
		return NextIntent();
	}

	/** Builds (setup) the activity the next started intent names; null if none was started. */
	public static Activity Follow() throws Exception
	{
		Intent intent = NextIntent();
		return intent == null ? null : Follow(intent);
	}

	@SuppressWarnings("unchecked")
	public static Activity Follow(Intent intent) throws Exception
	{
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(cls, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	/** Types user and password into a showing login dialog and presses its OK. */
	public static void Login(Dialog dialog, String user, String pass)
	{
		View root = dialog.getWindow().getDecorView();
		List<EditText> edits = Find(root, EditText.class);
		edits.get(0).setText(user);
		edits.get(1).setText(pass);
		root.findViewWithTag("user:ok").performClick();
	}

	public static View Root(Activity a)
	{
		return a.getWindow().getDecorView();
	}

	/** The screen's (first) list. */
	public static ListView List(Activity a)
	{
		return Find(Root(a), ListView.class).get(0);
	}

	/** All views of type cls under root, depth first. */
	public static <T extends View> List<T> Find(View root, Class<T> cls)
	{
		List<T> out = new ArrayList<T>();
		if (cls.isInstance(root))
			out.add(cls.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				out.addAll(Find(((ViewGroup) root).getChildAt(i), cls));
		return out;
	}

	/**
	 * What a screen shows, one string per row: each list row (all adapter rows, not only those on
	 * screen) with its texts joined by " | ", and each text outside lists.
	 */
	public static List<String> Rows(View v)
	{
		List<String> out = new ArrayList<String>();
		if (v == null || v.getVisibility() == View.GONE)
			return out;
		if (v instanceof ExpandableListView) {
			ExpandableListAdapter a = ((ExpandableListView) v).getExpandableListAdapter();
			for (int g = 0; a != null && g < a.getGroupCount(); g++) {
				out.add(Texts(a.getGroupView(g, true, null, (ViewGroup) v)));
				for (int c = 0; c < a.getChildrenCount(g); c++)
					out.add("  " + Texts(a.getChildView(g, c, c == a.getChildrenCount(g) - 1, null, (ViewGroup) v)));
			}
		}
		else if (v instanceof AdapterView) {
			Adapter a = ((AdapterView<?>) v).getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++)
				out.add(Texts(a.getView(i, null, (ViewGroup) v)));
		}
		else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(Rows(((ViewGroup) v).getChildAt(i)));
		}
		else if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		return out;
	}

	public static List<String> Rows(Activity a)
	{
		return Rows(Root(a));
	}

	/** Every text under v, hidden and empty ones too, each followed by '|'. */
	public static String AllTexts(View v)
	{
		StringBuilder sb = new StringBuilder();
		for (TextView t : Find(v, TextView.class))
			sb.append(t.getText()).append('|');
		return sb.toString();
	}

	private static String Texts(View row)
	{
		StringBuilder sb = new StringBuilder();
		for (TextView t : Find(row, TextView.class))
			if (t.getVisibility() != View.GONE && t.getText().length() > 0)
				sb.append(sb.length() > 0 ? " | " : "").append(t.getText());
		return sb.toString();
	}

	/**
	 * Stops the server once the app's AsyncTasks queued so far have run. They run one at a time and
	 * NetworkFile reads without a timeout, so a request cut by the stop could hang its task, and with
	 * it every later AsyncTask of the run. The main looper is not idled meanwhile, so nothing new is
	 * queued.
	 */
	public void stop() throws InterruptedException
	{
		final CountDownLatch drained = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() { public void run() { drained.countDown(); } });
		drained.await(TIMEOUT, TimeUnit.MILLISECONDS);
		if (server != null) {
			server.stop();
			hosts.stop();
		}
		server = running = hosts = runningHosts = null;
	}

	private static boolean Showing(AlertDialog d)
	{
		return d != null && d.isShowing();
	}

	public static String Read(File f) throws Exception
	{
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	/** Statics that would carry one test's run into the next (Robolectric resets only Android state). */
	public static void ResetStatics() throws Exception
	{
		for (Field f : ApplicationData.class.getDeclaredFields()) {
			int m = f.getModifiers();
			if (!Modifier.isStatic(m) || Modifier.isFinal(m) || f.getName().equals("EVENT_PILOT_VERSION"))
				continue;
			f.setAccessible(true);
			Class<?> t = f.getType();
			if (t == boolean.class) f.setBoolean(null, false);
			else if (t == int.class) f.setInt(null, 0);
			else if (t == String.class) f.set(null, "");
			else if (Map.class.isAssignableFrom(t) && f.get(null) != null) ((Map<?, ?>) f.get(null)).clear();
			else if (Collection.class.isAssignableFrom(t) && f.get(null) != null) ((Collection<?>) f.get(null)).clear();
			else if (!t.isPrimitive()) f.set(null, null);
		}
		Set(NorbeRaActivity.class, "curTab", 0);
		Set(NorbeRaActivity.class, "curSeg", 0);
		Set(NorbeRaActivity.class, "lastTab", 0);
		Set(NorbeRaActivity.class, "lastSeg", 0);
		Set(NorbeRaActivity.class, "bNotified", false);
		Set(NorbeRaBaseMain2.class, "scheduleCheck", true);
		Set(BaseDatabase.class, "created", false);
	}

	/** Sets the static field name of cls, private or not. */
	public static void Set(Class<?> cls, String name, Object val) throws Exception
	{
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, val);
	}

	/** The field name of cls in o (null for a static field), private or not. */
	public static Object Get(Class<?> cls, Object o, String name) throws Exception
	{
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
