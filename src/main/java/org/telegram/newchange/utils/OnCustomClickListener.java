/*
 * Turns a touch sequence into a click when the finger goes up within 300 ms of going down.
 * Subclasses implement onClick, and onTouch returns true for every event, so the view consumes
 * them all.
 */
package org.telegram.newchange.utils;

import android.view.MotionEvent;
import android.view.View;

public abstract class OnCustomClickListener implements View.OnTouchListener {

    private long downTime=0L;
    private long upTime=0L;

    public abstract void onClick(View view);

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()){
            // Only down and up are timed. Moves do not change the result, a cancel records
            // nothing, and a press longer than 300 ms fires no click.
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                upTime = System.currentTimeMillis();
                long pressDuration = upTime-downTime;
                // The gap is in milliseconds; with no recorded down the gap is
                // huge and no click fires.
                if(pressDuration <=300){
                    onClick(view);
                }
                break;
        }
        return true;
    }
}
