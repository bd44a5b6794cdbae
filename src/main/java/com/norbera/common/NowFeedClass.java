/*
 * Base class for now-feeds that keeps the handler to notify, a context and an in-use flag, and
 * drives a repeating update through an android Handler timer. Resume starts the timer with no
 * delay while Pause and Exit cancel it; subclasses supply TimerUpdate and call Notify when their
 * data changes, which forwards to NowFeedHandler.NowFeedUpdate.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

public abstract class NowFeedClass implements NowFeedInterface {

    protected NowFeedHandler nowFeedHandler;
    protected Context context = null;
    protected Activity activity;
    
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the feed.
     */
    private Handler mHandler = new Handler();
    private long mStartTime = 0L;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean inUse = false;
    
    public NowFeedClass(Context context, NowFeedHandler nowFeedHandler)
    {
        this.context = context;
        this.nowFeedHandler = nowFeedHandler;
    }

    abstract protected void TimerUpdate();

    @Override
    public boolean InUse() 
    {
        return inUse;
    }

    @Override
    public void SetInUse(boolean val) 
    {
        inUse = val;
    }

    @Override
    public void Exit() {
        Log.i("NowFeedClass", "Exiting");
        TimerStop();
    }

    @Override
    public void Pause() {
        Log.i("NowFeedClass", "Pause");
        TimerStop();
    }

    @Override
    public void Resume() {
        Log.i("NowFeedClass", "Resume");
        TimerStart(0);
    }
    
    void TimerStart(int delay)
    {
        mStartTime = System.currentTimeMillis();
        // Removing pending callbacks first keeps at most one update task queued however often
        // TimerStart is called.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, delay);
    }
    
    void TimerStop()
    {
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    private Runnable mUpdateTimeTask = new Runnable() 
    {
        public void run() 
        {
            final long start = mStartTime;
            long millis = SystemClock.uptimeMillis() - start;
            int seconds = (int) (millis / 1000);
            int minutes = seconds / 60;
            seconds     = seconds % 60;
            
            if (millis < 0) {
                // Timer fired
                TimerUpdate();
                mHandler.postAtTime(this,
                        start + (((minutes * 60) + seconds + 1) * 1000));
            }
            else {
                Log.e("NowFeedClass", "Invalid start time for timer: ");
            }
        }
    };
    
    void Notify()
    {
        // Does nothing once the handler is null, as after NowActivity.UnRegister clears it.
        if (nowFeedHandler != null) {
            nowFeedHandler.NowFeedUpdate(this);
        }
    }
}
