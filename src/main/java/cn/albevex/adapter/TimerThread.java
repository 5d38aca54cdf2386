package cn.albevex.adapter;

import android.util.Log;

class TimerThread extends Thread {
    final ChatMessageAdapter adapter;
    TimerThread(final ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }
    public void run() {
        // Stops once timerRunning turns false. elapsedTicks counts 200 ms ticks, so 5 ticks is
        // about one second.
        while (adapter.timerRunning) {
            try {
                sleep(200L);
                adapter.elapsedTicks++;
                Log.d("info", "timing:timer=" + adapter.elapsedTicks);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
