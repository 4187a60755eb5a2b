/*
 * Maps Android layout resource ids and view tags to the generated binding classes for 45 layouts,
 * each of which has a default variant and a sw600dp variant. A static SparseIntArray turns an
 * R.layout id into a private key from 1 to 45. The single-view getDataBinder switches on that key,
 * then picks the implementation class by comparing the root view's tag with two literals, such as
 * "layout/text_row_0" and "layout-sw600dp/text_row_0". getLayoutId goes the other way, from a tag
 * string to the R.layout id, through a 90-entry HashMap, and convertBrIdToString turns a variable
 * id from 0 to 7 into its name. Both reverse tables live in nested holder classes, so each is
 * built the first time one of those two methods reads it.
 */
package com.fendefen.formation;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.databinding.AddressRowBindingImpl;
import com.fendefen.formation.databinding.AddressRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.AudioRowBindingImpl;
import com.fendefen.formation.databinding.AudioRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.CalculationFullRowBindingImpl;
import com.fendefen.formation.databinding.CalculationFullRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.CalculationSingleRowBindingImpl;
import com.fendefen.formation.databinding.CalculationSingleRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.CheckGroupRowBindingImpl;
import com.fendefen.formation.databinding.CheckGroupRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.ConfigTotalLayoutBindingImpl;
import com.fendefen.formation.databinding.ConfigTotalLayoutBindingSw600dpImpl;
import com.fendefen.formation.databinding.CounterRowBindingImpl;
import com.fendefen.formation.databinding.CounterRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.CurrencyCellBindingImpl;
import com.fendefen.formation.databinding.CurrencyCellBindingSw600dpImpl;
import com.fendefen.formation.databinding.CurrencyRowBindingImpl;
import com.fendefen.formation.databinding.CurrencyRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.DatatableSearchRowBindingImpl;
import com.fendefen.formation.databinding.DatatableSearchRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.DateGroupRowBindingImpl;
import com.fendefen.formation.databinding.DateGroupRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.DateTimeCalcLayoutBindingImpl;
import com.fendefen.formation.databinding.DateTimeCalcLayoutBindingSw600dpImpl;
import com.fendefen.formation.databinding.DateTimeCellBindingImpl;
import com.fendefen.formation.databinding.DateTimeCellBindingSw600dpImpl;
import com.fendefen.formation.databinding.DateTimeRowBindingImpl;
import com.fendefen.formation.databinding.DateTimeRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.DocumentRowBindingImpl;
import com.fendefen.formation.databinding.DocumentRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.DocumentUploadRowBindingImpl;
import com.fendefen.formation.databinding.DocumentUploadRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.EditTextRowBindingImpl;
import com.fendefen.formation.databinding.EditTextRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.FragmentFormsListBindingImpl;
import com.fendefen.formation.databinding.FragmentFormsListBindingSw600dpImpl;
import com.fendefen.formation.databinding.FragmentLogonBindingImpl;
import com.fendefen.formation.databinding.FragmentLogonBindingSw600dpImpl;
import com.fendefen.formation.databinding.GridRowBindingImpl;
import com.fendefen.formation.databinding.GridRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.HistoryRowBindingImpl;
import com.fendefen.formation.databinding.HistoryRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.ImageCellBindingImpl;
import com.fendefen.formation.databinding.ImageCellBindingSw600dpImpl;
import com.fendefen.formation.databinding.ImageRowBindingImpl;
import com.fendefen.formation.databinding.ImageRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.InstanceInfoFragmentBindingImpl;
import com.fendefen.formation.databinding.InstanceInfoFragmentBindingSw600dpImpl;
import com.fendefen.formation.databinding.LabelRowBindingImpl;
import com.fendefen.formation.databinding.LabelRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.LookupDropdownCellBindingImpl;
import com.fendefen.formation.databinding.LookupDropdownCellBindingSw600dpImpl;
import com.fendefen.formation.databinding.LookupDropdownRowBindingImpl;
import com.fendefen.formation.databinding.LookupDropdownRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.MultiSelectGroupRowBindingImpl;
import com.fendefen.formation.databinding.MultiSelectGroupRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.NumericCellBindingImpl;
import com.fendefen.formation.databinding.NumericCellBindingSw600dpImpl;
import com.fendefen.formation.databinding.NumericRowBindingImpl;
import com.fendefen.formation.databinding.NumericRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.PasswordRowBindingImpl;
import com.fendefen.formation.databinding.PasswordRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.PickerDialogBindingImpl;
import com.fendefen.formation.databinding.PickerDialogBindingSw600dpImpl;
import com.fendefen.formation.databinding.RadioGroupRowBindingImpl;
import com.fendefen.formation.databinding.RadioGroupRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.SelectGroupRowBindingImpl;
import com.fendefen.formation.databinding.SelectGroupRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.SettingsDialogBindingImpl;
import com.fendefen.formation.databinding.SettingsDialogBindingSw600dpImpl;
import com.fendefen.formation.databinding.SubFormRowBindingImpl;
import com.fendefen.formation.databinding.SubFormRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.SubmitButtonRowBindingImpl;
import com.fendefen.formation.databinding.SubmitButtonRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.TextAreaRowBindingImpl;
import com.fendefen.formation.databinding.TextAreaRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.TextCellBindingImpl;
import com.fendefen.formation.databinding.TextCellBindingSw600dpImpl;
import com.fendefen.formation.databinding.TextRowBindingImpl;
import com.fendefen.formation.databinding.TextRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.TextSummaryRowBindingImpl;
import com.fendefen.formation.databinding.TextSummaryRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.TimeRowBindingImpl;
import com.fendefen.formation.databinding.TimeRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.TotalColumnLayoutBindingImpl;
import com.fendefen.formation.databinding.TotalColumnLayoutBindingSw600dpImpl;
import com.fendefen.formation.databinding.VerticalGridRowBindingImpl;
import com.fendefen.formation.databinding.VerticalGridRowBindingSw600dpImpl;
import com.fendefen.formation.databinding.VideoRowBindingImpl;
import com.fendefen.formation.databinding.VideoRowBindingSw600dpImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every table here is filled by a static block, and no method shown writes to a table afterwards,
 * so each call's result depends only on its arguments.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal keys run from 1 to 45 with no gaps or repeats. Zero is never used because
   * SparseIntArray.get returns 0 for a missing id, and getDataBinder reads 0 as "not one of these
   * layouts". A new layout needs the next positive number, 46, plus an INTERNAL_LAYOUT_ID_LOOKUP
   * entry, a switch case and two tags in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ADDRESSROW = 1;

  private static final int LAYOUT_AUDIOROW = 2;

  private static final int LAYOUT_CALCULATIONFULLROW = 3;

  private static final int LAYOUT_CALCULATIONSINGLEROW = 4;

  private static final int LAYOUT_CHECKGROUPROW = 5;

  /**
   * config_total_layout, like date_time_calc_layout (12) and total_column_layout (43), ends in
   * _layout rather than _row, but it is numbered, looked up and bound exactly like the row
   * layouts.
   */
  private static final int LAYOUT_CONFIGTOTALLAYOUT = 6;

  private static final int LAYOUT_COUNTERROW = 7;

  private static final int LAYOUT_CURRENCYCELL = 8;

  private static final int LAYOUT_CURRENCYROW = 9;

  private static final int LAYOUT_DATATABLESEARCHROW = 10;

  private static final int LAYOUT_DATEGROUPROW = 11;

  private static final int LAYOUT_DATETIMECALCLAYOUT = 12;

  private static final int LAYOUT_DATETIMECELL = 13;

  private static final int LAYOUT_DATETIMEROW = 14;

  private static final int LAYOUT_DOCUMENTROW = 15;

  private static final int LAYOUT_DOCUMENTUPLOADROW = 16;

  private static final int LAYOUT_EDITTEXTROW = 17;

  /**
   * The two fragment layouts (18 and 19) and the two dialog layouts (32 and 35) share one
   * numbering with the list rows and cells; nothing in this mapper treats a screen differently
   * from a row.
   */
  private static final int LAYOUT_FRAGMENTFORMSLIST = 18;

  private static final int LAYOUT_FRAGMENTLOGON = 19;

  private static final int LAYOUT_GRIDROW = 20;

  private static final int LAYOUT_HISTORYROW = 21;

  private static final int LAYOUT_IMAGECELL = 22;

  private static final int LAYOUT_IMAGEROW = 23;

  private static final int LAYOUT_INSTANCEINFOFRAGMENT = 24;

  private static final int LAYOUT_LABELROW = 25;

  private static final int LAYOUT_LOOKUPDROPDOWNCELL = 26;

  private static final int LAYOUT_LOOKUPDROPDOWNROW = 27;

  private static final int LAYOUT_MULTISELECTGROUPROW = 28;

  private static final int LAYOUT_NUMERICCELL = 29;

  private static final int LAYOUT_NUMERICROW = 30;

  private static final int LAYOUT_PASSWORDROW = 31;

  private static final int LAYOUT_PICKERDIALOG = 32;

  private static final int LAYOUT_RADIOGROUPROW = 33;

  private static final int LAYOUT_SELECTGROUPROW = 34;

  private static final int LAYOUT_SETTINGSDIALOG = 35;

  private static final int LAYOUT_SUBFORMROW = 36;

  private static final int LAYOUT_SUBMITBUTTONROW = 37;

  private static final int LAYOUT_TEXTAREAROW = 38;

  private static final int LAYOUT_TEXTCELL = 39;

  private static final int LAYOUT_TEXTROW = 40;

  private static final int LAYOUT_TEXTSUMMARYROW = 41;

  private static final int LAYOUT_TIMEROW = 42;

  private static final int LAYOUT_TOTALCOLUMNLAYOUT = 43;

  private static final int LAYOUT_VERTICALGRIDROW = 44;

  /**
   * LAYOUT_VIDEOROW holds the highest key. The key count, 45, matches the capacity passed to
   * INTERNAL_LAYOUT_ID_LOOKUP below.
   */
  private static final int LAYOUT_VIDEOROW = 45;

  /**
   * Forward table from R.layout id to internal key. Its initial capacity of 45 equals the number
   * of put calls in the static block, so it holds every entry without growing, and lookups use a
   * binary search over its sorted keys.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(45);

  static {
    // Both variants of a layout share one R.layout id, so one entry per layout covers both, and
    // getDataBinder tells the variants apart later by the view's tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.address_row, LAYOUT_ADDRESSROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audio_row, LAYOUT_AUDIOROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.calculation_full_row, LAYOUT_CALCULATIONFULLROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.calculation_single_row, LAYOUT_CALCULATIONSINGLEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.check_group_row, LAYOUT_CHECKGROUPROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.config_total_layout, LAYOUT_CONFIGTOTALLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.counter_row, LAYOUT_COUNTERROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.currency_cell, LAYOUT_CURRENCYCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.currency_row, LAYOUT_CURRENCYROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.datatable_search_row, LAYOUT_DATATABLESEARCHROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.date_group_row, LAYOUT_DATEGROUPROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.date_time_calc_layout, LAYOUT_DATETIMECALCLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.date_time_cell, LAYOUT_DATETIMECELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.date_time_row, LAYOUT_DATETIMEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.document_row, LAYOUT_DOCUMENTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.document_upload_row, LAYOUT_DOCUMENTUPLOADROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_text_row, LAYOUT_EDITTEXTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_forms_list, LAYOUT_FRAGMENTFORMSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_logon, LAYOUT_FRAGMENTLOGON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.grid_row, LAYOUT_GRIDROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.history_row, LAYOUT_HISTORYROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_cell, LAYOUT_IMAGECELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_row, LAYOUT_IMAGEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.instance_info_fragment, LAYOUT_INSTANCEINFOFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.label_row, LAYOUT_LABELROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lookup_dropdown_cell, LAYOUT_LOOKUPDROPDOWNCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lookup_dropdown_row, LAYOUT_LOOKUPDROPDOWNROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.multi_select_group_row, LAYOUT_MULTISELECTGROUPROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.numeric_cell, LAYOUT_NUMERICCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.numeric_row, LAYOUT_NUMERICROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.password_row, LAYOUT_PASSWORDROW);
    // The dialog layouts get their keys the same way as the rows. From this point onward the table
    // keeps the same alphabetical order as the constants, though SparseIntArray sorts its keys by
    // resource id and not by insertion order.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.picker_dialog, LAYOUT_PICKERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.radio_group_row, LAYOUT_RADIOGROUPROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.select_group_row, LAYOUT_SELECTGROUPROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_dialog, LAYOUT_SETTINGSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sub_form_row, LAYOUT_SUBFORMROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.submit_button_row, LAYOUT_SUBMITBUTTONROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.text_area_row, LAYOUT_TEXTAREAROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.text_cell, LAYOUT_TEXTCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.text_row, LAYOUT_TEXTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.text_summary_row, LAYOUT_TEXTSUMMARYROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.time_row, LAYOUT_TIMEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.total_column_layout, LAYOUT_TOTALCOLUMNLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vertical_grid_row, LAYOUT_VERTICALGRIDROW);
    // A layout left out of this block would get 0 from the lookup, and getDataBinder would return
    // null for it even if its switch case were present.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_row, LAYOUT_VIDEOROW);
  }

  /**
   * Builds the binding for one inflated root view. The layout id selects the switch case, and the
   * view's tag, whose prefix names the variant's resource folder, selects between the default and
   * sw600dp classes. Trace: with layoutId = R.layout.text_row and tag "layout-sw600dp/text_row_0",
   * the lookup gives key 40, the switch reaches case LAYOUT_TEXTROW, the first check is true, and
   * a new TextRowBindingSw600dpImpl is built over the same component and view. Unregistered layout
   * ids return null without reading the tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For an id absent from the table, SparseIntArray.get yields 0, which the check below treats
    // as "not handled here".
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only keys 1 to 45 pass this check. A 0 from a miss skips straight to the final return null.
    if(localizedLayoutId > 0) {
      // The tag is read from the root view passed in. A non-null tag that is not a String never
      // equals any literal below, so it ends in the IllegalArgumentException of its case.
      final Object tag = view.getTag();
      // A missing tag throws a plain RuntimeException, not an IllegalArgumentException, so a
      // caller that catches only the latter will not intercept it.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case tries exactly two literal tags and returns on the first match. The two strings
      // differ in their folder prefix, so at most one can match, and the order of the checks does
      // not change the result.
      switch(localizedLayoutId) {
        case  LAYOUT_ADDRESSROW: {
          if ("layout-sw600dp/address_row_0".equals(tag)) {
            // A tag with the layout-sw600dp/ prefix selects the sw600dp class. The component
            // argument goes to each constructor unchanged, and may be whatever the caller
            // supplied.
            return new AddressRowBindingSw600dpImpl(component, view);
          }
          // The default variant's tag carries the plain layout/ prefix.
          if ("layout/address_row_0".equals(tag)) {
            return new AddressRowBindingImpl(component, view);
          }
          // This is reached by a tag that names another layout or another index than _0. For
          // example, layoutId R.layout.address_row with tag "layout/audio_row_0" matches neither
          // literal and throws, and the message includes the tag that arrived.
          throw new IllegalArgumentException("The tag for address_row is invalid. Received: " + tag);
        }
        case  LAYOUT_AUDIOROW: {
          if ("layout-sw600dp/audio_row_0".equals(tag)) {
            return new AudioRowBindingSw600dpImpl(component, view);
          }
          if ("layout/audio_row_0".equals(tag)) {
            return new AudioRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_row is invalid. Received: " + tag);
        }
        // From here, some cases test the default tag first and others test the sw600dp tag first.
        // Because equals needs an exact match, either order gives the same outcome.
        case  LAYOUT_CALCULATIONFULLROW: {
          if ("layout/calculation_full_row_0".equals(tag)) {
            return new CalculationFullRowBindingImpl(component, view);
          }
          if ("layout-sw600dp/calculation_full_row_0".equals(tag)) {
            return new CalculationFullRowBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calculation_full_row is invalid. Received: " + tag);
        }
        case  LAYOUT_CALCULATIONSINGLEROW: {
          if ("layout/calculation_single_row_0".equals(tag)) {
            return new CalculationSingleRowBindingImpl(component, view);
          }
          if ("layout-sw600dp/calculation_single_row_0".equals(tag)) {
            return new CalculationSingleRowBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calculation_single_row is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKGROUPROW: {
          if ("layout/check_group_row_0".equals(tag)) {
            return new CheckGroupRowBindingImpl(component, view);
          }
          if ("layout-sw600dp/check_group_row_0".equals(tag)) {
            return new CheckGroupRowBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for check_group_row is invalid. Received: " + tag);
        }
        // A view inflated from a different layout but passed with this layoutId fails here, before
        // any binding object is created.
        case  LAYOUT_CONFIGTOTALLAYOUT: {
          if ("layout-sw600dp/config_total_layout_0".equals(tag)) {
            return new ConfigTotalLayoutBindingSw600dpImpl(component, view);
          }
          if ("layout/config_total_layout_0".equals(tag)) {
            return new ConfigTotalLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for config_total_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_COUNTERROW: {
          if ("layout-sw600dp/counter_row_0".equals(tag)) {
            return new CounterRowBindingSw600dpImpl(component, view);
          }
          if ("layout/counter_row_0".equals(tag)) {
            return new CounterRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for counter_row is invalid. Received: " + tag);
        }
        case  LAYOUT_CURRENCYCELL: {
          if ("layout/currency_cell_0".equals(tag)) {
            return new CurrencyCellBindingImpl(component, view);
          }
          if ("layout-sw600dp/currency_cell_0".equals(tag)) {
            return new CurrencyCellBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for currency_cell is invalid. Received: " + tag);
        }
        // currency_row (key 9) and currency_cell (key 8) are separate layouts with separate
        // classes, so a _cell tag is never accepted for the _row id, and the reverse also holds.
        case  LAYOUT_CURRENCYROW: {
          if ("layout-sw600dp/currency_row_0".equals(tag)) {
            return new CurrencyRowBindingSw600dpImpl(component, view);
          }
          if ("layout/currency_row_0".equals(tag)) {
            return new CurrencyRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for currency_row is invalid. Received: " + tag);
        }
        case  LAYOUT_DATATABLESEARCHROW: {
          if ("layout-sw600dp/datatable_search_row_0".equals(tag)) {
            return new DatatableSearchRowBindingSw600dpImpl(component, view);
          }
          if ("layout/datatable_search_row_0".equals(tag)) {
            return new DatatableSearchRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for datatable_search_row is invalid. Received: " + tag);
        }
        case  LAYOUT_DATEGROUPROW: {
          if ("layout/date_group_row_0".equals(tag)) {
            return new DateGroupRowBindingImpl(component, view);
          }
          if ("layout-sw600dp/date_group_row_0".equals(tag)) {
            return new DateGroupRowBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for date_group_row is invalid. Received: " + tag);
        }
        case  LAYOUT_DATETIMECALCLAYOUT: {
          if ("layout-sw600dp/date_time_calc_layout_0".equals(tag)) {
            return new DateTimeCalcLayoutBindingSw600dpImpl(component, view);
          }
          if ("layout/date_time_calc_layout_0".equals(tag)) {
            return new DateTimeCalcLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for date_time_calc_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DATETIMECELL: {
          if ("layout-sw600dp/date_time_cell_0".equals(tag)) {
            return new DateTimeCellBindingSw600dpImpl(component, view);
          }
          if ("layout/date_time_cell_0".equals(tag)) {
            return new DateTimeCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for date_time_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_DATETIMEROW: {
          if ("layout/date_time_row_0".equals(tag)) {
            return new DateTimeRowBindingImpl(component, view);
          }
          if ("layout-sw600dp/date_time_row_0".equals(tag)) {
            return new DateTimeRowBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for date_time_row is invalid. Received: " + tag);
        }
        case  LAYOUT_DOCUMENTROW: {
          if ("layout/document_row_0".equals(tag)) {
            return new DocumentRowBindingImpl(component, view);
          }
          if ("layout-sw600dp/document_row_0".equals(tag)) {
            return new DocumentRowBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for document_row is invalid. Received: " + tag);
        }
        case  LAYOUT_DOCUMENTUPLOADROW: {
          if ("layout/document_upload_row_0".equals(tag)) {
            return new DocumentUploadRowBindingImpl(component, view);
          }
          if ("layout-sw600dp/document_upload_row_0".equals(tag)) {
            return new DocumentUploadRowBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for document_upload_row is invalid. Received: " + tag);
        }
        case  LAYOUT_EDITTEXTROW: {
          if ("layout-sw600dp/edit_text_row_0".equals(tag)) {
            return new EditTextRowBindingSw600dpImpl(component, view);
          }
          if ("layout/edit_text_row_0".equals(tag)) {
            return new EditTextRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for edit_text_row is invalid. Received: " + tag);
        }
        // Fragment root layouts go through the same two-tag check as list rows: key 18 here and
        // key 19 for fragment_logon.
        case  LAYOUT_FRAGMENTFORMSLIST: {
          if ("layout-sw600dp/fragment_forms_list_0".equals(tag)) {
            return new FragmentFormsListBindingSw600dpImpl(component, view);
          }
          if ("layout/fragment_forms_list_0".equals(tag)) {
            return new FragmentFormsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_forms_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGON: {
          if ("layout-sw600dp/fragment_logon_0".equals(tag)) {
            return new FragmentLogonBindingSw600dpImpl(component, view);
          }
          if ("layout/fragment_logon_0".equals(tag)) {
            return new FragmentLogonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_logon is invalid. Received: " + tag);
        }
        case  LAYOUT_GRIDROW: {
          if ("layout-sw600dp/grid_row_0".equals(tag)) {
            return new GridRowBindingSw600dpImpl(component, view);
          }
          if ("layout/grid_row_0".equals(tag)) {
            return new GridRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for grid_row is invalid. Received: " + tag);
        }
        case  LAYOUT_HISTORYROW: {
          if ("layout-sw600dp/history_row_0".equals(tag)) {
            return new HistoryRowBindingSw600dpImpl(component, view);
          }
          if ("layout/history_row_0".equals(tag)) {
            return new HistoryRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for history_row is invalid. Received: " + tag);
        }
        case  LAYOUT_IMAGECELL: {
          if ("layout/image_cell_0".equals(tag)) {
            return new ImageCellBindingImpl(component, view);
          }
          if ("layout-sw600dp/image_cell_0".equals(tag)) {
            return new ImageCellBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for image_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_IMAGEROW: {
          if ("layout-sw600dp/image_row_0".equals(tag)) {
            return new ImageRowBindingSw600dpImpl(component, view);
          }
          if ("layout/image_row_0".equals(tag)) {
            return new ImageRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for image_row is invalid. Received: " + tag);
        }
        case  LAYOUT_INSTANCEINFOFRAGMENT: {
          if ("layout-sw600dp/instance_info_fragment_0".equals(tag)) {
            return new InstanceInfoFragmentBindingSw600dpImpl(component, view);
          }
          if ("layout/instance_info_fragment_0".equals(tag)) {
            return new InstanceInfoFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for instance_info_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LABELROW: {
          if ("layout/label_row_0".equals(tag)) {
            return new LabelRowBindingImpl(component, view);
          }
          if ("layout-sw600dp/label_row_0".equals(tag)) {
            return new LabelRowBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for label_row is invalid. Received: " + tag);
        }
        case  LAYOUT_LOOKUPDROPDOWNCELL: {
          if ("layout-sw600dp/lookup_dropdown_cell_0".equals(tag)) {
            return new LookupDropdownCellBindingSw600dpImpl(component, view);
          }
          if ("layout/lookup_dropdown_cell_0".equals(tag)) {
            return new LookupDropdownCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lookup_dropdown_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_LOOKUPDROPDOWNROW: {
          if ("layout-sw600dp/lookup_dropdown_row_0".equals(tag)) {
            return new LookupDropdownRowBindingSw600dpImpl(component, view);
          }
          if ("layout/lookup_dropdown_row_0".equals(tag)) {
            return new LookupDropdownRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lookup_dropdown_row is invalid. Received: " + tag);
        }
        case  LAYOUT_MULTISELECTGROUPROW: {
          if ("layout-sw600dp/multi_select_group_row_0".equals(tag)) {
            return new MultiSelectGroupRowBindingSw600dpImpl(component, view);
          }
          if ("layout/multi_select_group_row_0".equals(tag)) {
            return new MultiSelectGroupRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for multi_select_group_row is invalid. Received: " + tag);
        }
        // Trace: layoutId R.layout.numeric_cell with tag "layout/numeric_cell_0" gives key 29,
        // matches the first check and returns NumericCellBindingImpl. The same id with tag
        // "layout-sw600dp/numeric_row_0" matches neither check and throws.
        case  LAYOUT_NUMERICCELL: {
          if ("layout/numeric_cell_0".equals(tag)) {
            return new NumericCellBindingImpl(component, view);
          }
          if ("layout-sw600dp/numeric_cell_0".equals(tag)) {
            return new NumericCellBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for numeric_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_NUMERICROW: {
          if ("layout/numeric_row_0".equals(tag)) {
            return new NumericRowBindingImpl(component, view);
          }
          if ("layout-sw600dp/numeric_row_0".equals(tag)) {
            return new NumericRowBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for numeric_row is invalid. Received: " + tag);
        }
        case  LAYOUT_PASSWORDROW: {
          if ("layout-sw600dp/password_row_0".equals(tag)) {
            return new PasswordRowBindingSw600dpImpl(component, view);
          }
          if ("layout/password_row_0".equals(tag)) {
            return new PasswordRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for password_row is invalid. Received: " + tag);
        }
        // The dialog layouts, picker_dialog here and settings_dialog at key 35, resolve through
        // this switch like any row, so inflating either dialog's root with data binding depends on
        // these same tag literals.
        case  LAYOUT_PICKERDIALOG: {
          if ("layout-sw600dp/picker_dialog_0".equals(tag)) {
            return new PickerDialogBindingSw600dpImpl(component, view);
          }
          if ("layout/picker_dialog_0".equals(tag)) {
            return new PickerDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for picker_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_RADIOGROUPROW: {
          if ("layout-sw600dp/radio_group_row_0".equals(tag)) {
            return new RadioGroupRowBindingSw600dpImpl(component, view);
          }
          if ("layout/radio_group_row_0".equals(tag)) {
            return new RadioGroupRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for radio_group_row is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTGROUPROW: {
          if ("layout-sw600dp/select_group_row_0".equals(tag)) {
            return new SelectGroupRowBindingSw600dpImpl(component, view);
          }
          if ("layout/select_group_row_0".equals(tag)) {
            return new SelectGroupRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for select_group_row is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSDIALOG: {
          if ("layout-sw600dp/settings_dialog_0".equals(tag)) {
            return new SettingsDialogBindingSw600dpImpl(component, view);
          }
          if ("layout/settings_dialog_0".equals(tag)) {
            return new SettingsDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SUBFORMROW: {
          if ("layout/sub_form_row_0".equals(tag)) {
            return new SubFormRowBindingImpl(component, view);
          }
          if ("layout-sw600dp/sub_form_row_0".equals(tag)) {
            return new SubFormRowBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sub_form_row is invalid. Received: " + tag);
        }
        case  LAYOUT_SUBMITBUTTONROW: {
          if ("layout/submit_button_row_0".equals(tag)) {
            return new SubmitButtonRowBindingImpl(component, view);
          }
          if ("layout-sw600dp/submit_button_row_0".equals(tag)) {
            return new SubmitButtonRowBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for submit_button_row is invalid. Received: " + tag);
        }
        case  LAYOUT_TEXTAREAROW: {
          if ("layout/text_area_row_0".equals(tag)) {
            return new TextAreaRowBindingImpl(component, view);
          }
          if ("layout-sw600dp/text_area_row_0".equals(tag)) {
            return new TextAreaRowBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for text_area_row is invalid. Received: " + tag);
        }
        case  LAYOUT_TEXTCELL: {
          if ("layout/text_cell_0".equals(tag)) {
            return new TextCellBindingImpl(component, view);
          }
          if ("layout-sw600dp/text_cell_0".equals(tag)) {
            return new TextCellBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for text_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_TEXTROW: {
          if ("layout-sw600dp/text_row_0".equals(tag)) {
            return new TextRowBindingSw600dpImpl(component, view);
          }
          if ("layout/text_row_0".equals(tag)) {
            return new TextRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for text_row is invalid. Received: " + tag);
        }
        // text_summary_row, text_row and text_cell have keys 41, 40 and 39. A view of one that is
        // passed with the id of another fails its tag check, even though the names are similar.
        case  LAYOUT_TEXTSUMMARYROW: {
          if ("layout/text_summary_row_0".equals(tag)) {
            return new TextSummaryRowBindingImpl(component, view);
          }
          if ("layout-sw600dp/text_summary_row_0".equals(tag)) {
            return new TextSummaryRowBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for text_summary_row is invalid. Received: " + tag);
        }
        case  LAYOUT_TIMEROW: {
          if ("layout-sw600dp/time_row_0".equals(tag)) {
            return new TimeRowBindingSw600dpImpl(component, view);
          }
          if ("layout/time_row_0".equals(tag)) {
            return new TimeRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for time_row is invalid. Received: " + tag);
        }
        case  LAYOUT_TOTALCOLUMNLAYOUT: {
          if ("layout-sw600dp/total_column_layout_0".equals(tag)) {
            return new TotalColumnLayoutBindingSw600dpImpl(component, view);
          }
          if ("layout/total_column_layout_0".equals(tag)) {
            return new TotalColumnLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for total_column_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VERTICALGRIDROW: {
          if ("layout-sw600dp/vertical_grid_row_0".equals(tag)) {
            return new VerticalGridRowBindingSw600dpImpl(component, view);
          }
          if ("layout/vertical_grid_row_0".equals(tag)) {
            return new VerticalGridRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vertical_grid_row is invalid. Received: " + tag);
        }
        // This is the last case, key 45. The lookup table only yields the 45 constants, each of
        // which has a case, so the switch needs no default branch.
        case  LAYOUT_VIDEOROW: {
          if ("layout-sw600dp/video_row_0".equals(tag)) {
            return new VideoRowBindingSw600dpImpl(component, view);
          }
          if ("layout/video_row_0".equals(tag)) {
            return new VideoRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video_row is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id was absent from INTERNAL_LAYOUT_ID_LOOKUP, because every
    // matched key either returns a binding or throws inside its case.
    return null;
  }

  /**
   * Overload for a layout given as several root views. For a registered layout it only checks that
   * views[0] carries a tag, then returns null, as it does for unregistered ids; no branch here
   * builds a binding from an array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below is always in bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; views after index 0 are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here with null.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: a tag such as "layout/grid_row_0" becomes
   * R.layout.grid_row. Both variant tags of a layout give the same id, because the variants share
   * one resource.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is touched, so this call does not trigger
    // InnerLayoutIdLookup's initialization.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys runs that class's static block, so the 90 puts
    // happen on the first non-null call and not when this mapper is loaded.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag gets null from the map and is returned as 0, and a found Integer is unboxed.
    // Example: "layout-sw600dp/video_row_0" yields R.layout.video_row, while "layout/video_row_1"
    // yields 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a variable id into its name through InnerBrLookup. Ids 0 to 7 are known, and any other
   * id returns null because SparseArray.get yields null for a missing key. Example: 3 gives
   * "gridItem" and 8 gives null. The first call also triggers InnerBrLookup's static block.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers the data binding runtime should also consult, here the base adapters
   * mapper from the data binding library. Each call makes a new list and a new mapper instance.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single entry added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the table from variable id to name. As a nested class, its static block runs only
   * when convertBrIdToString first reads sKeys.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 8 equals the number of entries, ids 0 through 7.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      // Id 0 is named "_all". The other seven ids follow the alphabetical order of their names,
      // from "data" at 1 to "structure" at 7.
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      sKeys.put(2, "firstIndex");
      sKeys.put(3, "gridItem");
      sKeys.put(4, "gridValue");
      sKeys.put(5, "rowHeader");
      sKeys.put(6, "secondIndex");
      sKeys.put(7, "structure");
    }
  }

  /**
   * Holder for the tag-to-layout table used by getLayoutId. Like InnerBrLookup, it is initialized
   * on first use.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 90 entries, two tags for each of the 45 layouts. With HashMap's default load factor of
     * 0.75, a requested capacity of 90 rounds up to 128 buckets with a resize threshold of 96, so
     * all 90 puts fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(90);

    static {
      // Each layout contributes its sw600dp tag and its default tag, both mapped to the same
      // R.layout id. These strings must match the literals in getDataBinder character for
      // character, or getLayoutId will accept tags that getDataBinder rejects, or the reverse.
      sKeys.put("layout-sw600dp/address_row_0", R.layout.address_row);
      sKeys.put("layout/address_row_0", R.layout.address_row);
      sKeys.put("layout-sw600dp/audio_row_0", R.layout.audio_row);
      sKeys.put("layout/audio_row_0", R.layout.audio_row);
      sKeys.put("layout/calculation_full_row_0", R.layout.calculation_full_row);
      sKeys.put("layout-sw600dp/calculation_full_row_0", R.layout.calculation_full_row);
      sKeys.put("layout/calculation_single_row_0", R.layout.calculation_single_row);
      sKeys.put("layout-sw600dp/calculation_single_row_0", R.layout.calculation_single_row);
      sKeys.put("layout/check_group_row_0", R.layout.check_group_row);
      sKeys.put("layout-sw600dp/check_group_row_0", R.layout.check_group_row);
      sKeys.put("layout-sw600dp/config_total_layout_0", R.layout.config_total_layout);
      sKeys.put("layout/config_total_layout_0", R.layout.config_total_layout);
      sKeys.put("layout-sw600dp/counter_row_0", R.layout.counter_row);
      sKeys.put("layout/counter_row_0", R.layout.counter_row);
      sKeys.put("layout/currency_cell_0", R.layout.currency_cell);
      sKeys.put("layout-sw600dp/currency_cell_0", R.layout.currency_cell);
      sKeys.put("layout-sw600dp/currency_row_0", R.layout.currency_row);
      sKeys.put("layout/currency_row_0", R.layout.currency_row);
      sKeys.put("layout-sw600dp/datatable_search_row_0", R.layout.datatable_search_row);
      sKeys.put("layout/datatable_search_row_0", R.layout.datatable_search_row);
      sKeys.put("layout/date_group_row_0", R.layout.date_group_row);
      sKeys.put("layout-sw600dp/date_group_row_0", R.layout.date_group_row);
      sKeys.put("layout-sw600dp/date_time_calc_layout_0", R.layout.date_time_calc_layout);
      sKeys.put("layout/date_time_calc_layout_0", R.layout.date_time_calc_layout);
      sKeys.put("layout-sw600dp/date_time_cell_0", R.layout.date_time_cell);
      sKeys.put("layout/date_time_cell_0", R.layout.date_time_cell);
      sKeys.put("layout/date_time_row_0", R.layout.date_time_row);
      sKeys.put("layout-sw600dp/date_time_row_0", R.layout.date_time_row);
      sKeys.put("layout/document_row_0", R.layout.document_row);
      sKeys.put("layout-sw600dp/document_row_0", R.layout.document_row);
      sKeys.put("layout/document_upload_row_0", R.layout.document_upload_row);
      sKeys.put("layout-sw600dp/document_upload_row_0", R.layout.document_upload_row);
      sKeys.put("layout-sw600dp/edit_text_row_0", R.layout.edit_text_row);
      sKeys.put("layout/edit_text_row_0", R.layout.edit_text_row);
      sKeys.put("layout-sw600dp/fragment_forms_list_0", R.layout.fragment_forms_list);
      sKeys.put("layout/fragment_forms_list_0", R.layout.fragment_forms_list);
      sKeys.put("layout-sw600dp/fragment_logon_0", R.layout.fragment_logon);
      sKeys.put("layout/fragment_logon_0", R.layout.fragment_logon);
      sKeys.put("layout-sw600dp/grid_row_0", R.layout.grid_row);
      sKeys.put("layout/grid_row_0", R.layout.grid_row);
      sKeys.put("layout-sw600dp/history_row_0", R.layout.history_row);
      sKeys.put("layout/history_row_0", R.layout.history_row);
      sKeys.put("layout/image_cell_0", R.layout.image_cell);
      sKeys.put("layout-sw600dp/image_cell_0", R.layout.image_cell);
      sKeys.put("layout-sw600dp/image_row_0", R.layout.image_row);
      sKeys.put("layout/image_row_0", R.layout.image_row);
      sKeys.put("layout-sw600dp/instance_info_fragment_0", R.layout.instance_info_fragment);
      sKeys.put("layout/instance_info_fragment_0", R.layout.instance_info_fragment);
      sKeys.put("layout/label_row_0", R.layout.label_row);
      sKeys.put("layout-sw600dp/label_row_0", R.layout.label_row);
      sKeys.put("layout-sw600dp/lookup_dropdown_cell_0", R.layout.lookup_dropdown_cell);
      sKeys.put("layout/lookup_dropdown_cell_0", R.layout.lookup_dropdown_cell);
      sKeys.put("layout-sw600dp/lookup_dropdown_row_0", R.layout.lookup_dropdown_row);
      sKeys.put("layout/lookup_dropdown_row_0", R.layout.lookup_dropdown_row);
      sKeys.put("layout-sw600dp/multi_select_group_row_0", R.layout.multi_select_group_row);
      sKeys.put("layout/multi_select_group_row_0", R.layout.multi_select_group_row);
      sKeys.put("layout/numeric_cell_0", R.layout.numeric_cell);
      sKeys.put("layout-sw600dp/numeric_cell_0", R.layout.numeric_cell);
      sKeys.put("layout/numeric_row_0", R.layout.numeric_row);
      sKeys.put("layout-sw600dp/numeric_row_0", R.layout.numeric_row);
      sKeys.put("layout-sw600dp/password_row_0", R.layout.password_row);
      sKeys.put("layout/password_row_0", R.layout.password_row);
      sKeys.put("layout-sw600dp/picker_dialog_0", R.layout.picker_dialog);
      sKeys.put("layout/picker_dialog_0", R.layout.picker_dialog);
      sKeys.put("layout-sw600dp/radio_group_row_0", R.layout.radio_group_row);
      sKeys.put("layout/radio_group_row_0", R.layout.radio_group_row);
      sKeys.put("layout-sw600dp/select_group_row_0", R.layout.select_group_row);
      sKeys.put("layout/select_group_row_0", R.layout.select_group_row);
      sKeys.put("layout-sw600dp/settings_dialog_0", R.layout.settings_dialog);
      sKeys.put("layout/settings_dialog_0", R.layout.settings_dialog);
      sKeys.put("layout/sub_form_row_0", R.layout.sub_form_row);
      sKeys.put("layout-sw600dp/sub_form_row_0", R.layout.sub_form_row);
      sKeys.put("layout/submit_button_row_0", R.layout.submit_button_row);
      sKeys.put("layout-sw600dp/submit_button_row_0", R.layout.submit_button_row);
      sKeys.put("layout/text_area_row_0", R.layout.text_area_row);
      sKeys.put("layout-sw600dp/text_area_row_0", R.layout.text_area_row);
      sKeys.put("layout/text_cell_0", R.layout.text_cell);
      sKeys.put("layout-sw600dp/text_cell_0", R.layout.text_cell);
      sKeys.put("layout-sw600dp/text_row_0", R.layout.text_row);
      sKeys.put("layout/text_row_0", R.layout.text_row);
      sKeys.put("layout/text_summary_row_0", R.layout.text_summary_row);
      sKeys.put("layout-sw600dp/text_summary_row_0", R.layout.text_summary_row);
      sKeys.put("layout-sw600dp/time_row_0", R.layout.time_row);
      sKeys.put("layout/time_row_0", R.layout.time_row);
      sKeys.put("layout-sw600dp/total_column_layout_0", R.layout.total_column_layout);
      sKeys.put("layout/total_column_layout_0", R.layout.total_column_layout);
      sKeys.put("layout-sw600dp/vertical_grid_row_0", R.layout.vertical_grid_row);
      sKeys.put("layout/vertical_grid_row_0", R.layout.vertical_grid_row);
      sKeys.put("layout-sw600dp/video_row_0", R.layout.video_row);
      // This is the last pair. Adding a layout means adding both of its tags here, as well as its
      // key constant, its INTERNAL_LAYOUT_ID_LOOKUP entry and its switch case.
      sKeys.put("layout/video_row_0", R.layout.video_row);
    }
  }
}
