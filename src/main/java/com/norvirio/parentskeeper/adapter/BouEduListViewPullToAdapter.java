/*
 * Lists EducationAPP entries with name, size, publish time, description and icon, and passes a
 * tapped download button's link to the hosting Context through IntEdica. Each text field that is
 * empty or the literal "null" falls back to placeholder text, and the icon is requested only when
 * a URL is present. The item is read again at tap time, so the link comes from whatever entry sits
 * at that position when the button is pressed.
 */
package com.norvirio.parentskeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.EducationAPP;
import com.norvirio.parentskeeper.util.MyBitmapLoader;

import java.util.LinkedList;

public class BouEduListViewPullToAdapter extends BaseAdapter {
    private LinkedList<EducationAPP> strItems = null;
    private Context context = null;
    private MyBitmapLoader bitmapLoader;
    /**
     * Cast from the Context in the constructor; a Context that does not implement IntEdica makes
     * that cast throw ClassCastException.
     */
    private IntEdica intEd;

    public BouEduListViewPullToAdapter(LinkedList<EducationAPP> list,
                                       Context context) {
        this.strItems = list;
        this.context = context;
        bitmapLoader=MyBitmapLoader.create(this.context);
        intEd=(IntEdica)this.context;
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
        view = main.inflate(R.layout.listview_bouedu_item, null);

        TextView app_name=(TextView)view.findViewById(R.id.app_name);
        TextView app_size=(TextView)view.findViewById(R.id.app_size);
        TextView app_time=(TextView)view.findViewById(R.id.app_time);
        TextView app_text=(TextView)view.findViewById(R.id.app_text);
        TextView app_btn_download=(TextView)view.findViewById(R.id.app_btn_download);
        ImageView image=(ImageView) view.findViewById(R.id.image);

        String name = strItems.get(position).getName();
        String size = strItems.get(position).getSize();
        String time = strItems.get(position).getPublishTime();
        String text = strItems.get(position).getDescr();
        String pic_url = strItems.get(position).getIcon();
        System.out.println("---------text------"+text);

        // Each of the four text fields is checked on its own, so one missing value only replaces
        // that field with the placeholder.
        if("null".equals(name) || "".equals(name)){
            name="暂无数据";
        }
        if("null".equals(size) || "".equals(size)){
            size="暂无数据";
        }
        if("null".equals(time) || "".equals(time)){
            time="暂无数据";
        }
        if("null".equals(text) || "".equals(text)){
            text="暂无数据";
        }

        // Skipping the load for an empty or "null" URL leaves the layout's default image in place.
        if(!"null".equals(pic_url) && !"".equals(pic_url)){
            bitmapLoader.display(image, pic_url);
        }

        app_name.setText(name);
        // Size follows a fixed separator prefix and time follows a fixed label, both set after the
        // placeholder substitution above.
        app_size.setText("    |  "+size);
        app_time.setText("上线时间："+time);
        app_text.setText(text);
        app_btn_download.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {

                System.out.println("-------下载---->>"+position);
                System.out.println("-------下载---->>"+strItems.get(position).getName());
                // The link is looked up in strItems when the button is tapped rather than captured
                // when the row is bound. If the list changed in between, the entry now at that
                // position is the one used.
                intEd.setDownloadAction(strItems.get(position).getLink());

            }
        });

        return view;
    }

    /**
     * Implemented by the hosting Context, which receives the tapped entry's link exactly as
     * stored, with no empty or null check.
     */
    public interface IntEdica {

        void setDownloadAction(String link);
    }
}
