/*
 * Builds Android widget trees in code for list cells, dialog bodies and media entries, and returns
 * them to the calling screen. Several cells come in Create/Fill pairs. The Create method builds a
 * new tree and tags its child widgets. The Fill method takes a tree built earlier, finds those
 * children by tag and overwrites their contents, so the tag strings on both sides must stay in
 * step. Note, like and schedule marks come from the user profile held by ApplicationData. Agenda
 * counts come from the agenda table, whose selectors are changed around each count. Media cells
 * are chosen by a type string and handed to Defines* builder objects, which are set up through
 * setters before BuildView or BuildView2 produces the view.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The class has no fields, so each static factory works only from its arguments and from static
 * state in ApplicationData, NorbeRaActivity, EPUtility and EPLocal; the two instance methods at
 * the end return fixed values.
 */
public class NorbeRaViewFactory{

    /**
     * Returns an empty ImageView tagged "adImage", so code holding a parent layout can find it
     * later with findViewWithTag and load an image into it.
     */
    public static View BuildAdImageView(Context context) {
        ImageView iv = new ImageView(context);
        iv.setTag("adImage");
        return iv;
    }

    /**
     * The three lines go into slots 0, 1 and 2 of the builder in argument order, and the view is
     * built only after the title and all lines are set.
     */
    public static View CreateTitle3LineView(Activity context, String title, String subtitle1, String subtitle2, String subtitle3) {
        DefinesTitle3Lines definesTitle3Lines = new DefinesTitle3Lines(context);
        definesTitle3Lines.SetTitle(title);
        definesTitle3Lines.SetLine(0, subtitle1);
        definesTitle3Lines.SetLine(1, subtitle2);
        definesTitle3Lines.SetLine(2, subtitle3);
        return definesTitle3Lines.BuildView(context);
    }

    /**
     * Hands the whole card to DefinesContactCardView for entry itemNum of speakersXml, with a
     * fixed true as its fourth constructor argument and the caller's listener for clicks.
     */
    public static View CreateContactCellView(Activity context, SpeakersXml speakersXml, int itemNum, OnClickListener onClickListener) {
        DefinesContactCardView definesContactCardView = new DefinesContactCardView(context, speakersXml, itemNum, true, onClickListener);
        return definesContactCardView.BuildView(context);
    }

    /**
     * Refills an existing speaker cell v rather than creating one. The flags and texts are worked
     * out the same way as in CreateSpeakerCellView, and BuildViewFromTags writes them into the
     * tagged children of v, so v must come from that method.
     */
    public static View FillSpeakerCellView(Activity activity, Context context, View v, SpeakerData speakerData, DefinesSpeakerViewHandler speakerViewHandler){
        boolean bNote = false;
        // bNote starts false and turns true only when a "note" profile item exists for this
        // speaker id and its value is not the empty string, so an item holding "" shows no note
        // mark.
        UserProfileItem profileItem = ApplicationData.GetUserProfile().GetItem("speakers", "note", speakerData.GetId());
        if(profileItem != null){
            if(!profileItem.GetVal().equals("")) bNote = true;
            else bNote = false;
        }
        // A like counts as soon as a "like" profile item exists for the id; its value is not
        // looked at.
        boolean bLike = ApplicationData.GetUserProfile().ItemExists("speakers", "like", speakerData.GetId());

        DefinesSpeakerView definesSpeakerView = new DefinesSpeakerView(context, speakerViewHandler);
        // Speaker images are always stored here, unlike the media cells, which take the choice as
        // a bStoreImages argument.
        definesSpeakerView.SetStoreImages(activity, true);
        definesSpeakerView.SetIconImage(speakerData.GetImage());
        definesSpeakerView.SetParameters(speakerData.GetFirstName(), speakerData.GetLastName(),
        		speakerData.GetTitle(), speakerData.GetOrg(), bNote, bLike);

        // Only the existing tree is updated; no new widgets are created on this path.
        return definesSpeakerView.BuildViewFromTags(context, v);
    }

    /**
     * Builds a new speaker cell from the same profile flags and speaker fields as
     * FillSpeakerCellView.
     */
    public static View CreateSpeakerCellView(Activity activity, Context context, SpeakerData speakerData, DefinesSpeakerViewHandler speakerViewHandler){
        boolean bNote = false;
        UserProfileItem profileItem = ApplicationData.GetUserProfile().GetItem("speakers", "note", speakerData.GetId());

        if(profileItem != null){
            if(!profileItem.GetVal().equals("")) bNote = true;
            else bNote = false;
        }
        boolean bLike = ApplicationData.GetUserProfile().ItemExists("speakers", "like", speakerData.GetId());

        DefinesSpeakerView definesSpeakerView = new DefinesSpeakerView(context, speakerViewHandler);
        definesSpeakerView.SetStoreImages(activity, true);
        definesSpeakerView.SetIconImage(speakerData.GetImage());
        definesSpeakerView.SetParameters(speakerData.GetFirstName(), speakerData.GetLastName(),
                speakerData.GetTitle(), speakerData.GetOrg(), bNote, bLike);

        // BuildView creates the bare tree and BuildViewFromTags then fills it, so new and reused
        // cells go through the same fill step and show the same content.
        View v = definesSpeakerView.BuildView(context);    
        return definesSpeakerView.BuildViewFromTags(context, v);
    }
    
    /**
     * Stacks a dialog body from top to bottom: an icon and title row, an optional message, an
     * optional caller-owned EditText, and a row with cancel and OK buttons. Both buttons share
     * onClickListener, which must tell them apart by the tags "event:cancel" and "event:ok". The
     * caller keeps metEditText to read its text later. Because it is added to a layout here, it
     * must not already have a parent, or Android's addView throws IllegalStateException.
     */
    public static View CreateFindEventDialogView(Context context, OnClickListener onClickListener, String img, String title, String message, boolean bExit, EditText metEditText) {
        LinearLayout verLayout, horLayout;

        verLayout = new LinearLayout(context);
        verLayout.setGravity(Gravity.TOP);
        verLayout.setOrientation(LinearLayout.VERTICAL);
        
        LinearLayout iconTitleLayout = new LinearLayout(context);
        iconTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
        iconTitleLayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView iv = new ImageView(context);
        // The icon is read from the "images/" folder with ".png" appended, so img "search" loads
        // "images/search.png".
        ApplicationData.AddImageToImageView(context, iv, "images/" + img + ".png");
        iv.setPadding(10, 10, 10, 10);
        iconTitleLayout.addView(iv);

        TextView titletv = new TextView(context);
        titletv.setGravity(Gravity.TOP);
        titletv.setText(title);
        titletv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titletv.setTypeface(Typeface.DEFAULT_BOLD);
        titletv.setPadding(10, 10, 10, 10);
        iconTitleLayout.addView(titletv);

        verLayout.addView(iconTitleLayout);
        
        // The message row is added only for a non-null, non-empty message, so an empty message
        // leaves no blank gap.
        if(message != null && message.length() > 0){
            LinearLayout paddingLayout = new LinearLayout(context);
            paddingLayout.setOrientation(LinearLayout.VERTICAL);
            paddingLayout.setPadding(10, 3, 10, 3);

            TextView stv = new TextView(context);
            stv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            stv.setText(message);

            paddingLayout.addView(stv);
            verLayout.addView(paddingLayout);
        }

        // With a null metEditText the dialog has no input field, only the title, optional message
        // and buttons.
        if(metEditText!= null){
            LinearLayout paddingLayout = new LinearLayout(context);
            paddingLayout.setOrientation(LinearLayout.VERTICAL);
            paddingLayout.setPadding(10, 3, 10, 3);

            // The minimum width is the static NorbeRaActivity.screenWidth less 40 pixels, e.g. 440
            // on a 480-pixel screen, so that field must be set before this runs.
            metEditText.setMinimumWidth(NorbeRaActivity.screenWidth - 40);
            metEditText.setHint("Event Name");
            metEditText.setGravity(Gravity.TOP);
            paddingLayout.addView(metEditText);
            verLayout.addView(paddingLayout);
        }

        horLayout = new LinearLayout(context);
        horLayout.setOrientation(LinearLayout.HORIZONTAL);
        horLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        horLayout.setPadding(10, 3, 10, 3);
       
        // The button tags are the only thing the shared listener can use to tell which button was
        // pressed.
        Button okbut = new Button(context);
        okbut.setTag("event:ok");
        okbut.setText(EPLocal.GetString(EPLocal.LOC_OK));
        okbut.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        okbut.setOnClickListener(onClickListener);

        Button cancbut = new Button(context);
        cancbut.setTag("event:cancel");
        // bExit changes only the label. The tag stays "event:cancel" either way, so the listener
        // handles exit and cancel alike.
        if (bExit == true)
            cancbut.setText(EPLocal.GetString(EPLocal.LOC_EXIT));
        else
            cancbut.setText(EPLocal.GetString(EPLocal.LOC_CANCEL));
        cancbut.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        cancbut.setOnClickListener(onClickListener);

        // Both buttons get one LayoutParams with weight 1, so they split the row width equally.
        // Cancel is added first and so sits on the left of OK.
        LinearLayout.LayoutParams buttonparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        buttonparams.weight = 1;
        horLayout.addView(cancbut, buttonparams);
        horLayout.addView(okbut, buttonparams);

        verLayout.addView(horLayout);
        return verLayout;
    }

    /**
     * Builds a login dialog on the same skeleton as CreateFindEventDialogView, with three optional
     * fields (badge, username, password), each shown only when its EditText is non-null. The
     * buttons are tagged "user:ok" and "user:cancel". As above, the caller owns the EditTexts and
     * reads them after a click, and each must have no parent before this call.
     */
    public static View CreateUsernameDialogView(Context context, OnClickListener onClickListener, String img, String title, String message, String badgeText, EditText metBadge, EditText metUsername, EditText metPassword) {
        LinearLayout verLayout, horLayout;
        
        // This density-based size is used only for the icon and title padding; the rows below keep
        // fixed pixel padding of 10 and 3.
        int pixelSize = EPUtility.PixelSize5();

        verLayout = new LinearLayout(context);
        verLayout.setGravity(Gravity.TOP);
        verLayout.setOrientation(LinearLayout.VERTICAL);
        
        LinearLayout iconTitleLayout = new LinearLayout(context);
        iconTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
        iconTitleLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The icon is an ImageButton rather than an ImageView. A background colour of 0 is fully
        // transparent, which removes the button frame so only the image shows.
        ImageButton iv = new ImageButton(context);
        iv.setBackgroundColor(0);
        // The image is looked up as a drawable resource by name, not loaded from the "images/"
        // assets as in the event dialog.
        iv.setImageResource(ApplicationData.GetDrawableResource(img,context));
        iv.setPadding(pixelSize, pixelSize, pixelSize, pixelSize);
        iconTitleLayout.addView(iv);

        TextView titletv = new TextView(context);
        titletv.setGravity(Gravity.TOP);
        titletv.setText(title);
        titletv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titletv.setTypeface(Typeface.DEFAULT_BOLD);
        titletv.setPadding(pixelSize, pixelSize, pixelSize, pixelSize);
        iconTitleLayout.addView(titletv);

        verLayout.addView(iconTitleLayout);
        
        if(message != null && message.length() > 0){
            LinearLayout paddingLayout = new LinearLayout(context);
            paddingLayout.setOrientation(LinearLayout.VERTICAL);
            paddingLayout.setPadding(10, 3, 10, 3);

            TextView stv = new TextView(context);
            stv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            stv.setText(message);

            paddingLayout.addView(stv);
            verLayout.addView(paddingLayout);
        }

        // The badge hint is taken from badgeText as given, while the username and password hints
        // come from EPLocal strings.
        if(metBadge!= null){
            LinearLayout paddingLayout = new LinearLayout(context);
            paddingLayout.setOrientation(LinearLayout.VERTICAL);
            paddingLayout.setPadding(10, 3, 10, 3);

            metBadge.setMinimumWidth(NorbeRaActivity.screenWidth - 40);
            metBadge.setHint(badgeText);
            metBadge.setGravity(Gravity.TOP);
            paddingLayout.addView(metBadge);
            verLayout.addView(paddingLayout);

            // The "or" separator is nested inside the badge branch, so it appears only when both a
            // badge field and a username field are present.
            if(metUsername != null){
                LinearLayout orLayout = new LinearLayout(context);
                orLayout.setOrientation(LinearLayout.HORIZONTAL);
                orLayout.setGravity(Gravity.CENTER);
                TextView tv = new TextView(context);
                tv.setText("or");
                orLayout.addView(tv);
                verLayout.addView(orLayout);
            }
        }

        // Without a badge field, the username row follows the message directly, with no separator.
        if(metUsername!= null){
            LinearLayout paddingLayout = new LinearLayout(context);
            paddingLayout.setOrientation(LinearLayout.VERTICAL);
            paddingLayout.setPadding(10, 3, 10, 3);

            metUsername.setMinimumWidth(NorbeRaActivity.screenWidth - 40);
            metUsername.setHint(EPLocal.GetString(EPLocal.LOC_USERNAME));
            metUsername.setGravity(Gravity.TOP);
            paddingLayout.addView(metUsername);
            verLayout.addView(paddingLayout);
        }

        if(metPassword!= null){
            LinearLayout paddingLayout = new LinearLayout(context);
            paddingLayout.setOrientation(LinearLayout.VERTICAL);
            paddingLayout.setPadding(10, 3, 10, 3);

            // The password input type and PasswordTransformationMethod together mask the typed
            // characters as dots.
            metPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            metPassword.setMinimumWidth(NorbeRaActivity.screenWidth - 40);
            metPassword.setHint(EPLocal.GetString(EPLocal.LOC_PASSWORD));
            metPassword.setTransformationMethod(new PasswordTransformationMethod());
            metPassword.setGravity(Gravity.TOP);
            paddingLayout.addView(metPassword);
            verLayout.addView(paddingLayout);
        }

        horLayout = new LinearLayout(context);
        horLayout.setOrientation(LinearLayout.HORIZONTAL);
        horLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        horLayout.setPadding(10, 3, 10, 3);
       
        // Unlike the event dialog, the cancel label here is always LOC_CANCEL.
        Button okbut = new Button(context);
        okbut.setTag("user:ok");
        okbut.setText(EPLocal.GetString(EPLocal.LOC_OK));
        okbut.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        okbut.setOnClickListener(onClickListener);

        Button cancbut = new Button(context);
        cancbut.setTag("user:cancel");
        cancbut.setText(EPLocal.GetString(EPLocal.LOC_CANCEL));
        cancbut.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        cancbut.setOnClickListener(onClickListener);

        LinearLayout.LayoutParams buttonparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        buttonparams.weight = 1;
        horLayout.addView(cancbut, buttonparams);
        horLayout.addView(okbut, buttonparams);

        verLayout.addView(horLayout);
        return verLayout;
    }

    /**
     * Same as the overload below, with no DownloadLibraryHandler.
     */
    public static View CreateExhibitorPreviewView(Activity context, String img, String title, String subtitle, boolean bNote, boolean bLike){
    	return CreateExhibitorPreviewView(context, null, img, title, subtitle, bNote, bLike);
    }

    /**
     * Sets up a DefinesStandardMediaView for an exhibitor row: background colour, stored images, a
     * "default_expo" fallback icon, an accessory arrow and the note and like marks. Then it builds
     * the view. Color.parseColor throws IllegalArgumentException if EP_BACKGROUND_COLOR is not a
     * valid colour string, and nothing here catches it.
     */
    public static View CreateExhibitorPreviewView(Activity context, DownloadLibraryHandler downloadLibraryHandler, String img, String title, String subtitle, boolean bNote, boolean bLike){
        DefinesStandardMediaView definesStandardMediaView = new DefinesStandardMediaView(context, downloadLibraryHandler);
        definesStandardMediaView.SetBackgroundColor(Color.parseColor(ApplicationData.Get(context).EP_BACKGROUND_COLOR));
        definesStandardMediaView.SetStoreImages(context, true);
        definesStandardMediaView.SetDefaultIconImage(context, "default_expo");
        definesStandardMediaView.SetIconImage(img);
        // The extra rounded-corner background is used only when the configured colour parses to
        // exactly opaque black, e.g. "#000000".
        if(Color.parseColor(ApplicationData.Get(context).EP_BACKGROUND_COLOR) == Color.BLACK) {
            definesStandardMediaView.SetBgImg("default_roundedcornerbg");
        }
        definesStandardMediaView.ShowAccessory(true);
        definesStandardMediaView.SetBackgroundBack();

        // A null title or subtitle skips the setter, so the builder keeps whatever it holds by
        // default instead of getting null.
        if(title != null) definesStandardMediaView.SetTitle(title);
        if(subtitle != null) definesStandardMediaView.SetSubTitle(subtitle);
        definesStandardMediaView.SetNote(bNote);
        definesStandardMediaView.SetLike(bLike);

        return definesStandardMediaView.BuildView(context);
    }

    /**
     * Finds the ImageView tagged tag inside v and shows or hides it. INVISIBLE keeps the icon's
     * space, so the row layout does not move when a mark changes. If no child has the tag, nothing
     * happens.
     */
    public static void SetMiniIcon(View v, boolean val, String tag){
        ImageView iv = (ImageView)v.findViewWithTag(tag);
        if(iv != null){
            if(val) iv.setVisibility(View.VISIBLE);
            else iv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds a small icon to a RelativeLayout. It is 30 by 30 pixels on high-density screens and 20
     * by 20 otherwise. Its place is set through left padding rather than layout rules.
     */
    public static void AddMiniIcon(Context context, RelativeLayout relLayout, int width, int spacing, String imageName, String name, boolean val){
        ImageView iv = new ImageView(context);
        if(NorbeRaActivity.bHighDensity) iv.setLayoutParams(new LayoutParams(30, 30));
        else iv.setLayoutParams(new LayoutParams(20, 20));
        iv.setScaleType(ScaleType.CENTER_INSIDE);
        iv.setBackgroundColor(Color.TRANSPARENT);
        // RelativeLayout children with no rules start at the top-left, so a left padding of width
        // minus spacing pushes the image toward the right edge; width 480 with spacing 20 gives
        // 460.
        iv.setPadding(width - spacing, 0, 0, 0);
        iv.setImageBitmap(ApplicationData.GetBitmap(imageName, context));
        if(val) iv.setVisibility(View.VISIBLE);
        else iv.setVisibility(View.INVISIBLE);
        relLayout.addView(iv);
    }

    /**
     * Overlays four children at the top-left of one RelativeLayout: a title and subtitle block, an
     * arrow, a note icon and a star icon. Each child is moved into place by padding. The context
     * is cast to Activity to reach the window manager, so passing any other Context throws
     * ClassCastException.
     */
    public static View CreateExhibitorTextView(Context context, String title, String subTitle, boolean bNote, boolean bLike){
        RelativeLayout relLayout;

        // The display width in pixels is the reference for all padding-based positions in this
        // cell.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay(); 
        int width = display.getWidth();

        relLayout = new RelativeLayout(context);
        relLayout.setBackgroundColor(Color.TRANSPARENT);
        relLayout.setMinimumWidth(100);

        DefinesTitleSubTitleView definesTitleSubTitleView = new DefinesTitleSubTitleView(context);
        definesTitleSubTitleView.SetGravity(Gravity.CENTER);
        definesTitleSubTitleView.SetTitle(title);
        definesTitleSubTitleView.SetSubTitle(subTitle);

        relLayout.addView(definesTitleSubTitleView.BuildView(context));

        ImageView iv_access = new ImageView(context);
        iv_access.setBackgroundColor(0);
        // The arrow is padded width minus 20 from the left and 29 down; on a 480-pixel screen it
        // starts at x 460.
        iv_access.setPadding(width-20, 29, 0, 0);
        iv_access.setImageBitmap(ApplicationData.GetBitmap("arrow", context));
        relLayout.addView(iv_access);

        // The note icon is offset by 20 and the star by 40 from the right, so at width 480 they
        // start at 460 and 440 pixels.
        AddMiniIcon(context, relLayout, width, 20, "mini_note", "note", bNote);
        AddMiniIcon(context, relLayout, width, 40, "mini_star", "like", bLike);
        return relLayout;
    }

    /**
     * Builds a horizontal row made of a coloured strip and a small white label. Both use the given
     * colour string as their background. If the colour fails to parse, both fall back to white.
     */
    public static View CreateBannerCellView(Context context, String color, String title){
        LinearLayout linLayout;
        TextView tv;

        linLayout = new LinearLayout(context);
        linLayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView iv2 = new ImageView(context);
    	int colorVal;
    	// Color.parseColor throws IllegalArgumentException for strings it cannot read. That is
    	// logged, and white is used instead of failing the row.
    	try { colorVal = Color.parseColor(color); } 
    	catch (IllegalArgumentException exc) { 
    		Log.i("ApplicationData", "IllegalArgumentException: " + exc.getLocalizedMessage()); 
    		colorVal = Color.WHITE; 
    	}
        // The strip shows the gradient_banner drawable as its image over the parsed background
        // colour.
        iv2.setBackgroundColor(colorVal);
        iv2.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        // ImageView.setAlpha(int) takes 0 to 255, so 250 leaves the gradient image almost opaque.
        iv2.setAlpha(250);
        int resID = ApplicationData.GetDrawableResource("gradient_banner", context);
        iv2.setImageResource(resID);

        // The colour string is parsed again for the label, with the same white fallback as the
        // strip.
        tv = new TextView(context);
    	try { colorVal = Color.parseColor(color); } 
    	catch (IllegalArgumentException exc) { 
    		Log.i("ApplicationData", "IllegalArgumentException: " + exc.getLocalizedMessage()); 
    		colorVal = Color.WHITE; 
    	}
        tv.setBackgroundColor(colorVal);
        tv.setPadding(5,0,0,0);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(12);
        tv.setText(title);

        linLayout.addView(iv2);
        linLayout.addView(tv);
        return linLayout;
    }

    /**
     * Builds a fixed-height banner row: 30 pixels, or 45 on high-density screens. It has the app's
     * banner colour, a gradient overlay, an icon loaded from the "images/" assets and a white
     * label.
     */
    public static View CreateIconBannerCellView(Context context, String image, String tag){
        TextView tv;

        int height = 30;
        if(NorbeRaActivity.bHighDensity) height = 45;

        RelativeLayout relLayout = new RelativeLayout(context);
        // A freshly built layout has no LayoutParams yet, so getLayoutParams returns null and the
        // else branch sets AbsListView params, the type list views use for rows.
        LayoutParams params = relLayout.getLayoutParams();
        if(params != null){
            params.height = height;
            params.width = LayoutParams.FILL_PARENT;
            relLayout.setLayoutParams(params);
        }
        else relLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, height));
        
        relLayout.setBackgroundColor(ApplicationData.Get(context).GetBannerColor());

        LinearLayout linLayout = new LinearLayout(context);
        linLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        linLayout.setOrientation(LinearLayout.HORIZONTAL);
        linLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The three ARGB colours give a bottom-to-top gradient from half-transparent black,
        // through fully transparent, to half-transparent white, laid over the banner colour of the
        // outer layout.
        int[] colors = {Color.parseColor("#7F000000"), Color.parseColor("#00FFFFFF"), Color.parseColor("#7FFFFFFF")};
        GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,colors); 
        linLayout.setBackgroundDrawable(g);

        ImageView iv = new ImageView(context);
        iv.setPadding(5,1,5,0);
        String img = "images/" + image;
        if(NorbeRaActivity.bHighDensity) img += "@2x.png";
        else img += ".png";
        ApplicationData.AddImageToImageView(context, iv, img);

        tv = new TextView(context);
        tv.setPadding(5,1,5,0);
        tv.setTextColor(Color.WHITE);
        if(NorbeRaActivity.bHighDensity) tv.setTextSize(12);
        else tv.setTextSize(14);
        tv.setText(tag);

        linLayout.addView(iv);
        linLayout.addView(tv);
        relLayout.addView(linLayout);
        return relLayout;
    }

    /**
     * Builds a list row 55 pixels high, or 65 on high-density screens, with an image and a large
     * black label. The image argument is passed to AddImageToImageView unchanged, with no
     * "images/" prefix and no density suffix, so the caller supplies the full asset path.
     */
    public static View CreateIconTitleCellView(Context context, String image, String tag){
        RelativeLayout relLayout;
        LinearLayout linLayout;
        TextView tv;

        relLayout = new RelativeLayout(context);
        LayoutParams params = relLayout.getLayoutParams();
        // The non-null branch runs only if the new layout already has params; otherwise the else
        // branch sets list-row params of the same height.
        if(params != null){
        	if(NorbeRaActivity.bHighDensity) params.height = 65;
        	else params.height = 55;
            params.width = LayoutParams.FILL_PARENT;
            relLayout.setLayoutParams(params);
        }
        else{
        	int height = 55;
        	if(NorbeRaActivity.bHighDensity) height = 65;
        	relLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, height));
        }

        // iv2 is added to the RelativeLayout before linLayout, so it is drawn underneath the icon
        // and label row.
        ImageView iv2 = new ImageView(context);
        iv2.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        iv2.setAlpha(100);

        linLayout = new LinearLayout(context);
        linLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        linLayout.setOrientation(LinearLayout.HORIZONTAL);
        linLayout.setGravity(Gravity.CENTER_VERTICAL);

        ImageView iv = new ImageView(context);
        iv.setPadding(10,10,10,10);
        ApplicationData.AddImageToImageView(context, iv, image);

        tv = new TextView(context);
        tv.setPadding(10,10,10,10);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(20);
        tv.setText(tag);

        linLayout.addView(iv);
        linLayout.addView(tv);
        relLayout.addView(iv2);
        relLayout.addView(linLayout);
        return relLayout;
    }

    /**
     * Builds a banner row with a fixed background colour, with the label pushed right by a large
     * left padding. Its minimum height is 40 pixels, or 65 on high-density screens, applied to
     * both the background image and the text row.
     */
    public static View CreateOffsetBannerCellView(Context context, String image, String tag){
        RelativeLayout relLayout;
        LinearLayout linLayout;
        TextView tv;

        int height = 40;
        if(NorbeRaActivity.bHighDensity) height = 65;
        
        relLayout = new RelativeLayout(context);

        ImageView iv2 = new ImageView(context);
        // The background colour is a fixed opaque ARGB value, not the app's configured banner
        // colour.
        int bannerColor = 0xFFEEEEEE;
        iv2.setBackgroundColor(bannerColor);
        iv2.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        iv2.setMinimumHeight(height);
        iv2.setAlpha(100);
        int resID = ApplicationData.GetDrawableResource("gradient_banner", context);
        iv2.setImageResource(resID);

        linLayout = new LinearLayout(context);
        linLayout.setOrientation(LinearLayout.HORIZONTAL);
        linLayout.setMinimumHeight(height);
        linLayout.setGravity(Gravity.CENTER_VERTICAL);

        tv = new TextView(context);
        // The left padding of 75 or 50 pixels keeps the label clear of the left part of the
        // banner.
        if(NorbeRaActivity.bHighDensity) tv.setPadding(75,0,5,0);
        else tv.setPadding(50,0,5,0);
        // The text is black when EPUtility.ColorIsLight reports the banner colour as light, and
        // white otherwise.
        if(EPUtility.ColorIsLight(bannerColor)) tv.setTextColor(Color.BLACK);
        else tv.setTextColor(Color.WHITE);
        tv.setTextSize(14);
        tv.setText(tag);

        linLayout.addView(tv);
        relLayout.addView(iv2);
        relLayout.addView(linLayout);
        return relLayout;
    }
    
    /**
     * Builds one row of the agenda category list. Position 0 is a summary row titled by the
     * EP_SCHEDULEGLANCE_TITLE define. Position n of 1 or more shows category n-1 from the
     * categories XML. The row holds a category image, a two-line label, an item count and an
     * accessory arrow, tagged "img", "label", "num" and "access" for FillAgendaCategoryView to
     * find. Counting changes selectors on the agenda table.
     */
    public static View CreateAgendaCategoryView(Activity context, int position, boolean showAccessory) {
        TextView listLabel, numLabel;

        EPUtility.PixelSize5();
        int pixelSize10 = EPUtility.PixelSize10();
        // The cell height and the image width are both scaled through EPUtility.PixelHeight, from
        // 80 and 23 units.
        int cellHeight = EPUtility.PixelHeight(80);
    	int width = EPUtility.PixelHeight(23);

    	Display display = context.getWindowManager().getDefaultDisplay(); 
        int screenWidth = display.getWidth();
    	String img, id, label;
    	String imgPath = "";
    	
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        CategoriesXml catXml = ApplicationData.GetCategoriesXml(context);
        RelativeLayout relLayout = new RelativeLayout(context);
    	
    	relLayout.setBackgroundColor(Color.TRANSPARENT);
    	relLayout.setMinimumWidth(100);
    	img = "";
    	// pos keeps the original position for the count step below.
    	int pos = position;

    	// The summary row always uses the bundled black background asset, picked by density, and
    	// never a downloaded image.
    	if(position == 0) {
    		if(NorbeRaActivity.bHighDensity) img += "images/cat_cell_bg_black@2x.png";
    		else img += "images/cat_cell_bg_black.png";
    		label = ApplicationData.GetDefine(context, "EP_SCHEDULEGLANCE_TITLE");
    	}
    	else {
    		// List positions are one ahead of category indices, so position 3 reads category
    		// element 2.
    		int index = position - 1;
    		// If no element is found, img and imgPath stay empty and the asset branch below runs
    		// with an empty path.
    		NorbeRaElement element = catXml.GetElement(0, index);
    		if(element != null){
    			id = element.GetAttribute("id");
    			if(NorbeRaActivity.bHighDensity) img += "event_images/cat_bg_" + id + "@2x.png";
    			else img += "event_images/cat_bg_" + id + ".png";
    			imgPath = ApplicationData.Get(context).GetEventImagePath(context, img);
    		}
    		// The trimmed "s" attribute is both the row label and the categoryid value used to
    		// count items, so the count matches categories by trimmed name.
    		label = catXml.GetElement(index).GetAttribute("s").trim();
    	}

    	int numEntries = 0;
        // When EP_LARGE_DATA_MODE is "true", counting is skipped and the count label is left
        // empty.
        if(!ApplicationData.GetDefine(context, "EP_LARGE_DATA_MODE").equals("true")){
        	AgendaTable agendaTable = (AgendaTable)ApplicationData.GetTable(context, "agenda");
        	// The date selector is dropped so the count covers every day. The parent selector of
        	// "" keeps only items with an empty parent id, which are the entries the session cells
        	// treat as not being subsessions.
        	agendaTable.ClearSelector("date");
        	agendaTable.AddSelector("parent", "");
        	// The summary row counts all items that pass these two selectors.
        	if(pos == 0) numEntries = agendaTable.GetNumItems();
        	else{
        		// The categoryid selector is added only for this count and cleared right after, so
        		// later users of the shared agenda table do not inherit the category filter. The
        		// date and parent selectors are left as set here.
        		agendaTable.AddSelector("categoryid", label);
        		numEntries = agendaTable.GetNumItems();
        		agendaTable.ClearSelector("categoryid");
        	}
        }

        LinearLayout linLayout = new LinearLayout(context);
        linLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, cellHeight));
        linLayout.setOrientation(LinearLayout.HORIZONTAL);
        linLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        // access icon
        ImageView iv_access = new ImageView(context);
        iv_access.setTag("access");
        iv_access.setBackgroundColor(0);
        // Padding places the arrow 20 pixels from the right edge and vertically centres a height
        // of 22 pixels; with cellHeight 120 the top padding is (120 - 22) / 2 = 49.
        iv_access.setPadding(screenWidth-20, (cellHeight-22)/2, 0, 0);
        iv_access.setImageBitmap(ApplicationData.GetBitmap("disclosurebutton", context));
        relLayout.addView(iv_access);
        // Hiding uses INVISIBLE, not GONE, so the arrow keeps its space and FillAgendaCategoryView
        // can show it again.
        if(showAccessory) iv_access.setVisibility(View.VISIBLE);
        else iv_access.setVisibility(View.INVISIBLE);

        ImageView iv = new ImageView(context);
        iv.setTag("img");
        // CENTER_CROP fills the width by cellHeight box and crops any overflow.
        iv.setScaleType(ScaleType.CENTER_CROP);
        iv.setLayoutParams(new LayoutParams(width, cellHeight));

        // downloaded category image if available, otherwise the bundled asset
        Resources res = context.getResources();
        // A non-empty path from GetEventImagePath means a downloaded category image exists on
        // disk, and it takes priority over the bundled asset.
        if(imgPath != null && !imgPath.equals("")) {
    		BitmapDrawable drawable = new BitmapDrawable(imgPath);
    		iv.setImageDrawable(drawable);
        } else {
        	// The fallback decodes the asset named by img through
        	// EPUtility.CreateBitampFromAssets.
        	BitmapDrawable drawable = new BitmapDrawable(res, EPUtility.CreateBitampFromAssets(context, img));
        	iv.setImageDrawable(drawable);
        }
        linLayout.addView(iv);

        listLabel = new TextView(context);
        listLabel.setTag("label");
        listLabel.setBackgroundColor(Color.TRANSPARENT);
		// EP_FOREGROUND_COLOR is parsed without a catch, so an invalid colour string throws
		// IllegalArgumentException while the row is built.
		listLabel.setTextColor(Color.parseColor(ApplicationData.Get(context).EP_FOREGROUND_COLOR));
        listLabel.setPadding(15, 0, 0, 0);
        listLabel.setMinHeight(64);
        // The label's maximum width leaves room for the image, count and arrow; on a 480-pixel
        // screen with a 46-pixel image it is 480 - 60 - 46 = 374.
        int maxWidth = screenWidth-60-width;
        listLabel.setMaxWidth(maxWidth);
        listLabel.setGravity(Gravity.CENTER_VERTICAL);
    	listLabel.setText(label);
        // setLines(2) with ellipsize END keeps every label exactly two lines tall and ends longer
        // names with an ellipsis.
        listLabel.setLines(2);
        listLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        listLabel.setEllipsize(TextUtils.TruncateAt.END);
        listLabel.setMinimumHeight(cellHeight);
        linLayout.addView(listLabel);

        // The count sits at the top-right of its own vertical layout, with right padding of
        // pixelSize10.
        LinearLayout verLayout = new LinearLayout(context);
        verLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, cellHeight));
        verLayout.setOrientation(LinearLayout.VERTICAL);
        verLayout.setGravity(Gravity.TOP | Gravity.RIGHT);

        numLabel = new TextView(context);
        numLabel.setTag("num");
        numLabel.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        numLabel.setPadding(0, 0, pixelSize10, 0);
        numLabel.setGravity(Gravity.RIGHT);
        // The count is converted to text by string concatenation; in large data mode it is never
        // set.
        if(!ApplicationData.GetDefine(context, "EP_LARGE_DATA_MODE").equals("true")) numLabel.setText("" + numEntries);
        verLayout.addView(numLabel);

        linLayout.addView(verLayout);
        relLayout.addView(linLayout);
        return relLayout;
    }

    /**
     * Writes the same label, image, count and accessory state as CreateAgendaCategoryView into an
     * existing row v, found through its "access", "img", "num" and "label" tags. Sizes, colours
     * and padding are not touched. If v was not built by CreateAgendaCategoryView, findViewWithTag
     * returns null and the first setter throws NullPointerException. The agenda table selectors
     * are changed in the same way as in the create method.
     */
    public static View FillAgendaCategoryView(Activity context, View v, int position, boolean showAccessory) {
        TextView listLabel, numLabel;
        
        // Category lookup, image choice and counting repeat the create method exactly, so the two
        // must be changed together to keep new and reused rows the same.
        CategoriesXml catXml = ApplicationData.GetCategoriesXml(context);
        String img, id, label;
        String imgPath = "";
    	img = "";
    	
    	int pos = position;

    	if(position == 0) {
    		if(NorbeRaActivity.bHighDensity) img += "images/cat_cell_bg_black@2x.png";
    		else img += "images/cat_cell_bg_black.png";
    		label = ApplicationData.GetDefine(context, "EP_SCHEDULEGLANCE_TITLE");
    	}
    	else {
    		int index = position - 1;
    		NorbeRaElement element = catXml.GetElement(0, index);
    		if(element != null){
    			id = element.GetAttribute("id");
    			if(NorbeRaActivity.bHighDensity) img += "event_images/cat_bg_" + id + "@2x.png";
    			else img += "event_images/cat_bg_" + id + ".png";
    			imgPath = ApplicationData.Get(context).GetEventImagePath(context, img);
    		}
    		label = catXml.GetElement(index).GetAttribute("s").trim();
    	}

    	int numEntries = 0;
        if(!ApplicationData.GetDefine(context, "EP_LARGE_DATA_MODE").equals("true")){
        	AgendaTable agendaTable = (AgendaTable)ApplicationData.GetTable(context, "agenda");
        	agendaTable.ClearSelector("date");
        	agendaTable.AddSelector("parent", "");
        	if(pos == 0) numEntries = agendaTable.GetNumItems();
        	else{
        		agendaTable.AddSelector("categoryid", label);
        		numEntries = agendaTable.GetNumItems();
        		agendaTable.ClearSelector("categoryid");
        	}
        }

        // access icon
        ImageView iv_access = (ImageView)v.findViewWithTag("access"); 
        // Visibility is set both ways so a reused row does not keep the arrow state of its last
        // use.
        if(showAccessory) iv_access.setVisibility(View.VISIBLE);
        else iv_access.setVisibility(View.INVISIBLE);

        // A new drawable is set on every fill, replacing the image the row showed before.
        ImageView iv = (ImageView)v.findViewWithTag("img");

        Resources res = context.getResources();
        if(imgPath != null && !imgPath.equals("")) {
    		BitmapDrawable drawable = new BitmapDrawable(imgPath);
    		iv.setImageDrawable(drawable);
        } else {
        	BitmapDrawable drawable = new BitmapDrawable(res, EPUtility.CreateBitampFromAssets(context, img));
        	iv.setImageDrawable(drawable);
        }

        numLabel = (TextView)v.findViewWithTag("num");
        // In large data mode the count text is left as it was, which is empty for rows from
        // CreateAgendaCategoryView.
        if(!ApplicationData.GetDefine(context, "EP_LARGE_DATA_MODE").equals("true")) numLabel.setText(numEntries + "");

        listLabel = (TextView)v.findViewWithTag("label");
    	listLabel.setText(label);

        return v;
    }

    /**
     * Builds a new session cell from one AgendaData entry. It collects localised start and end
     * times, a short date, the location and a one-line title. It picks a category background image
     * by matching the session's category name against the categories XML. It adds a subsession
     * caption and the schedule, note and like flags from the user profile. All of these go to
     * DefinesSessionCellView, which builds the view.
     */
    public static View CreateSessionCellView(Activity context, AgendaData agendaData){
    	String start, end, location, title, date, img, type, text;
    	img = "";
        String imgFilePath = "";
        
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        CategoriesXml catXml = ApplicationData.GetCategoriesXml(context);
        
        DefinesSessionCellView definesSessionCellView = new DefinesSessionCellView(context);

        // GetLocalizedTime2 and GetLocalizedShortDate2 format the raw agenda values for the device
        // locale before they reach the cell.
        start = EPUtility.GetLocalizedTime2(context, agendaData.GetStart());
        end = EPUtility.GetLocalizedTime2(context, agendaData.GetStop());
        location = agendaData.GetLocation();
        title = agendaData.GetTitle();
        // Newlines in the title become spaces, and a null title becomes "", so the cell always
        // gets a non-null single-line string.
        if(title != null) title = title.replace("\n", " ");
        else{ title = new String(); title = ""; }
        date = EPUtility.GetLocalizedShortDate2(context, agendaData.GetDate());
        img = "event_images/";

        type = agendaData.GetCategory();
        // The loop scans the category elements in order and stops at the first whose "s" attribute
        // equals the session category. If none matches, img stays "event_images/" and imgFilePath
        // stays empty.
        int count = catXml.GetNumSubItems(0);
        for(int i = 0; i < count; i++){
    		NorbeRaElement element1 = catXml.GetElement(i);
            if(type != null && type.equals(element1.GetAttribute("s"))) {
            	if(metrics.densityDpi > 160) img += "cat_bg_" + element1.GetAttribute("id") + "@2x.png";
            	else img += "cat_bg_" + element1.GetAttribute("id") + ".png";
            	imgFilePath = ApplicationData.Get(context).GetEventImagePath(context, img);
            	break;
            }
        }
        // The caption is empty for top-level sessions. Any non-empty parent id marks a subsession
        // and gets the upper-cased EP_SUBSESSION_TITLE.
        text = "";
        if(!agendaData.GetParentId().equals(""))
        	text = ApplicationData.Get(context).EP_SUBSESSION_TITLE.toUpperCase();
        
        // As with speakers, a note counts only when its stored value is non-empty.
        boolean bNote = false;
        UserProfileItem profileItem = ApplicationData.GetUserProfile().GetItem("agenda", "note", agendaData.GetId());
        
        if(profileItem != null){
            if(!profileItem.GetVal().equals("")) bNote = true;
            else bNote = false;
        }

        // Schedule and like marks count when their profile items exist, whatever their values.
        boolean bSchedule = ApplicationData.GetUserProfile().ItemExists("agenda", "schedule", agendaData.GetId());
        boolean bLike = ApplicationData.GetUserProfile().ItemExists("agenda", "like", agendaData.GetId());
        // Both the relative image path and the resolved file path are passed on, so the cell can
        // choose between a downloaded file and the bundled asset.
        definesSessionCellView.SetParameters(title, date, location, start, end, img, text, bSchedule, bNote, bLike);
        definesSessionCellView.SetImgPath(imgFilePath);
        
        return definesSessionCellView.BuildView(context);
    }

    /**
     * Refills an existing session cell v with the same data as CreateSessionCellView, through
     * static DefinesSessionCellView setters that find v's tagged children. Each mark and the
     * subsession marker is set both on and off, so a reused cell drops the state of the session it
     * showed before.
     */
    public static View FillSessionCellView(Activity context, View v, AgendaData agendaData){
    	String start, end, location, title, date, img, type;
    	img = "";
        String imgFilePath = "";
        
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        CategoriesXml catXml = ApplicationData.GetCategoriesXml(context);

        start = EPUtility.GetLocalizedTime2(context, agendaData.GetStart());
        end = EPUtility.GetLocalizedTime2(context, agendaData.GetStop());
        location = agendaData.GetLocation();
        title = agendaData.GetTitle();
        // A null title becomes "", the same as in the create method.
        if(title != null) title = title.replace("\n", " ");
        else title = "";
        date = EPUtility.GetLocalizedShortDate2(context, agendaData.GetDate());
        img = "event_images/";

        type = agendaData.GetCategory();
        int count = catXml.GetNumSubItems(0);
        for(int i = 0; i < count; i++){
    		NorbeRaElement element1 = catXml.GetElement(i);
            if(type != null && type.equals(element1.GetAttribute("s"))) {
            	if(metrics.densityDpi > 160) img += "cat_bg_" + element1.GetAttribute("id") + "@2x.png";
            	else img += "cat_bg_" + element1.GetAttribute("id") + ".png";
            	imgFilePath = ApplicationData.Get(context).GetEventImagePath(context, img);
                break;
            }
        }
        
        boolean bNote = false;
        UserProfileItem profileItem = ApplicationData.GetUserProfile().GetItem("agenda", "note", agendaData.GetId());
        
        if(profileItem != null){
            if(!profileItem.GetVal().equals("")) bNote = true;
            else bNote = false;
        }

        boolean bSchedule = ApplicationData.GetUserProfile().ItemExists("agenda", "schedule", agendaData.GetId());
        boolean bLike = ApplicationData.GetUserProfile().ItemExists("agenda", "like", agendaData.GetId());
        // The date, start and end go into one setter, while title and location are set separately.
        DefinesSessionCellView.SetTitle(v, title);
        DefinesSessionCellView.SetDate(v, date, start, end);
        DefinesSessionCellView.SetLocation(v, location);
        DefinesSessionCellView.SetMiniIcon(v, bSchedule, "schedule");
        DefinesSessionCellView.SetMiniIcon(v, bNote, "note");
        DefinesSessionCellView.SetMiniIcon(v, bLike, "like");
        // The explicit false hides the subsession marker when a cell that last showed a subsession
        // is reused for a top-level session.
        if(!agendaData.GetParentId().equals("")) DefinesSessionCellView.SetSubsessionShow(v, true);
        else  DefinesSessionCellView.SetSubsessionShow(v, false);
        // Receives the downloaded path, which may be empty, along with the relative path, so the
        // fill step can fall back the same way as the create step.
        DefinesSessionCellView.SetImagePath(context, v, imgFilePath, img);
        return v;
    }

    /**
     * Wraps str in a DefinesWebView and returns the builder itself, not a built View, so the
     * caller decides when to build it.
     */
    public static DefinesView CreateTwitterCellView(Context context, String str){
    	DefinesWebView definesWebView = new DefinesWebView(context);
    	definesWebView.setStr(str);
    	return definesWebView;
    }

    /**
     * Maps an exact, case-sensitive layout name to a new DefinesView subclass. An unknown name is
     * logged and shown in a short toast, and null is returned, so callers must check the result. A
     * null str throws NullPointerException at the first equals.
     */
    public static DefinesView CreateDefinesView(Context context, String str){
    	DefinesView definesView = null;
    	if(str.equals("ListView")) definesView = new DefinesListView(context);
    	else if(str.equals("GalleryView")) definesView = new DefinesGalleryView(context);
    	else if(str.equals("ScrollView")) definesView = new DefinesScrollView(context);
    	else if(str.equals("ExpListView")) definesView = new DefinesExpListView(context);
    	else if(str.equals("BasicView")) definesView = new DefinesBasicView(context);
    	else if(str.equals("BasicListView")) definesView = new DefinesBasicListView(context);
    	else if(str.equals("WebView")) definesView = new DefinesWebView(context);
    	else{
            // The log and the toast carry the same text, so the bad name shows both on screen and
            // in the log.
            Log.i("NorbeRaViewFactory", "Undefined view in CreateView: " + str);
            Toast toast = Toast.makeText(context, "Undefined view in CreateView: " + str, Toast.LENGTH_SHORT);
            toast.show();
    	}
    	return definesView;
    }

    /**
     * Same as the overload below, with a null DefinesImageViewHandler.
     */
    public static View CreateMediaCell(Activity activity, MediaXml mediaXml, int itemNum, boolean bStoreImages) {
    	return CreateMediaCell(activity, mediaXml, itemNum, bStoreImages, null);
    }
    
    /**
     * Builds the media cell for entry itemNum of mediaXml and returns null when that entry does
     * not exist. The "Type" sub-element's "s" attribute picks the builder, and each branch reads
     * the "Name", "Desc", "URL" or "Img" sub-elements it needs. An unknown type shows the "ep_map"
     * image. Apart from "Icon", the sub-elements a branch reads are not null-checked.
     */
    public static View CreateMediaCell(Activity activity, MediaXml mediaXml, int itemNum, boolean bStoreImages, DefinesImageViewHandler imageViewHandler) {
    	View retVal = null;
    	NorbeRaElement element = mediaXml.GetElement(0, itemNum);
    	String typename;
    	if(element != null){
            String icon = "";
            // The "Icon" sub-element is optional. Without it, icon stays "", and the branches
            // below skip SetIconImage so each builder's default icon applies.
            NorbeRaElement iconElement = element.GetSubElement("Icon");
            if(iconElement != null) {
            	icon = iconElement.GetAttribute("s");
            }
    		typename = element.GetSubElement("Type").GetAttribute("s");
    		if(typename.equals("ad")) {
    			DefinesImageView definesImageView = new DefinesImageView(activity, imageViewHandler);
    			String color, width, height;
    			// With an "Img" sub-element, the ad image from BuildView2 is wrapped in a
    			// horizontal layout that centres it. Without one, the plain BuildView result is
    			// returned.
    			if(element.GetSubElement("Img") != null){
    				color = element.GetSubElement("Img").GetAttribute("c");
    				width = element.GetSubElement("Img").GetAttribute("w");
    				height = element.GetSubElement("Img").GetAttribute("h");
    				
    		        LinearLayout linLayout = new LinearLayout(activity);
                    retVal = linLayout;
                    // A colour is applied only when the "c" attribute starts with "#". Parse
                    // failures fall back to white, and the same value is given to both the wrapper
                    // and the image builder.
                    if(color != null && !color.equals("") && color.startsWith("#")) {
                    	int colorVal;
                    	try { colorVal = Color.parseColor(color); } 
                    	catch (IllegalArgumentException exc) { 
                    		Log.i("ApplicationData", "IllegalArgumentException: " + exc.getLocalizedMessage()); 
                    		colorVal = Color.WHITE; 
                    	}
                        linLayout.setBackgroundColor(colorVal);
                        definesImageView.SetBackgroundColor(colorVal);
                    }

                    // Integer.parseInt throws NumberFormatException if "w" or "h" is non-empty but
                    // not a whole number.
                    if(width != null && !width.equals("") && height != null && !height.equals("")) {
                    	Integer.parseInt(width);
                    	Integer.parseInt(height);
                    }
    				// The image name is read from the "s" attribute of the "Img" sub-element.
    				definesImageView.SetImage(element.GetSubElement("Img").GetAttribute("s"));
    				View v = definesImageView.BuildView2(activity);
    				linLayout.setOrientation(LinearLayout.HORIZONTAL);
    				linLayout.setGravity(Gravity.CENTER);
    				linLayout.addView(v);
    			} else retVal = definesImageView.BuildView(activity);
    		}
    		else if(typename.equals("youtube")) {
    			DefinesYouTubeView definesYouTubeView = new DefinesYouTubeView(activity);
                if(!icon.equals("")) definesYouTubeView.SetIconImage(icon);
    			definesYouTubeView.SetStoreImages(activity, bStoreImages);
    			definesYouTubeView.SetDefaultIconImage(activity, "icon_youtube");
    			definesYouTubeView.SetTitle(element.GetSubElement("Name").GetAttribute("s"));
    			definesYouTubeView.SetSubTitle(element.GetSubElement("Desc").GetText());
    			retVal = definesYouTubeView.BuildView(activity);
    		}
    		else if(typename.equals("alert")){
    			DefinesAlertCellView definesAlertCellView = new DefinesAlertCellView(activity);
    			definesAlertCellView.SetTitle(element.GetSubElement("Name").GetAttribute("s"));
    			definesAlertCellView.SetMessage(element.GetSubElement("Desc").GetText());
                retVal = definesAlertCellView.BuildView(activity);
    		}
    		else if(typename.equals("message")){
    			DefinesMessageCellView definesMessageCellView = new DefinesMessageCellView(activity);
    			definesMessageCellView.SetTitle(element.GetSubElement("Name").GetAttribute("s"));
    			definesMessageCellView.SetMessage(element.GetSubElement("Desc").GetText());
                retVal = definesMessageCellView.BuildView(activity);
    		}
    		else if(typename.equals("amazon")){
    			DefinesAmazonView definesAmazonView = new DefinesAmazonView(activity);
                if(!icon.equals("")) definesAmazonView.SetIconImage(icon);
    			definesAmazonView.SetStoreImages(activity, bStoreImages);
    			definesAmazonView.SetISBN(activity, element.GetSubElement("URL").GetAttribute("s"));
    			definesAmazonView.SetTitle(element.GetSubElement("Name").GetAttribute("s"));
    			definesAmazonView.SetSubTitle(element.GetSubElement("Desc").GetText());
                retVal = definesAmazonView.BuildView(activity);
    		}
    		else if(typename.equals("book")){
    			DefinesBookView definesBookView = new DefinesBookView(activity);
                if(!icon.equals("")) definesBookView.SetIconImage(icon);
    			definesBookView.SetStoreImages(activity, bStoreImages);
    			definesBookView.SetISBN(activity, element.GetSubElement("URL").GetAttribute("s"));
    			definesBookView.SetTitle(element.GetSubElement("Name").GetAttribute("s"));
    			definesBookView.SetSubTitle(element.GetSubElement("Desc").GetText());
                retVal = definesBookView.BuildView(activity);
    		}
    		else if(typename.equals("xpub")){
    			// For an "xpub" entry, the builder gets its icon from the first slide of a local
    			// copy when the download library holds one; otherwise it gets the URL so it can
    			// fetch an image itself.
    			DefinesXpubView definesXpubView = new DefinesXpubView(activity);
    			DownloadLibrary downloadLibrary = ApplicationData.Get(activity).GetDownloadLibrary(activity);
    			String xpubURL = element.GetSubElement("URL").GetAttribute("s");
    			DownloadLibraryItem item = downloadLibrary.GetItem(xpubURL);
    			// A matching item of type "xpub" is cast to DownloadLibrary, so its own entries
    			// can be looked up under the xpub URL.
    			if(item != null && item.GetType() == "xpub"){
    				// The slide path is the xpub URL plus a fixed suffix; URL "lib/a" looks up
    				// "lib/a/OEBPS/images/slide1.jpg".
    				DownloadLibraryItem item2 = ((DownloadLibrary)item).GetItem(xpubURL + "/OEBPS/images/slide1.jpg");
    				if(item2 != null && item2.GetLocal()) definesXpubView.SetIconImage(item2.GetFilePath());
    				else{
    					Log.i("NorbeRaViewFactory", "Unable to get item for xpub: " + xpubURL + "/OEBPS/images/slide1.jpg");
    					definesXpubView.SetStoreImages(activity, bStoreImages);
    					definesXpubView.SetXpubURL(activity, xpubURL);
    				}
    			}
    			else{
    				// When the library has no usable item, the builder is given the URL and the
    				// image storage choice, as in the slide-missing case above.
    				definesXpubView.SetStoreImages(activity, bStoreImages);
    				definesXpubView.SetXpubURL(activity, xpubURL);
    			}
    			definesXpubView.SetTitle(element.GetSubElement("Name").GetAttribute("s"));
                retVal = definesXpubView.BuildView(activity);
    		}
    		else if(typename.equals("video")){
    			// The video cell uses the "Img" sub-element as its background image and reads no
    			// title or description.
    			DefinesVideoView definesVideoView = new DefinesVideoView(activity);
    			definesVideoView.SetStoreImages(activity, bStoreImages);
    			String img = element.GetSubElement("Img").GetAttribute("s");
    			definesVideoView.SetBackgroundImage(activity, img);
                retVal = definesVideoView.BuildView(activity);
    		}
    		else if(typename.equals("pdf")){

    			// A given icon is set before the "icon_pdf" default.
    			DefinesPdfView definesPdfView = new DefinesPdfView(activity);
                if(!icon.equals("")) definesPdfView.SetIconImage(icon);
    			definesPdfView.SetDefaultIconImage(activity, "icon_pdf");
    			definesPdfView.SetTitle(element.GetSubElement("Name").GetAttribute("s"));
    			definesPdfView.SetSubTitle(element.GetSubElement("Desc").GetText());
                retVal = definesPdfView.BuildView(activity);
    		}
    		else if(typename.equals("html")){
    			// Both "html" and "int/html" use DefinesEvaluationView with "icon_paper" as the
    			// default icon; "int/html" sets no subtitle.
    			DefinesEvaluationView definesEvaluationView = new DefinesEvaluationView(activity);
                if(!icon.equals("")) definesEvaluationView.SetIconImage(icon);
    			definesEvaluationView.SetDefaultIconImage(activity, "icon_paper");
                if(!icon.equals("")) definesEvaluationView.SetIconImage(icon);
    			definesEvaluationView.SetTitle(element.GetSubElement("Name").GetAttribute("s"));
    			definesEvaluationView.SetSubTitle(element.GetSubElement("Desc").GetText());
                retVal = definesEvaluationView.BuildView(activity);
    		}
    		else if(typename.equals("cache/html")){
    			DefinesPaperView definesPaperView = new DefinesPaperView(activity);
                if(!icon.equals("")) definesPaperView.SetIconImage(icon);
    			definesPaperView.SetDefaultIconImage(activity, "icon_paper");
                if(!icon.equals("")) definesPaperView.SetIconImage(icon);
    			definesPaperView.SetTitle(element.GetSubElement("Name").GetAttribute("s"));
    			definesPaperView.SetSubTitle(element.GetSubElement("Desc").GetText());
                retVal = definesPaperView.BuildView(activity);
    		}
    		else if(typename.equals("ext/html")){
    			DefinesRecordingCellView definesRecordingCellView = new DefinesRecordingCellView(activity);
                if(!icon.equals("")) definesRecordingCellView.SetIconImage(icon);
    			definesRecordingCellView.SetDefaultIconImage(activity, "icon_exthtml");
                if(!icon.equals("")) definesRecordingCellView.SetIconImage(icon);
    			definesRecordingCellView.SetTitle(element.GetSubElement("Name").GetAttribute("s"));
    			definesRecordingCellView.SetSubTitle(element.GetSubElement("Desc").GetText());
                retVal = definesRecordingCellView.BuildView(activity);
    		}
    		else if(typename.equals("int/html")){
    			DefinesEvaluationView definesEvaluationView = new DefinesEvaluationView(activity);
                if(!icon.equals("")) definesEvaluationView.SetIconImage(icon);
    			definesEvaluationView.SetDefaultIconImage(activity, "icon_paper");
                if(!icon.equals("")) definesEvaluationView.SetIconImage(icon);
    			definesEvaluationView.SetTitle(element.GetSubElement("Name").GetAttribute("s"));
                retVal = definesEvaluationView.BuildView(activity);
    		}
    		else {
    			// Any other type string shows the "ep_map" image through BuildView2, with a null
    			// handler.
    			DefinesImageView definesImageView = new DefinesImageView(activity, null);
    			definesImageView.SetImage("ep_map");
                retVal = definesImageView.BuildView2(activity);
    		}
        }
        return retVal;
    }

    /**
     * Builds an ad cell. With a non-empty image, it centres the BuildView2 result inside a layout
     * with the given background colour. Otherwise it returns the builder's plain BuildView result.
     */
    public static View CreateAdCell(Activity activity, String img, String ad, int color, int width, int height, boolean bStoreImages) {
    	View retVal;
        // The activity is cast to DefinesImageViewHandler, so it must implement that interface or
        // this line throws ClassCastException.
        DefinesImageView definesImageView = new DefinesImageView(activity, (DefinesImageViewHandler)activity);
        if(img != null && !img.equals("")){
            definesImageView.SetImage(img);
            definesImageView.SetBackgroundColor(color);
			View v = definesImageView.BuildView2(activity);
	        LinearLayout linLayout = new LinearLayout(activity);
	        retVal = linLayout;
            linLayout.setBackgroundColor(color);
            linLayout.setOrientation(LinearLayout.HORIZONTAL);
            linLayout.setGravity(Gravity.CENTER);
            linLayout.addView(v);
        } else retVal = definesImageView.BuildView(activity);
        return retVal;
    }
    
    /**
     * Same as the overload below, with a null DefinesImageViewHandler.
     */
    public static View CreateMediaCell(Activity activity, String icon, String typeId, String img, String url, String name, String desc, int color, int width, int height, boolean bStoreImages) {
    	return CreateMediaCell(activity, icon, typeId, img, url, name, desc, color, width, height, bStoreImages, null);
    }

    /**
     * Does the same type dispatch as the MediaXml version, but takes every value as an argument
     * instead of reading XML sub-elements. icon must be non-null, since several branches call
     * icon.equals. Unlike the XML version, the fallback branch passes imageViewHandler on, the
     * "xpub" branch sets a subtitle, and the "html" default icon is "icon_url".
     */
    public static View CreateMediaCell(Activity activity, String icon, String typeId, String img, String url, String name, String desc, int color, int width, int height, boolean bStoreImages, DefinesImageViewHandler imageViewHandler) {
    	View retVal;
		if(typeId.equals("ad")) {
			DefinesImageView definesImageView = new DefinesImageView(activity, imageViewHandler);
			// In the ad branch, the colour goes only to the image builder; the centring wrapper
			// gets no background of its own.
			if(img != null && !img.equals("")){
				definesImageView.SetImage(img);
		        definesImageView.SetStoreImages(activity, bStoreImages);
			    // The image storage choice is applied to the ad image here, which the XML version
			    // does not do.
			    definesImageView.SetBackgroundColor(color);
				View v = definesImageView.BuildView2(activity);
		        LinearLayout linLayout = new LinearLayout(activity);
		        retVal = linLayout;
	            linLayout.setOrientation(LinearLayout.HORIZONTAL);
	            linLayout.setGravity(Gravity.CENTER);
	            linLayout.addView(v);
			} else retVal = definesImageView.BuildView(activity);
		}
		else if(typeId.equals("youtube")) {
			DefinesYouTubeView definesYouTubeView = new DefinesYouTubeView(activity);
            if(!icon.equals("")) definesYouTubeView.SetIconImage(icon);
			definesYouTubeView.SetStoreImages(activity, bStoreImages);
			definesYouTubeView.SetDefaultIconImage(activity, "icon_youtube");
			definesYouTubeView.SetTitle(name);
			definesYouTubeView.SetSubTitle(desc);
			retVal = definesYouTubeView.BuildView(activity);
		}
		else if(typeId.equals("alert")){
			DefinesAlertCellView definesAlertCellView = new DefinesAlertCellView(activity);
			definesAlertCellView.SetTitle(name);
			definesAlertCellView.SetMessage(desc);
            retVal = definesAlertCellView.BuildView(activity);
		}
		else if(typeId.equals("message")){
			DefinesMessageCellView definesMessageCellView = new DefinesMessageCellView(activity);
			definesMessageCellView.SetTitle(name);
			definesMessageCellView.SetMessage(desc);
            retVal = definesMessageCellView.BuildView(activity);
		}
		else if(typeId.equals("amazon")){
			DefinesAmazonView definesAmazonView = new DefinesAmazonView(activity);
            if(!icon.equals("")) definesAmazonView.SetIconImage(icon);
			definesAmazonView.SetStoreImages(activity, bStoreImages);
			definesAmazonView.SetISBN(activity, url);
			definesAmazonView.SetTitle(name);
			definesAmazonView.SetSubTitle(desc);
            retVal = definesAmazonView.BuildView(activity);
		}
		else if(typeId.equals("book")){
			DefinesBookView definesBookView = new DefinesBookView(activity);
            if(!icon.equals("")) definesBookView.SetIconImage(icon);
			definesBookView.SetStoreImages(activity, bStoreImages);
			definesBookView.SetISBN(activity, url);
			definesBookView.SetTitle(name);
			definesBookView.SetSubTitle(desc);
            retVal = definesBookView.BuildView(activity);
		}
		else if(typeId.equals("xpub")){
			DefinesXpubView definesXpubView = new DefinesXpubView(activity);
			// The download library lookup and slide-image fallback match the "xpub" branch of the
			// MediaXml version, with url in place of the "URL" attribute.
			DownloadLibrary downloadLibrary = ApplicationData.Get(activity).GetDownloadLibrary(activity);
			String xpubURL = url;
			DownloadLibraryItem item = downloadLibrary.GetItem(xpubURL);
			if(item != null && item.GetType() == "xpub"){
				DownloadLibraryItem item2 = ((DownloadLibrary)item).GetItem(xpubURL + "/OEBPS/images/slide1.jpg");
				if(item2 != null && item2.GetLocal()) definesXpubView.SetIconImage(item2.GetFilePath());
				else{
					Log.i("NorbeRaViewFactory", "Unable to get item for xpub: " + xpubURL + "/OEBPS/images/slide1.jpg");
					definesXpubView.SetStoreImages(activity, bStoreImages);
					definesXpubView.SetXpubURL(activity, xpubURL);
				}
			}
			else{
				definesXpubView.SetStoreImages(activity, bStoreImages);
				definesXpubView.SetXpubURL(activity, xpubURL);
			}
			definesXpubView.SetTitle(name);
			definesXpubView.SetSubTitle(desc);
            retVal = definesXpubView.BuildView(activity);
		}
		else if(typeId.equals("video")){
			DefinesVideoView definesVideoView = new DefinesVideoView(activity);
			definesVideoView.SetStoreImages(activity, bStoreImages);
			// The video cell's background comes from the img argument.
			definesVideoView.SetBackgroundImage(activity, img);
            retVal = definesVideoView.BuildView(activity);
		}
		else if(typeId.equals("pdf")){

			DefinesPdfView definesPdfView = new DefinesPdfView(activity);
            if(!icon.equals("")) definesPdfView.SetIconImage(icon);
			definesPdfView.SetDefaultIconImage(activity, "icon_pdf");
			definesPdfView.SetTitle(name);
			definesPdfView.SetSubTitle(desc);
            retVal = definesPdfView.BuildView(activity);
		}
		else if(typeId.equals("html")){
			DefinesEvaluationView definesEvaluationView = new DefinesEvaluationView(activity);
            if(!icon.equals("")) definesEvaluationView.SetIconImage(icon);
			definesEvaluationView.SetDefaultIconImage(activity, "icon_url");
            if(!icon.equals("")) definesEvaluationView.SetIconImage(icon);
			definesEvaluationView.SetTitle(name);
			definesEvaluationView.SetSubTitle(desc);
            retVal = definesEvaluationView.BuildView(activity);
		}
		else if(typeId.equals("cache/html")){
			DefinesPaperView definesPaperView = new DefinesPaperView(activity);
            if(!icon.equals("")) definesPaperView.SetIconImage(icon);
			definesPaperView.SetDefaultIconImage(activity, "icon_paper");
            if(!icon.equals("")) definesPaperView.SetIconImage(icon);
			definesPaperView.SetTitle(name);
			definesPaperView.SetSubTitle(desc);
            retVal = definesPaperView.BuildView(activity);
		}
		else if(typeId.equals("ext/html")){
			DefinesRecordingCellView definesRecordingCellView = new DefinesRecordingCellView(activity);
            if(!icon.equals("")) definesRecordingCellView.SetIconImage(icon);
			definesRecordingCellView.SetDefaultIconImage(activity, "icon_exthtml");
            if(!icon.equals("")) definesRecordingCellView.SetIconImage(icon);
			definesRecordingCellView.SetTitle(name);
			definesRecordingCellView.SetSubTitle(desc);
            retVal = definesRecordingCellView.BuildView(activity);
		}
		else if(typeId.equals("int/html")){
			DefinesEvaluationView definesEvaluationView = new DefinesEvaluationView(activity);
            if(!icon.equals("")) definesEvaluationView.SetIconImage(icon);
			definesEvaluationView.SetDefaultIconImage(activity, "icon_paper");
            if(!icon.equals("")) definesEvaluationView.SetIconImage(icon);
			definesEvaluationView.SetTitle(name);
            retVal = definesEvaluationView.BuildView(activity);
		}
		else {
			// An unknown typeId shows "ep_map" and still passes on the caller's handler.
			DefinesImageView definesImageView = new DefinesImageView(activity, imageViewHandler);
			definesImageView.SetImage("ep_map");
            retVal = definesImageView.BuildView2(activity);
		}
        return retVal;
    }

    /**
     * Same as the overload below, with a null DefinesImageViewHandler.
     */
    public static View CreateMediaCell(Activity activity, MediaData mediaData, boolean bStoreImages) {
    	return CreateMediaCell(activity, mediaData, bStoreImages, null);
    }
    /**
     * Turns a MediaData record into the arguments of the parameter-based CreateMediaCell. It fills
     * in default sizes and converts the colour string to an int before forwarding.
     */
    public static View CreateMediaCell(Activity activity, MediaData mediaData, boolean bStoreImages, DefinesImageViewHandler imageViewHandler) {

    	int colorVal;
    	
        String co = mediaData.GetColor();
        int wid = mediaData.GetWidth();
        // A width or height of 0 means unset and becomes 320 or 80; GetWidth 480 stays 480.
        if(wid == 0) wid = 320;
        int hei = mediaData.GetHeight();
        if(hei == 0) hei = 80;
        // Only strings starting with "#" are parsed, and parse failures become white. A null,
        // empty or non-"#" colour gets the fixed fallback int instead.
        if(co != null && !co.equals("") && co.startsWith("#")) {
        	try { colorVal = Color.parseColor(co); } 
        	catch (IllegalArgumentException exc) { 
        		Log.i("ApplicationData", "IllegalArgumentException: " + exc.getLocalizedMessage()); 
        		colorVal = Color.WHITE; 
        	}
        } else colorVal = 268435455;
        
        // The icon, type, image, URL, name and description are forwarded unchanged, so the
        // record's type string alone picks the builder.
        return CreateMediaCell(activity, mediaData.GetIcon(), mediaData.GetType(), mediaData.GetImg(), mediaData.GetURL(), mediaData.GetName(), mediaData.GetDesc(), colorVal, wid, hei, bStoreImages, imageViewHandler);    }

	/**
	 * Always returns false, whatever the arguments.
	 */
	public boolean AddViews(String str, int count) { return false; }

	/**
	 * Always returns null, whatever the arguments.
	 */
	public View GetView(String str, int container) { return null; }

}
