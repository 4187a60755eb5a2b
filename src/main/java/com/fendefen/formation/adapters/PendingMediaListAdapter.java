/*
 * Shows pending media two to a row. Each DoubleMedia supplies a first and a second FormMedia, and
 * each is drawn with its form row label, file size and thumbnail, plus a green background once
 * submitted. addBitmapsToList reads sizes and thumbnails from disk and caches them by media id in
 * a SparseArray; getView fills the cache before reading from it. The second slot is hidden when
 * its media has no location. getMedia looks up a FormMedia by id across all pairs.
 */
package com.fendefen.formation.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import com.fendefen.formation.R;
import com.fendefen.formation.classes.DoubleMedia;
import com.fendefen.formation.classes.FormMedia;
import com.fendefen.formation.controls.ui.media.MyImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class PendingMediaListAdapter extends ArrayAdapter<DoubleMedia> {
    private final Context context;
    private final List<DoubleMedia> pendingMedia;
    /**
     * Size and thumbnail per media id, filled lazily by addBitmapsToList and kept for the
     * adapter's lifetime.
     */
    private final SparseArray<BitmapInfo> bitmaps;

    public PendingMediaListAdapter(Context context, List<DoubleMedia> formRecordItems) {
        super(context, R.layout.form_record_item, formRecordItems);
        this.bitmaps = new SparseArray<>();
        this.context = context;
        pendingMedia = formRecordItems;
    }

    /**
     * Scales the byte count by powers of 1024. For 1536, log10(1536)/log10(1024) is about 1.06,
     * truncated to 1, so 1536/1024 gives 1.5 and the result is 1.5 kB. Zero or negative sizes give
     * 0.
     */
    private static String readableFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DoubleMedia media = pendingMedia.get(position);
        FormMedia formMedia0 = media.firstMedia;
        FormMedia formMedia1 = media.secondMedia;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item, null);
        }
        TextView listItemTextView_a = convertView.findViewById(R.id.lblListItem);
        listItemTextView_a.setText(formMedia0.getFormRowLabel());

        TextView textView = convertView.findViewById(R.id.size);
        textView.setText("");
        MyImageView thumbnailImageView = convertView.findViewById(R.id.imageView);
        TextView listItemTextView_b = convertView.findViewById(R.id.lblListItem1);
        TextView textView1 = convertView.findViewById(R.id.size1);
        textView.setText("");

        LinearLayout firstImage = convertView.findViewById(R.id.firstImage);
        LinearLayout secondImage = convertView.findViewById(R.id.secondImage);
        MyImageView thumbnailImageView1 = convertView.findViewById(R.id.imageView1);

        addBitmapsToList(formMedia0);
        // Reset on every bind because a recycled view may have been left INVISIBLE by a row with
        // no second media.
        secondImage.setVisibility(View.VISIBLE);

        // Assumes secondMedia is not null. getMedia checks it for null, but this line does not.
        String formLocation1 = formMedia1.getMediaLocation();
        if (formLocation1 != null) {
            listItemTextView_b.setText(formMedia1.getFormRowLabel());

            addBitmapsToList(formMedia1);
            // Expects addBitmapsToList to have cached this id. If the file is missing, get
            // returns null and the size and thumbnail are cleared.
            BitmapInfo info1 = bitmaps.get(formMedia1.getId());
            textView1.setText(info1 != null ? info1.fileSize : "");
            thumbnailImageView1.setImageBitmap(info1 != null ? info1.bitmap : null);
            thumbnailImageView1.setSrc(formLocation1);
            if (formMedia1.isSubmitted()) {
                secondImage.setBackgroundColor(ContextCompat.getColor(context, R.color.submissionGreen));
            } else {
                secondImage.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            }
        } else {
            secondImage.setVisibility(View.INVISIBLE);
        }

        // Runs after the cache was filled for formMedia0 above. When that file is absent, the
        // size and thumbnail are cleared.
        BitmapInfo info0 = bitmaps.get(formMedia0.getId());
        textView.setText(info0 != null ? info0.fileSize : "");
        thumbnailImageView.setImageBitmap(info0 != null ? info0.bitmap : null);

        String formLocation0 = formMedia0.getMediaLocation();
        if (formLocation0 != null) {
            thumbnailImageView.setSrc(formLocation0);
        }
        if (formMedia0.isSubmitted()) {
            firstImage.setBackgroundColor(ContextCompat.getColor(context, R.color.submissionGreen));
        } else {
            firstImage.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        }

        return convertView;
    }

    private void addBitmapsToList(FormMedia submissionMedia) {
        String formLocation = submissionMedia.getMediaLocation();
        // Each id is read from disk at most once. Entries are only ever added, so a cached size or
        // thumbnail is kept even if the file later changes. Missing locations and missing files
        // add nothing.
        if (bitmaps.get(submissionMedia.getId()) == null && formLocation != null) {
            File formFile = new File(formLocation);
            if (formFile.exists()) {
                BitmapInfo info = new BitmapInfo();
                info.fileSize = readableFileSize(formFile.length());
                // Type 1 is decoded as an image and scaled and cropped to 150 by 150. Type 2 gets
                // a video frame thumbnail at MINI_KIND size. Any other type caches only the file
                // size, with a null bitmap.
                switch (submissionMedia.getType()) {
                    case 1:
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                        bmOptions.inMutable = true;
                        Bitmap bitmap = BitmapFactory.decodeFile(formFile.getAbsolutePath(), bmOptions);
                        info.bitmap = ThumbnailUtils.extractThumbnail(bitmap, 150, 150);
                        break;
                    case 2:
                        VideoView view = new VideoView(context);
                        view.setVideoPath(formFile.getAbsolutePath());
                        info.bitmap = ThumbnailUtils.createVideoThumbnail(formFile.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
                    default:
                        break;
                }

                // Stored even when the bitmap is null, so the size is still shown and the file is
                // not read again.
                bitmaps.put(submissionMedia.getId(), info);
            }
        }
    }

    /**
     * Scans every pair and keeps the last match. The second media is checked only when it is
     * present and the first id differs. With no match it returns a new, empty FormMedia rather
     * than null.
     */
    public FormMedia getMedia(int id) {
        FormMedia formMedia = new FormMedia();
        for (DoubleMedia m : pendingMedia) {
            if (id == m.firstMedia.getId()) {
                formMedia = m.firstMedia;
            } else if (m.secondMedia != null) {
                if (id == m.secondMedia.getId()) {
                    formMedia = m.secondMedia;
                }
            }

        }
        return formMedia;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Cached result for one media id; bitmap stays null for types other than 1 and 2.
     */
    private static class BitmapInfo {
        String fileSize;
        Bitmap bitmap;
    }
}
