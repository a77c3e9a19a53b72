/*
 * Builds a dialog from a fixed layout that holds two rows, and only one of them can be chosen at a
 * time. Each tap on a row flips the two Builder flags and swaps the on and off drawables on the
 * two images. It then reports the new flags, the dialog and both images to the Context, which must
 * implement GetParentValueIterFace. Callers set the text in the constructor, use the setters, and
 * then call create. The setters only store values, and create reads all of them.
 */
package com.norvirio.parentskeeper.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;

/**
 * Within this file, the only path that builds this dialog is Builder.create, which passes
 * R.style.Dialog as the theme.
 */
public class ParentsSFDialog extends Dialog {

    public ParentsSFDialog(Context context, int theme) {
        super(context, theme);
    }

    public ParentsSFDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        /**
         * Receives every row selection change. It is the Context itself, cast in the constructor.
         */
        private GetParentValueIterFace gcvIF;
        private String title;
        private String text;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        /**
         * Both flags start false. After the first tap on either row exactly one of them is true.
         * They live in the Builder, so a second dialog created from the same Builder starts with
         * the last state.
         */
        private boolean isChoose_fq = false;
        private boolean isChoose_mq = false;

        private DialogInterface.OnClickListener
                positiveButtonClickListener,
                negativeButtonClickListener;

        /**
         * The Context must implement GetParentValueIterFace, or the cast throws ClassCastException
         * here, before create runs. The text fills both the text view and the title view.
         */
        public Builder(Context context, String text) {
            this.context = context;
            this.text = text;
            gcvIF = (GetParentValueIterFace) context;
        }

        /**
         * Set the Dialog marquee.
         */
        public Builder setTitle(int title) {
            // The resource must be plain text, because getText returns a CharSequence and this
            // line casts it to String.
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog marquee.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set a custom content view for the Dialog.
         * If a title is set, the contentView is not
         * added to the Dialog...
         */
        public Builder setContentView(View v) {
            // create uses this view only when no title has been set.
            this.contentView = v;
            return this;
        }

        /**
         * Set the negative button text and its listener
         */
        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            // The same String cast applies here as in setTitle(int).
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button text and its listener
         */
        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Create the custom Dialog
         */
        public ParentsSFDialog create() {
            // Inflates the layout and puts the constructor text in both text views. It wires the
            // two row listeners and the negative button, then either sets the title or replaces
            // the content area. Each call makes a new dialog and new views, but they share the
            // Builder's flags.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the Dialog with the custom Theme
            final ParentsSFDialog dialog = new ParentsSFDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_parentsf_layout, null);
            final ImageView img_all = (ImageView) layout.findViewById(R.id.img_all);
            final ImageView img_all_t = (ImageView) layout.findViewById(R.id.img_all_t);

            TextView textView = (TextView) layout.findViewById(R.id.text);
            textView.setText(text);
            TextView textTitle = (TextView) layout.findViewById(R.id.title);
            // The title view first shows the same text as the body. A title set through setTitle
            // replaces it further down.
            textTitle.setText(text);

            RelativeLayout layout_change_fq = (RelativeLayout) layout.findViewById(R.id.layout_change_fq);
            RelativeLayout layout_change_mq = (RelativeLayout) layout.findViewById(R.id.layout_change_mq);
            // If the first row is already chosen, tapping it moves the choice to the second row;
            // otherwise the tap chooses the first row. Example: from false/false the first tap
            // gives true/false and turns img_all on.
            layout_change_fq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isChoose_fq) {
                        isChoose_fq = false;
                        isChoose_mq = true;
                        img_all.setBackgroundResource(R.drawable.clock_choose_off);
                        img_all_t.setBackgroundResource(R.drawable.clock_choose_on);
                        // The receiver always gets the flags after they change, never the old
                        // ones.
                        gcvIF.getParentValueAction(isChoose_fq, isChoose_mq, dialog, img_all, img_all_t);
                    } else {
                        isChoose_fq = true;
                        isChoose_mq = false;
                        img_all.setBackgroundResource(R.drawable.clock_choose_on);
                        img_all_t.setBackgroundResource(R.drawable.clock_choose_off);
                        gcvIF.getParentValueAction(isChoose_fq, isChoose_mq, dialog, img_all, img_all_t);
                    }
                }
            });

            // Mirrors the first row. From false/false a tap here gives false/true, and another tap
            // moves the choice back to the first row. After any tap, neither row can be left
            // unchosen.
            layout_change_mq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isChoose_mq) {
                        isChoose_fq = true;
                        isChoose_mq = false;
                        img_all.setBackgroundResource(R.drawable.clock_choose_on);
                        img_all_t.setBackgroundResource(R.drawable.clock_choose_off);
                        gcvIF.getParentValueAction(isChoose_fq, isChoose_mq, dialog, img_all, img_all_t);
                    } else {
                        isChoose_fq = false;
                        isChoose_mq = true;
                        img_all.setBackgroundResource(R.drawable.clock_choose_off);
                        img_all_t.setBackgroundResource(R.drawable.clock_choose_on);
                        gcvIF.getParentValueAction(isChoose_fq, isChoose_mq, dialog, img_all, img_all_t);
                    }
                }
            });

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the buttons
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeButtonText);
                // If the negative text is set but no listener is given, the button shows but a tap
                // does nothing. If no text is set, the button is hidden below.
                if (negativeButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton)).
                            setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The dialog is not dismissed here. The listener must dismiss
                                    // it if that is needed.
                                    negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else { //if no negative clicker
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.negativeButton).
                        setVisibility(View.GONE);
            }
            // set the title
            if (title != null) {
                ((TextView) layout.
                        findViewById(R.id.title)).setText(title);
            } else if (contentView != null) {
                ((LinearLayout) layout.
                        findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.
                        findViewById(R.id.content)).addView(contentView,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            }
            // The same layout was already passed to addContentView above. This call makes it the
            // window's content view.
            dialog.setContentView(layout);
            return dialog;
        }
    }

    /**
     * Implemented by the Context passed to Builder. It is called after each row tap with both
     * flags, the dialog and the two images, so the receiver can act on the choice or close the
     * dialog.
     */
    public interface GetParentValueIterFace {
        void getParentValueAction(boolean isChoose_fq, boolean isChoose_mq, ParentsSFDialog dialog, ImageView img_all, ImageView img_all_t);
    }
}
