/*
 * Lists the device's images from MediaStore in a three-column grid, optionally led by a camera
 * tile, and returns the chosen absolute file paths to its caller. Every tap goes through
 * onPhotoClick: the camera tile checks permission and launches a capture into a new file; a single
 * pick without preview returns the path at once; with preview on, the image is shown full size and
 * a tap on it toggles selection; otherwise the tap toggles directly. The selected list is read by
 * the adapter to draw marks and is returned by the done button.
 */
package com.alverix.xinjie.view.photopicker;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alverix.xinjie.R;
import com.alverix.xinjie.adapter.BaseAdapter;
import com.alverix.xinjie.base.BaseActivity;
import com.alverix.xinjie.tools.GlideTools;
import com.alverix.xinjie.tools.PermissionCheckUtil;
import com.alverix.xinjie.view.TopHeadView;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Grid of the device's pictures, newest first; a null entry is the camera tile.
 */
public class PhotoPickerActivity extends BaseActivity {
    private static final int REQUEST_CAMERA = 1;
    private static final String KEY_CAMERA_FILE = "cameraFile";
    private int photoCount;
    private boolean showCamera, showGif, previewEnabled;
    private final ArrayList<String> selected = new ArrayList<>();
    private PhotoAdapter adapter;
    private ImageView preview;
    private String previewPath;
    private File cameraFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_picker;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent i = getIntent();
        // Defaults when an extra is absent: 9 photos, camera shown, gifs hidden, preview on.
        photoCount = i.getIntExtra(PhotoPicker.EXTRA_COUNT, 9);
        showCamera = i.getBooleanExtra(PhotoPicker.EXTRA_CAMERA, true);
        showGif = i.getBooleanExtra(PhotoPicker.EXTRA_GIF, false);
        previewEnabled = i.getBooleanExtra(PhotoPicker.EXTRA_PREVIEW, true);
        // Restores the capture target when the activity was recreated while the camera app was
        // open, so onActivityResult still knows which file was written.
        if (savedInstanceState != null && savedInstanceState.getString(KEY_CAMERA_FILE) != null) {
            cameraFile = new File(savedInstanceState.getString(KEY_CAMERA_FILE));
        }
        ((TopHeadView) getViewById(R.id.topHead)).setHeadTitle("选择图片");
        RecyclerView recyclerView = getViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PhotoAdapter(this);
        recyclerView.setAdapter(adapter);
        preview = getViewById(R.id.preview);
        // A single pick without preview returns on the first tap, so the done button has nothing
        // to do and is hidden.
        if (photoCount == 1 && !previewEnabled) getViewById(R.id.done).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        List<String> photos = new ArrayList<>();
        // The null at position 0 is drawn and handled as the camera tile.
        if (showCamera) photos.add(null);
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                // With showGif false, a row typed image/gif is skipped; a row with a null type is
                // kept, because equals is called on the literal.
                if (showGif || !"image/gif".equals(c.getString(1))) photos.add(c.getString(0));
            }
            c.close();
        }
        adapter.setList(photos);
    }

    @Override
    protected void initListeners() {
        // Done returns the selection; an empty selection finishes without setting a result.
        getViewById(R.id.done).setOnClickListener(v -> finishWith(selected));
        preview.setOnClickListener(v -> {
            preview.setVisibility(View.GONE);
            // Closing the preview toggles the previewed path, so in preview mode this tap is what
            // selects.
            toggle(previewPath);
        });
    }

    /**
     * The order of checks matters: the camera tile first, then the instant return, then preview,
     * then a plain toggle.
     */
    private void onPhotoClick(String path) {
        if (path == null) {
            PermissionCheckUtil.getInstance(this).checkPermission(this, new PermissionCheckUtil.CheckListener() {
                @Override
                public void isPermissionOn() {
                    openCamera();
                }

                @Override
                public void isPermissionNo() {
                    showToast("请开启相机权限");
                }
            }, new String[]{android.Manifest.permission.CAMERA});
        } else if (photoCount == 1 && !previewEnabled) {
            finishWith(new ArrayList<>(Collections.singletonList(path)));
        } else if (previewEnabled) {
            previewPath = path;
            GlideTools.Glide(this, path, preview, R.drawable.default_news);
            preview.setVisibility(View.VISIBLE);
        } else {
            toggle(path);
        }
    }

    private void toggle(String path) {
        // remove returning true means the path was selected and is now dropped; otherwise the path
        // is added.
        if (!selected.remove(path)) {
            // With a one-photo limit, a new pick replaces the old one instead of hitting the
            // limit.
            if (photoCount == 1) {
                selected.clear();
            } else if (selected.size() >= photoCount) {
                showToast("最多选择" + photoCount + "张图片");
                return;
            }
            selected.add(path);
        }
        // Redraws every tile so that each mark follows the selected list.
        adapter.notifyDataSetChanged();
    }

    private void openCamera() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Falls back to the cache directory when external files storage is unavailable; the
        // millisecond timestamp gives each shot its own name.
        cameraFile = new File(dir != null ? dir : getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri;
        try {
            // The authority is the package name plus .photopicker; if getUriForFile throws, a
            // plain file Uri is used instead.
            uri = FileProvider.getUriForFile(this, getPackageName() + ".photopicker", cameraFile);
        } catch (RuntimeException e) {
            uri = Uri.fromFile(cameraFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // Caught so that a device without a capture activity shows a toast instead of
            // crashing.
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (RuntimeException e) {
            showToast("无法打开相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture into a known file returns; cancelling the camera leaves the
        // picker open.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null) {
            finishWith(new ArrayList<>(Collections.singletonList(cameraFile.getAbsolutePath())));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that initViews can rebuild cameraFile after recreation.
        if (cameraFile != null) outState.putString(KEY_CAMERA_FILE, cameraFile.getAbsolutePath());
    }

    @Override
    public void onBackPressed() {
        // Back closes an open preview first, without toggling the previewed path.
        if (preview.getVisibility() == View.VISIBLE) preview.setVisibility(View.GONE);
        else super.onBackPressed();
    }

    private void finishWith(ArrayList<String> paths) {
        // A result is set only for a non-empty list.
        if (!paths.isEmpty()) setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths));
        finish();
    }

    /**
     * Binds each path to a tile. It reads the outer selected list, so toggle only needs to notify.
     */
    private class PhotoAdapter extends BaseAdapter<String> {
        PhotoAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.layout_photo_picker_item, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final String path = getItem(position);
            ImageView image = holder.itemView.findViewById(R.id.image);
            if (path == null) {
                // Clears any Glide load left on a recycled view so it cannot overwrite the camera
                // icon.
                Glide.clear(image);
                image.setImageResource(android.R.drawable.ic_menu_camera);
            } else {
                GlideTools.Glide(mContext, path, image, R.drawable.default_news);
            }
            // The mark shows when the path is in selected; the rebind after notifyDataSetChanged
            // refreshes it.
            holder.itemView.findViewById(R.id.mark).setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
            // Set again on each bind, so a recycled view sends its tap to the path it now shows.
            holder.itemView.setOnClickListener(v -> onPhotoClick(path));
        }
    }
}
