/*
 * Fields are read from the current user when built, then serialized into each datatable service
 * request's parameters.
 */
package com.fendefen.formation.classes.datatables;

import com.fendefen.formation.helpers.MyApplication;

public class SecurityData
{
	private int Transaction = 1;
	private String Encryption = "YOUR_ENCRYPTION_KEY";
	private String UserName = MyApplication.getCurrentUser().getUserName();
	private String password = MyApplication.getCurrentUser().getEncryptedPassword();
}
