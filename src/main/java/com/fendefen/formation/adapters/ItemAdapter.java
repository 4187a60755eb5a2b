/*
 * Drives a RecyclerView that draws a dynamic form. Each RowConstructor in the item list describes
 * one row's structure, and the RowData with the same row tag in a separate list supplies its
 * values. getItemViewType turns the structure's type string into an integer code, and
 * onCreateViewHolder inflates the data-binding layout for that code and wraps it in the matching
 * CustomTableRow subclass. onBindViewHolder pairs structure and data, pushes both into the
 * binding, lets the row initialise itself, then adjusts a few views by type or label. Binding also
 * records the positions of required rows in tagPositions and resets the static image fields, which
 * every adapter instance shares.
 */
package com.fendefen.formation.adapters;

import android.content.Context;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fendefen.formation.BR;
import com.fendefen.formation.R;
import com.fendefen.formation.controls.data.ImageRowData;
import com.fendefen.formation.controls.data.RowData;
import com.fendefen.formation.controls.ui.AddressRow;
import com.fendefen.formation.controls.ui.AreaRow;
import com.fendefen.formation.controls.ui.CounterRow;
import com.fendefen.formation.controls.ui.CurrencyRow;
import com.fendefen.formation.controls.ui.CustomTableRow;
import com.fendefen.formation.controls.ui.DatatableSearchRow;
import com.fendefen.formation.controls.ui.HistoryRow;
import com.fendefen.formation.controls.ui.LabelRow;
import com.fendefen.formation.controls.ui.NumericRow;
import com.fendefen.formation.controls.ui.NumericSummaryRow;
import com.fendefen.formation.controls.ui.PasswordRow;
import com.fendefen.formation.controls.ui.SubFormRow;
import com.fendefen.formation.controls.ui.SubmitButtonRow;
import com.fendefen.formation.controls.ui.TextAreaRow;
import com.fendefen.formation.controls.ui.TextRow;
import com.fendefen.formation.controls.ui.TextSummaryRow;
import com.fendefen.formation.controls.ui.calculation.CalculationRow;
import com.fendefen.formation.controls.ui.grid.ConfigurableGridRow;
import com.fendefen.formation.controls.ui.grid.VerticalGridRow;
import com.fendefen.formation.controls.ui.media.AudioRow;
import com.fendefen.formation.controls.ui.media.DocumentRow;
import com.fendefen.formation.controls.ui.media.DocumentUploadRow;
import com.fendefen.formation.controls.ui.media.ImageRow;
import com.fendefen.formation.controls.ui.media.ImageTrigger;
import com.fendefen.formation.controls.ui.media.VideoRow;
import com.fendefen.formation.controls.ui.selection.CheckGroupRow;
import com.fendefen.formation.controls.ui.selection.LookupDropdownRow;
import com.fendefen.formation.controls.ui.selection.MultiSelectGroupRow;
import com.fendefen.formation.controls.ui.selection.RadioGroupRow;
import com.fendefen.formation.controls.ui.selection.SelectGroupRow;
import com.fendefen.formation.controls.ui.time.DateGroupRow;
import com.fendefen.formation.controls.ui.time.DateTimeRow;
import com.fendefen.formation.controls.ui.time.TimeRow;
import com.fendefen.formation.controls.ui.uiConstructors.RowConstructor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ItemAdapter extends RecyclerView.Adapter<CustomTableRow>
{
    /**
     * Static and so shared by all adapter instances; onBindViewHolder clears it to an empty string
     * on every bind.
     */
    public static String editedImagePath = "";
    /**
     * Also cleared on every bind; it is then set to the first non-empty image source of an
     * editableImage row that has a default value, so after a bind it holds only what that bind
     * found.
     */
    public static String imageSource = "";
    public static String preloadedImagePath = "";
    private final Context context;
    private final List<RowConstructor> itemList;
    private final List<RowData> dataList;
    /**
     * Maps the row tag of each required row to the adapter position it was last bound at. Entries
     * appear only once a row has been bound, and they are only added or overwritten, never
     * removed.
     */
    public HashMap<String, Integer> tagPositions;

    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder switches on; the two
     * switches must stay in step, with one code per row class.
     */
    private static final int TEXT_INPUT = 1;
    private static final int DROPDOWN = 2;
    private static final int LOOKUP_DROPDOWN = 3;
    private static final int ADDRESS = 4;
    private static final int DATE = 5;
    private static final int DATE_TIME = 6;
    private static final int TIME = 7;
    private static final int CHECK_GROUP = 8;
    private static final int RADIO_GROUP = 9;
    private static final int MULTI_SELECT_DROPDOWN = 10;
    private static final int DISPLAY_TEXT_AREA = 11;
    private static final int IMAGE = 12;
    private static final int DOCUMENT = 13;
    private static final int DOCUMENT_UPLOAD = 14;
    private static final int TEXT_SUMMARY = 15;
    private static final int NUMERIC_SUMMARY = 16;
    private static final int FORM_LABEL = 17;
    private static final int VIDEO = 18;
    private static final int AUDIO = 19;
    private static final int VERTICAL_GRID = 20;
    private static final int SUBFORM = 21;
    private static final int CALCULATOR = 22;
    private static final int CONFIG_GRID = 23;
    private static final int SUBMIT = 24;
    private static final int CURRENCY = 25;
    private static final int NUMERIC = 26;
    private static final int PASSWORD = 27;
    private static final int COUNTER = 28;
    private static final int DTABLE_SEARCH = 29;
    private static final int AREA_INPUT = 30;
    private static final int FORM_HISTORY = 31;


    /**
     * Highest position animated so far by setAnimation; -1 means nothing has been animated yet.
     */
    private int lastPosition = -1;

    /**
     * Both lists are kept by reference, not copied, so later changes to them show up on the next
     * bind or count.
     */
    public ItemAdapter(Context _context, List<RowConstructor> _formItems, List<RowData> _dataList) {
        this.context = _context;
        this.itemList = _formItems;
        this.dataList = _dataList;

        tagPositions = new HashMap<>();
    }

    /**
     * Inflates the layout for the view-type code through DataBindingUtil so each row gets a
     * binding object, then wraps it in the row class for that code. Two codes reuse another type's
     * layout: AREA_INPUT uses text_row, and NUMERIC_SUMMARY uses edit_text_row.
     */
    @NonNull
    @Override
    public CustomTableRow onCreateViewHolder(ViewGroup parent, int viewType) {
        CustomTableRow row = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {

            case TEXT_INPUT:
                row =  new TextRow(DataBindingUtil.inflate(inflater,
                        R.layout.text_row, parent, false));
                break;

            // Same text_row layout as TEXT_INPUT, but AreaRow supplies the textarea behaviour.
            case AREA_INPUT:
                row =  new AreaRow(DataBindingUtil.inflate(inflater,
                        R.layout.text_row, parent, false));
                break;

            case DROPDOWN:
                row = new SelectGroupRow(DataBindingUtil.inflate(inflater,
                        R.layout.select_group_row, parent, false));
                break;

            case LOOKUP_DROPDOWN:
                row = new LookupDropdownRow(DataBindingUtil.inflate(inflater,
                        R.layout.lookup_dropdown_row, parent, false));
                break;
            case ADDRESS:
                row = new AddressRow(DataBindingUtil.inflate(inflater,
                        R.layout.address_row, parent, false));
                break;

            case DATE:
                row = new DateGroupRow(DataBindingUtil.inflate(inflater,
                        R.layout.date_group_row, parent, false));
                break;

            case DATE_TIME:
                row = new DateTimeRow(DataBindingUtil.inflate(inflater,
                        R.layout.date_time_row, parent, false));
                break;

            case TIME:
                row = new TimeRow(DataBindingUtil.inflate(inflater,
                        R.layout.time_row, parent, false));
                break;

            case CHECK_GROUP:
                row = new CheckGroupRow(DataBindingUtil.inflate(inflater,
                        R.layout.check_group_row, parent, false));
                break;

            case RADIO_GROUP:
                row = new RadioGroupRow(DataBindingUtil.inflate(inflater,
                        R.layout.radio_group_row, parent, false));
                break;

            case MULTI_SELECT_DROPDOWN:
                row = new MultiSelectGroupRow(DataBindingUtil.inflate(inflater,
                        R.layout.multi_select_group_row, parent, false));
                break;

            case DISPLAY_TEXT_AREA:
                row =  new TextAreaRow(DataBindingUtil.inflate(inflater,
                        R.layout.text_area_row, parent, false));
                break;


            case IMAGE:
                row = new ImageRow(DataBindingUtil.inflate(inflater,
                        R.layout.image_row, parent, false));
                break;
            case DOCUMENT:
                row = new DocumentRow(DataBindingUtil.inflate(inflater,
                        R.layout.document_row, parent, false));
                break;

            case DOCUMENT_UPLOAD:
                row = new DocumentUploadRow(DataBindingUtil.inflate(inflater,
                        R.layout.document_upload_row, parent, false));
                break;

            case TEXT_SUMMARY:
                row = new TextSummaryRow(DataBindingUtil.inflate(inflater,
                        R.layout.text_summary_row, parent, false));
                break;

            case NUMERIC_SUMMARY:
                row = new NumericSummaryRow(DataBindingUtil.inflate(inflater,
                        R.layout.edit_text_row, parent, false));
                break;

            case FORM_LABEL:
                row = new LabelRow(DataBindingUtil.inflate(inflater,
                        R.layout.label_row, parent, false));
                break;
            case VIDEO:
                row = new VideoRow(DataBindingUtil.inflate(inflater,
                        R.layout.video_row, parent, false));
                break;

            case AUDIO:
                row = new AudioRow(DataBindingUtil.inflate(inflater,
                        R.layout.audio_row, parent, false));
                break;

            case VERTICAL_GRID:
                row = new VerticalGridRow(DataBindingUtil.inflate(inflater,
                        R.layout.vertical_grid_row, parent, false));
                break;

            case SUBFORM:
                row = new SubFormRow(DataBindingUtil.inflate(inflater,
                        R.layout.sub_form_row, parent, false));
                break;

            case CALCULATOR:
                row = new CalculationRow(DataBindingUtil.inflate(inflater,
                                R.layout.calculation_full_row, parent, false));
                break;

            case CONFIG_GRID:
                row = new ConfigurableGridRow(DataBindingUtil.inflate(inflater,
                        R.layout.grid_row, parent, false));
                break;

            case SUBMIT:

                row = new SubmitButtonRow(DataBindingUtil.inflate(inflater,
                        R.layout.submit_button_row, parent, false));
                break;

            case CURRENCY:
                row = new CurrencyRow(DataBindingUtil.inflate(inflater,
                        R.layout.currency_row, parent, false));
                break;

            case NUMERIC:
                row = new NumericRow(DataBindingUtil.inflate(inflater,
                        R.layout.numeric_row, parent, false));
                break;

            case PASSWORD:
                row = new PasswordRow(DataBindingUtil.inflate(inflater,
                        R.layout.password_row, parent, false));
                break;

            case COUNTER:
                row = new CounterRow(DataBindingUtil.inflate(inflater,
                        R.layout.counter_row, parent, false));
                break;

            case DTABLE_SEARCH:
                row = new DatatableSearchRow(DataBindingUtil.inflate(inflater,
                        R.layout.datatable_search_row, parent, false));
                break;

            case FORM_HISTORY:
                row = new HistoryRow(DataBindingUtil.inflate(inflater, R.layout.history_row, parent, false));
                break;
        }

        return row;
    }


    /**
     * The order matters here. The holder gets its structure and data first, the binding variables
     * are set next, initialiseRow runs after that, and executePendingBindings then forces the
     * binding to apply at once. The view tweaks that follow therefore see views already filled
     * from the data.
     */
    @Override
    public void onBindViewHolder(@NonNull CustomTableRow holder, int position) {

        // Reset before each bind so image state from a previously bound row does not carry over to
        // this one.
        editedImagePath = "";
        imageSource = "";


        final RowConstructor rowConstructor = itemList.get(position);

        // Looks up the data by tag, not by position, so the two lists may hold rows in different
        // orders. The result is null when no data row has this tag.
        RowData _rowData = getDataByTag(rowConstructor.getItemTag());



        holder.setRowConstructor(rowConstructor);
        holder.setRowData(_rowData);

        // Binding variable ids of the row data and the row constructor
        holder.getMBinding().setVariable(BR.data, _rowData);
        // BR.data and BR.structure are the variable names the row layouts bind to.
        holder.getMBinding().setVariable(BR.structure, rowConstructor);

        // Only editableImage rows with a non-empty default value take this branch. Such rows must
        // carry an ImageRowData, because the next line casts to it.
        if (_rowData != null && _rowData.type.equals("editableImage") && !_rowData.getDefaultValue().isEmpty()){
            List<ImageTrigger> sources =  ((ImageRowData) holder.rowData).srcs;


            // Keeps the first source that is not empty. For example, sources "", "a.png", "b.png"
            // give imageSource = "a.png".
            for ( ImageTrigger eachImageTrigger : sources){

                if (!eachImageTrigger.getSrc().isEmpty()){
                    imageSource = eachImageTrigger.getSrc();
                    break;
                }
            }


        }


        /*
         If row label is 'Address' set up multiline editText
         */
        if (_rowData != null && _rowData.getRowlabel().equals("Address") && holder.getMBinding().getRoot().findViewById(R.id.rowEditText) != null) {

            // This is keyed on the row label being exactly "Address", not on the row type, and
            // applies only when the layout has a rowEditText. The field becomes multi-line, shows
            // 5 lines, grows to at most 10, scrolls inside itself and keeps text at the top.
            EditText addressEditText = holder.getMBinding().getRoot().findViewById(R.id.rowEditText);
            addressEditText.setSingleLine(false);
            addressEditText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
            addressEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            addressEditText.setLines(5);
            addressEditText.setMaxLines(10);
            addressEditText.setVerticalScrollBarEnabled(true);
            addressEditText.setMovementMethod(ScrollingMovementMethod.getInstance());
            addressEditText.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
            addressEditText.setGravity(Gravity.TOP);


        }

        // Views are recycled, so the tooltip has to be set both ways. It is shown when the
        // structure has tooltip text and hidden with GONE otherwise, which also removes its space.
        if (holder.getMBinding().getRoot().findViewById(R.id.tooltip) != null){
            if (!rowConstructor.getTooltip().equals("")) {
                holder.getMBinding().getRoot().findViewById(R.id.tooltip).setVisibility(View.VISIBLE);
            }
            else{
                holder.getMBinding().getRoot().findViewById(R.id.tooltip).setVisibility(View.GONE);
            }
        }
        // The row class fills its own views from the structure and data set above.
        holder.initialiseRow();
        // Applies the binding now rather than on the next frame, so the checks below, such as the
        // empty date text, read the bound values.
        holder.getMBinding().executePendingBindings();


        // For docusign rows with more than one image source, image views 2 to 20 are hidden and
        // only the first stays visible. With a single source the loop body never runs.
        if (holder.rowData.type.equals("docusign")) {
            for (int i = 1; i < ((ImageRowData)holder.rowData).srcs.size(); i++) {
                holder.getMBinding().getRoot().findViewById(R.id.imageView2).setVisibility(View.GONE);
                holder.getMBinding().getRoot().findViewById(R.id.imageView3).setVisibility(View.GONE);
                holder.getMBinding().getRoot().findViewById(R.id.imageView4).setVisibility(View.GONE);
                holder.getMBinding().getRoot().findViewById(R.id.imageView5).setVisibility(View.GONE);
                holder.getMBinding().getRoot().findViewById(R.id.imageView6).setVisibility(View.GONE);
                holder.getMBinding().getRoot().findViewById(R.id.imageView7).setVisibility(View.GONE);
                holder.getMBinding().getRoot().findViewById(R.id.imageView8).setVisibility(View.GONE);
                holder.getMBinding().getRoot().findViewById(R.id.imageView9).setVisibility(View.GONE);
                holder.getMBinding().getRoot().findViewById(R.id.imageView10).setVisibility(View.GONE);
                holder.getMBinding().getRoot().findViewById(R.id.imageView11).setVisibility(View.GONE);
                holder.getMBinding().getRoot().findViewById(R.id.imageView11).setVisibility(View.GONE);
                holder.getMBinding().getRoot().findViewById(R.id.imageView12).setVisibility(View.GONE);
                holder.getMBinding().getRoot().findViewById(R.id.imageView13).setVisibility(View.GONE);
                holder.getMBinding().getRoot().findViewById(R.id.imageView14).setVisibility(View.GONE);
                holder.getMBinding().getRoot().findViewById(R.id.imageView15).setVisibility(View.GONE);
                holder.getMBinding().getRoot().findViewById(R.id.imageView16).setVisibility(View.GONE);
                holder.getMBinding().getRoot().findViewById(R.id.imageView17).setVisibility(View.GONE);
                holder.getMBinding().getRoot().findViewById(R.id.imageView18).setVisibility(View.GONE);
                holder.getMBinding().getRoot().findViewById(R.id.imageView19).setVisibility(View.GONE);
                holder.getMBinding().getRoot().findViewById(R.id.imageView20).setVisibility(View.GONE);
            }
        }

        // Pre-fills a date-time row with the current moment, but only when the row asks for a
        // default and binding left the date text empty, so a value from the data is never
        // overwritten.
        if (holder.rowData.isDefaultDateTime() && holder instanceof DateTimeRow){
                DateTimeRow dateTimeRow = (DateTimeRow) holder;

                // Day, month, four-digit year, then 24-hour time with seconds. Locale.ENGLISH
                // keeps the digits and layout the same whatever the device locale.
                SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);

                if (dateTimeRow.getMBinding() != null && (dateTimeRow.getMBinding().dateTextView.getText() == null || dateTimeRow.getMBinding().dateTextView.getText().toString().isEmpty())) {

                    String dateStr = dateTimeFormatter.format(new Date());

                    dateTimeRow.getMBinding().dateTextView.setText(dateStr);

                }
        }

        // Records where each required row sits, keyed by its tag. A row bound again at a new
        // position replaces its old entry.
        if (_rowData != null && _rowData.isRequired()) {
            tagPositions.put(_rowData.getRowTag(), position);
        }

    }

    /**
     * Linear scan that returns the first data row whose tag equals the given tag, or null if none
     * does. Each bind costs one pass over the data list.
     */
    private RowData getDataByTag(String _tag) {
        for (RowData rowDataObj: dataList)
        {
            if (rowDataObj.getRowTag().equals(_tag))
                return rowDataObj;
        }

        return  null;
    }

    /**
     * Slides a view in from the left only when its position is beyond any position animated
     * before, so scrolling back up does not replay the animation.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * One row per structure entry; the data list's size plays no part.
     */
    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Maps the structure's type string to a view-type code. Matching is exact and case-sensitive.
     */
    @Override
    public int getItemViewType(int position) {

        String rowType = itemList.get(position).getType();

        switch (rowType)
        {
            case "input":
                return TEXT_INPUT;

            case "textarea":
                return AREA_INPUT;

            case "selectGroup":
                return DROPDOWN;

            case "lookupDropdown":
                return LOOKUP_DROPDOWN;

            case "address":
                return ADDRESS;

            case "dateGroup":
                return DATE;

            case "datetime":
                return DATE_TIME;

            case "time":
                return TIME;

            case "checkGroup":
                return CHECK_GROUP;

            case "radioGroup":
                return RADIO_GROUP;

            case "multiSelectGroup":
                return MULTI_SELECT_DROPDOWN;

            case "displaytext":
                return DISPLAY_TEXT_AREA;

            // Six image-like types share one code, so they all use ImageRow and image_row.
            // onBindViewHolder tells editableImage and docusign apart afterwards by the data's
            // type.
            case "image":
            case "advancedDrawing":
            case "editableImage":
            case "docusign":
            case "sketch":
            case "additionalPhoto":
                return IMAGE;

            case "document":
                return DOCUMENT;

            case "documentupload":
                return DOCUMENT_UPLOAD;

            case "summarytext":
                return TEXT_SUMMARY;

            case "formLabel":
                return FORM_LABEL;

            case "summarynumeric":
                return NUMERIC_SUMMARY;

            case "video":
                return VIDEO;

            case "audio":
                return AUDIO;

            case "verticalGrid":
                return VERTICAL_GRID;

            case "subform":
                return SUBFORM;

            case "calculator":
                return CALCULATOR;

            case "configurableGrid":
                return  CONFIG_GRID;

            case "submitButton":
                return SUBMIT;

            case "currency":
                return CURRENCY;

            case "numeric":
                return NUMERIC;

            case "password":
                return PASSWORD;

            case "counter":
                return  COUNTER;

            case "databaseItem":
                return  DTABLE_SEARCH;

            case "formSubmissionHistory":
                return FORM_HISTORY;

        }

        // Any type string not listed above yields -1.
        return -1;
    }
}
