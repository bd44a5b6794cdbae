package com.norbera.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * Slide viewer for an xpub (extras "url", "uid" and "title"; the url may be a media:id URN). The
 * download library fetches OEBPS/default.opf and then one image per slide. Slides are shown one at
 * a time: a swipe, a press on the left or right edge, or the back and next buttons move between
 * them. Each slide has its own note, kept under table "media" with the slide number as idx.
 */
public class SlidesActivity extends NorbeRaActivity implements DefinesBasicViewHandler, DefinesHandoutViewHandler, DefinesHandoutButtonHandler, DownloadLibraryHandler
{
	private DefinesBasicView definesBasicView = null;
	private String url = "";
	private String mediaId = "";
	private String title = "";

	private DownloadLibraryXpub xpub = null;
	private int curSlide = 0;
	/**
	 * The slide whose image is on screen, -1 while the loading image shows.
	 */
	private int shownSlide = -1;
	private boolean failed = false;

	private TextView titleTv = null;
	private TextView counterTv = null;
	private LinearLayout handoutLayout = null;
	private ImageView slideIv = null;
	private float touchDownX = 0;

	private Dialog alertDialog = null;
	private EditText userEdit = null;
	private EditText passEdit = null;
	private String authUrl = "";

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState)
	{
		try
		{
			Bundle extras = getIntent().getExtras();
			url = extras.getString("url");
			mediaId = extras.getString("uid");
			title = extras.getString("title");
		}
		catch (Exception e)
		{
			Log.e("SlidesActivity", "BeforeActivityCreated: " + e.getLocalizedMessage());
		}
		if (url == null)
			url = "";
		if (mediaId == null)
			mediaId = "";
		if (title == null)
			title = "";

		MediaTable mediaTable = (MediaTable)ApplicationData.GetTable(this, "media");
		MediaData mediaData = new MediaData();

		// A media:id URN names the media item; its url is the xpub.
		if (!EPUtility.IsHTTP(url))
		{
			ArrayList<String> value = new ArrayList<String>();
			if (EPUtility.ParseURN(url, "media", "id", value) && value.size() == 1)
			{
				if (mediaTable.GetTableData(value.get(0), mediaData))
				{
					mediaId = mediaData.GetId();
					url = mediaData.GetURL();
					if (title.equals(""))
						title = mediaData.GetName();
				}
			}
		}
		// Notes are keyed by the media id, so an xpub given by its url alone is looked up.
		else if (mediaId.equals(""))
		{
			ArrayList<TableData> list = new ArrayList<TableData>();
			list.add(mediaData);
			if (mediaTable.GetItemFromId(0, 1, "url", url, list) > 0)
			{
				mediaId = mediaData.GetId();
				if (title.equals(""))
					title = mediaData.GetName();
			}
		}
		Log.i("SlidesActivity", "Slides of media " + mediaId + ": " + url);

		return true;
	}

	@Override
	protected boolean HasHandler()
	{
		return true;
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView)
	{
		definesBasicView = (DefinesBasicView)definesView;
		definesBasicView.SetHandler(this);
		return definesView;
	}

	/**
	 * Starts or resumes the xpub download. A library that already holds the xpub gives back the
	 * same item, with the slides downloaded so far.
	 */
	@Override
	protected boolean BuildActivityAfterViewsCreated()
	{
		Context context = getBaseContext();

		DownloadLibrary downloadLibrary = ApplicationData.Get(context).GetDownloadLibrary(context);
		DownloadLibraryItem item = downloadLibrary.GetItem(url);
		if (item instanceof DownloadLibraryXpub)
			xpub = (DownloadLibraryXpub)item;
		else if (ApplicationData.isOnline(this))
			xpub = downloadLibrary.AddXpubLibrary(this, url);

		if (xpub == null)
		{
			Toast.makeText(this, EPLocal.GetString(EPLocal.LOC_INTERNET_UNAVAILABLE_CANT_DL_SLIDES), Toast.LENGTH_LONG).show();
			failed = true;
			return true;
		}

		xpub.Register(this);
		String user = ApplicationData.GetUsername(this, "urn:norbera:udent:xpub");
		String pass = ApplicationData.GetPassword(this, "urn:norbera:udent:xpub");
		if (user.length() > 0)
			xpub.SetUsernamePassword(user, pass);

		if (!xpub.AllLocal())
		{
			if (ApplicationData.isOnline(this))
			{
				CreateProgressBar();
				xpub.Download();
			}
			else
				Toast.makeText(this, EPLocal.GetString(EPLocal.LOC_INTERNET_UNAVAILABLE_CANT_DL_SLIDES), Toast.LENGTH_LONG).show();
		}
		UpdateSlide();

		return true;
	}

	@Override
	public void CallDidYouKnow(Context context, int tabIndex)
	{
		NorbeRaActivity.DidYouKnow(context, "slidesDidYouKnow", EPLocal.GetString(EPLocal.LOC_DYK_PRESS_SLIDE_LEFT_RIGHT));
	}

	/**
	 * Title, a toolbar with back, "n / N" and next, the slide's notes button, then the slide.
	 */
	@Override
	public View DefinesBasicViewItemView()
	{
		Context context = getBaseContext();
		int fgColor = Color.parseColor(ApplicationData.Get(context).EP_FOREGROUND_COLOR);
		boolean whiteBackground = ApplicationData.Get(context).EP_BACKGROUND_COLOR.equals("#FFFFFF");

		LinearLayout verLayout = new LinearLayout(context);
		verLayout.setOrientation(LinearLayout.VERTICAL);
		verLayout.setBackgroundColor(Color.parseColor(ApplicationData.Get(context).EP_BACKGROUND_COLOR));
		verLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		titleTv = new TextView(context);
		titleTv.setTextColor(Color.WHITE);
		titleTv.setBackgroundColor(ApplicationData.Get(context).BANNER_COLOR);
		titleTv.setTextSize(16);
		titleTv.setTypeface(Typeface.DEFAULT_BOLD);
		titleTv.setPadding(10, 10, 10, 10);
		titleTv.setSingleLine();
		titleTv.setText(title);
		verLayout.addView(titleTv);

		RelativeLayout toolbar = new RelativeLayout(context);
		toolbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// The same arrow images as the day schedule's toolbar.
		DefinesToolbarButton backButton;
		DefinesToolbarButton nextButton;
		if (whiteBackground)
		{
			backButton = new DefinesToolbarButton(context, this, true, "back", "btn_leftdark", "btn_left_selected", "btn_left");
			nextButton = new DefinesToolbarButton(context, this, true, "next", "btn_rightdark", "btn_right_selected", "btn_right");
		}
		else
		{
			backButton = new DefinesToolbarButton(context, this, true, "back", "btn_left", "btn_left_selected", "btn_left_disabled");
			nextButton = new DefinesToolbarButton(context, this, true, "next", "btn_right", "btn_right_selected", "btn_right_disabled");
		}
		RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lpLeft.addRule(RelativeLayout.CENTER_VERTICAL);
		toolbar.addView(backButton.BuildView(context), lpLeft);

		counterTv = new TextView(context);
		counterTv.setTextColor(fgColor);
		counterTv.setTextSize(16);
		RelativeLayout.LayoutParams lpCenter = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lpCenter.addRule(RelativeLayout.CENTER_IN_PARENT);
		toolbar.addView(counterTv, lpCenter);

		RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpRight.addRule(RelativeLayout.CENTER_VERTICAL);
		toolbar.addView(nextButton.BuildView(context), lpRight);
		verLayout.addView(toolbar);

		handoutLayout = new LinearLayout(context);
		handoutLayout.setOrientation(LinearLayout.VERTICAL);
		verLayout.addView(handoutLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		slideIv = new ImageView(context);
		slideIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		slideIv.setBackgroundColor(Color.BLACK);
		slideIv.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					touchDownX = event.getX();
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					// A swipe counts as a press on the edge it moves towards: right to left
					// shows the next slide, left to right the one before.
					float dx = event.getX() - touchDownX;
					int width = v.getWidth();
					if (dx < -(width / 5))
						PositionUpdate(width);
					else if (dx > (width / 5))
						PositionUpdate(0);
					else
						PositionUpdate((int)event.getX());
				}
				return true;
			}
		});
		verLayout.addView(slideIv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0, 1.0f));

		shownSlide = -1;
		UpdateSlide();
		return verLayout;
	}

	/**
	 * xPos is where a press on the slide ended: the left third shows the slide before, the right
	 * third the next one.
	 */
	@Override
	public void PositionUpdate(int xPos)
	{
		int width = slideIv.getWidth();
		if (xPos < width / 3)
			ShowSlide(curSlide - 1);
		else if (xPos > (width * 2) / 3)
			ShowSlide(curSlide + 1);
	}

	protected void ShowSlide(int slide)
	{
		if (slide >= 0 && slide < GetNumSlides())
		{
			curSlide = slide;
			UpdateSlide();
		}
	}

	private int GetNumSlides()
	{
		return (xpub != null) ? xpub.GetNumSlides() : 0;
	}

	/**
	 * The local file of slide's image, jpg first, or null while neither is downloaded.
	 */
	private String GetSlideFile(int slide)
	{
		String[] files = { xpub.opf.GetJpgFile(slide), xpub.opf.GetPngFile(slide) };
		for (int idx = 0; idx < files.length; idx++)
		{
			DownloadLibraryItem item = xpub.GetItem(url + "/OEBPS/" + files[idx]);
			if (item != null && item.Local() && new File(item.GetFilePath()).exists())
				return item.GetFilePath();
		}
		return null;
	}

	/**
	 * Brings the counter, the notes button and the image in line with curSlide. The image stays
	 * the loading picture until the slide's file is local.
	 */
	protected void UpdateSlide()
	{
		if (slideIv == null)
			return;
		Context context = getBaseContext();
		int numSlides = GetNumSlides();

		if (numSlides > 0)
			counterTv.setText((curSlide + 1) + " / " + numSlides);
		else
			counterTv.setText(EPLocal.GetString(EPLocal.LOC_LOADING));
		if (title.equals("") && xpub != null && !xpub.GetTitle().equals(""))
		{
			title = xpub.GetTitle();
			titleTv.setText(title);
		}

		handoutLayout.removeAllViews();
		if (numSlides > 0)
		{
			DefinesHandoutView handoutView = new DefinesHandoutView(context, this);
			handoutView.AddNotes(context, !mediaId.equals(""), NoteGet(curSlide).equals("") ? 0 : 1);
			handoutLayout.addView(handoutView.BuildView(context));
		}

		String file = (numSlides > 0) ? GetSlideFile(curSlide) : null;
		if (file != null)
		{
			if (shownSlide != curSlide)
			{
				try
				{
					Bitmap bmp = BitmapFactory.decodeFile(file);
					slideIv.setImageBitmap(bmp);
					shownSlide = curSlide;
				}
				catch (OutOfMemoryError e)
				{
					Log.e("SlidesActivity", "OutOfMemoryError: " + e.getLocalizedMessage());
				}
			}
			DismissProgressBar();
		}
		else if (shownSlide != -1 || slideIv.getDrawable() == null)
		{
			slideIv.setImageResource(ApplicationData.GetDrawableResource("default_slide_loading", context));
			shownSlide = -1;
		}
	}

	private String NoteGet(int slide)
	{
		return NotesViewActivity.GetNote(this, "media", "note", mediaId, "" + slide);
	}

	/**
	 * back and next from the toolbar, notes from the slide's handout button.
	 */
	@Override
	public int OnHandoutButtonClick(String action, int state, int itemIndex)
	{
		if (action.equals("back"))
			ShowSlide(curSlide - 1);
		else if (action.equals("next"))
			ShowSlide(curSlide + 1);
		else if (action.equals("notes"))
		{
			NorbeRaActivity.DidYouKnow(getBaseContext(), "slideNotesDidYouKnow", EPLocal.GetString(EPLocal.LOC_TAKE_NOTES_ON_SLIDES));
			ArrayList<String> values = new ArrayList<String>();
			values.add(mediaId);
			values.add("" + curSlide);
			NorbeRaLaunchFactory.LaunchURN(this, EPUtility.CreateURN("notes", "media", values), this);
			return state;
		}
		return 0;
	}

	/**
	 * Back from the notes editor, the notes button shows whether the slide now has a note.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		if (!failed)
			UpdateSlide();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (xpub != null)
			xpub.UnRegister(this);
	}

	/**
	 * The library reports the opf, each slide image and, once all are local, the xpub itself.
	 */
	@Override
	public void DownloadLibraryUpdate(String key)
	{
		UpdateSlide();
		if (key.equals(url))
			DismissProgressBar();
	}

	@Override
	public void DownloadLibraryUpdateFailed(String key)
	{
		Log.e("SlidesActivity", "DownloadLibraryUpdateFailed: " + key);
		DismissProgressBar();
		Toast.makeText(this, EPLocal.GetString(EPLocal.LOC_UNABLE_TO_DL_SLIDES), Toast.LENGTH_LONG).show();
	}

	@Override
	public void DownloadLibraryUpdatePercent(String key, int percent)
	{
	}

	/**
	 * Asks for the slide credentials, stored under urn:norbera:udent:xpub, and retries the file
	 * that was refused.
	 */
	@Override
	public void DownloadLibraryAuthenticationError(String key)
	{
		DismissProgressBar();
		if (alertDialog != null && alertDialog.isShowing())
			return;
		authUrl = key;

		userEdit = new EditText(this);
		userEdit.setText(ApplicationData.GetUsername(this, "urn:norbera:udent:xpub"));
		passEdit = new EditText(this);
		passEdit.setText(ApplicationData.GetPassword(this, "urn:norbera:udent:xpub"));

		View uView = NorbeRaViewFactory.CreateUsernameDialogView(this, this, "ep_slides", EPLocal.GetString(EPLocal.LOC_SLIDE_AUTHENTICATION), "", null, null, userEdit, passEdit);
		alertDialog = new Dialog(this);
		alertDialog.setTitle(EPLocal.GetString(EPLocal.LOC_AUTH_REQUIRED));
		alertDialog.setContentView(uView);
		alertDialog.show();
		passEdit.requestFocus();
	}

	@Override
	public void onClick(View view)
	{
		if ("user:ok".equals(view.getTag()))
		{
			String user = userEdit.getText().toString();
			String pass = passEdit.getText().toString();
			ApplicationData.SetUsername(this, "urn:norbera:udent:xpub", user);
			ApplicationData.SetPassword(this, "urn:norbera:udent:xpub", pass);
			alertDialog.dismiss();

			xpub.SetUsernamePassword(user, pass);
			DownloadLibraryItem item = xpub.GetItem(authUrl);
			if (item != null)
			{
				item.SetUsernamePassword(user, pass);
				CreateProgressBar();
				item.Download();
			}
		}
		else if ("user:cancel".equals(view.getTag()))
		{
			alertDialog.dismiss();
			finish();
		}
		else
			super.onClick(view);
	}
}
