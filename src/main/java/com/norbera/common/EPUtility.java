package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Helpers shared by the whole app: URNs, date and time conversions, files and assets, sizes.
 *
 * URNs: urn:norbera:<scope>:<activity>:<type>:<values>, for example
 * "urn:norbera:all:selections:agenda:Topic|metaid1|icon_url". The values are separated by "|"
 * (a ":" also separates them), and a URN without values has the single value "".
 *
 * Date formats: the data and database use "yyyy-MM-dd" (a "Date2") and "HH:mm:ss"; date-times
 * are "yyyy-MM-dd HH:mm:ss". A "Date" (the time block day) is "MM/dd/yyyy". The human-readable
 * (HR) forms typed and shown in the date editor are "MM/dd/yyyy" and "hh:mm AM".
 */
public class EPUtility {
	private static final String DATE2_FORMAT = "yyyy-MM-dd";
	private static final String DB_TIME_FORMAT = "HH:mm:ss";
	private static final String DATE_FORMAT = "MM/dd/yyyy";
	private static final String HR_DATE_FORMAT = "MM/dd/yyyy";
	private static final String HR_TIME_FORMAT = "hh:mm a";

	private static final int[] MONTHS = {
		EPLocal.LOC_MONTH_JAN, EPLocal.LOC_MONTH_FEB, EPLocal.LOC_MONTH_MAR, EPLocal.LOC_MONTH_APR,
		EPLocal.LOC_MONTH_MAY, EPLocal.LOC_MONTH_JUN, EPLocal.LOC_MONTH_JUL, EPLocal.LOC_MONTH_AUG,
		EPLocal.LOC_MONTH_SEP, EPLocal.LOC_MONTH_OCT, EPLocal.LOC_MONTH_NOV, EPLocal.LOC_MONTH_DEC };
	private static final int[] DAYS = {
		EPLocal.LOC_DAY_SUNDAY, EPLocal.LOC_DAY_MONDAY, EPLocal.LOC_DAY_TUESDAY, EPLocal.LOC_DAY_WEDNESDAY,
		EPLocal.LOC_DAY_THURSDAY, EPLocal.LOC_DAY_FRIDAY, EPLocal.LOC_DAY_SATURDAY };

	// ---------------------------------------------------------------------------------------
	// URNs
	// ---------------------------------------------------------------------------------------

	/**
	 * Splits a URN into its activity, its type and its values. False when urn is not a
	 * "urn:norbera:" URN with at least an activity; a missing type reads as "".
	 */
	public static boolean ParseURNForTypeAndActivity(String urn, String[] activity, String[] type, ArrayList<String> vals) {
		vals.clear();
		if (urn == null || !urn.startsWith("urn:norbera:")) {
			return false;
		}
		String[] parts = urn.split(":", 6);
		if (parts.length < 4 || parts[3].equals("")) {
			return false;
		}
		activity[0] = parts[3];
		type[0] = (parts.length > 4) ? parts[4] : "";
		String values = (parts.length > 5) ? parts[5] : "";
		String[] list = values.split("[|:]", -1);
		for (int i = 0; i < list.length; i++) {
			// A colon inside a value comes as %3A from CreateURN (e.g. a link in a twitter:msg URN)
			vals.add(list[i].replace("%3A", ":"));
		}
		return true;
	}

	/**
	 * True, with out filled with the values, only for a URN whose activity is key and whose type
	 * is table, such as ParseURN("urn:norbera:all:media:type:xpub|pdf", "media", "type", out).
	 */
	public static boolean ParseURN(String urn, String key, String table, ArrayList<String> out) {
		String[] activity = new String[1];
		String[] type = new String[1];
		ArrayList<String> vals = new ArrayList<String>();
		out.clear();
		if (ParseURNForTypeAndActivity(urn, activity, type, vals) && activity[0].equals(key) && type[0].equals(table)) {
			out.addAll(vals);
			return true;
		}
		return false;
	}

	/**
	 * "urn:norbera:all:<type>:<key>:<val>", for example ("session", "title", "42"). A colon in val
	 * is written as %3A, so ParseURNForTypeAndActivity gives the value back whole (a link such as
	 * "http://host:8765/a" stays one value).
	 */
	public static String CreateURN(String type, String key, String val) {
		return "urn:norbera:all:" + type + ":" + key + ":" + val.replace(":", "%3A");
	}

	/**
	 * As above with the values joined by "|".
	 */
	public static String CreateURN(String type, String key, ArrayList<String> vals) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < vals.size(); i++) {
			if (i > 0) {
				sb.append("|");
			}
			sb.append(vals.get(i));
		}
		return CreateURN(type, key, sb.toString());
	}

	// ---------------------------------------------------------------------------------------
	// Dates and times
	// ---------------------------------------------------------------------------------------

	/**
	 * The current time in milliseconds.
	 */
	public static long GetTimeMs(Context c) {
		return System.currentTimeMillis();
	}

	/**
	 * Today as "yyyy-MM-dd".
	 */
	public static String GetCurrentDate2(Context c) {
		return Format(DATE2_FORMAT, new Date(GetTimeMs(c)));
	}

	/**
	 * The current time as "HH:mm".
	 */
	public static String GetCurrentTime(Context c) {
		return Format("HH:mm", new Date(GetTimeMs(c)));
	}

	/**
	 * Minutes since midnight now.
	 */
	public static int GetCurrentMinutes(Context c) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(GetTimeMs(c));
		return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
	}

	/**
	 * Sign of a - b for two "yyyy-MM-dd" dates: negative when a is earlier, 0 on the same day.
	 */
	public static int CompareDate2(String a, String b) {
		Date da = Parse(DATE2_FORMAT, a);
		Date db = Parse(DATE2_FORMAT, b);
		if (da == null || db == null) {
			return Integer.signum(String.valueOf(a).compareTo(String.valueOf(b)));
		}
		return da.compareTo(db);
	}

	/**
	 * The date of "yyyy-MM-dd HH:mm:ss", as "yyyy-MM-dd".
	 */
	public static String GetDateFromDateTime(String s) {
		String t = s.trim();
		int space = t.indexOf(' ');
		return (space >= 0) ? t.substring(0, space) : t;
	}

	/**
	 * Minutes since midnight of "yyyy-MM-dd HH:mm[:ss]", 0 when there is no time.
	 */
	public static int GetTimeInMinutesFromDateTime(String s) {
		String t = s.trim();
		int space = t.indexOf(' ');
		String time = (space >= 0) ? t.substring(space + 1).trim() : t;
		String[] hm = time.split(":");
		try {
			return Integer.parseInt(hm[0].trim()) * 60 + Integer.parseInt(hm[1].trim());
		}
		catch (Exception e) {
			Log.e("EPUtility", "GetTimeInMinutesFromDateTime: bad time " + s);
		}
		return 0;
	}

	/**
	 * "yyyy-MM-dd" to the time block day "MM/dd/yyyy"; "" when unreadable.
	 */
	public static String GetDateFromDate2(String s) {
		return Convert(s, DATE2_FORMAT, DATE_FORMAT);
	}

	/**
	 * The time block day "MM/dd/yyyy" to "yyyy-MM-dd"; "" when unreadable.
	 */
	public static String GetDate2FromDate(String s) {
		return Convert(s, DATE_FORMAT, DATE2_FORMAT);
	}

	/**
	 * "yyyy-MM-dd" to a Date at local midnight; null when unreadable.
	 */
	public static Date DBDateToDate(String s) {
		return Parse(DATE2_FORMAT, s);
	}

	/**
	 * "HH:mm:ss" (or "HH:mm") to a Date on 1 January 1970, local time; null when unreadable.
	 */
	public static Date DBTimeToDate(String s) {
		Date d = Parse(DB_TIME_FORMAT, s);
		if (d == null) {
			d = Parse("HH:mm", s);
		}
		return d;
	}

	/**
	 * "yyyy-MM-dd" to "MM/dd/yyyy".
	 */
	public static String DBDateToHRDate(String s) {
		return Convert(s, DATE2_FORMAT, HR_DATE_FORMAT);
	}

	public static String DateToHRDate(Date d) {
		return Format(HR_DATE_FORMAT, d);
	}

	/**
	 * As "hh:mm AM".
	 */
	public static String DateToHRTime(Date d) {
		return Format(HR_TIME_FORMAT, d);
	}

	/**
	 * "MM/dd/yyyy" to "yyyy-MM-dd".
	 */
	public static String HRDateToDBDate(String s) {
		return Convert(s, HR_DATE_FORMAT, DATE2_FORMAT);
	}

	/**
	 * "hh:mm AM" to "HH:mm:ss".
	 */
	public static String HRTimeToDBTime(String s) {
		return Convert(s, HR_TIME_FORMAT, DB_TIME_FORMAT);
	}

	/**
	 * "hh:mm AM" to a Date on 1 January 1970; null when unreadable.
	 */
	public static Date HRTimeToDate(String s) {
		return Parse(HR_TIME_FORMAT, s);
	}

	/**
	 * Minutes since midnight (such as a time block's tsi) to "HH:mm:ss"; "" when not a number.
	 */
	public static String TsiTo24HourTime(String tsi) {
		try {
			int min = Integer.parseInt(tsi.trim());
			return TsiTo24HourTimeNoSec(min) + ":00";
		}
		catch (NumberFormatException e) {
			Log.e("EPUtility", "TsiTo24HourTime: bad minutes " + tsi);
		}
		return "";
	}

	/**
	 * Minutes since midnight to "HH:mm", for example 570 to "09:30".
	 */
	public static String TsiTo24HourTimeNoSec(int tsi) {
		return String.format(Locale.US, "%02d:%02d", tsi / 60, tsi % 60);
	}

	/**
	 * Local "yyyy-MM-dd HH:mm[:ss]" to the UTC iCalendar form "yyyyMMdd'T'HHmmss'Z'"; "" when
	 * unreadable.
	 */
	public static String GetUTCFromDateTime2(Context c, String s) {
		Date d = Parse("yyyy-MM-dd HH:mm:ss", s);
		if (d == null) {
			d = Parse("yyyy-MM-dd HH:mm", s);
		}
		if (d == null) {
			return "";
		}
		SimpleDateFormat utc = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		return utc.format(d);
	}

	/**
	 * "yyyy-MM-dd" as the weekday and date in the current language, for example
	 * "Thursday, Jun 14"; the input itself when unreadable.
	 */
	public static String GetLocalizedLongDate2(Context c, String s) {
		Calendar cal = ParseCalendar(s);
		if (cal == null) {
			return (s == null) ? "" : s;
		}
		return EPLocal.GetString(DAYS[cal.get(Calendar.DAY_OF_WEEK) - 1]) + ", "
				+ EPLocal.GetString(MONTHS[cal.get(Calendar.MONTH)]) + " " + cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * "yyyy-MM-dd" as month and day in the current language, for example "Jun 14"; the input
	 * itself when unreadable.
	 */
	public static String GetLocalizedShortDate2(Context c, String s) {
		Calendar cal = ParseCalendar(s);
		if (cal == null) {
			return (s == null) ? "" : s;
		}
		return EPLocal.GetString(MONTHS[cal.get(Calendar.MONTH)]) + " " + cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * "HH:mm:ss" in the device's clock style: "14:30" or "2:30 PM". The input itself when
	 * unreadable.
	 */
	public static String GetLocalizedTime2(Context c, String s) {
		Date d = DBTimeToDate(s);
		if (d == null) {
			return (s == null) ? "" : s;
		}
		if (android.text.format.DateFormat.is24HourFormat(c)) {
			return Format("HH:mm", d);
		}
		return Format("h:mm a", d);
	}

	/**
	 * The date of "yyyy-MM-dd[ HH:mm:ss]" in the device's short date format; "" when empty or
	 * unreadable.
	 */
	public static String ConvertSqlDateTimeToShortDate(Context c, String s) {
		if (s == null || s.trim().equals("")) {
			return "";
		}
		Date d = Parse(DATE2_FORMAT, GetDateFromDateTime(s));
		if (d == null) {
			return "";
		}
		return android.text.format.DateFormat.getDateFormat(c).format(d);
	}

	/**
	 * The EPLocal language column for the device language: English (also for any language
	 * without a column), Portuguese, German, Dutch, Spanish or French.
	 */
	public static int GetLocalForAtivLocal(Context activity) {
		String lang = activity.getResources().getConfiguration().locale.getLanguage();
		if (lang.equals("pt")) {
			return AtivLocal.LANG_PORTUGUESE;
		}
		else if (lang.equals("de")) {
			return AtivLocal.LANG_GERMAN;
		}
		else if (lang.equals("nl")) {
			return AtivLocal.LANG_DUTCH;
		}
		else if (lang.equals("es")) {
			return AtivLocal.LANG_SPANISH;
		}
		else if (lang.equals("fr")) {
			return AtivLocal.LANG_FRENCH;
		}
		return AtivLocal.LANG_ENGLISH;
	}

	// ---------------------------------------------------------------------------------------
	// Strings
	// ---------------------------------------------------------------------------------------

	public static boolean IsHTTP(String s) {
		if (s == null) {
			return false;
		}
		String lower = s.trim().toLowerCase();
		return lower.startsWith("http://") || lower.startsWith("https://");
	}

	/**
	 * The text after the last "/", for example "cat_bg_1.png" from "event_images/cat_bg_1.png".
	 */
	public static String GetLastPathItemFromString(String s) {
		return s.substring(s.lastIndexOf('/') + 1);
	}

	/**
	 * The extension of the URL's file, without the query, for example "png" from
	 * "http://host/a/b.png?v=2"; "" when the file has none.
	 */
	public static String GetURLExt(String s) {
		String path = s;
		int cut = path.indexOf('?');
		if (cut >= 0) {
			path = path.substring(0, cut);
		}
		cut = path.indexOf('#');
		if (cut >= 0) {
			path = path.substring(0, cut);
		}
		int scheme = path.indexOf("://");
		if (scheme >= 0) {
			int slash = path.indexOf('/', scheme + 3);
			path = (slash >= 0) ? path.substring(slash) : "";
		}
		String file = GetLastPathItemFromString(path);
		int dot = file.lastIndexOf('.');
		return (dot >= 0) ? file.substring(dot + 1) : "";
	}

	/**
	 * Lower-case hex MD5 of the string's UTF-8 bytes.
	 */
	public static String MD5(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				sb.append(String.format("%02x", digest[i] & 0xff));
			}
			return sb.toString();
		}
		catch (NoSuchAlgorithmException e) {
			Log.e("EPUtility", "MD5: " + e.getLocalizedMessage());
		}
		catch (IOException e) {
			Log.e("EPUtility", "MD5: " + e.getLocalizedMessage());
		}
		return "";
	}

	public static String md5(String s) {
		return MD5(s);
	}

	/**
	 * True when text on this color should be dark: its perceived brightness is at least half.
	 */
	public static boolean ColorIsLight(int c) {
		int brightness = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
		return brightness >= 128;
	}

	// ---------------------------------------------------------------------------------------
	// Sizes: design pixels scaled by the screen density
	// ---------------------------------------------------------------------------------------

	public static int PixelWidth(int v) {
		return (int)(v * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static int PixelHeight(int v) {
		return (int)(v * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * A drawable's own width, already in screen pixels.
	 */
	public static int PixelWidth(Drawable d) {
		return d.getIntrinsicWidth();
	}

	public static int PixelHeight(Drawable d) {
		return d.getIntrinsicHeight();
	}

	public static int PixelSize5() {
		return PixelWidth(5);
	}

	public static int PixelSize10() {
		return PixelWidth(10);
	}

	public static int PixelSize20() {
		return PixelWidth(20);
	}

	// ---------------------------------------------------------------------------------------
	// Files and assets
	// ---------------------------------------------------------------------------------------

	/**
	 * Decodes the asset at path s, for example "images/arrow.png"; null when it is missing.
	 */
	public static Bitmap CreateBitampFromAssets(Context c, String s) {
		Bitmap bmp = null;
		try {
			InputStream is = c.getAssets().open(s);
			bmp = BitmapFactory.decodeStream(is);
			is.close();
		}
		catch (IOException e) {
			Log.e("EPUtility", "CreateBitampFromAssets: no asset " + s);
		}
		return bmp;
	}

	/**
	 * Copies the asset from (such as "data/defines_0.xml") to the file named to in the current
	 * event folder, creating the folder.
	 */
	public static boolean CopyAssetToFile(Activity a, String from, String to) {
		try {
			InputStream is = a.getAssets().open(from);
			try {
				return WriteStream(is, new File(ManifestItem.GetEventPath(a, ""), to));
			}
			finally {
				is.close();
			}
		}
		catch (IOException e) {
			Log.e("EPUtility", "CopyAssetToFile: " + from + " " + e.getLocalizedMessage());
		}
		return false;
	}

	/**
	 * Unpacks the first entry of the zipped asset from into the file named to in the current
	 * event folder. False when the asset is not a zip file.
	 */
	public static boolean UnzipAssetToFile(Activity a, String from, String to) {
		try {
			ZipInputStream zis = new ZipInputStream(a.getAssets().open(from));
			try {
				ZipEntry entry = zis.getNextEntry();
				if (entry == null) {
					return false;
				}
				return WriteStream(zis, new File(ManifestItem.GetEventPath(a, ""), to));
			}
			finally {
				zis.close();
			}
		}
		catch (IOException e) {
			Log.e("EPUtility", "UnzipAssetToFile: " + from + " " + e.getLocalizedMessage());
		}
		return false;
	}

	/**
	 * Copies the file at full path from over the file at full path to.
	 */
	public static boolean CopyFileToFile(Context c, String from, String to) {
		try {
			InputStream is = new FileInputStream(from);
			try {
				return WriteStream(is, new File(to));
			}
			finally {
				is.close();
			}
		}
		catch (IOException e) {
			Log.e("EPUtility", "CopyFileToFile: " + from + " " + e.getLocalizedMessage());
		}
		return false;
	}

	/**
	 * Unpacks the zip file path + file into the folder path, keeping the entries' folders.
	 * Entries that would land outside path are skipped.
	 */
	public static boolean Unzip(String path, String file) {
		boolean bRet = false;
		try {
			File dir = new File(path);
			String dirPath = dir.getCanonicalPath() + File.separator;
			ZipInputStream zis = new ZipInputStream(new FileInputStream(path + file));
			try {
				ZipEntry entry;
				while ((entry = zis.getNextEntry()) != null) {
					File out = new File(dir, entry.getName());
					if (!out.getCanonicalPath().startsWith(dirPath)) {
						Log.e("EPUtility", "Unzip: skipping " + entry.getName());
						continue;
					}
					if (entry.isDirectory()) {
						out.mkdirs();
					}
					else if (!WriteStream(zis, out)) {
						return false;
					}
				}
				bRet = true;
			}
			finally {
				zis.close();
			}
		}
		catch (IOException e) {
			Log.e("EPUtility", "Unzip: " + path + file + " " + e.getLocalizedMessage());
		}
		return bRet;
	}

	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public static void recursiveDelete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				recursiveDelete(children[i]);
			}
		}
		if (!f.delete()) {
			Log.e("EPUtility", "recursiveDelete: unable to delete " + f.getAbsolutePath());
		}
	}

	// ---------------------------------------------------------------------------------------
	// Private helpers
	// ---------------------------------------------------------------------------------------

	/**
	 * Writes the rest of is to out, creating its folder. The stream is left open.
	 */
	static boolean WriteStream(InputStream is, File out) {
		try {
			File parent = out.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			OutputStream os = new FileOutputStream(out);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = is.read(buffer)) > 0) {
					os.write(buffer, 0, len);
				}
			}
			finally {
				os.close();
			}
			return true;
		}
		catch (IOException e) {
			Log.e("EPUtility", "Unable to write " + out.getAbsolutePath() + ": " + e.getLocalizedMessage());
		}
		return false;
	}

	private static Date Parse(String format, String s) {
		if (s == null) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
		sdf.setLenient(false);
		try {
			return sdf.parse(s.trim());
		}
		catch (ParseException e) {
			return null;
		}
	}

	private static String Format(String format, Date d) {
		return new SimpleDateFormat(format, Locale.US).format(d);
	}

	private static String Convert(String s, String fromFormat, String toFormat) {
		Date d = Parse(fromFormat, s);
		return (d == null) ? "" : Format(toFormat, d);
	}

	private static Calendar ParseCalendar(String s) {
		Date d = Parse(DATE2_FORMAT, s);
		if (d == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		return cal;
	}
}
