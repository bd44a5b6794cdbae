/*
 * Gathers the user's saved notes and favorites from the user profile and renders them, with
 * contacts, into an HTML report through one Email builder. The constructor reads the app's layout
 * tabs and enables only the sections that have a matching tab, taking their titles from those
 * tabs. email(context) clears the per-section lists and refills them through GetLikesAndNotes. It
 * then writes sessions, speakers, members, exhibitors, slides and contacts in that fixed order,
 * each looked up in its data table. GetEmail returns the result, so email must run first.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public class EmailNotes implements NorbeRaLaunchFactoryHandler
{

	String uid = "";
	/**
	 * One builder is kept for the object's lifetime; InitEmail resets its text on each email call.
	 */
	Email email = new Email();

	protected Activity activity = null;

	/**
	 * These stay false unless the constructor finds a matching layout tab; with no layout, the
	 * member section is the only one that can appear.
	 */
	private boolean toggleSessions = false;
	private boolean toggleSpeakers = false;
	private boolean toggleExhibitors = false;
	private boolean toggleSlides = false;
	private boolean toggleContacts = false;

	private String sessionsTitle = "Sessions";
	private String speakersTitle = "Speakers";
	private String exhibitorsTitle = "Exhibitors";
	private String slidesTitle = "Slides";
	private String contactsTitle = "Contacts";

	/**
	 * Parallel lists: one index in the note, uid and like lists refers to the same profile item.
	 */
	private ArrayList<String> sessionList = new ArrayList<String>();
	private ArrayList<String> sessionUidList = new ArrayList<String>();
	private ArrayList<String> sessionLikeList = new ArrayList<String>();

	private ArrayList<String> speakerList = new ArrayList<String>();
	private ArrayList<String> speakerUidList = new ArrayList<String>();
	private ArrayList<String> speakerLikeList = new ArrayList<String>();

	private ArrayList<String> memberList = new ArrayList<String>();
	private ArrayList<String> memberUidList = new ArrayList<String>();
	private ArrayList<String> memberLikeList = new ArrayList<String>();

	private ArrayList<String> exhibitorList = new ArrayList<String>();
	private ArrayList<String> exhibitorUidList = new ArrayList<String>();
	private ArrayList<String> exhibitorLikeList = new ArrayList<String>();

	private ArrayList<String> slidesList = new ArrayList<String>();
	private ArrayList<String> slidesUidList = new ArrayList<String>();
	private ArrayList<String> slidesLikeList = new ArrayList<String>();
	/**
	 * Holds the stored slide index for each media note, so one media uid can appear once per
	 * annotated slide.
	 */
	private ArrayList<String> slidesIndexList = new ArrayList<String>();
	private ArrayList<String> slidesFoundUidList = new ArrayList<String>();

	public EmailNotes(Activity mActivity)
	{
		activity = mActivity;
		LayoutXml layoutXml = ApplicationData.GetLayoutXml(activity);
		if( layoutXml != null )
		{
			DefinesLayout layout = layoutXml.GetLayout();
			int numTabs = layout.GetNumLayoutItems();
			for( int idx = 0; idx < numTabs; idx++ )
			{
				// Shadows the activity field inside this loop; here it holds the tab's activity
				// name.
				String activity = layout.GetLayoutActivity(idx);
				// If several tabs match the same name, the last one's title wins.
				if( activity.equals("Expo") )
				{
					toggleExhibitors = true;
					exhibitorsTitle = layout.GetLayoutTitle(idx);
				}
				else if( activity.equals("AgendaCategories") )
				{
					toggleSessions = true;
					toggleSpeakers = true;
					toggleSlides = true;
					sessionsTitle = layout.GetLayoutTitle(idx);
				}
				else if( activity.equals("Contacts") )
				{
					toggleContacts = true;
					contactsTitle = layout.GetLayoutTitle(idx);
				}
			}
		}
	}

	/**
	 * Asks the profile for the distinct ids in table that carry a note or like entry, filling
	 * uidList. Then, for each id, it appends the note's value (or "") to noteList and "true" (or
	 * "") to likeList. Those two lists therefore stay index-aligned with uidList. The lists are
	 * appended to, never cleared, so callers clear them first.
	 */
	public void GetLikesAndNotes(String table, ArrayList<String> noteList, ArrayList<String> uidList, ArrayList<String> likeList, ArrayList<String> idxList)
	{
		ArrayList<String> noteAndLikes = new ArrayList<String>();
		noteAndLikes.add("note");
		noteAndLikes.add("like");
		ApplicationData.GetUserProfile().FindItemsByTypesWithDistinctId(table,noteAndLikes, uidList, idxList);

		UserProfileItem item = null;
		for( int idx = 0; idx < uidList.size(); idx++ )
		{
			item = ApplicationData.GetUserProfile().GetItem(table, "note", uidList.get(idx));
			if( idxList != null )
			{
				idxList.add(item != null ? item.GetIdx() : "0");
			}
			if( item != null )
			{
				noteList.add(item.GetVal());
			}
			else
			{
				noteList.add("");
			}
			item = ApplicationData.GetUserProfile().GetItem(table, "like", uidList.get(idx));
			// A like item holds its id, not "true"; a stored one marks a favorite.
			if( item != null && item.GetOper().equals("store") )
			{
				likeList.add("true");
			}
			else
			{
				likeList.add("");
			}
		}
	}

	public void email(Context context)
	{
		// Clearing is needed because GetLikesAndNotes only appends; without it a second call would
		// repeat every row.
		sessionList.clear();
		sessionUidList.clear();
		sessionLikeList.clear();

		speakerList.clear();
		speakerUidList.clear();
		speakerLikeList.clear();

		memberList.clear();
		memberUidList.clear();
		memberLikeList.clear();

		exhibitorList.clear();
		exhibitorUidList.clear();
		exhibitorLikeList.clear();

		slidesList.clear();
		slidesUidList.clear();
		slidesLikeList.clear();
		slidesIndexList.clear();

		ContactsXml contacts = ApplicationData.GetContactsXml(context);

		GetLikesAndNotes( "agenda", sessionList, sessionUidList, sessionLikeList, null );
		GetLikesAndNotes( "speakers", speakerList, speakerUidList, speakerLikeList, null );
		GetLikesAndNotes( "members", memberList, memberUidList, memberLikeList, null );
		GetLikesAndNotes( "exhibitors", exhibitorList, exhibitorUidList, exhibitorLikeList, null );
		// Only the media call passes an index list, since slide notes are keyed by slide index as
		// well as uid.
		GetLikesAndNotes( "media", slidesList, slidesUidList,slidesLikeList, slidesIndexList );

		Log.i( "EmailNotesActivity", "Session   Notes: " + sessionList.size() );
		Log.i( "EmailNotesActivity", "Speaker   Notes: " + speakerList.size() );
		Log.i( "EmailNotesActivity", "Member    Notes: " + memberList.size() );
		Log.i( "EmailNotesActivity", "Exhibitor Notes: " + exhibitorList.size() );
		Log.i( "EmailNotesActivity", "Slide     Notes: " + slidesList.size() );
		Log.i( "EmailNotesActivity", "Contacts  Notes: " + contacts.GetNumSubItems(0));
		for( int idx = 0; idx < slidesList.size(); idx++ )
		{
			Log.i( "EmailNotesActivity", "Slide     Index: " + slidesIndexList.get(idx) );
		}

		String title = ApplicationData.GetDefine(context, "EP_EMAIL_REPORT_TITLE");
		// The report title comes from the EP_EMAIL_REPORT_TITLE define, with ": " added after it.
		email.InitEmail(title + ": ");

		// Each section is skipped when its toggle is off or it has no profile entries.
		if( toggleSessions && sessionList.size() > 0 )
		{
			email.InitTable(EPLocal.GetString(EPLocal.LOC_SESSION_NOTES));
			int size = sessionList.size();
			for( int idx = 0; idx < size; idx++ )
			{
				ArrayList<TableData> ref = new ArrayList<TableData>();
				String uid = sessionUidList.get(idx);
				// The displayed note is re-read through NotesViewActivity with index "0" instead
				// of being taken from sessionList.
				String note = NotesViewActivity.GetNote(context, "agenda", "note", uid, "0");
				String like = sessionLikeList.get(idx);

				AgendaTable agendaTable = (AgendaTable)ApplicationData.GetTable(context, "agenda");

				AgendaData data = new AgendaData();
				// An id that the agenda table does not find adds no row at all.
				if( agendaTable.GetTableData(uid,data) )
				{
					String title2;

					title2 = data.GetTitle();

					// Make sure we put the star on for favorites
					if(like.equals("true"))
					{
						title2 += " ";
						title2 += Email.EMAIL_STAR_CHAR;
					}

					int numSpeakers = data.GetNumSpeaker();

					SpeakerTable speakerTable = (SpeakerTable)ApplicationData.GetTable(context,"speakers");
					ArrayList<TableData> speakers = new ArrayList<TableData>();
					// The list is given one empty SpeakerData per speaker count before
					// GetListFromIds is called with the session's speaker ids.
					for( int idx2 = 0; idx2 < numSpeakers; idx2++ )
					{
						speakers.add(new SpeakerData());
					}


					// Names are joined with a trailing space each: two speakers Ann and Bob give
					// "Ann Bob ".
					String names = "";
					speakerTable.GetListFromIds(data.GetSpeaker(), speakers, false);

					for( int idx2 = 0; idx2 < speakers.size(); idx2++ )
					{
						SpeakerData speaker = (SpeakerData)speakers.get(idx2);
						names += speaker.GetName();
						names += " ";
					}


					email.PushTableHeader(title2, "", names);

					// Turns line breaks into br tags so multi-line notes keep their breaks: "a\nb"
					// becomes "a<br/>b".
					String noteStr = note.replace("\n", "<br/>");
					email.PushRow(noteStr);
				}
			}
			email.FinishTable();
		}

		if( toggleSpeakers && speakerList.size() > 0 )
		{
			email.InitTable(EPLocal.GetString(EPLocal.LOC_SPEAKER_NOTES));
			int size = speakerList.size();
			for( int idx = 0; idx < size; idx++ )
			{
				String uid = speakerUidList.get(idx);
				String note = NotesViewActivity.GetNote(context, "speakers", "note", uid, "0");
				String like = speakerLikeList.get(idx);


				SpeakerTable speakerTable = (SpeakerTable)ApplicationData.GetTable(context, "speakers");

				if( speakerTable != null )
				{
					SpeakerData speaker = new SpeakerData();
					if( speakerTable.GetTableData(uid,speaker) )
					{

						// Header reads "First Last", followed by the star when the speaker is a
						// favorite; the speaker's title becomes the subheader.
						String title3 = "";

						title3 += speaker.GetFirstName();
						title3 += " ";
						title3 += speaker.GetLastName();

						String company = speaker.GetTitle();
						String url = speaker.GetURL();
						String speakerEmail = speaker.GetEmail();
						String thumb = speaker.GetImage();
						if (thumb.equals("")) {

							thumb = ApplicationData.GetDefine(context, "ROOT_DOMAIN");
							thumb += "doc/common" +
							"/images/tab_contacts_sta_b.png";
						}


						if (like.equals("true")) {
							title3 += " ";
							title3 += Email.EMAIL_STAR_CHAR;
						}

						email.PushTableHeader(title3, "", company);

						if (!url.equals("")) {
							String urlStr = "URL: ";
							urlStr += "<a href=\"";
							urlStr += url;
							urlStr += "\">";
							urlStr += url;
							urlStr += "</a>";
							email.PushRow(urlStr);

						}
						if (!speakerEmail.equals("")) {
							String emailStr = "Email: ";
							emailStr += "<a href=\"";
							emailStr += "mailto:";
							emailStr += speakerEmail;
							emailStr += "\">";
							emailStr += speakerEmail;
							emailStr += "</a>";
							email.PushRow(emailStr);

						}
						// The note row is emitted even when the note is empty, leaving an empty
						// row.
						email.StartColumn();
						if (!note.equals("")) {
							String noteStr = note.replace("\n", "<br/>");
							noteStr = "<br/>"+noteStr;
							email.PushColumnString(noteStr);
						}
						email.EndColumn();
					}
				}
			}
			email.FinishTable();
		}

		// Unlike the other sections, this one has no toggle and appears whenever members have
		// notes or likes.
		if( memberList.size() > 0 )
		{
			email.InitTable("Attendeee Notes");
			int size = memberList.size();
			for( int idx = 0; idx < size; idx++ )
			{
				String uid = memberUidList.get(idx);
				String note = NotesViewActivity.GetNote(context, "members", "note", uid, "0");
				String like = memberLikeList.get(idx);


				// Members are read through the speaker table type and SpeakerData, with the same
				// fields as speakers.
				SpeakerTable memberTable = (SpeakerTable)ApplicationData.GetTable(context, "members");

				if( memberTable != null )
				{
					SpeakerData member = new SpeakerData();
					if( memberTable.GetTableData(uid,member) )
					{

						String title3 = "";

						title3 += member.GetFirstName();
						title3 += " ";
						title3 += member.GetLastName();

						String company = member.GetTitle();
						String url = member.GetURL();
						String memberEmail = member.GetEmail();
						String thumb = member.GetImage();
						if (thumb.equals("")) {

							thumb = ApplicationData.GetDefine(context, "ROOT_DOMAIN");
							thumb += "doc/common" +
							"/images/tab_contacts_sta_b.png";
						}


						if (like.equals("true")) {
							title3 += " ";
							title3 += Email.EMAIL_STAR_CHAR;
						}

						email.PushTableHeader(title3, "", company);

						if (!url.equals("")) {
							String urlStr = "URL: ";
							urlStr += "<a href=\"";
							urlStr += url;
							urlStr += "\">";
							urlStr += url;
							urlStr += "</a>";
							email.PushRow(urlStr);

						}
						if (!memberEmail.equals("")) {
							String emailStr = "Email: ";
							emailStr += "<a href=\"";
							emailStr += "mailto:";
							emailStr += memberEmail;
							emailStr += "\">";
							emailStr += memberEmail;
							emailStr += "</a>";
							email.PushRow(emailStr);

						}
						email.StartColumn();
						if (!note.equals("")) {
							String noteStr = note.replace("\n", "<br/>");
							noteStr = "<br/>"+noteStr;
							email.PushColumnString(noteStr);
						}
						email.EndColumn();
					}
				}
			}
			email.FinishTable();
		}

		if( toggleExhibitors && exhibitorList.size() > 0)
		{
			// Uses the title taken from the Expo layout tab rather than a localized string.
			email.InitTable(exhibitorsTitle);
			int size = exhibitorList.size();
			for( int idx = 0; idx < size; idx++ )
			{
				String uid = exhibitorUidList.get(idx);
				String note = NotesViewActivity.GetNote(context, "exhibitors", "note", uid,"0");
				String like = exhibitorLikeList.get(idx);

				ExhibitorsTable exhibitorTable = (ExhibitorsTable)ApplicationData.GetTable(context, "exhibitors");
				if( exhibitorTable != null )
				{
					ExhibitorData exhibitor = new ExhibitorData();
					if( exhibitorTable.GetTableData(uid,exhibitor) )
					{
						String title2 = exhibitor.GetTitle();
						String url = exhibitor.GetURL();
						String exhibitorEmail  = exhibitor.GetEmail();
						String thumb = exhibitor.GetImg();
						if( like.equals("true") )
						{
							title2 += " ";
							title2 += Email.EMAIL_STAR_CHAR;
						}

						// Exhibitors get an empty subheader.
						email.PushTableHeader(title2, "", "");

						if( !url.equals("") )
						{
							String urlStr = "URL: ";
							urlStr += "<a href=\"";
							urlStr += url;
							urlStr += "\">";
							urlStr += url;
							urlStr += "</a>";
							email.PushRow(urlStr);

						}
						if( !exhibitorEmail.equals("") )
						{
							String emailStr = "Email: ";
							emailStr += "<a href=\"";
							emailStr += "mailto:";
							emailStr += exhibitorEmail;
							emailStr += "\">";
							emailStr += exhibitorEmail;
							emailStr += "</a>";
							email.PushRow(emailStr);

						}

						email.StartColumn();
						if( !note.equals("") )
						{
							String noteStr = note.replace("\n", "<br/>");
							noteStr = "<br/>" + noteStr;
							email.PushColumnString(noteStr);
						}
						email.EndColumn();
					}
				}
			}
			email.FinishTable();
		}

		if( toggleSlides && slidesList.size() > 0 )
		{
			// Rows for the same media uid share one header only when they are adjacent in the
			// list; a uid that reappears later gets a new header.
			String lastUid = "";
			// One MediaData is refilled by each GetTableData call.
			MediaData data = new MediaData();
			MediaTable table = (MediaTable)ApplicationData.GetTable(context, "media");
			email.InitTable(EPLocal.GetString(EPLocal.LOC_SLIDE_NOTES));
			for( int idx = 0; idx < slidesList.size(); idx++ )
			{
				String uid = slidesUidList.get(idx);

				String note = NotesViewActivity.GetNote(context, "media", "note", uid, slidesIndexList.get(idx));

				if( table.GetTableData(uid,data))
				{
					// Only print the header once per media item
					if( !lastUid.equals(uid) )
					{
						String title2 = data.GetName();
						if( slidesLikeList.get(idx).equals("true") )
						{
							title2 += " ";
							title2 += Email.EMAIL_STAR_CHAR;
						}
						String subHeader = data.GetDesc();
						email.PushTableHeader(title2, "", subHeader);
						lastUid = uid;
					}
					// Stored indexes are zero-based: index "2" gives id 3, the image URL
					// ".../OEBPS/images/slide3.png" and the label "Slide 3". A non-numeric index
					// makes parseInt throw NumberFormatException.
					int id = Integer.parseInt(slidesIndexList.get(idx)) + 1;
					String url = data.GetURL() + "/OEBPS/images/" + "slide" + id + ".png";

					String noteStr = note.replace("\n", "<br/>");
					noteStr = "<br/>" + noteStr;

					email.PushTableRow("", url, "", "Slide " + id,
							noteStr, false);
				}
				// A closing row tag is written after every entry, including ones whose media
				// lookup failed.
				email.EndColumn();
			}
			email.FinishTable();
		}

		// Contacts come from ContactsXml sub-items rather than the user profile.
		if( toggleContacts && contacts.GetNumSubItems(0) > 0 )
		{
			email.InitTable("Contacts");
			int size = contacts.GetNumSubItems(0);
			String title2 = null;
			String phone = null;
			String mail = null;
			String URL = null;
			String note = null;
			// Sub-item 0 is never rendered: a size of 3 shows items 1 and 2, and a size of 1
			// leaves the table empty.
			if( size > 1 )
			{
				for( int idx = 1; idx < size; idx++ )
				{
					title2 = contacts.GetFirstName(idx);
					title2 += " ";
					title2 += contacts.GetLastName(idx);

					email.PushTableHeader(title2, "", "");

					String org = contacts.GetOrg(idx);
					// title2 is reused here for the job title after serving as the name header.
					title2 = contacts.GetTitle(idx);
					mail = contacts.GetEmail(idx);
					phone = contacts.GetPhone(idx);
					URL = contacts.GetURL(idx);
					note = contacts.GetNote(idx);

					email.PushTableContact( org, title2, mail, phone, URL, note );
				}
			}
			// A single row close follows all contacts.
			email.EndColumn();
			email.FinishTable();
		}

		// The returned text is not kept here; callers read it afterwards through GetEmail.
		email.FinishEmail();

	}

	/**
	 * Returns the builder's current text, which is complete only after email has run.
	 */
	String GetEmail()
	{
		return email.GetEmail();
	}
}
