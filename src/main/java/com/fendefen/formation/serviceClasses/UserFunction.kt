/*
 * Carries one user-related call: the Procedure to run plus sign-in and account values, all mutable
 * and mostly null or zero until a caller sets them.
 */
package com.fendefen.formation.serviceClasses

import com.fendefen.formation.classes.AccessDetails

class UserFunction {
    // used for function call details
    var method                  : Procedure?= null

    enum class Procedure {
        None, Create, Update, Deactivate, Activate, ViewUser, ResetPassword, ForgotPassword_Email, ForgotPassword_Reset, Login, AssignUser_To_Department
    }

    // Sign in info
    var accessDetails       : AccessDetails? = null
    /**
     * Starts as a fresh UserSecurity, so unlike accessDetails it is never null.
     */
    var userSecurity        : UserSecurity = UserSecurity()
    var companyID           : Int = 0
    var userID              : Int = 0
    var softwareType        : String? = null
    var softwareVersion     : String? = null
    var forgotPasswordStr   : String? = null

}
