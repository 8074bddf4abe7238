/*
 * Turns a button into a countdown: start() disables it and sets a number of seconds, a background
 * Timer ticks about once a second and lowers that number, and each value is posted to a Handler so
 * the text changes on the thread that created the view. At zero the original text returns and the
 * button is enabled again; reset() does the same at once.
 */
package com.bradeno.mfsp.other.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 类说明：带计时器的倒计时Button
 */
public class TimerButton extends Button {
    /**
     * Written by start() and reset() and decremented on the Timer thread, so it is volatile.
     */
    private volatile int m_duration = 10;
    private String oldText;
    private volatile boolean isRunning = false;

    private Timer timer;
    private boolean timerStopped = false;
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Idle ticks do nothing. After start(3), ticks post 2, 1, then 0, and the 0 restores
            // the button.
            if (isRunning) {
                if (m_duration <= 0) {
                    handler.sendEmptyMessage(m_duration);
                } else {
                    m_duration--;
                    handler.sendEmptyMessage(m_duration);
                }
            }
        }
    };

    public TimerButton(Context context) {
        super(context);
    }

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        oldText = this.getText().toString();
        timer = new Timer();
        timer.schedule(task, 100, 1000);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what <= 0) {
                isRunning = false;
                setText(oldText);
                setEnabled(true);
            } else if (isRunning) {
                setText("请稍候，" + String.valueOf(msg.what));
            }
        }
    };

    public void start(int duration) {
        setEnabled(false);
        this.m_duration = duration;
        isRunning = true;
    }

    public void reset() {
        isRunning = false;
        m_duration = 0;
        setText(oldText);
        setEnabled(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timerStopped) {
            timerStopped = false;
            timer = new Timer();
            // A TimerTask cannot be scheduled twice, so a new wrapper task forwards each tick to
            // the same task.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    task.run();
                }
            }, 100, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerStopped = true;
        }
        super.onDetachedFromWindow();
    }
}
