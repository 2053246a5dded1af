/*
 * On create, queries the media store for every picture path, newest first, and groups the paths by
 * folder name in directories, with the whole set under the all-pictures label. The grid shows a
 * copy of one group in paths, behind a camera cell at position 0. Tapping a picture opens it full
 * size, while selection arrives through onImageSelected into selectedPath. The folder popup
 * reports a choice through onDirectorySelected, and either the finish button or a camera result
 * sets RESULT_OK with the path and closes the screen.
 */
package com.pelsator.www.function.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelsator.www.function.camera.CommentCameraActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.DirectoryPopupCallback;
import unnamed.DirectoryPopupWindow;
import unnamed.ImageGridAdapter;
import unnamed.ImageSelectListener;

/**
 * Picks one picture on the device, folder by folder, or takes one with the camera from the first
 * cell; the chosen file path goes back to the caller in EXTRA_DATA.
 */
public class ChooceLocalPic extends Activity implements ImageSelectListener, DirectoryPopupCallback {

    /**
     * Both the folder button's label and the key of the group that holds every picture.
     */
    private static final String ALL_IMAGES = "全部图片";

    /**
     * Keyed by the parent folder's name only, so folders with the same name in different places
     * share one list.
     */
    private HashMap<String, List<String>> directories = new HashMap<String, List<String>>();

    /**
     * Replaced only by copies of group lists, so inserting into it never changes a group in
     * directories.
     */
    private ArrayList<String> paths = new ArrayList<String>();

    private ImageGridAdapter adapter;

    private DirectoryPopupWindow directoryPopup;

    private Button directoryButton;

    /**
     * An empty string means nothing is chosen yet; the finish button checks for it.
     */
    private String selectedPath = "";

    /**
     * Groups the pictures that the media store knows by their folder; every picture is also under
     * "全部图片".
     */
    private void loadImages() {
        directories.put(ALL_IMAGES, new ArrayList<String>());
        // Only the DATA column, the file path, is read, sorted by DATE_MODIFIED descending so the
        // newest pictures come first within each group.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // Without a cursor, only the empty all-pictures group exists.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (path == null) {
                continue;
            }
            // For "/sdcard/DCIM/Camera/a.jpg" the group is "Camera".
            String dir = new File(path).getParentFile().getName();
            if (!directories.containsKey(dir)) {
                directories.put(dir, new ArrayList<String>());
            }
            directories.get(dir).add(path);
            // Every path also goes into the all-pictures group, in the same order.
            directories.get(ALL_IMAGES).add(path);
        }
        cursor.close();
    }

    private void returnPath(String path) {
        Intent data = new Intent();
        data.putExtra("com.pelsator.www.intent.extra.EXTRA_DATA", path);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onImageSelected(String path) {
        // Only remembers the choice; nothing is returned until the finish button is pressed.
        selectedPath = path;
    }

    @Override
    public void onDirectorySelected(String dir) {
        directoryButton.setText(dir);
        // Copied because a camera result inserts the photo into both the group and paths; sharing
        // one list would put it in twice.
        paths = new ArrayList<String>(directories.get(dir));
        adapter.setPaths(paths);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onVisibilityChanged(int visibility) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; a result without the EXTRA_DATA path, such as a
        // cancelled camera, changes nothing.
        String captured = data == null ? null : data.getStringExtra("com.pelsator.www.intent.extra.EXTRA_DATA");
        if (captured == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // Finish on the camera screen: the photo taken is the choice.
            returnPath(captured);
        } else if (resultCode == 1) {
            // Back to the album with the photo taken listed first and selected.
            directories.get(ALL_IMAGES).add(0, captured);
            // Goes to the front of the shown list too, whichever group is open; grid position 0
            // stays the camera cell.
            paths.add(0, captured);
            selectedPath = captured;
            // The adapter is told the selection as well, so the new photo shows as selected.
            adapter.setSelectedPath(captured);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadImages();
        // Starts on the all-pictures group, copied for the same reason as in onDirectorySelected.
        paths = new ArrayList<String>(directories.get(ALL_IMAGES));

        // The grid over a bar with the folder choice and the finish button.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        // Height 0 with weight 1 lets the grid take all the room the bar leaves.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        directoryButton = new Button(this);
        directoryButton.setText(ALL_IMAGES);
        bar.addView(directoryButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button finishButton = new Button(this);
        finishButton.setText("完成");
        bar.addView(finishButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        adapter = new ImageGridAdapter(this, paths, this);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // The first cell takes a photo.
                    startActivityForResult(new Intent(ChooceLocalPic.this, CommentCameraActivity.class), 0);
                } else {
                    Intent intent = new Intent(ChooceLocalPic.this, AlbumDetailActivity.class);
                    intent.putStringArrayListExtra("com.pelsator.www.intent.extra.EXTRA_DATA", paths);
                    // Cell 0 is the camera, so position minus one maps a cell back to its path:
                    // tapping cell 3 opens paths[2].
                    intent.putExtra("com.pelsator.www.intent.extra.ARG1", position - 1);
                    startActivity(intent);
                }
            }
        });

        // The popup receives the whole map; its choice comes back through onDirectorySelected.
        directoryPopup = new DirectoryPopupWindow(this, directories);
        directoryPopup.setListener(this);
        directoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directoryPopup.toggle(v);
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing picked, a toast is shown and the screen stays open.
                if (selectedPath == null || selectedPath.equals("")) {
                    CommonUtils.showToast(ChooceLocalPic.this, "请选择一张图片", Toast.LENGTH_SHORT);
                } else {
                    returnPath(selectedPath);
                }
            }
        });
    }
}
