package com.fendefen.formation.serviceClasses;

import com.fendefen.formation.classes.datatables.SecurityData;

/**
 * Security details sent with form manager requests. Gson writes the SecurityData fields
 * (Transaction, Encryption, UserName, password), so a current user must be set.
 */
public class Security extends SecurityData {
}
