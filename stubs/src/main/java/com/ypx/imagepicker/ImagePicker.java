// Stand-in for ImagePicker (com.ypx.imagepicker): no screens, pick() takes the newest MediaStore images of the given types.
package com.ypx.imagepicker;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class ImagePicker {
    private int maxCount = 1;
    private Set<MimeType> mimeTypes;

    /**
     * The presenter is ignored; the real picker uses it for its screens.
     */
    public static ImagePicker withMulti(IPickerPresenter presenter) { return new ImagePicker(); }

    public ImagePicker setMaxCount(int n) { maxCount = n; return this; }
    public ImagePicker mimeTypes(Set<MimeType> types) { mimeTypes = types; return this; }
    /**
     * These setters ignore their argument, unlike ImagePicker's; only setMaxCount and mimeTypes
     * reach pick().
     */
    public ImagePicker setColumnCount(int n) { return this; }
    public ImagePicker setOriginal(boolean b) { return this; }
    public ImagePicker setSelectMode(int mode) { return this; }
    public ImagePicker setDefaultOriginal(boolean b) { return this; }
    public ImagePicker setPreviewVideo(boolean b) { return this; }
    public ImagePicker showCamera(boolean b) { return this; }
    public ImagePicker setPreview(boolean b) { return this; }
    public ImagePicker setVideoSinglePick(boolean b) { return this; }
    public ImagePicker setSinglePickWithAutoComplete(boolean b) { return this; }
    public ImagePicker setSinglePickImageOrVideoType(boolean b) { return this; }
    public ImagePicker setMaxVideoDuration(long ms) { return this; }
    public ImagePicker setMinVideoDuration(long ms) { return this; }
    public ImagePicker setLastImageList(ArrayList<ImageItem> list) { return this; }
    public ImagePicker setShieldList(ArrayList<ImageItem> list) { return this; }

    public void pick(Activity activity, OnImagePickCompleteListener2 listener) {
        List<String> types = new ArrayList<>();
        // Only image types are queried (WEBP becomes image/webp), where ImagePicker also lists
        // videos.
        for (MimeType m : mimeTypes) types.add("image/" + m.name().toLowerCase());
        ArrayList<ImageItem> items = new ArrayList<>();
        try (Cursor c = activity.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{Media.DATA},
                Media.MIME_TYPE + " IN (" + TextUtils.join(",", Collections.nCopies(types.size(), "?")) + ")",
                types.toArray(new String[0]), Media.DATE_ADDED + " DESC")) {
            while (c != null && items.size() < maxCount && c.moveToNext()) items.add(new ImageItem(c.getString(0)));
        }
        if (items.isEmpty()) listener.onPickFailed(PickerError.MEDIA_NOT_FOUND);
        else listener.onImagePickComplete(items);
    }
}
