/*
 * Shows the current user's notifications from the local database as rows, and lets the user
 * filter, read, answer and process them. setUpTable builds one row per notification and stores
 * that Notification in the row's tag. The filter listener and processNotification both read the
 * Notification back from that tag. Processing needs a network connection and acts by notification
 * type: it saves the response text, updates a form set meta value, or hands the notification to
 * the forms list or to NotificationService. setFormsListFragment must be called before the user
 * can process a notification or close the screen, because those paths use that fragment without a
 * null check.
 */
package com.fendefen.formation.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fendefen.formation.R;
import com.fendefen.formation.classes.FormSet;
import com.fendefen.formation.classes.FormSetMetaValue;
import com.fendefen.formation.classes.Notification.NotificationService;
import com.fendefen.formation.fragments.FormsListFragment;
import com.fendefen.formation.helpers.DatabaseHelper;
import com.fendefen.formation.helpers.MyApplication;
import com.fendefen.formation.helpers.NetworkUtil;
import com.fendefen.formation.serviceClasses.Notification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotificaitonsActivity extends Fragment {
    /**
     * Holds one LinearLayout row per notification, and each row's tag is its Notification; the
     * filter and processing code rely on both.
     */
    private LinearLayout table;
    private LinearLayout superView;
    /**
     * Kept from onCreateView so that setUpTable can inflate rows.
     */
    private LayoutInflater inflater;
    private ViewGroup container;
    private EditText editText;
    private ScrollView scrollView;
    private TextView initalTexView;
    /**
     * Supplied through setFormsListFragment, and used by hideMe and by the MetaData and
     * Information paths of processNotification.
     */
    private FormsListFragment formsListFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        super.onCreateView(inflater, container, savedInstanceState);

        if (container != null){

            // Inflated with attachToRoot false; the framework attaches the returned view itself.
            superView = (LinearLayout) inflater.inflate(R.layout.notifications_screen, container, false);
            Button cmdNext = superView.findViewById(R.id.next);
            cmdNext.setOnClickListener(view -> hideMe());
            table = superView.findViewById(R.id.tableNotifications);
            editText = superView.findViewById(R.id.filterText);
            // The listener re-reads the table's children on every change, so rows that setUpTable
            // adds afterwards are filtered too.
            editText.addTextChangedListener(FilterTextListener());

            // The inflater is stored only when a host activity exists; setUpTable below inflates
            // its rows through this field.
            if (getActivity() != null){
                this.inflater = inflater;
                this.container = container;
            }
        }
        // Relies on the table and inflater fields set in the branch above.
        setUpTable();
        return superView;
    }

    private TextWatcher FilterTextListener(){
       return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // The first pass makes every row visible again, so text left over from an
                        // earlier filter stops hiding rows once the filter is widened, for example
                        // from "ab" to "a".
                        for (int j = 0; j < table.getChildCount(); j++) {
                            LinearLayout childlayout = (LinearLayout)table.getChildAt(j);
                            childlayout.setVisibility(View.VISIBLE);
                        }
                        // A row is hidden only when neither its title nor its message contains the
                        // text, ignoring case. With "pay", a title of "Payment due" keeps the row
                        // visible. Empty text is contained in every string, so clearing the filter
                        // shows all rows.
                        for (int j = 0; j < table.getChildCount(); j++){
                            LinearLayout childlayout = (LinearLayout)table.getChildAt(j);
                            Notification myNotification = (Notification)childlayout.getTag();
                            if (!myNotification.getTitle().toLowerCase().contains(charSequence.toString().toLowerCase())){
                                if (!myNotification.getNotificationMessage().toLowerCase().contains(charSequence.toString().toLowerCase()))
                                childlayout.setVisibility(View.GONE);
                            }
                        }
                    }

            @Override
            public void afterTextChanged(Editable editable) {

                    }
        };
    }
    /**
     * Adds one row per notification of the current user. The helper is closed only when open
     * succeeded; if open fails, the table stays empty.
     */
    private void setUpTable(){
        DatabaseHelper myHelper = new DatabaseHelper(getContext());
        if (myHelper.open()) {
            ArrayList<Notification> notifications = myHelper.getAllMyNotifications(MyApplication.getCurrentUser().getUserID());
            for (Notification myNotification :notifications
                 ) {
                // The table is passed as the parent so the row gets the table's layout params, but
                // it is attached explicitly by addView below.
                LinearLayout linearLayout = (LinearLayout)inflater.inflate(R.layout.notification_row, table, false);
                // This tag is how the filter and processNotification find the Notification behind
                // a row.
                linearLayout.setTag(myNotification);

                table.addView(linearLayout);

                TextView txtDate = linearLayout.findViewById(R.id.txtDate);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                // Keeps the first 19 characters, the yyyy-MM-ddTHH:mm:ss part, and drops anything
                // after the seconds. This requires dateAdded to have at least 19 characters.
                String dateString = myNotification.getDateAdded().substring(0,19);
                try {
                    Date date = formatter.parse(dateString);
                    txtDate.setText(new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                TextView txtNotificationTitle = linearLayout.findViewById(R.id.txtNotificationTitle);
                TextView txtNotificationType = linearLayout.findViewById(R.id.txtNotificationType);
                TextView txtNotificationMessage = linearLayout.findViewById(R.id.txtNotificationMessage);
                Button cmdNotificationProcess = linearLayout.findViewById(R.id.cmdProcess);
                LinearLayout linearLayoutResponse = linearLayout.findViewById(R.id.linearLayoutResponse);
                EditText txtNotificationResponse = linearLayout.findViewById(R.id.txtNotificationResponse);

                // Lets a long message scroll inside its own view.
                txtNotificationMessage.setMovementMethod(new ScrollingMovementMethod());

                Button showTextButton = linearLayout.findViewById(R.id.showMessage);
                // The button carries the message text, which onClick reads to show it in full.
                showTextButton.setTag(myNotification.getNotificationMessage());
                showTextButton.setOnClickListener(view -> onClick(view));

                Button showResponseButton = linearLayout.findViewById(R.id.showResponse);
                // The button carries the EditText itself, so onClickResponse shows the text as
                // currently typed rather than the stored return message.
                showResponseButton.setTag(txtNotificationResponse);
                showResponseButton.setOnClickListener(view -> onClickResponse(view));

                txtNotificationTitle.setText(myNotification.getTitle());
                txtNotificationType.setText(myNotification.getType());
                txtNotificationMessage.setText(myNotification.getNotificationMessage());
                txtNotificationResponse.setText(myNotification.getReturnMessage());

                // Rows of type "Form" open a case; every other type is processed and marked as
                // read.
                if (myNotification.getType().equals("Form")){
                    cmdNotificationProcess.setText("View Case");
                }else {
                    cmdNotificationProcess.setText("Process & Mark as Read");
                }
                // The response area starts hidden. Only "Responses" rows show it, and those rows
                // display the label "Response".
                linearLayoutResponse.setVisibility(View.GONE);

                if(myNotification.getType().equals("Responses")){
                    txtNotificationType.setText("Response");
                    linearLayoutResponse.setVisibility(View.VISIBLE);
                }

                // Status 0 rows get a green background and are always processable. For any other
                // status, the response field is locked and the button stays only for "Form" rows.
                if (myNotification.getStatus() == 0){
                    linearLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.android_green));
                    cmdNotificationProcess.setOnClickListener(view -> processNotification((Button)view));
                    // The button's tag is its row, so processNotification can reach both the row's
                    // views and its Notification from the clicked button.
                    cmdNotificationProcess.setTag(linearLayout);
                }else {
                    txtNotificationResponse.setFocusable(false);
                    if (myNotification.getType().equals("Form")){
                        cmdNotificationProcess.setOnClickListener(view -> processNotification((Button)view));
                        cmdNotificationProcess.setTag(linearLayout);
                    }else {
                        cmdNotificationProcess.setVisibility(View.GONE);
                    }
                }

            }
            myHelper.close();
        }
    }

    /**
     * Runs when a row's process button is clicked, acting on the Notification stored in that row's
     * tag.
     */
    private void processNotification(Button view){
        // This check runs before anything is changed, so returning here leaves the row editable
        // and the button enabled.
        if (!NetworkUtil.networkConnectionFound(getContext())){
            Toast.makeText(getContext(),"An internet connection is required to process.", Toast.LENGTH_LONG).show();
            return;
        }
        LinearLayout row = (LinearLayout)view.getTag();
        Button button = row.findViewById(R.id.cmdProcess);
        Notification myNotification = (Notification)row.getTag();


        // An empty response is rejected before the button is disabled, so the user can type one
        // and try again. A valid response is copied into the Notification and its field is locked.
        if(myNotification.getType().equals("Responses")){
            EditText editText = row.findViewById(R.id.txtNotificationResponse);
            if (editText.getText().length() == 0){
                Toast.makeText(getContext(),"This is a response type of message. The responding message must not be empty", Toast.LENGTH_LONG).show();
                return;
            }
            myNotification.setReturnMessage(editText.getText().toString());
            editText.setEnabled(false);
        }
        // Disabled to stop a second tap from processing the notification again; nothing in this
        // method enables it again.
        button.setEnabled(false);

        DatabaseHelper myHelper = new DatabaseHelper(getContext());

        // The response text is saved locally before NotificationService is called further down.
        if (myNotification.getType().equals("Responses")){
            if (myHelper.open()) {
                myHelper.saveResponseText(myNotification);
                myHelper.close();
            }
        }

        if (myNotification.getType().equals("MetaData")){
            if (myHelper.open()) {

                // Finds the form set by the notification's online instance id and its user id.
                FormSet formSet = myHelper.getFormSetsByOnlineID(myNotification.getInstanceId(), myNotification.getUserId());

                if (formSet != null) {
                    ArrayList<FormSetMetaValue> formSetMetaValues = myHelper.getMetaValuesByFormSetId(formSet.getId());
                    // filledFormId is used as an index into the meta values list. With three
                    // values, only indexes 0 to 2 pass this check.
                    if (formSetMetaValues.size() - 1 >= myNotification.getFilledFormId()) {
                        FormSetMetaValue formSetMetaValue = formSetMetaValues.get(myNotification.getFilledFormId());
                        formSetMetaValue.setValue(myNotification.getNotificationMessage());
                        myHelper.updateFormSetMetaValue(formSetMetaValue);
                        myHelper.close();
                        // Rebuilds the forms list and its filter options so they show the new meta
                        // value.
                        this.formsListFragment.populateFormSetList();
                        this.formsListFragment.populateFilterOptions();
                    }
                }
            }
        }

        // "Information" is handled by the forms list and the row gets a border. Every other type,
        // including Responses and MetaData, goes to NotificationService along with the button and
        // the forms list.
        if (myNotification.getType().equals("Information")){
            row.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.border));
            formsListFragment.processNotification(myNotification);
        }else {
            NotificationService notificationService = new NotificationService(getContext());
            notificationService.updateNotification(myNotification, button, this.formsListFragment);
        }
        // After a "Form" notification is processed, this screen closes.
        if (myNotification.getType().equals("Form")) {
            hideMe();
        }
    }
    /**
     * Removes this fragment with a fade, then tells the forms list it is on top again;
     * formsListFragment must already be set.
     */
    public void hideMe (){

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.animator.fade_in,android.R.animator.fade_out);
        transaction.remove(this);
        transaction.commit();

        formsListFragment.setOnTop(true);
    }

    public void setFormsListFragment(FormsListFragment formsListFragment) {
        this.formsListFragment = formsListFragment;
    }

    /**
     * Shows the full message in a NotificationTextShow added over fragmentContainer. It is put on
     * the back stack so Back dismisses it.
     */
    private void onClick(View view) {
        Button button = (Button)view;
        NotificationTextShow fragment = new NotificationTextShow();
        fragment.setText(button.getTag().toString());
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.fragmentContainer, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Shows the response as it currently reads in the row's EditText, in the same kind of popup as
     * onClick.
     */
    private void onClickResponse(View view) {
        Button button = (Button)view;
        NotificationTextShow fragment = new NotificationTextShow();
        EditText editText = (EditText)button.getTag();
        fragment.setText(editText.getText().toString());
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.fragmentContainer, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
