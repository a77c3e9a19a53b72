/*
 * Shows a dialog with one selectable row per child in the given list. A tap toggles isChoose on
 * that list element and swaps the row's image. The negative button runs its listener and then
 * hands the same list, with the current choices, to the Context through GetChooseValueIterFace.
 * The Context must implement that interface.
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
import com.norvirio.parentskeeper.mode.ClassChildrenMode;

import java.util.ArrayList;

/**
 * Within this file, the only path that builds this dialog is Builder.create, which passes
 * R.style.Dialog as the theme.
 */
public class ShareChooseDialog extends Dialog {
    public ShareChooseDialog(Context context, int theme) {
        super(context, theme);
    }

    public ShareChooseDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private GetChooseValueIterFace gcvIF;
        private String title;
        private String text;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        /**
         * The constructor replaces this list with the caller's list. The rows therefore edit the
         * caller's element objects in place, not copies.
         */
        public ArrayList<ClassChildrenMode> listChild = new ArrayList<ClassChildrenMode>();

        private DialogInterface.OnClickListener
                positiveButtonClickListener,
                negativeButtonClickListener;
        /**
         * The container that create fills with one row per child.
         */
        private LinearLayout addHotelNameView_childs;

        /**
         * The Context must implement GetChooseValueIterFace, or the cast throws ClassCastException
         * here.
         */
        public Builder(Context context, String text, ArrayList<ClassChildrenMode> listChild) {
            this.context = context;
            this.text = text;
            this.listChild = listChild;
            gcvIF = (GetChooseValueIterFace) context;
        }

        /**
         * Set the Dialog marquee.
         */
        public Builder setTitle(int title) {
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
         * Set the positive button text and its listener
         */
        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the positive button text and its listener
         */
        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button text and its listener
         */
        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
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
        public ShareChooseDialog create() {
            // Inflates the layout and adds and binds one row per child. It then configures both
            // buttons and either sets the title or replaces the content area.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the Dialog with the custom Theme
            final ShareChooseDialog dialog = new ShareChooseDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_share_state_layout, null);

            addHotelNameView_childs = (LinearLayout) layout.findViewById(R.id.ll_addView_childs);
            // Each row is added before sortHotelViewItem runs, because that method finds the row
            // through getChildAt(i). The container must therefore hold no other children ahead of
            // the rows. An empty list adds no rows.
            for (int i = 0; i < listChild.size(); i++) {
                View hotelEvaluateView = View.inflate(this.context, R.layout.dialog_share_starte_layout_item, null);
                addHotelNameView_childs.addView(hotelEvaluateView);
                sortHotelViewItem(i, addHotelNameView_childs, listChild);
            }

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the buttons
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveButtonText);
                // If the positive text is set but no listener is given, the button shows but a tap
                // does nothing. If no text is set, the button is hidden.
                if (positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton)).
                            setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The positive button only forwards to its listener and does
                                    // not report the list through the interface.
                                    positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else { //if no positive clicker
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.positiveButton).
                        setVisibility(View.GONE);
            }
            // If the negative text is set but no listener is given, the button shows but neither
            // the listener nor getChooseSureAction runs. If no text is set, the button is hidden.
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton)).
                            setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                    // Here the negative button is the confirm path. It calls the
                                    // listener first, then getChooseSureAction with
                                    // listChild.
                                    gcvIF.getChooseSureAction(listChild);//确认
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
            // A set title goes into the title view. Without a title, a supplied contentView
            // replaces the content container's children. Either way, this layout becomes the
            // window's content.
            dialog.setContentView(layout);
            return dialog;
        }

    }

    /**
     * Static, so every dialog shares it. A row tap sets it to the same list object the rows edit.
     */
    private static ArrayList<ClassChildrenMode> listChild_temp = new ArrayList<ClassChildrenMode>();

    /**
     * Binds the row at position to listChilds.get(position): it sets the image from isChoose and
     * the name text, then adds a click handler. position must be a valid index in both the
     * container and the list, otherwise getChildAt returns null or get throws.
     */
    public static void sortHotelViewItem(final int position, LinearLayout addHotelNameView_msortList, final ArrayList<ClassChildrenMode> listChilds) {
        final View v = addHotelNameView_msortList.getChildAt(position);//得到点击视图内的对象
        System.out.println("===========listChilds.get(position).getCo_id()======" + listChilds.get(position).getCo_id());

        final ImageView choose_image = (ImageView) v.findViewById(R.id.choose_image);
        if (listChilds.get(position).isChoose()) {
            choose_image.setBackgroundResource(R.drawable.share_choose_yes);
        } else {
            choose_image.setBackgroundResource(R.drawable.share_choose_no);
        }

        TextView choose_name = (TextView) v.findViewById(R.id.choose_name);
        choose_name.setText(listChilds.get(position).getNick_name());

        RelativeLayout choose_layout = (RelativeLayout) v.findViewById(R.id.choose_layout);
        choose_layout.setOnClickListener(new View.OnClickListener() {  //  选择孩子
            @Override
            public void onClick(View v) {
                System.out.println("=========11111==点击了孩子-item-第==item======" + (position + 1));
                System.out.println("=======listChilds====11111111=====" + String.valueOf(listChilds));
                // Example: a child with isChoose true becomes false and shows share_choose_no, and
                // a second tap restores it. The change is written to the list element, so
                // getChooseSureAction later sees it.
                boolean isChoose = listChilds.get(position).isChoose();
                if (isChoose) {//已经是选中的，取消选中
                    listChilds.get(position).setChoose(false);
                    choose_image.setBackgroundResource(R.drawable.share_choose_no);
                } else {//未选中，改为选中
                    listChilds.get(position).setChoose(true);
                    choose_image.setBackgroundResource(R.drawable.share_choose_yes);
                }
                System.out.println("=======listChilds===22222222====" + String.valueOf(listChilds));
                // The new list is overwritten on the next line, so listChild_temp ends up as the
                // listChilds object itself.
                listChild_temp = new ArrayList<ClassChildrenMode>();
                listChild_temp = listChilds;
            }
        });
    }

    /**
     * Implemented by the Context given to Builder. getChooseSureAction receives the Builder's list
     * with the choices as they stand when the negative button is tapped.
     */
    public interface GetChooseValueIterFace {
        void getChangeCenclAction(ArrayList<ClassChildrenMode> listChild_temp);

        void getChooseSureAction(ArrayList<ClassChildrenMode> listChild);
    }
}
