/*
 * Extends the shared dialog builder with its own layout and casts the Context to
 * GetDataPlayIterFace at construction. Only the positive button triggers getDataPlayAction, after
 * its listener runs; the negative button just runs its listener.
 */
package com.norvirio.parentskeeper.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.norvirio.parentskeeper.R;

/**
 * 非WiFi播放提示框：确定时交给实现GetDataPlayIterFace的Activity去播放。
 */
public class ShowDataPlayDialog {

	public interface GetDataPlayIterFace {
		void getDataPlayAction();
	}

	public static class Builder extends CustomDialog.Builder {
		private GetDataPlayIterFace gIF;

		public Builder(Context context) {
			super(context, R.layout.dialog_show_data_play_layout);
			gIF = (GetDataPlayIterFace) context;
		}

		@Override
		protected void onButtonClick(View layout, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				gIF.getDataPlayAction();
			}
		}
	}
}
