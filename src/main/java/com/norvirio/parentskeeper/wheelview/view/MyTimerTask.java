/*
 * Scrolls the LoopView to targetIndex at a fixed 10 pixels per Timer run. The first run sets
 * remainingDistance to the index gap times the row pitch and picks the direction. Each run moves
 * totalScrollY by one step, shrinks remainingDistance by the same amount and posts a redraw. Once
 * less than one pixel remains, it cancels the timer and posts the finish message.
 */
package com.norvirio.parentskeeper.wheelview.view;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask {
    MyTimerTask(LoopView loopview, int i, Timer timer) {
        this.loopView = loopview;
        this.targetIndex = i;
        this.timer = timer;
        this.remainingDistance = 2.147484E+009F;
        this.scrollSpeed = 0.0F;
    }

    public final void run() {
        if (this.remainingDistance == 2.147484E+009F) {
            this.remainingDistance = (targetIndex - LoopView
                    .currentIndex(this.loopView)) * this.loopView.itemHeight
                    * this.loopView.lineSpacing;
            if (targetIndex > LoopView.currentIndex(this.loopView)) {
                this.scrollSpeed = -1000F;
            } else {
                this.scrollSpeed = 1000F;
            }
        }
        if (Math.abs(this.remainingDistance) < 1.0F) {
            this.timer.cancel();
            this.loopView.handler.sendEmptyMessage(2000);
            return;
        }
        int i = (int) (this.scrollSpeed * 10F / 1000F);
        int j = i;
        // The last step is trimmed to what remains, so a distance of 25 goes to 15, then 5, then
        // 0.
        if (Math.abs(this.remainingDistance) < Math.abs(i)) {
            j = (int) (0.0F - this.remainingDistance);
        }
        loopView.totalScrollY = loopView.totalScrollY - j;
        this.remainingDistance = this.remainingDistance + (float) j;
        this.loopView.handler.sendEmptyMessage(1000);
    }

    final LoopView loopView;

    float remainingDistance;

    float scrollSpeed;

    final int targetIndex;

    final Timer timer;
}
