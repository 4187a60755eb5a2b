/*
 * Keeps the device's local datatables in step with the remote form manager service.
 * getDatatableIDsByUserID starts the flow. Its task compares the service's table list with the IDs
 * linked locally, unlinks tables that are gone and links new ones. For each listed ID it then
 * either downloads the full table or asks for changes since the stored modified date. The full
 * download inserts the record, creates the table, inserts the headers and adds the rows. The
 * change path updates the record, reconciles the headers and then updates or inserts the rows.
 * Each database step opens its own DatatableHelper and closes it again, and updateForSync runs the
 * change path synchronously.
 */
package com.fendefen.formation.classes.datatables;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fendefen.formation.helpers.DatabaseHelper;
import com.fendefen.formation.helpers.MyApplication;
import com.fendefen.formation.helpers.NetworkClient;
import com.fendefen.formation.interfaces.OnServiceComplete;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatatableService
{
	/**
	 * Operation codes passed to the execDBQueryNoReturn overloads. Each overload's switch tests
	 * only its own codes, and anything else falls to a default that does nothing.
	 */
	private static final int INSERT_DATATABLE = 1, UPDATE_DATATABLE = 2, INSERT_COLUMN_HEADER = 3, UPDATE_COLUMN_HEADER = 4, ADD_COLUMN_TO_DTABLE = 5, INSERT_DTABLE_LINK = 6, DELETE_DTABLE_LINK = 7, DELETE_DTABLE = 8, DROP_TABLE = 9, ADD_ROW = 10, UPDATE_ROW = 9;
	
	private Context context;
	private DatabaseHelper dbHelper;
	private Gson gson = new Gson();
	/**
	 * Builds the stored DateModified value as local time with no zone, later sent back to the
	 * service as lastUpdateDate.
	 */
	private SimpleDateFormat longSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
	private OnServiceComplete serviceCompleteListener;

	/**
	 * Without a listener, serviceCompleteListener stays null.
	 */
	public DatatableService(Context context)
	{
		this.context = context;
		dbHelper = new DatabaseHelper(this.context);
	}
	
	public DatatableService(Context context, OnServiceComplete serviceCompleteListener)
	{
		this.context = context;
		dbHelper = new DatabaseHelper(this.context);
		this.serviceCompleteListener = serviceCompleteListener;
	}
	
	/**
	 * Returns at once. The response is handled in GetDatatableIDsByUserID.onPostExecute, which
	 * also starts the per-table requests.
	 */
	public void getDatatableIDsByUserID()
	{
		Map<String, Object> jMap = new HashMap<String, Object>();
		jMap.put("method", "GetUserDataTables");
		jMap.put("params", getParms());
		jMap.put("id", 3);
		
		GetDatatableIDsByUserID getDatalist = new GetDatatableIDsByUserID(jMap);
		getDatalist.execute();
	}
	
	/**
	 * Starts from the client's base parameters and adds the current user's SecurityData as a JSON
	 * string, getDeleted set to false, and the company ID. A current user must be set, because
	 * getCompanyID is called on it directly.
	 */
	private Map<String, Object> getParms()
	{
		NetworkClient client = new NetworkClient();
		Map<String, Object> argsMap = client.getServiceParams();
		argsMap.put("securityData", gson.toJson(new SecurityData()));
		argsMap.put("getDeleted", false);
		argsMap.put("CompanyID", MyApplication.getCurrentUser().getCompanyID());
		return argsMap;
	}
	
	/**
	 * Removes duplicates and keeps the order in which IDs first appear, so [5, 7, 5] gives [5, 7].
	 * A null array gives an empty list. optInt returns 0 for an entry that is not a number.
	 */
	private ArrayList<Integer> getIDsFromJArray(JSONArray datatableIDsArray)
	{
		ArrayList<Integer> datatableIDs =  new ArrayList<Integer>();
		if(datatableIDsArray != null)
		{
			for(int i = 0; i < datatableIDsArray.length(); i++)
			{	
				if(!datatableIDs.contains(datatableIDsArray.optInt(i)))
				{
					datatableIDs.add(datatableIDsArray.optInt(i));
				}
			}
		}
		
		return datatableIDs;
	}
	
	/**
	 * Picks the path by whether a local table record exists: no record leads to a full download,
	 * and an existing record leads to a request for changes since its DateModified.
	 */
	private void getDTableInfoFromService(int dTableID)
	{
		Datatable dTable = getDatatableByID(dTableID);		
		if(dTable == null)
		{
			getDTableFromService(dTableID);
		}
		else
		{
			getUpdatedDTableFromService(dTable);
		}
	}
	
	/**
	 * Asynchronous. The response creates and fills a new local table in
	 * GetDatatableByID.onPostExecute.
	 */
	public void getDTableFromService(int dTableID)
	{
		Map<String, Object> jMap = new HashMap<String, Object>();
		jMap.put("method", "GetDataTableData");
		jMap.put("params", getDTableParams(dTableID));
		jMap.put("id", 3);
		
		GetDatatableByID getDatalist = new GetDatatableByID(jMap);
		getDatalist.execute();
	}
	
	/**
	 * Asynchronous. The passed Datatable is updated in place by GetUpdatedDatatableByID when the
	 * response arrives.
	 */
	public void getUpdatedDTableFromService(Datatable dTable)
	{
		Map<String, Object> jMap = new HashMap<String, Object>();
		jMap.put("method", "GetDataTableData");
		jMap.put("params", getUpdatedDTableParams(dTable));
		jMap.put("id", 3);
		
		GetUpdatedDatatableByID getDatalist = new GetUpdatedDatatableByID(jMap, dTable);
		getDatalist.execute();
	}
	
	/**
	 * Blocks the calling thread until the task's doInBackground finishes, through get(). If get
	 * throws, the stack trace is printed and false is returned.
	 */
	public boolean updateForSync(Datatable dTable)
	{
		boolean didUpdate = false;
		Map<String, Object> jMap = new HashMap<String, Object>();
		jMap.put("method", "GetDataTableData");
		jMap.put("params", getUpdatedDTableParams(dTable));
		jMap.put("id", 3);
		
		GetUpdateForSync getDatalist = new GetUpdateForSync(jMap, dTable);
		try {
			didUpdate = getDatalist.execute().get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return didUpdate;
	}
	
	/**
	 * Brings local column headers in line with the service headers. A renamed column (same column
	 * ID, different name) sets off a full table rebuild first. After that, each header is updated
	 * if its ID is already known locally; otherwise it is inserted, and added as a new column
	 * unless the table was just rebuilt with it.
	 */
	private void checkForChanges(int dTableID, ArrayList<ColumnHeader> serviceheaders)
	{
		// Stored headers are read once, before any change. Both loops below decide against this
		// pre-rebuild list.
		ArrayList<ColumnHeader> dtableHeaders = getColumnHeaders(dTableID);
		boolean rebuilt = false;
		
		// This loop only detects a rename, and it stops at the first one, because a single rebuild
		// from serviceheaders covers every renamed column.
		for(ColumnHeader header : serviceheaders)
		{
			ColumnHeader dbHeader = headerFromList(header.getColumnID(), dtableHeaders);
			if(dbHeader != null && !header.getName().equals(dbHeader.getName()))
			{
				updateDTableColumns(dTableID, serviceheaders, dtableHeaders);
				rebuilt = true;
				break;
			}
		}
		
		// For example, with stored IDs {1, 2} and service IDs {1, 2, 3}, headers 1 and 2 get
		// UPDATE_COLUMN_HEADER and header 3 gets INSERT_COLUMN_HEADER.
		for(ColumnHeader header : serviceheaders)
		{
			ColumnHeader dbHeader = headerFromList(header.getColumnID(), dtableHeaders);
			if(dbHeader != null)
			{
				execDBQueryNoReturn(UPDATE_COLUMN_HEADER, dTableID, header);
			}
			else
			{
				execDBQueryNoReturn(INSERT_COLUMN_HEADER, dTableID, header);
				// A rebuilt table was created from serviceheaders, so the new column is already
				// there and adding it again would repeat it.
				if(!rebuilt)
				{
					execDBQueryNoReturn(ADD_COLUMN_TO_DTABLE, dTableID, header);
				}
			}
		}
	}
	
	/**
	 * The steps must run in this order. The old table is renamed aside, the new one is created
	 * under the table's name with the service headers, and rows are copied across using the
	 * old-to-new name map before the renamed table is dropped. Nothing happens if open fails.
	 */
	private void updateDTableColumns(Integer dTableID, ArrayList<ColumnHeader> serviceHeaders, ArrayList<ColumnHeader> dBHeaders)
	{
		DatatableHelper dtHelper = new DatatableHelper(context);
		if(dtHelper.open())
		{
			Datatable dTable = dtHelper.getDataTableByID(dTableID);
			dtHelper.alterDTableName(dTableID);
			dtHelper.createNewDatatable(dTable, serviceHeaders);
			dtHelper.copyDataFromOldToNew(dTable, columnHeaderHashMap(serviceHeaders, dBHeaders));
			dtHelper.dropTempTable(dTableID);
			dtHelper.close();
		}
	}
	
	/**
	 * Maps each stored column name to the service name for the same column ID. For example, ID 4
	 * stored as "Qty" and sent as "Quantity" gives "Qty" -> "Quantity". Stored IDs that are
	 * missing from serviceHeaders are left out.
	 */
	private HashMap<String, String> columnHeaderHashMap(ArrayList<ColumnHeader> serviceHeaders, ArrayList<ColumnHeader> dBHeaders)
	{
		HashMap<String, String> oldToNewNames = new HashMap<String, String>();
		
		for(ColumnHeader header : dBHeaders)
		{
			ColumnHeader newHeader = headerFromList(header.getColumnID(), serviceHeaders);
			if(newHeader != null)
			{
				oldToNewNames.put(header.getName(), newHeader.getName());
			}
		}
		
		return oldToNewNames;
	}
	
	/**
	 * Returns the first header whose column ID matches, or null when there is none, including on
	 * an empty list.
	 */
	private ColumnHeader headerFromList(int columnID, ArrayList<ColumnHeader> headerList)
	{
		ColumnHeader header = null;
		for(ColumnHeader listHead : headerList)
		{
			if(listHead.getColumnID() == columnID)
			{
				header = listHead;
				break;
			}
		}
		
		return header;
	}
	
	/**
	 * The array must be non-null, because length() is called on it directly, unlike in the row and
	 * column parsers.
	 */
	public ArrayList<ColumnHeader> getColumnHeadersFromJArray(JSONArray columnHeaderArray)
	{
		ArrayList<ColumnHeader> columnHeaders = new ArrayList<ColumnHeader>();
		
		for(int i = 0; i < columnHeaderArray.length(); i++)
		{
			JSONObject headerObj = columnHeaderArray.optJSONObject(i);
			columnHeaders.add(new ColumnHeader(headerObj));
		}
		
		return columnHeaders;
	}
	
	/**
	 * Each row entry is an object whose "columnData" array holds that row's columns. A null array
	 * gives an empty list.
	 */
	private ArrayList<Row> getRowsFromJArray(JSONArray rowValuesArray)
	{
		ArrayList<Row> rowValues = new ArrayList<Row>();
		
		if(rowValuesArray != null)
		{
			for(int i = 0; i < rowValuesArray.length(); i++)
			{
				JSONObject colValueArray = rowValuesArray.optJSONObject(i);
				JSONArray columnData = colValueArray.optJSONArray("columnData");
				rowValues.add(new Row(getColumnsFromJArray(columnData)));
			}
		}
		
		return rowValues;
	}
	
	private ArrayList<Column> getColumnsFromJArray(JSONArray colValuesArray)
	{
		ArrayList<Column> colValues = new ArrayList<Column>();
		
		if(colValuesArray != null)
		{
			for(int i = 0; i < colValuesArray.length(); i++)
			{
				JSONObject colObj = colValuesArray.optJSONObject(i);
				colValues.add(new Column(colObj));
			}
		
		}
		
		return colValues;
	}
	
	/**
	 * Used to pass each column's type to the row writes. If two headers share a name, the later
	 * header's type wins.
	 */
	private HashMap<String, String> getNameTypeHashMap(ArrayList<ColumnHeader> columnHeaders)
	{
		HashMap<String, String> nameTypeHashMap = new HashMap<String, String>();
		for(ColumnHeader header : columnHeaders)
		{
			nameTypeHashMap.put(header.getName(), header.getType());
		}
		
		return nameTypeHashMap;
	}
	
	/**
	 * Each execDBQueryNoReturn overload opens a fresh helper, runs one operation and closes it. If
	 * open fails, nothing is written and nothing is reported.
	 */
	private void execDBQueryNoReturn(int dbMethod, Datatable dTable)
	{
		DatatableHelper dtHelper = new DatatableHelper(context);
		if(dtHelper.open())
		{
			
			switch (dbMethod) 
			{
				case INSERT_DATATABLE:
					dtHelper.insertDatatable(dTable);
				break;
				
				case UPDATE_DATATABLE:
					dtHelper.updateDatatable(dTable);
				break;
	
				default:
				break;
			}
			
			dtHelper.close();
		}
	}
		
	private void execDBQueryNoReturn(int dbMethod, Integer dTableID, ColumnHeader columnHeader)
	{
		DatatableHelper dtHelper = new DatatableHelper(context);
		if(dtHelper.open())
		{
			
			switch (dbMethod) 
			{
				case INSERT_COLUMN_HEADER:
					dtHelper.insertColumnHeader(dTableID, columnHeader);
				break;
				
				case UPDATE_COLUMN_HEADER:
					dtHelper.updateColumnHeader(dTableID, columnHeader);
				break;
				
				case ADD_COLUMN_TO_DTABLE:
					dtHelper.addColumnToDTable(dTableID, columnHeader);
				break;
	
				default:
				break;
			}
			
			dtHelper.close();
		}
	}
	
	private void execDBQueryNoReturn(int dbMethod, Integer dTableID)
	{
		DatatableHelper dtHelper = new DatatableHelper(context);
		if(dtHelper.open())
		{
			
			switch (dbMethod) 
			{
				case INSERT_DTABLE_LINK:
					dtHelper.insertDTableLink(dTableID);
				break;
				
				case DELETE_DTABLE_LINK:
					dtHelper.deleteDTableLink(dTableID);
				break;
				
				case DELETE_DTABLE:
					dtHelper.deleteDTable(dTableID);
				break;
				
				case DROP_TABLE:
					dtHelper.dropTable(dTableID);
				break;
	
				default:
				break;
			}
			
			dtHelper.close();
		}
	}
	
	/**
	 * One open helper serves every row. UPDATE_ROW updates a row that rowExists finds and adds it
	 * otherwise, so rows new on the service side are also stored.
	 */
	private void execDBQueryNoReturn(int dbMethod, Datatable dTable, ArrayList<Row> rowData, HashMap<String, String>nameTypeHashMap)
	{
		DatatableHelper dtHelper = new DatatableHelper(context);
		if(dtHelper.open())
		{
			for(Row row : rowData)
			{
				switch (dbMethod) 
				{
					case ADD_ROW:
						dtHelper.addRow(dTable, row, nameTypeHashMap);						
					break;
					
					case UPDATE_ROW:
						if(dtHelper.rowExists(dTable, row))
						{
							dtHelper.updateRow(dTable, row, nameTypeHashMap);
						}
						else
						{
							dtHelper.addRow(dTable, row, nameTypeHashMap);
						}
					break;
					
					default:
					break;
				}
			}
			
			dtHelper.close();
		}
	}
	
	/**
	 * Nothing is created if open fails.
	 */
	private void createDTable(Datatable dTable, ArrayList<ColumnHeader> columnHeaders)
	{
		DatatableHelper dtHelper = new DatatableHelper(context);
		if(dtHelper.open())
		{
			dtHelper.createNewDatatable(dTable, columnHeaders);
			dtHelper.close();
		}
	}
	
	/**
	 * Returns null if open fails, and otherwise whatever the helper returns for the ID.
	 * getDTableInfoFromService treats null as "not stored yet".
	 */
	private Datatable getDatatableByID(int dTableID)
	{
		Datatable dTable = null;
		DatatableHelper dtHelper = new DatatableHelper(context);
		if(dtHelper.open())
		{
			dTable = dtHelper.getDataTableByID(dTableID);
			dtHelper.close();
		}
		
		return dTable;
	}
	
	/**
	 * Returns an empty list if open fails. The sync would then treat every service ID as new.
	 */
	private ArrayList<Integer> getDTableIDsForUser()
	{
		ArrayList<Integer> dtableIDs = new ArrayList<Integer>();
		DatatableHelper dtHelper = new DatatableHelper(context);
		if(dtHelper.open())
		{
			dtableIDs = dtHelper.getDTableIDsForUser(MyApplication.getCurrentUser().getUserID());
			dtHelper.close();
		}
		
		return dtableIDs;
	}
	
	/**
	 * Returns an empty list if open fails.
	 */
	private ArrayList<Integer> getUserIDsForDTable(int dTableID)
	{
		ArrayList<Integer> userIDs = new ArrayList<Integer>();
		DatatableHelper dtHelper = new DatatableHelper(context);
		if(dtHelper.open())
		{
			userIDs = dtHelper.getUserIDsForDTable(dTableID);
			dtHelper.close();
		}
		
		return userIDs;
	}
	
	/**
	 * Returns an empty list if open fails, so checkForChanges would treat every service header as
	 * new.
	 */
	private ArrayList<ColumnHeader> getColumnHeaders(Integer dTableID)
	{
		ArrayList<ColumnHeader> columnHeaders = new ArrayList<ColumnHeader>();
		DatatableHelper dtHelper = new DatatableHelper(context);
		if(dtHelper.open())
		{
			columnHeaders = dtHelper.getColumnHeadersForDTable(dTableID);
			dtHelper.close();
		}
		
		return columnHeaders;
	}
	
		
	
	/**
	 * The key here is "dataTableID", while getUpdatedDTableParams uses "datatableID".
	 */
	private Map<String, Object> getDTableParams(int dTableID)
	{
		NetworkClient client = new NetworkClient();
		Map<String, Object> argsMap = client.getServiceParams();
		argsMap.put("dataTableID", dTableID);
		argsMap.put("getDeleted", true);
		argsMap.put("securityData", gson.toJson(new SecurityData()));
		
		return argsMap;
	}
	
	/**
	 * The stored date is wrapped in single quotes, so a DateModified of X is sent as 'X'.
	 * getDeleted is true here, as in getDTableParams, but false in getParms.
	 */
	private Map<String, Object> getUpdatedDTableParams(Datatable dTable)
	{
		NetworkClient client = new NetworkClient();
		Map<String, Object> argsMap = client.getServiceParams();
		argsMap.put("datatableID", dTable.getdTableID());
		argsMap.put("lastUpdateDate", "'" + dTable.getDateModified() + "'");
		argsMap.put("securityData", gson.toJson(new SecurityData()));
		argsMap.put("getDeleted", true);
		
		return argsMap;
	}
	
	////////////INNER ASYNCTASKS/////////////////////
	private class GetDatatableIDsByUserID extends AsyncTask<String, String, JSONObject>
	{
		/**
		 * The initial empty map is replaced by the constructor's argument.
		 */
		Map<String, Object> reqHashMap = new HashMap<String, Object>();

		public GetDatatableIDsByUserID(Map<String, Object> reqMap)
		{
			reqHashMap = reqMap;
		}

		/**
		 * Runs the network call off the main thread. A null result is reported in onPostExecute.
		 */
		@Override
		protected JSONObject doInBackground(String... params)
		{

			NetworkClient client = new NetworkClient();
			return client.callWebService(reqHashMap, NetworkClient.FORM_MANAGER_SERVICE);
		}

		/**
		 * Runs on the main thread. All database work and every follow-up request of the sync start
		 * from here.
		 */
		@Override
		protected void onPostExecute(JSONObject jResult)
		{			
			
			if(jResult != null)
			{
				JSONObject jObj = jResult.optJSONObject("result");
				if (jObj != null)
				{
					// A missing "success" counts as failure. The "errors" text is shown only in
					// that case.
					boolean success = jObj.optBoolean("success", false);
					String errorMsg = jObj.optString("errors");
					if(success)
					{
						if (jObj != null)
						{
							// Local IDs are read before any link changes, so the second loop sees
							// the original set and does not relink the tables just unlinked.
							ArrayList<Integer> idsInDB = getDTableIDsForUser();
							ArrayList<Integer> idsFromService = getIDsFromJArray(jObj.optJSONArray("dataTablesList"));
							
							// Tables that are stored locally but absent from the service list lose
							// their link. The table itself is deleted and dropped only when
							// getUserIDsForDTable finds no users for it. That check runs after
							// the link is deleted.
							for(Integer idInDB : idsInDB)
							{
								if(!idsFromService.contains(idInDB))
								{
									execDBQueryNoReturn(DELETE_DTABLE_LINK, idInDB);
									if(getUserIDsForDTable(idInDB).size() == 0)
									{
										execDBQueryNoReturn(DROP_TABLE, idInDB);
										execDBQueryNoReturn(DELETE_DTABLE, idInDB);
									}									
								}
							}
							
							// Every service ID, new or already linked, is refreshed. A newly
							// linked ID whose table record is already stored, for example through
							// another user, takes the change path rather than the full download.
							for(Integer idFromService : idsFromService)
							{
								if(!idsInDB.contains(idFromService))
								{
									execDBQueryNoReturn(INSERT_DTABLE_LINK, idFromService);
								}
								
								getDTableInfoFromService(idFromService);
							}
						}
						
					}
					else
					{
						MyApplication.updateUser("An error occurred: " + errorMsg, Toast.LENGTH_SHORT);
					}
				}
				else
				{
					// Shown both when the response lacks a "result" object and, below, when there
					// is no response at all.
					MyApplication.updateUser("Datatable Service Unavailable", Toast.LENGTH_SHORT);
				}
			}
			else
			{
				MyApplication.updateUser("Datatable Service Unavailable", Toast.LENGTH_SHORT);
			}

	
		}
	}
	
	private class GetDatatableByID extends AsyncTask<String, String, JSONObject>
	{
		Map<String, Object> reqHashMap = new HashMap<String, Object>();

		public GetDatatableByID(Map<String, Object> reqMap)
		{
			reqHashMap = reqMap;
		}

		@Override
		protected JSONObject doInBackground(String... params)
		{

			NetworkClient client = new NetworkClient();
			return client.callWebService(reqHashMap, NetworkClient.FORM_MANAGER_SERVICE);
		}

		@Override
		protected void onPostExecute(JSONObject jResult)
		{			
			
			if(jResult != null)
			{
				JSONObject jObj = jResult.optJSONObject("result");
				if (jObj != null)
				{
					boolean success = jObj.optBoolean("success", false);
					String errorMsg = jObj.optString("errors");
					if(success)
					{
						if (jObj != null)
						{
							// With no "dataTableDetails", nothing is written and no message is
							// shown.
							JSONObject detailsObj = jObj.optJSONObject("dataTableDetails");
							
							if(detailsObj != null)
							{
								Datatable dTable = new Datatable();
								dTable.setdTableID(detailsObj.optInt("dataTableID"));
								// The device's current time becomes the baseline for the next
								// change request made for this table.
								dTable.setDateModified(longSdf.format(new Date()));
								dTable.setDatatableName(detailsObj.optString("dataTableName"));
								execDBQueryNoReturn(INSERT_DATATABLE, dTable);
								
								JSONArray headerArray = detailsObj.optJSONArray("dataTableHeaders");
								ArrayList<ColumnHeader> columnHeaders = getColumnHeadersFromJArray(headerArray);
								ArrayList<Row> rows = getRowsFromJArray(detailsObj.optJSONArray("dataTableData"));
								
								// The table must exist before rows are added. Headers are stored
								// with their table ID, and the rows use their types through
								// nameTypeHM.
								createDTable(dTable, columnHeaders);
								HashMap<String, String> nameTypeHM = getNameTypeHashMap(columnHeaders);
								
								for(ColumnHeader ch : columnHeaders)
								{
									execDBQueryNoReturn(INSERT_COLUMN_HEADER, dTable.getdTableID(), ch);
								}
								
								execDBQueryNoReturn(ADD_ROW, dTable, rows, nameTypeHM);								
							}
						}
						
					}
					else
					{
						MyApplication.updateUser("An error occurred: " + errorMsg, Toast.LENGTH_SHORT);
					}
				}
				else
				{
					MyApplication.updateUser("Datatable Service Unavailable", Toast.LENGTH_SHORT);
				}
			}
			else
			{
				MyApplication.updateUser("Datatable Service Unavailable", Toast.LENGTH_SHORT);
			}
		}
	}
	
	private class GetUpdatedDatatableByID extends AsyncTask<String, String, JSONObject>
	{
		Map<String, Object> reqHashMap = new HashMap<String, Object>();
		Datatable dTable;

		public GetUpdatedDatatableByID(Map<String, Object> reqMap, Datatable dTable)
		{
			reqHashMap = reqMap;
			this.dTable = dTable;
		}

		@Override
		protected JSONObject doInBackground(String... params)
		{

			NetworkClient client = new NetworkClient();
			return client.callWebService(reqHashMap, NetworkClient.FORM_MANAGER_SERVICE);
		}

		@Override
		protected void onPostExecute(JSONObject jResult)
		{			
			
			if(jResult != null)
			{
				JSONObject jObj = jResult.optJSONObject("result");
				if (jObj != null)
				{
					boolean success = jObj.optBoolean("success", false);
					String errorMsg = jObj.optString("errors");
					if(success)
					{
						if (jObj != null)
						{
							JSONObject detailsObj = jObj.optJSONObject("dataTableDetails");
							
							if(detailsObj != null)
							{
								// Updates the caller's Datatable object as well as the stored
								// record.
								dTable.setDateModified(longSdf.format(new Date()));
								dTable.setDatatableName(detailsObj.optString("dataTableName"));
								execDBQueryNoReturn(UPDATE_DATATABLE, dTable);
								
								JSONArray headerArray = detailsObj.optJSONArray("dataTableHeaders");
								ArrayList<ColumnHeader> columnHeaders = getColumnHeadersFromJArray(headerArray);
								// Headers are reconciled first, so that columns new on the service
								// side exist before rows holding them are written.
								checkForChanges(dTable.getdTableID(), columnHeaders);
								HashMap<String, String> nameTypeHM = getNameTypeHashMap(columnHeaders);
								
								ArrayList<Row> rows = getRowsFromJArray(detailsObj.optJSONArray("dataTableData"));
								execDBQueryNoReturn(UPDATE_ROW, dTable, rows, nameTypeHM);										
							}
						}
						
					}
					else
					{
						MyApplication.updateUser("An error occurred: " + errorMsg, Toast.LENGTH_SHORT);
					}
				}
				else
				{
					MyApplication.updateUser("Datatable Service Unavailable", Toast.LENGTH_SHORT);
				}
			}
			else
			{
				MyApplication.updateUser("Datatable Service Unavailable", Toast.LENGTH_SHORT);
			}
		}
	}
	
	/**
	 * Does all parsing and database work in doInBackground, because updateForSync waits on get()
	 * for the result. This leaves onPostExecute empty.
	 */
	private class GetUpdateForSync extends AsyncTask<String, String, Boolean>
	{
		Map<String, Object> reqHashMap = new HashMap<String, Object>();
		Datatable dTable;

		public GetUpdateForSync(Map<String, Object> reqMap, Datatable dTable)
		{
			reqHashMap = reqMap;
			this.dTable = dTable;
		}

		@Override
		protected Boolean doInBackground(String... params)
		{

			JSONObject jResult = null;
			NetworkClient client = new NetworkClient();
			jResult = client.callWebService(reqHashMap, NetworkClient.FORM_MANAGER_SERVICE);
			
			if(jResult != null)
			{
				JSONObject jObj = jResult.optJSONObject("result");
				if (jObj != null)
				{
					boolean success = jObj.optBoolean("success", false);
					String errorMsg = jObj.optString("errors");
					if(success)
					{
						if (jObj != null)
						{
							JSONObject detailsObj = jObj.optJSONObject("dataTableDetails");
							
							if(detailsObj != null)
							{
								dTable.setDateModified(longSdf.format(new Date()));
								dTable.setDatatableName(detailsObj.optString("dataTableName"));
								execDBQueryNoReturn(UPDATE_DATATABLE, dTable);
								
								JSONArray headerArray = detailsObj.optJSONArray("dataTableHeaders");
								ArrayList<ColumnHeader> columnHeaders = getColumnHeadersFromJArray(headerArray);
								checkForChanges(dTable.getdTableID(), columnHeaders);
								HashMap<String, String> nameTypeHM = getNameTypeHashMap(columnHeaders);
								
								ArrayList<Row> rows = getRowsFromJArray(detailsObj.optJSONArray("dataTableData"));
								execDBQueryNoReturn(UPDATE_ROW, dTable, rows, nameTypeHM);										
							}
						}
						
					}
					else
					{
						MyApplication.updateUser("An error occurred: " + errorMsg, Toast.LENGTH_SHORT);
					}
				}
			}

			// Reads the response's success flag again. It is true whenever the service reported
			// success, even if no "dataTableDetails" came back and nothing was written.
			return jResult != null && jResult.optJSONObject("result") != null && jResult.optJSONObject("result").optBoolean("success", false);
		}

		@Override
		protected void onPostExecute(Boolean jResult)
		{		
			
		}
	}
}
