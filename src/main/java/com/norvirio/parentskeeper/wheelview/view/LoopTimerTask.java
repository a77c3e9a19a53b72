/*
 * Runs one step of a wheel fling each time its Timer fires, moving the LoopView's totalScrollY by
 * velocity times 10/1000 pixels (20 for a velocity of 2000). On the first run the velocity comes
 * from initialVelocity, capped at ±2000. Each later run slows it by 20 toward zero and posts a
 * redraw. Once the speed is within 20, the task cancels its timer and posts the finish message.
 */
package com.norvirio.parentskeeper.wheelview.view;

import java.util.Timer;
import java.util.TimerTask;

final class LoopTimerTask extends TimerTask {
    LoopTimerTask(LoopView loopview, float f, Timer timer) {
        this.loopView = loopview;
        this.initialVelocity = f;
        this.timer = timer;
        this.currentVelocity = 2.147484E+009F;
    }

    public final void run() {
        // The constructor's sentinel value marks the first run, when the starting speed is set.
        if (this.currentVelocity == 2.147484E+009F) {
            if (Math.abs(this.initialVelocity) > 2000F) {
                if (this.initialVelocity > 0.0F) {
                    this.currentVelocity = 2000F;
                } else {
                    this.currentVelocity = -2000F;
                }
            } else {
                this.currentVelocity = this.initialVelocity;
            }
        }

        if (Math.abs(this.currentVelocity) >= 0.0F
                && Math.abs(this.currentVelocity) <= 20F) {
            this.timer.cancel();
            this.loopView.handler.sendEmptyMessage(2000);
            return;
        }
        int i = (int) ((this.currentVelocity * 10F) / 1000F);
        loopView.totalScrollY = loopView.totalScrollY - i;
        if (!this.loopView.isLoop) {
            float f1 = this.loopView.itemHeight
                    * this.loopView.lineSpacing;
            // Without looping, the scroll is clamped to the first and last items; with positon 2
            // and a row pitch of 50 the top bound is -100. After clamping, the speed becomes ±40,
            // the decay cuts it to ±20, and the next run ends the fling.
            if (this.loopView.totalScrollY <= (int) (this.loopView.positon * -f1)) {
                this.currentVelocity = 40F;
                this.loopView.totalScrollY = (int) (this.loopView.positon * -f1);
            } else if (this.loopView.totalScrollY >= (int) (f1 * (float) (this.loopView.arrayList
                    .size() - 1 - this.loopView.positon))) {
                this.loopView.totalScrollY = (int) (f1 * (float) (this.loopView.arrayList
                        .size() - 1 - this.loopView.positon));
                this.currentVelocity = -40F;
            }
        }
        if (this.currentVelocity < 0.0F) {
            this.currentVelocity = this.currentVelocity + 20F;
        } else {
            this.currentVelocity = this.currentVelocity - 20F;
        }
        this.loopView.handler.sendEmptyMessage(1000);
    }

    final LoopView loopView;

    float currentVelocity;

    final float initialVelocity;

    final Timer timer;
}
