package com.norbera.common;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Makes the manifest item for a manifest file name "<s>_<vers>.<type>", such as "defines_0.xml",
 * and tells whether such a file exists in an event folder or among the bundled assets (data/).
 */
public class ManifestItemFactory {

	/**
	 * A jet file is the database, a png an image, an idx an index; an xml file gets the class
	 * of its name (defines, layout, activity, categories, maps, timeblock, images, speakers,
	 * members, exhibitors, exhcategories, media, alert, ad, agenda, projects), any other name a
	 * plain NorbeRaXml.
	 */
	public static ManifestItem CreateManifestItem(String fileName, String url) {
		String path = "./" + fileName;
		String u = (url == null) ? "" : url;
		String lower = fileName.toLowerCase();
		String name = ManifestItem.NameFromPath(fileName);

		if (lower.endsWith(".jet")) {
			return new NorbeRaDatabase(path, u);
		}
		else if (lower.endsWith(".png")) {
			return new PngFile(path);
		}
		else if (lower.endsWith(".idx")) {
			return new NorbeRaXmlIndexer(path, u);
		}
		else if (name.equals("defines")) {
			return new DefinesXml(path, u);
		}
		else if (name.equals("layout")) {
			return new LayoutXml(path, u);
		}
		else if (name.equals("activity")) {
			return new ActivityXml(path, u);
		}
		else if (name.equals("categories")) {
			return new CategoriesXml(path, u);
		}
		else if (name.equals("maps")) {
			return new MapsXml(path, u);
		}
		else if (name.equals("timeblock")) {
			return new TimeBlockXml(path, u);
		}
		else if (name.equals("images")) {
			return new ImagesXml(path, u);
		}
		else if (name.equals("speakers")) {
			return new SpeakersXml(path, u);
		}
		else if (name.equals("members")) {
			return new MembersXml(path, u);
		}
		else if (name.equals("exhibitors")) {
			return new ExhibitorsXml(path, u);
		}
		else if (name.equals("exhcategories")) {
			return new ExhCategoriesXml(path, u);
		}
		else if (name.equals("media") || name.equals("alert")) {
			return new MediaXml(path, u);
		}
		else if (name.equals("ad")) {
			return new AdXml(path, u);
		}
		else if (name.equals("agenda")) {
			return new AgendaXml(path, u);
		}
		else if (name.equals("projects")) {
			return new ProjectsXml(path, u);
		}
		return new NorbeRaXml(path, u, "", Arrays.asList("Item"), false);
	}

	/**
	 * Whether the file (relative to the current event folder, or a full path) exists.
	 */
	public static boolean FileExistsLocal(String file, Context c) {
		return FileExistsLocal(file, c, "");
	}

	/**
	 * Whether the file exists in the event folder of confid ("" for the current event). A full
	 * path is checked as it is.
	 */
	public static boolean FileExistsLocal(String file, Context c, String confid) {
		if (file.startsWith("/")) {
			return new File(file).exists();
		}
		return new File(ManifestItem.GetEventPath(c, confid), file).exists();
	}

	/**
	 * Whether the bundled asset data/<file> exists.
	 */
	public static boolean FileExistsResources(String file, Context c) {
		try {
			InputStream is = c.getAssets().open("data/" + file);
			is.close();
			return true;
		}
		catch (IOException e) {
			return false;
		}
	}
}
