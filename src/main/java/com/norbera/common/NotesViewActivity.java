/*
 * Shows a screen for editing a free-text note kept in the user profile under the table, type, uid
 * and idx passed in the launching intent. The existing text is loaded before the views are built
 * and placed in the EditText; the text is written back through SetNote every five seconds, on
 * onPause and when Done is pressed. The autosave runs as a self-rescheduling message on
 * notesViewTimerHandler that onPause cancels.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NotesViewActivity extends NorbeRaActivity implements DefinesBasicViewHandler, View.OnClickListener {
    
    /**
     * Message code for the autosave tick; onPause removes pending messages with this code.
     */
    private static int NOTES_VIEW_TIMER_MSG = 10;
    
    private DefinesBasicView definesBasicView = null;
    private EditText textView = null;
    String idx = "";
    String uid = "";
    String type = "";
    String table = "";
    String noteText = "";
    private Button okButton = null;
    
    /**
     * An empty value is sent with the "remove" action and any other with "store", so clearing the
     * text sends a removal rather than storing an empty note; val must not be null, and the result
     * is whatever the profile's Add returns.
     */
    public static boolean SetNote(Activity activity, String table, String type, String tid, String idx, String val) 
    {
        if (val.equals("")) {
            return ApplicationData.GetUserProfile(activity).Add(table, type, tid, idx, "", "remove", val);
        }
        else {
            return ApplicationData.GetUserProfile(activity).Add(table, type, tid, idx, "", "store", val);
        }
    }
    
    /**
     * Returns "" when the profile has no item for these keys, so callers treat a missing note like
     * an empty one.
     */
    public static String GetNote(Context context, String table, String type, String tid, String idx) 
    {
        String retval = "";
        UserProfileItem utl = ApplicationData.GetUserProfile(context).GetItem(table, type, tid, idx);

        if (utl != null)
            retval = utl.GetVal();
        
        return retval;
    }
    
    @Override
    protected boolean BeforeActivityCreated(Bundle savedInstanceState) 
    {
        Context context = getBaseContext();
        
        // If the intent has no extras, getExtras returns null and the lookup throws; that is only
        // logged, the keys keep their initial empty values and the screen still opens.
        try {
            Bundle extras = getIntent().getExtras();
            uid = extras.getString("uid");
            type = extras.getString("type");
            table = extras.getString("table");
            idx = extras.getString("idx");
        }
        catch (Exception e) {
            Log.e("SessionViewActivity", "BeforeActivityCreated: " + e.getLocalizedMessage());
        }

        // Get any existing note text
        noteText = GetNote(context, table, type, uid, idx);
        
        return true;
    }
    
    @Override
    protected boolean BuildActivityAfterViewsCreated() 
    {
        // The first autosave fires five seconds after the views exist; each tick then schedules
        // the next.
        notesViewTimerHandler.sendEmptyMessageDelayed(NOTES_VIEW_TIMER_MSG, 5000L);
        
        return true;
    }
    
    @Override
    public void CallDidYouKnow(Context context, int pidx) {

    }

    @Override
    protected boolean HasHandler() 
    {
        return true;
    }

    @Override
    protected DefinesView SetHandler(DefinesView dv) 
    {
        // The cast requires a DefinesBasicView; registering this activity makes it the source of
        // the item view built below.
        definesBasicView = (DefinesBasicView) dv;
        definesBasicView.SetHandler(this);
        
        return dv;
    }

    @Override
    public View DefinesBasicViewItemView() 
    {
        Context context = getBaseContext();
        
        // Builds a vertical stack: a bold prompt, a 150-pixel-high EditText holding the loaded
        // note, and a full-width Done button wired to onClick.
        LinearLayout verLayout = new LinearLayout(context);
        verLayout.setOrientation(LinearLayout.VERTICAL);
        
        TextView tv = new TextView(this);
        tv.setText(EPLocal.GetString(EPLocal.LOC_ENTER_NOTE));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setPadding(10, 10, 10, 10);
        
        verLayout.addView(tv);
        
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(10, 3, 10, 3);
        // Kept as a field because the timer, onClick and onPause all read its text.
        textView = new EditText(context);
        textView.setMinHeight(150);
        textView.setMaxHeight(150);
        // Gravity.TOP starts the text at the top of the tall box instead of centring it
        // vertically.
        textView.setGravity(Gravity.TOP);
        textView.setText(noteText);
        
        layout.addView(textView);
    
        verLayout.addView(layout);
        
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        buttonLayout.setPadding(10, 3, 10, 3);
        
        okButton = new Button(context);
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        okButton.setText(EPLocal.GetString(EPLocal.LOC_DONE));
        okButton.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        okButton.setOnClickListener(this);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        params.weight = 1;
        buttonLayout.addView(okButton, params);

        verLayout.addView(buttonLayout);
        
        return verLayout;
    }
    
    final Runnable notesTimerRunnable = new Runnable() 
    {
        public void run() 
        {
            Context context = getBaseContext();
            // Saves the current text, then re-queues the tick, giving roughly one save every five
            // seconds until onPause removes the message.
            SetNote(NotesViewActivity.this, table, type, uid, idx, textView.getText().toString());
            notesViewTimerHandler.sendEmptyMessageDelayed(NOTES_VIEW_TIMER_MSG, 5000L);
        }
    };
    
    public Handler notesViewTimerHandler = new Handler() 
    {
        @Override
        public void handleMessage(Message msg) 
        {
            if (msg.what == NOTES_VIEW_TIMER_MSG) {
                // Only the autosave code is acted on; runOnUiThread runs the save immediately when
                // already on the UI thread.
                runOnUiThread(notesTimerRunnable);
            }
        }
    };
    
    @Override
    public void onClick(View v) {
        Context context = getBaseContext();
        if (v == okButton) {
            // Saves before finishing so the stored note holds the final text; EP_RESULT_NORMAL is
            // returned to the caller as the screen's result.
            SetNote(this, table, type, uid, idx, textView.getText().toString());
            setResult(EP_RESULT_NORMAL);
            finish();
        }
    }
    
    @Override
    public void onPause()
    {
        super.onPause();  // Always call the superclass method first
        // Saving here also covers leaving by Back or by switching apps; removing the message then
        // stops the autosave loop.
        SetNote(this, table, type, uid, idx, textView.getText().toString());
        // Stop the notes timer
        notesViewTimerHandler.removeMessages(NOTES_VIEW_TIMER_MSG);
    }
}
