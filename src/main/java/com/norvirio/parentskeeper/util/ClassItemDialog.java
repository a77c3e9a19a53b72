/*
 * Builds a rating dialog from an inflated layout with a star bar, a toggle image and a comment
 * box. All state lives in static fields, so every instance shares it. The Builder constructor
 * stores the context, and create() then inflates the layout. sortHotelViewItem wires the toggle
 * and the star bar, which write into isChoose and startNum. The negative button acts as the submit
 * action. It trims the comment, refuses an empty one, then runs the caller's listener and reports
 * stars, comment and toggle back to the context through GetClassChValueIterFace.
 */
package com.norvirio.parentskeeper.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.ShareChooseChildItemMode;
import com.norvirio.parentskeeper.view.RatingBar;

import java.util.ArrayList;

public class ClassItemDialog extends Dialog {
	/**
	 * Overwritten by every new Builder and read by sortHotelViewItem and create(), so the most
	 * recent Builder's context wins.
	 */
	public static Context context;
	public static boolean isChoose = false;
	public static String startNum = "5";
	public static String contextPJ = "";
	public static EditText edit_text = null;
	public static ArrayList<ShareChooseChildItemMode> list_rmtj_temp = new ArrayList<ShareChooseChildItemMode>();

	public ClassItemDialog(Context context, int theme) {
		super(context, theme);
	}

	public ClassItemDialog(Context context) {
		super(context);
	}

	/**
	 * Needs the static context already set by a Builder, because the star drawables are loaded
	 * through it.
	 */
	public static void sortHotelViewItem(final View layout) {
		final ImageView choose_image = (ImageView) layout
				.findViewById(R.id.choose_image);
		choose_image.setBackgroundResource(R.drawable.share_choose_no);
		// Each newly built dialog starts with the toggle unselected, whatever the previous dialog
		// left behind.
		isChoose = false;
		edit_text = (EditText) layout.findViewById(R.id.edit_text);
		RelativeLayout choose_layout = (RelativeLayout) layout
				.findViewById(R.id.choose_layout);
		choose_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isChoose) {
					isChoose = false;
					choose_image
							.setBackgroundResource(R.drawable.share_choose_no);
				} else {
					isChoose = true;
					choose_image
							.setBackgroundResource(R.drawable.share_choose_yes);
				}
			}
		});

		final RatingBar ratingBar = (RatingBar)layout.findViewById(R.id.rb);
		// The half and empty states share one drawable, so each star shows as either filled or
		// not.
		ratingBar.setStarHalfDrawable(context.getResources().getDrawable(R.drawable.class_ktpl_star_no));
		ratingBar.setStarEmptyDrawable(context.getResources().getDrawable(R.drawable.class_ktpl_star_no));
		ratingBar.setStarFillDrawable(context.getResources().getDrawable(R.drawable.class_ktpl_star_yes));
		ratingBar.setClickable(true);
		ratingBar.setStar(5f);
		ratingBar.setStepSize(RatingBar.StepSize.Full);
		ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
			@Override
			public void onRatingChange(float ratingCount) {
				// The cast truncates toward zero. Full step size yields whole values, so a rating
				// of 3.0 becomes "3".
				startNum = String.valueOf((int)ratingCount);
			}
		});
	}

	/**
	 * Implemented by the context passed to the Builder, and receives the submitted rating, comment
	 * and toggle state.
	 */
	public interface GetClassChValueIterFace {
		public void getChooseSureAction(String startNum, String contextPJ,
				boolean isChoose);
	}

	public static class Builder {
		private GetClassChValueIterFace gcvIF;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		private LinearLayout addHotelNameView_childs;
		private String title;
		private String text;

		private OnClickListener positiveButtonClickListener, negativeButtonClickListener;

		public Builder(Context contexts, String text, int num) {
			ClassItemDialog.context = contexts;
			this.text = text;
			// The context must implement GetClassChValueIterFace, or this cast throws
			// ClassCastException when the Builder is constructed.
			gcvIF = (GetClassChValueIterFace) ClassItemDialog.context;
		}

		/**
		 * Set the Dialog title from resource
		 */

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 */
		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 */
		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 */
		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public ClassItemDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final ClassItemDialog dialog = new ClassItemDialog(context,
					R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_class_item_layout,
					null);
			// Must run before the negative button is wired, because its click handler reads the
			// edit_text this call captures.
			sortHotelViewItem(layout);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the confirm button
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveButtonText);
				// With text but no listener, the button is shown but clicking it does nothing.
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.negativeButton))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Trimming means input like "  " becomes empty and is rejected
									// below.
									contextPJ = edit_text.getText().toString()
											.trim();
									if ("".equals(contextPJ)) {
										// A duration of 0 is Toast.LENGTH_SHORT. Neither callback
										// runs, and the dialog stays open for the user to fix the
										// comment.
										Toast.makeText(context, "评论内容不能为空", 0)
												.show();
										return;
									}
									// The caller's button listener runs first, then the collected
									// values go to the context callback.
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
									gcvIF.getChooseSureAction(startNum,
											contextPJ, isChoose);
								}

							});
				}
			} else {
				// Hiding a button with no text also leaves the submit path unreachable, since only
				// the negative button delivers results.
				layout.findViewById(R.id.negativeButton).setVisibility(
						View.GONE);
			}
			// set the title
			if (title != null) {
				((TextView) layout.findViewById(R.id.title)).setText(title);
			} else if (contentView != null) {
				// if no title,set the contentView
				((LinearLayout) layout.findViewById(R.id.content))
						.removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(
						contentView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
			}
			dialog.setContentView(layout);
			// Button labels, handlers and the title are already applied, so the caller only needs
			// to show the dialog.
			return dialog;
		}
	}
}
