/*
 * Builds dialogs with a title, a message and up to two buttons from a chosen layout. Builder
 * collects the texts and listeners, and create inflates the layout, fills it and wires the
 * buttons. A null title or message hides its view and a null button text hides the button, while
 * an id missing from the layout is skipped. A button click calls its listener first and then
 * onButtonClick, the hook that subclasses override to hand back input. The builder never dismisses
 * the dialog itself, so a listener must do it.
 */
package com.norvirio.parentskeeper.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;

/**
 * 自定义提示框：标题、内容、确定和取消按钮。没有文字的按钮不显示，点击按钮只交给监听器，关闭由监听器决定。
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		protected Context context;
		private int layoutId;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener, negativeButtonClickListener;

		public Builder(Context context) {
			this(context, R.layout.dialog_normal_layout);
		}

		/** 同样的框用另一个布局（MyDialog的各种框） */
		protected Builder(Context context, int layoutId) {
			this.context = context;
			this.layoutId = layoutId;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			// The layout is inflated again on every create call, so each dialog reflects the
			// builder's fields as they stand at that moment.
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			final View layout = LayoutInflater.from(context).inflate(layoutId, null);
			setText(layout, R.id.title, title);
			setText(layout, R.id.message, message);
			setButton(dialog, layout, R.id.positiveButton, positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, layout, R.id.negativeButton, negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		private void setText(View layout, int id, String text) {
			TextView view = (TextView) layout.findViewById(id);
			if (view == null) {
				return;
			}
			if (text == null) {
				view.setVisibility(View.GONE);
			} else {
				view.setText(text);
			}
		}

		/**
		 * The listener receives the dialog and the button constant, for example BUTTON_NEGATIVE
		 * for the cancel button. The same constant goes to onButtonClick, which is how subclasses
		 * tell the two buttons apart.
		 */
		private void setButton(final CustomDialog dialog, final View layout, int id, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = (Button) layout.findViewById(id);
			if (button == null) {
				return;
			}
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
					onButtonClick(layout, which);
				}
			});
		}

		/** 按钮的监听器之后调用，子类在此交回输入 */
		protected void onButtonClick(View layout, int which) {
		}
	}
}
