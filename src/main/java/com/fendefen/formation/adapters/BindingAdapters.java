/*
 * Static data-binding adapters that link the app's form widgets to string-valued model fields:
 * image and document pickers, an option spinner, a radio group, a web view, a checkbox, a switch
 * and an auto-built table. Each setter turns the stored string into view state. Each inverse
 * getter turns the view state back into the string written to the model. The listener adapters
 * pass the views' own change callbacks to the binding framework's InverseBindingListener, which
 * then calls the matching getter. Media strings are resolved through MediaUploadService, by uuid
 * when they contain a dash and by location id otherwise. The image setter also reads and clears
 * the static path fields on ItemAdapter, so it depends on what other code left there before the
 * bind.
 */
package com.fendefen.formation.adapters;

import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingAdapter;
import androidx.databinding.InverseBindingListener;

import com.fendefen.formation.R;
import com.fendefen.formation.classes.FormMedia;
import com.fendefen.formation.classes.customViews.AutoTableLayout;
import com.fendefen.formation.classes.customViews.TextViewSpinner;
import com.fendefen.formation.controls.ui.media.DocumentView;
import com.fendefen.formation.controls.ui.media.MediaUploadService;
import com.fendefen.formation.controls.ui.media.MyImageView;
import com.fendefen.formation.enums.Media;
import com.fendefen.formation.helpers.MyApplication;
import com.fendefen.formation.helpers.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingAdapters {

    /**
     * Binding Adapter for Photo/Audio/Video Widgets
     * @param srcChange Listener notified when the image src changes
     */
    @BindingAdapter("srcAttrChanged")
    public static void setSrcListener(MyImageView view, final InverseBindingListener srcChange) {
        // A null listener detaches the view's callback, so source changes stop reaching the
        // binding.
        if (srcChange == null) {
            view.setOnSrcChangeListener(null);
        }
        else {
            view.setOnSrcChangeListener(new MyImageView.OnSrcChangeListener() {
                @Override
                public void onSrcChanged(MyImageView myImageView, String newSrc) {
                    // Only signals a change; the framework then reads the new value through
                    // getSrc, so newSrc itself is ignored.
                    srcChange.onChange();
                }
            });
        }
    }

    /**
     * Sets the editable photo field with either a the string from the json (either uuid or path) or default
     * @param view View in which the image should be set to
     * @param src String value either path or uuid
     */
    @BindingAdapter({"android:src"})
    public static void setSrcs(final MyImageView view, String src) {
        // An empty src normally resets the view, but if the view already shows something and
        // ItemAdapter.imageSource is set, that source is rebound instead.
        if (src.isEmpty() && (!view.getSrc().isEmpty() && !ItemAdapter.imageSource.isEmpty())) {
            src = ItemAdapter.imageSource;
        }
        // The else branch is reached when src equals the view's current src or is the literal text
        // "null"; both fall into the same reset as an empty src.
        if (!src.equals(view.getSrc()) && !src.equals("null")) {
            if (!src.equals("")) {
                    MediaUploadService mediaUploadService = new MediaUploadService(view.getContext());
                    FormMedia formMedia;
                    // A dash marks a uuid; anything else is taken as a numeric location id, and
                    // values like "12_a" find no record.
                    if (src.contains("-")) {
                        formMedia = mediaUploadService.getFormMediaByUUID(src);
                    } else {
                        try {
                            formMedia = mediaUploadService.getFormMediaByLocationID(Integer.parseInt(src));
                        } catch (NumberFormatException e) {
                            formMedia = null;
                        }
                    }
                    if (formMedia == null) {
                        // A location id is kept only for a plain numeric src, so a uuid or a value
                        // like "12_a" leaves it at 0.
                        int locationId = 0;
                        try {
                            if (!src.contains("_") && !src.contains("-")) {
                                locationId = Integer.parseInt(src);
                            }
                        } catch(NumberFormatException e){
                            e.printStackTrace();
                        }
                        // With no preloaded file the view shows the download placeholder and is
                        // flagged as online media that has not been loaded yet.
                        if (ItemAdapter.preloadedImagePath.equals("")) {
                            view.setImageResource(R.drawable.drw_download);
                            view.setBackgroundResource(R.drawable.rounded_edges);
                            view.setOnlineImage(true);
                            view.setUserMediaLoaded(false);
                        } else {
                            File image = new File(ItemAdapter.preloadedImagePath);
                            // The preloaded path is cleared as soon as it is read, so a later bind
                            // cannot pick up the same file again.
                            ItemAdapter.preloadedImagePath = "";
                            if (image.exists()) {
                                view.setImageBitmap(MyApplication.decodeSampledBitmapFromFile(image, 200, 200));
                            } else {
                                view.setImageResource(R.drawable.drw_download);
                                view.setBackgroundResource(R.drawable.rounded_edges);
                                view.setOnlineImage(true);
                                view.setUserMediaLoaded(false);
                            }
                        }
                        view.setLocationID(locationId);
                    } else {
                        if (formMedia.getMediaLocation() != null) {
                            String path;
                            // Online with nothing preloaded, an edited path is preferred over the
                            // stored location; otherwise a preloaded path is preferred. For
                            // example, offline with no preloaded path the stored location is used.
                            if (ItemAdapter.preloadedImagePath.isEmpty() && NetworkUtil.networkConnectionFound(view.getContext())) {
                                path = (ItemAdapter.editedImagePath.isEmpty()) ? formMedia.getMediaLocation() : ItemAdapter.editedImagePath;
                            } else {
                                path = (ItemAdapter.preloadedImagePath.isEmpty()) ? formMedia.getMediaLocation() : ItemAdapter.preloadedImagePath;
                            }
                            // Both static paths are consumed by this bind, whichever one was
                            // chosen.
                            ItemAdapter.editedImagePath = "";
                            ItemAdapter.preloadedImagePath = "";
                            File file = new File(path);
                            if (file.exists()) {
                                // Only the Photo case stores the uuid, which getSrc later returns;
                                // Audio decodes the file as a bitmap, and Video shows a thumbnail
                                // built from the file.
                                switch (view.getMediaType()) {
                                    case Photo:
                                        view.setImageBitmap(MyApplication.decodeSampledBitmapFromFile(file, 200, 200));
                                        view.setUuid(formMedia.getUuid());
                                        break;
                                    case Audio:
                                        view.setImageBitmap(MyApplication.decodeSampledBitmapFromFile(file, 200, 200));
                                        break;
                                    case Video:
                                        view.setImageBitmap(ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND));
                                        break;
                                }
                                view.setUserMediaLoaded(true);
                            } else {
                                view.setImageResource(R.drawable.drw_download);
                                view.setBackgroundResource(R.drawable.rounded_edges);
                                // Switching to Predefine means later empty or unchanged binds skip
                                // the reset branches, so the download placeholder stays.
                                view.setMediaType(Media.Predefine);
                                view.setOnlineImage(true);
                                view.setUserMediaLoaded(false);
                            }
                        }
                        view.setLocationID(formMedia.getLocationID());
                    }
                view.setVisibility(View.VISIBLE);
            } else {
                // Predefine views keep their current content; every other type goes back to the
                // tap-to-add placeholder, with its id, uuid and src cleared.
                if (view.getMediaType() != Media.Predefine) {
                    view.setLocationID(0);
                    view.setImageResource(R.drawable.tap_to_add);
                    view.setBackgroundResource(R.drawable.rounded_edges);
                    view.setOnlineImage(false);
                    view.setUserMediaLoaded(false);
                    view.setUuid("");
                    view.setSrc("");
                }
            }
        } else {
            if (view.getMediaType() != Media.Predefine) {
                view.setLocationID(0);
                view.setImageResource(R.drawable.tap_to_add);
                view.setBackgroundResource(R.drawable.rounded_edges);
                view.setOnlineImage(false);
                view.setUserMediaLoaded(false);
                view.setUuid("");
                view.setSrc("");
            }
        }
    }

    /**
     * Gets the attribute value from the view of the widget
     * @param view View to get the text from
     * @return String of attribute value
     */
    @InverseBindingAdapter(attribute = "android:src")
    public static String getSrc(MyImageView view) {
        // The value written back to the model is the uuid the view holds, not the file path or
        // location id shown.
        return view.getUuid();
    }

    /**
     * Same wiring as the image listener, for document widgets; the callback hands over a
     * MyImageView.
     */
    @BindingAdapter({"srcAttrChanged"})
    public static void setSrcListener(final DocumentView view, final InverseBindingListener srcChange) {
        if (srcChange == null) {
            view.setOnSrcChangeListener(null);
        }
        else {
            view.setOnSrcChangeListener(new DocumentView.OnSrcChangeListener() {
                @Override
                public void onSrcChanged(MyImageView docView, String newSrc) {
                    srcChange.onChange();
                }
            });
        }
    }

    @BindingAdapter("android:src")
    public static void setScr(final DocumentView view, String src) {
        // An unchanged src leaves buttons and state as they are.
        if (!src.equals(view.getSrc())) {
            MediaUploadService mediaUploadService = new MediaUploadService(view.getContext());
            if (!src.equals("")) {
                // A src containing a colon is read as JSON and replaced by its "media" field;
                // optString gives an empty string when the field is absent. If parsing fails, the
                // raw src is kept.
                if (src.contains(":")) {
                    try {
                        JSONObject item = new JSONObject(src);
                        src = item.optString("media");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                FormMedia formMedia;
                 if (src.contains("-")) {
                    formMedia = mediaUploadService.getFormMediaByUUID(src);
                } else {
                    // Anything without a dash must be a numeric location id here.
                    formMedia = mediaUploadService.getFormMediaByLocationID(Integer.parseInt(src));
                }
                if (formMedia == null) {
                    // When no record is found, a uuid gives location id 0 and a number is kept as
                    // the id; the download button is then offered.
                    view.setLocationID(src.contains("-") ? 0 : Integer.parseInt(src));
                    view.setOnlineImage(true);
                    view.setUserMediaLoaded(false);
                    view.getDownloadButton().setVisibility(View.VISIBLE);
                } else {
                    if (formMedia.getMediaLocation() != null) {
                        // The view's src becomes the local file location, so a later bind with the
                        // same uuid differs from it and is processed again.
                        view.setSrc(formMedia.getMediaLocation());
                    }
                    view.setUuid(formMedia.getUuid());
                    view.setLocationID(formMedia.getLocationID());
                    view.setUserMediaLoaded(true);
                    view.getDownloadButton().setVisibility(View.GONE);
                    view.getViewButton().setVisibility(View.VISIBLE);
                }
                // The insert button is shown whether or not a record was found.
                view.getInsertButton().setVisibility(View.VISIBLE);
            } else {
                view.getInsertButton().setVisibility(View.VISIBLE);
                view.getDownloadButton().setVisibility(View.GONE);
            }
        }
    }

    /**
     * As with images, two-way binding stores the document's uuid.
     */
    @InverseBindingAdapter(attribute = "android:src")
    public static String getSrc(DocumentView view) {
        return view.getUuid();
    }

    /**
     * Sets the text field with either the selected option, the given text or default
     * @param view View in which the text should be set to
     * @param value String value of the text within the widget
     */
    @BindingAdapter("android:text")
    public static void setText(TextViewSpinner view, final String value) {
        SpannableStringBuilder ssb = new SpannableStringBuilder("");
        if (value != null && !value.equals("")) {
            // A value that starts with a digit is an option index shown with a one-step offset, so
            // "2" displays getOptions().get(3).
            if (Character.isDigit(value.charAt(0))) {
                ssb = new SpannableStringBuilder(view.getOptions().get(Integer.parseInt(value) + 1));
            } else if (!value.equals("-1")) {
                ssb = new SpannableStringBuilder(value);
            }
        }
        // Null, empty and "-1" all end up showing "Please Select...".
        if (ssb.toString().equals("")) {
            ssb = new SpannableStringBuilder("Please Select...");
        }
        view.setText(ssb);

    }

    /**
     * Gets the attribute value from the view of the widget
     * @param view View to get the text from
     * @return String of attribute value
     */
    @InverseBindingAdapter(attribute = "android:text", event = "android:textAttrChanged")
    public static SpannableStringBuilder getText(TextViewSpinner view) {
        try {
            // The model receives the selected position as text; any exception from the view yields
            // an empty string.
            return new SpannableStringBuilder(String.valueOf(view.getSelectedPosition()));
        } catch (Exception e) {
            return new SpannableStringBuilder("");
        }
    }


    /**
     * Sets the check value of a radio group
     * @param view Radio group to check
     * @param value Value to check for
     */
    @BindingAdapter("android:checkedButton")
    public static void setCheckedButton(RadioGroup view, final String value) {
        int selectedIndex = -1;
        if (value != null && !value.equals("")) {
            // A leading digit means the value is already a position; otherwise the buttons' labels
            // are searched, and the last match wins.
            if (Character.isDigit(value.charAt(0))) {
                selectedIndex = Integer.parseInt(value);
            } else {
                for (int i = 0; i < view.getChildCount(); i++) {
                    if(((RadioButton)view.getChildAt(i)).getText().toString().equals(value)) {
                        selectedIndex = i;
                    }
                }
            }
        }
        // A position past the last child, or no match, leaves the current check state unchanged.
        if (view.getChildCount() > selectedIndex && selectedIndex != -1)
            view.check(selectedIndex); // the RadioButton position
    }

    @InverseBindingAdapter(attribute = "android:checkedButton")
    public static String getCheckedButton(RadioGroup view) {
        try {
            // Returns the checked button's id as text; RadioGroup reports -1 when nothing is
            // checked.
            return String.valueOf(view.getCheckedRadioButtonId());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Loads the given HTML into the web view when it is not empty
     * @param view View in which the content should be set to
     * @param value HTML content of the widget
     */
    @BindingAdapter("android:src")
    public static void setScr(final WebView view, final String value) {
        // An empty string leaves the previous content in place; the HTML is loaded as UTF-8 with
        // an empty base URL.
        if (!value.equals("")) {
            view.loadDataWithBaseURL("", value, "text/html", "UTF-8", "");
            view.setFocusable(false);
        }
    }

    /**
     * Sets the checkbox state when loading the previous selection
     * @param value The received checked status
     */
    @BindingAdapter("android:checked")
    public static void setChecked(final CheckBox view, final String value){
        // Only the exact text "true" checks the box; any other value, including "1", clears it.
        view.setChecked(value.equals("true") ? true : false);
    }

    /**
     * Gets the (new) checked status from the checkboxes
     * @return The (new) checked status from the checkbox
     */
    @InverseBindingAdapter(attribute = "android:checked", event = "checkedAttrChanged")
    public static String getChecked(CheckBox view){
        try {
            // Written back as "true" or "false", which matches what setChecked expects.
            return String.valueOf(view.isChecked());
        } catch (Exception e) {
            return "false";
        }
    }

    /**
     * Switches use "1" and "0" instead of the checkbox's "true" and "false".
     */
    @BindingAdapter("android:checked")
    public static void setChecked(final Switch view, final String value){
        view.setChecked(value.equals("1"));
    }

    /**
     * Gets the (new) checked status from the switch
     * @return "1" when checked, otherwise "0"
     */
    @InverseBindingAdapter(attribute = "android:checked", event = "checkedAttrChanged")
    public static String getChecked(Switch view){
        try {
            return view.isChecked() ? "1" : "0";
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Binding Adapter for Matrix Widgets, assists in the saving of the widget state/value
     * @param rowsChange Listener notified when the rows change
     */
    @BindingAdapter("rowsAttrChanged")
    public static void setRowsListener(AutoTableLayout view, final InverseBindingListener rowsChange) {
        if (rowsChange == null) {
            view.setOnRowsChangeListener(null);
        }
        else {
            view.setOnRowsChangeListener(new AutoTableLayout.OnRowsChangeListener() {
                @Override
                public void onRowsChanged(AutoTableLayout autoTableLayout, ArrayList<HashMap<String, String>> newRows) {
                    // As with the media listeners, newRows is not used; the framework reads the
                    // rows through getRows.
                    rowsChange.onChange();
                }
            });
        }
    }

    @BindingAdapter("rows")
    public static void setRows(AutoTableLayout view, ArrayList<HashMap<Integer, String>> rows) {
        // An empty list leaves the table as it is, instead of rebuilding it with no rows.
        if (rows.size() > 0) {
            view.buildTableFromSave(rows);
        }
    }

    @InverseBindingAdapter(attribute = "rows")
    public static ArrayList<HashMap<Integer, String>> getRows(AutoTableLayout view) {
        // Returns whatever the table reports as its save values; this is the list the model
        // stores.
        return view.getSaveValues();
    }
}
