/*
 * Runs an endless loop that pulses the shared selection paint with alpha abs(i). i steps from 255
 * down to -255 about every 5 ms, so the colour fades out and back in over roughly 2.5 s. It then
 * holds for 2 s and restarts at full strength.
 */
package com.mimetec.dames;

import android.graphics.Color;

final class PulseYellowThread extends Thread {

    final MySurfaceView2 view;

    PulseYellowThread(final MySurfaceView2 view) {
        this.view = view;
    }


    @Override
    public final void run() {

        int i = 255;

        while(true) {

            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (MySurfaceView2.selectionActive) {
                MySurfaceView2.selectionActive = false;

                // Forces the hold branch at once: the paint keeps its last alpha for 2 s, then i
                // becomes 255 and the colour returns to full opacity.
                i = -255;
            }

            if(i <= -255) {

                try {
                    Thread.sleep(2000);
                    i = 255;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupted hold still resets i, so the pulse never sticks at the bottom.
                    i = 255;
                }
            } else {
                i--;

            }

            MySurfaceView2.selectionPaint.setColor(Color.argb(Math.abs(i), 249, 238,77));
        }

    }
}
