/*
 * Runs an endless loop that fades the shared capture-highlight paint. Alpha starts at 150 and
 * drops by one about every 5 ms, so it reaches 0 after roughly 750 ms and stays there until
 * restartHighlightPulse resets it.
 */
package com.mimetec.dames;

import android.graphics.Color;

final class PulseRedThread extends Thread {

    final MySurfaceView2 view;

    PulseRedThread(final MySurfaceView2 view) {
        this.view = view;
    }

    @Override
    public final void run() {

        int i = 150;

        while(true) {

            if (MySurfaceView2.restartHighlightPulse) {

                i = 150;
                // The flag is consumed here, so one request restarts the fade exactly once.
                MySurfaceView2.restartHighlightPulse = false;
            }

            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if(i > 0) {
                i--;
            }
            MySurfaceView2.captureHighlightPaint.setColor(Color.argb(Math.abs(i), 200, 0, 18));
        }
    }
}
