/*
 * Shows AppWhiteList apps as selectable rows and forwards taps to the hosting Context, which must
 * implement ITFChooseAction. Each row shows the app name and one of two choosers: a check image on
 * the left or an open/close image on the right. The first item's isApp_is_open flag picks the
 * chooser for the whole list. The adapter only reports which position was tapped; the new state
 * appears only after the items' flags change and getView runs again.
 */
package com.norvirio.parentskeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.AppWhiteList;
import com.norvirio.parentskeeper.util.MyBitmapLoader;

import java.util.LinkedList;

public class AppWhiteAddPullToAdapter extends BaseAdapter {
    private LinkedList<AppWhiteList> strItems = null;
    private Context context = null;
    private MyBitmapLoader bitmapLoader;
    /**
     * Taken from the Context in the constructor; that cast throws ClassCastException if the
     * Context does not implement ITFChooseAction.
     */
    private ITFChooseAction itfChooseAction;

    public AppWhiteAddPullToAdapter(LinkedList<AppWhiteList> list,
                                    Context context) {
        this.strItems = list;
        this.context = context;
        bitmapLoader = MyBitmapLoader.create(this.context);
        itfChooseAction = (ITFChooseAction) this.context;
    }

    @Override
    public int getCount() {
        return (strItems == null ? 0 : strItems.size());
    }

    @Override
    public Object getItem(int position) {
        return (strItems == null ? null : strItems.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater main;
        main = LayoutInflater.from(this.context);
        view = main.inflate(R.layout.listview_app_white_list_add_item, null);

        TextView text_name = (TextView) view.findViewById(R.id.text_name);
        ImageView image_icon = (ImageView) view.findViewById(R.id.image_icon);
        View min=(View) view.findViewById(R.id.min);
        ImageView image_choose_left = (ImageView) view.findViewById(R.id.image_choose);
        ImageView image_choose_right = (ImageView) view.findViewById(R.id.image_choose_right);
        RelativeLayout layout_image_choose_left=(RelativeLayout) view.findViewById(R.id.layout_image_choose_left);
        RelativeLayout layout_image_choose_right =(RelativeLayout) view.findViewById(R.id.layout_image_choose_right);

        String text_name_str = strItems.get(position).getApp_name();
        String image_icon_str = strItems.get(position).getApp_icon();
        // isApp_open_type drives the right-hand image and isApp_open_type_choose the left-hand
        // one. Only the flag that matches the active chooser affects the row.
        boolean choose_right = strItems.get(position).isApp_open_type();
        boolean choose_left=strItems.get(position).isApp_open_type_choose();

        // The literal text "null" counts as an empty name, so a name that arrived as that string
        // still gets the placeholder.
        if ("".equals(text_name_str) || "null".equals(text_name_str)) {
            text_name_str = "暂无数据";
        }

        text_name.setText(text_name_str);
        // The first item's flag selects which chooser is shown for every row
        if(strItems.get(0).isApp_is_open()) {

            layout_image_choose_left.setVisibility(View.VISIBLE);
            layout_image_choose_right.setVisibility(View.GONE);
            // The min view is hidden in left-chooser mode and shown only alongside the right
            // chooser.
            min.setVisibility(View.GONE);

            if (choose_left) {
                image_choose_left.setBackgroundResource(R.drawable.white_list_check_y);
            } else {
                image_choose_left.setBackgroundResource(R.drawable.white_list_check_n);
            }

            // A new listener is attached on every bind, so it always carries this call's position
            // rather than one from an earlier row.
            layout_image_choose_left.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0) {
                    itfChooseAction.setLeftChooseAction(position);
                }
            });
        }else{
            layout_image_choose_right.setVisibility(View.VISIBLE);
            layout_image_choose_left.setVisibility(View.GONE);
            min.setVisibility(View.VISIBLE);

            if (choose_right) {
                image_choose_right.setBackgroundResource(R.drawable.app_white_open);
            } else {
                image_choose_right.setBackgroundResource(R.drawable.app_white_close);
            }

            layout_image_choose_right.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0) {
                    itfChooseAction.setRightChooseAction(position);
                }
            });
        }

        return view;
    }


    /**
     * Implemented by the Context given to the constructor. Each method receives the list position
     * whose left or right chooser was tapped.
     */
    public interface ITFChooseAction {
        void setLeftChooseAction(int position);
        void setRightChooseAction(int position);
    }
}
