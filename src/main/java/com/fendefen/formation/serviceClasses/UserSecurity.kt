package com.fendefen.formation.serviceClasses

/**
 * Security part of a UserFunction request. It is sent before anyone is signed in, so it carries
 * no user fields and serialises as an empty object.
 */
class UserSecurity
