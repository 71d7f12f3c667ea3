package org.telegram.newchange.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Treats a down and up within 300 ms as a click and always consumes the touch, so normal click and
 * long press listeners never fire.
 */
public abstract class OnCustomClickListener implements View.OnTouchListener {

    private long ACTION_DOWN_TIME=0L;
    private long ACTION_UP_TIME=0L;

    public abstract void onClick(View view);

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                ACTION_DOWN_TIME = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                ACTION_UP_TIME = System.currentTimeMillis();
                long minute = ACTION_UP_TIME-ACTION_DOWN_TIME;
                // The gap is in milliseconds despite the name; with no recorded down the gap is
                // huge and no click fires.
                if(minute <=300){
                    onClick(view);
                }
                break;
        }
        return true;
    }
}
