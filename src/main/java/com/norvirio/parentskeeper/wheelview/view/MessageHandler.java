/*
 * Turns codes posted by the timer tasks into work on the LoopView: 1000 redraws it, 2000 calls
 * onScrollFinished, and 3000 calls finishScroll.
 */
package com.norvirio.parentskeeper.wheelview.view;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    final LoopView loopView;

    MessageHandler(LoopView loopview) {
        this.loopView = loopview;
    }

    public final void handleMessage(Message message) {
        if (message.what == 1000) {
            this.loopView.invalidate();
        }
        if (message.what == 2000) {
            LoopView.onScrollFinished(this.loopView);
        } else if (message.what == 3000) {
            this.loopView.finishScroll();
        }

        super.handleMessage(message);
    }
}
