/*
 * Handles timer messages for the image popup. A message with what 0 sets timerRunning and starts a
 * TimerThread. A message with what 1 stops the timer, then dismisses the popup if at most one 200
 * ms tick elapsed (under about 400 ms) or resets the count otherwise.
 */
package cn.albevex.adapter;

import android.os.Handler;
import android.os.Message;

class TimerHandler extends Handler {
    final ChatMessageAdapter adapter;
    TimerHandler(final ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            adapter.timerRunning = true;
            adapter.startTimer();// start the counter
        } else if (msg.what == 1) {
            adapter.timerRunning = false;
            if (adapter.elapsedTicks <= 1) {
                adapter.popupWindow.dismiss();
            } else {
                adapter.elapsedTicks = 0;
            }
        }
    }
}
