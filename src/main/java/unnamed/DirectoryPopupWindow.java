/*
 * Drop-down list of image directory names. The constructor sorts the map's keys, moves 全部图片 to the
 * top, and sizes the window to full width and 60% of screen height. toggle shows the list below an
 * anchor or dismisses it. The callback hears the tapped name, plus VISIBLE when shown and GONE on
 * every dismissal. setListener must be called before showing, since the listener is used without a
 * null check.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelsator.www.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DirectoryPopupWindow extends PopupWindow {

    HashMap<String, List<String>> directories;
    List<String> directoryNames;
    DirectoryPopupCallback listener;

    private ListView listView;

    public DirectoryPopupWindow(Activity activity, HashMap<String, List<String>> directories) {
        super(activity);

        View view = LayoutInflater.from(activity).inflate(R.layout.select_dir_dialog, null);

        listView = (ListView) view.findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index directoryNames, the same list the adapter shows, so the sorted
                // order with the moved entry holds here; the dismiss that follows also reports
                // GONE.
                listener.onDirectorySelected(directoryNames.get(position));
                dismiss();
            }
        });

        this.directories = directories;
        directoryNames = new ArrayList<>(this.directories.keySet());
        Collections.sort(directoryNames);
        // remove returns true only when the entry is present, so it is moved to index 0 only if
        // the map has that key.
        if (directoryNames.remove("全部图片")) {
            directoryNames.add(0, "全部图片");
        }

        listView.setAdapter(new SelectDirAdapter(this, activity, directoryNames));

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onVisibilityChanged(View.GONE);
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // For example, a screen 1920 pixels tall gives a window 1152 pixels tall.
        setHeight((int) (screenHeight * 0.6));
        setFocusable(true);
        setOutsideTouchable(true);
        // PopupWindow needs a non-null background to close on outside touches and Back, so a
        // transparent one is set.
        setBackgroundDrawable(new ColorDrawable(0x0));
        setAnimationStyle(R.style.push_no);
        update();
    }

    public void toggle(View anchor) {
        if (!isShowing()) {
            showAsDropDown(anchor);// 以某个控件的x和y的偏移量位置开始显示窗口
            listener.onVisibilityChanged(View.VISIBLE);
        } else {
            dismiss();
        }
    }

    public void setListener(DirectoryPopupCallback listener) {
        this.listener = listener;
    }
}
