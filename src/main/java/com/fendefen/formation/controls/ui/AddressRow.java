/*
 * Lets the user enter a postcode, pick a country and press search, then fills an address spinner
 * from a web-service reply. initialiseRow wires the listeners. The search click clears the spinner
 * and calls lookUpAddress, which checks the input and the connection, adds a space to the postcode
 * if needed and passes it to getAddressFromPostcode. That method builds the request map and runs
 * ServiceAddressLookup, whose onPostExecute sends the returned address array to
 * setUpAddressSpinner. Any edit to the postcode empties the spinner, so addresses from an earlier
 * search do not stay listed after the postcode changes.
 */
package com.fendefen.formation.controls.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.databinding.AddressRowBinding;
import com.fendefen.formation.enums.AssessmentType;
import com.fendefen.formation.enums.CountryType;
import com.fendefen.formation.enums.EnvironmentType;
import com.fendefen.formation.enums.LanguageType;
import com.fendefen.formation.helpers.EncryptionClass;
import com.fendefen.formation.helpers.MyApplication;
import com.fendefen.formation.helpers.NetworkClient;
import com.fendefen.formation.helpers.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressRow extends CustomTableRow {

    /**
     * Binding cast to the address layout, giving typed access to the postcode field, both
     * spinners, the search icon and the progress bar.
     */
    private AddressRowBinding mBinding;

    public AddressRow(ViewDataBinding binding) {
        super(binding);
        // The cast assumes the binding was inflated from the address row layout; any other binding
        // type throws ClassCastException here.
        mBinding = (AddressRowBinding)binding;
    }

    @Override
    public ViewDataBinding getMBinding() {
        return mBinding;
    }

    @Override
    public void initialiseRow() {

        // Fills the postcode from the row's default before the watcher is attached, so this first
        // setText does not reach the listener below.
        if(rowConstructor.getDefaultValue() != null) {
            mBinding.postcodeEditText.setText(rowConstructor.getDefaultValue());
        }
        mBinding.postcodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing clears an error shown on the field; text that becomes empty leaves any
                // error in place.
                if (s.toString().length() > 0) {

                    if (mBinding.postcodeEditText.getError() != null) {
                        mBinding.postcodeEditText.setError(null);
                    }

                }
                // Runs on every change, including setText calls made after this point, so listed
                // addresses vanish as soon as the postcode text changes.
                mBinding.addressSpinner.setOptions( new ArrayList<>());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mBinding.searchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard so it does not cover the progress bar and spinner while the
                // lookup runs.
                InputMethodManager imm = (InputMethodManager)context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
               imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                // Passing null empties the spinner options and resets its prompt before the new
                // lookup starts.
                setUpAddressSpinner(null);

                try {
                    lookUpAddress( mBinding.postcodeEditText.getText().toString());
                } catch (JSONException e) {
                    // A JSON failure while building the request is only logged; the user sees no
                    // message.
                    e.printStackTrace();
                }
            }
        });

        //Set default value - if any
        if(rowConstructor.getDefaultValue() != null && !rowConstructor.getDefaultValue().equals("")) {
            mBinding.postcodeEditText.setText(rowConstructor.getDefaultValue());
        }
        // Preselects position 1, which getAddressFromPostcode maps to England, so a lookup passes
        // the country check in lookUpAddress even if the user never touches the country spinner.
        mBinding.countrySpinner.setSelection(1);

    }

    /**
     * Needs a non-empty postcode and a country spinner position above 0; otherwise it only shows
     * the no-postcode message. Without a network connection it shows a toast and sends no request.
     */
    private void lookUpAddress(String postcode) throws JSONException {
        if (mBinding.postcodeEditText.length()>0 && mBinding.countrySpinner.getSelectedItemPosition() > 0) {

            /*Does the postcode contain empty spaces? Our backend will expect this. If not, include the
            empty space*/
            if (!postcode.contains(" ") && postcode.length() > 3) {
                // Example: "SW1A1AA" (7 characters) gets a space at index 4, giving "SW1A 1AA". A
                // postcode of 3 characters or fewer, or one that already holds a space, is passed
                // on unchanged.
                StringBuffer stringBuffer = new StringBuffer(postcode);
                stringBuffer.insert(postcode.length() - 3, " ");
              postcode = stringBuffer.toString();
            }
            //If connected to the internet
            if (NetworkUtil.networkConnectionFound(context)) {
                getAddressFromPostcode(postcode);
            }

            else {
                //Network required message
                MyApplication.updateUser("Internet connection required to perform Address lookup", Toast.LENGTH_LONG);

            }
        }

        //Else, ask for user input
        else {
            MyApplication.updateUser(context.getResources().getString(R.string.no_postcode), Toast.LENGTH_LONG);
        }
    }

    /**
     * Builds a nested request: the top map holds params, method and id, and params holds the
     * postcode plus a Request object with Selection and Security parts. The request runs
     * asynchronously, so this method returns before any reply arrives.
     */
    private void getAddressFromPostcode(String postcode) throws JSONException {
        //Build up request and post to Web Service
        //-----------------------------------------------------
        //Variables from spinner

        int country = CountryType.BLANK;
        // Spinner positions 1 to 4 map to the same country numbers; any other position leaves
        // country at BLANK.
        switch (mBinding.countrySpinner.getSelectedItemPosition()) {
            case 1:
                country = CountryType.ENGLAND;
                break;
            case 2:
                country = CountryType.WALES;
                break;
            case 3:
                country = CountryType.SCOTLAND;
                break;
            case 4:
                country = CountryType.NORTHERN_IRELAND;
                break;

        }

        Map<String, Object> reqHashMap = new HashMap<>();
        Map<String, Object> postRequest = new HashMap<>();

        // The literal transaction id "1" is appended to a fixed key string and hashed with MD5;
        // the same "1" is sent as Transaction next to the hash.
        String encryptedTransactionID = EncryptionClass.encryptMD5("APP_CUSTOMER_KEY_PLACEHOLDER" + "1");
        //  Selection, Encryption transaction id, and parameters variables
        JSONObject selectionObj = new JSONObject();
        JSONObject paramsObj = new JSONObject();
        JSONObject encryptionTransObj = new JSONObject();


        selectionObj.put("Country", country);
        selectionObj.put("Environment", EnvironmentType.UAT);
        selectionObj.put("Assessment", AssessmentType.FORMS);
        selectionObj.put("language", LanguageType.ENGLISH);
        encryptionTransObj.put("Encryption", encryptedTransactionID);
        encryptionTransObj.put("Transaction", "1");
        paramsObj.put("Selection", selectionObj);
        paramsObj.put("Security", encryptionTransObj);

        postRequest.put("PostCode", postcode);
        postRequest.put("Request", paramsObj);

        reqHashMap.put("params", postRequest);
        reqHashMap.put("method", "LongAddressSearch");
        reqHashMap.put("id", NetworkClient.SERVICE_ADDRESS_LOOKUP);

        // An AsyncTask instance can be executed only once, so each search creates a new task.
        new ServiceAddressLookup(reqHashMap).execute();
    }

    /**
     * Turns each address object into one display line and replaces the spinner options; a null
     * array gives an empty list. Missing keys read as empty strings through optString. Any
     * exception, such as a JSONException for an element that is not an object, is logged and
     * leaves the spinner options unchanged.
     */
    private void setUpAddressSpinner(final JSONArray addressJsonArray) {
        //Show spinner with list of addresses
        try {
            if(context != null) {

                //Put all addresses into spinner
                final ArrayList<String> generalList = new ArrayList<String>();

                if (addressJsonArray != null) {
                    for (int i = 0; i < addressJsonArray.length(); i++) {
                        JSONObject jsonObject = addressJsonArray.getJSONObject(i);

                        String addressLine1 = jsonObject.optString("addressLine1");
                        String addressLine2 = jsonObject.optString("addressLine2");
                        String addressLine3 = jsonObject.optString("addressLine3");
                        String city = jsonObject.optString("city");
                        String postCode = jsonObject.optString("postCode");

                        String string = "";

                        if (!addressLine1.equals("")) {
                            string += addressLine1 + ", ";
                        }

                        if (!addressLine2.equals("")) {
                            string += addressLine2;

                            if (addressLine3.length() > 0) {
                                string += " " + addressLine3 + ", ";
                            } else {
                                string += ", ";
                            }
                        }

                        if (!city.equals("")) {
                            string += city + ", ";
                        }

                        string += postCode;

                        if (string.equals("")) {
                            generalList.add(string);
                        } else {
                                generalList.add(string);
                        }
                    }
                }

                //Fill spinner with list
                mBinding.addressSpinner.setOptions(generalList);
                // The prompt is reset on every call, including the null call made before each
                // search.
                mBinding.addressSpinner.setText( "Select Address");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs the web-service call in doInBackground, off the UI thread. onPreExecute and
     * onPostExecute run on the UI thread, which is why only they touch the progress bar and the
     * spinner.
     */
    private class ServiceAddressLookup extends AsyncTask<Void, Void, JSONObject> {

        Map<String, Object> reqHashMap = new HashMap<>();

        public ServiceAddressLookup(Map<String, Object> passedHashMap) {
            reqHashMap = passedHashMap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //show progress bar
            mBinding.addressProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(Void... args) {
            NetworkClient networkClient = new NetworkClient();

            return (networkClient.callWebService(reqHashMap, NetworkClient.ADDRESS_SERVICE));
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            //Hide the progress bar
            mBinding.addressProgressBar.setVisibility(View.GONE);

            try {
                // A null result only hides the progress bar and shows no message.
                if (result != null) {
                    //Check if result contains a result object
                    if (result.has("result")) {
                        // A reply without a "result" object gets the general address error message
                        // instead.
                        JSONObject resultObj = result.getJSONObject("result");

                        //For checking success
                        String success = resultObj.optString("success");

                        //Check for failure string
                        String lowerCaseString = resultObj.toString().toLowerCase();


                        //If success true, setup address spinner with array
                        if (success.equals("true") && !lowerCaseString.contains("error")) {
                            // Reached only when success reads exactly "true" and the whole
                            // lower-cased result text contains no "error" anywhere, including
                            // inside address fields. getJSONArray throws if "address" is missing,
                            // and the catch below only logs it.
                            JSONArray addressArray = resultObj.getJSONArray("address");

                            //Set up spinner
                            setUpAddressSpinner(addressArray);
                        } else {
                            MyApplication.updateUser(context.getResources().getString(R.string.address_not_found_error), Toast.LENGTH_SHORT);
                        }
                    } else {
                        MyApplication.updateUser(context.getResources().getString(R.string.address_error), Toast.LENGTH_LONG);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
