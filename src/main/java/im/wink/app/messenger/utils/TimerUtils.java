package im.wink.app.messenger.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * A countdown in whole seconds on the main thread. While it runs the optional TextView shows the
 * seconds left ("59s") and is disabled; at the end it gets its text and enabled state back. The
 * listener hears every tick (first one at the start) and the finish.
 */
public class TimerUtils {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnTimerListener onTimerListener;
    private TextView textView;
    private CharSequence originalText;
    private boolean originalEnabled;
    private int remaining;
    private boolean running;

    /**
     * Each run shows the current count and then lowers it; the run that finds 0 finishes. For 3
     * seconds the view shows 3s, 2s, 1s, and onFinish comes one second after 1s.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // A start with 0 or fewer seconds finishes on the first run, with no tick at all.
            if (remaining <= 0) {
                finish();
                return;
            }
            if (textView != null) {
                textView.setText(remaining + "s");
            }
            if (onTimerListener != null) {
                onTimerListener.onTick(remaining * 1000L);
            }
            remaining--;
            // onTick may have called stopTimer, in which case no further run is posted.
            if (running) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TimerUtils() {
    }

    public void setOnTimerListener(OnTimerListener onTimerListener) {
        this.onTimerListener = onTimerListener;
    }

    public void startTimer(TextView textView, int seconds) {
        // Restores the view of any earlier run before this one records originalText.
        stopTimer();
        this.textView = textView;
        if (textView != null) {
            originalText = textView.getText();
            originalEnabled = textView.isEnabled();
            textView.setEnabled(false);
        }
        remaining = seconds;
        running = true;
        // On the main thread the first tick shows at once; from any other thread it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            tick.run();
        } else {
            handler.post(tick);
        }
    }

    /**
     * Stops without calling onFinish; the TextView gets its text and enabled state back.
     */
    public void stopTimer() {
        if (!running) {
            return;
        }
        running = false;
        handler.removeCallbacks(tick);
        restoreView();
    }

    private void finish() {
        running = false;
        handler.removeCallbacks(tick);
        restoreView();
        if (onTimerListener != null) {
            onTimerListener.onFinish();
        }
    }

    private void restoreView() {
        if (textView != null) {
            textView.setText(originalText);
            textView.setEnabled(originalEnabled);
            // Dropping the view makes a second restore do nothing.
            textView = null;
        }
    }

    public interface OnTimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
