/*
 * Builds an HTML email report by appending markup to one string, body. InitEmail must come first,
 * because it replaces body with the doctype, head and main title. Each section is then opened with
 * InitTable, filled with the row and column methods, and closed with FinishTable. FinishEmail
 * appends the footer and the closing tags, logs the document and returns it. Arguments are
 * concatenated verbatim, so callers may pass markup in them.
 */
package com.norbera.common;

import android.util.Log;

public class Email
{
	/**
	 * Star marker put into titles and cells for favorite items; EmailNotes also appends it to
	 * titles directly.
	 */
	public static final String EMAIL_STAR_CHAR = "&#9733";
	/**
	 * Every method appends to this text, and only InitEmail replaces it, so building a second
	 * report on the same object starts over there.
	 */
	String body = "";
	/**
	 * Appends two full-width rows (colspan 3, matching the three-cell rows): a colored h3 title
	 * row, then a row holding subHeader.
	 */
	void PushTableHeader(String title, String titleUrl, String subHeader)
	{
		body += "<tr>\n";
		body += "  <td colspan=\"3\" " + "bgcolor=\"#3399CC\" " + "class=\"ItemTitle\"" +">\n";
		body += "<h3>"+"<color=\"#3399CC\">"+title+"</color>"+"</h3>"+"</td>\n";
		body += "</tr>\n";

		// Add the sub title as a table row
		body += "<tr>\n";
		body += "  <td colspan=\"3\" " + "class=\"subheader\"" + ">\n";
		body += subHeader;
		body += "  <br/>" +"\n";
		body += "  " +"</td>\n";
		body += "</tr>\n";
	}
	/**
	 * Appends three full-width rows: organization, then title, then one cell with phone, email,
	 * url and note, each in its own styled div. A null argument only leaves its row or div empty.
	 */
	void PushTableContact( String org, String title, String email, String phone, String url, String note)
	{

		body += "<tr>\n";
		body += "  <td colspan=\"3\" " + "class=\"subheader\"" + "><b>\n";
		if (org != null) {
			body += org;
		}
		body += "  <br/>" +"</td>\n";
		body += "</tr>\n";

		body += "<tr>\n";
		body += "  <td colspan=\"3\" " + "class=\"subheader\"" + "><b>\n";
		if (title != null) {
			body += title ;
		}
		body += "  <br/>" +"</td>\n";
		body += "</tr>\n";

		body += "<tr>\n";
		body += "  <td colspan=\"3\" " + "class=\"subheader\"" + "><b>\n";

		if (phone != null)
		{
			body += "  <div style=\"" + "color:#505050;font-style:italic;text-decoration:none;\">" ;
			body += "    <a href=\"" + "tel://" + phone + "\">" ;
			body += phone + "\n" ;
			body +="    </a>" ;
			body += "  </div>";
		}


		if (email != null)
		{
			body += "  <div style=\"" + "color:#505050;font-style:italic;text-decoration:none;\">" ;
			body += "    <a href=\"" + "mailto:" + email + "\">" ;
			body += email + "\n" ;
			body +="    </a>" ;
			body += "  </div>";
		}

		if( url != null)
		{
			body += "  <div style=\"" + "color:#505050;font-style:italic;text-decoration:none;\">" ;
			body += "    <a href=\"" + "http://" + url + "\">" ;
			body += url + "\n" ;
			body +="    </a>" ;
			body += "  </div>";
		}


		if(note != null)
		{
			body += "  <div style=\"" + "color:#505050;font-style:italic;text-decoration:none;\">" ;
			body += note + "\n" ;
			body += "  </div>";
		}


		// close off the </b> tag
		body += "  </b>" + "</td>\n";

		// close off the </tr> tag
		body += "</tr>\n";

	}

	/**
	 * One full-width row; content goes in unescaped, so it can carry links or br tags.
	 */
	void PushRow( String content)
	{
		body += "<tr>\n";
		body += "  <td colspan=\"3\">" + content + "  </td>\n";
		body += "</tr>\n";

	}

	/**
	 * Writes a thumb cell, then a cell with a link labeled alt, then trailer, with the star in
	 * front of trailer when showTrailerStar is set.
	 */
	void PushTableRow( String leadingThumb, String link, String img,  String alt, String trailer, boolean showTrailerStar)
	{
		body += "  <tr>\n";
		body += "  <td"  + " width=\"20\""+" align=\"left\">" + leadingThumb + "  </td>\n";
		body += "  <td" + " width=\"90\"><p><a href=\"" + link + "\">" + alt + "</a></p>" +
				"  <td >\n";

		if(showTrailerStar)
		{
			body += EMAIL_STAR_CHAR;
			body += " " + "\n";

		}

		body += trailer ;
		body += "  </td>\n";
		body += "</tr>\n";
	}

	void Break()
	{
		body += "<br/>\n";
	}
	/**
	 * Opens a row for the PushColumn* methods; EndColumn closes it.
	 */
	void StartColumn()
	{
		body += "<tr>\n";
	}

	void PushColumnString(String content)
	{
		body += "  <td align=\"left\" valign=\"top\">\n";
		body += content;
		body += "  </td>\n";
	}

	void PushColumnImg(String link, String img,  String alt)
	{
		// open the table cell
		body += "  <td" + " width=\"90\" " + "valign=\"top\"" + ">" +
				"<a href=\"" +
				link +
				"\">" +
				alt +
				"</a>" +
				"<br/>";
	}

	/**
	 * Same 30-wide cell as PushColumnNoThumb but holding the star, so rows line up with or without
	 * a favorite marker.
	 */
	void PushColumnThumb()
	{
		// open the cell
		body += "  <td" + " width=\"30\" " + "valign=\"top\"" + ">\n";
		body += EMAIL_STAR_CHAR;
		body += " " + "\n";

		// close the cell
		body += "  </td>\n";
	}
	void PushColumnNoThumb()
	{
		// open the cell
		body += "  <td" + " width=\"30\" " + "valign=\"top\"" + ">\n";

		// close the cell
		body += "  </td>\n";
	}
	void PushColumnStar()
	{
		// open the cell
		body += "  <td valign=\"top\">\n";
		body += EMAIL_STAR_CHAR;
		body += " " + "\n";

		// close the cell
		body += "  </td>\n";
	}

	void EndColumn()
	{
		body += "</tr>\n";
	}



	/**
	 * Assigns rather than appends, so anything pushed earlier is discarded.
	 */
	void InitEmail(String title)
	{
		body = "<!DOCTYPE html PUBLIC "+
				"\"-//W3C//DTD XHTML 1.0 Transitional//EN\" "+
				"\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">";
		body += "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n";

		body += "<head>\n";
		body += "<style type=\"text/css\">\n";
		body += "</style>\n";
		body += "</head>\n";

		body += "<body>\n";


		body += "<br />\n";

		body += " <h1 style=\"" + "color:#3399CC;" + "\">";
		body += title;
		body += "</h1>\n";

	}

	/**
	 * Writes a section heading and a dashed divider, then opens a full-width table that
	 * FinishTable closes.
	 */
	void InitTable(String title)
	{
		body += "<br/>" + "<h1 style=\"" +"color:#505050;font-style:italic;" +"\">";
		body += title;
		body += "</h1>\n";
		body += "------------------------------------<br/>";
		body += "<table width=\"100%\" border=\"0\" cellspacing=\"2\">\n";
	}
	void FinishTable()
	{
		body += "</table>\n";
		body += "<hr style=\"" + "color:#c00;background-color:#c00;height:1px;border:none;" +"\" /><br />\n";
	}


	/**
	 * The footer text is looked up through EPLocal at this point. Calling this twice appends the
	 * footer and closing tags twice.
	 */
	String FinishEmail()
	{

		body += "<p align=\"right\"><font color=\"gray\">";
		body += EPLocal.GetString(EPLocal.LOC_REPORT_CREATED_WITH);
		body += " <a href=\"http://www.vendor.example\">NorbeRa</a>";
		body += "</font></p>\n";

		body += "</body>\n";
		body += "</html>\n";


		Log.i("Email", body);
		return body;
	}

	/**
	 * Returns the text as it stands, without adding closing tags; after FinishEmail this is the
	 * complete document.
	 */
	String GetEmail()
	{
		return body;
	}
}
