/*
 * Pairs a project id with the security object it travels with.
 */
package com.fendefen.formation.classes

data class ProjectCoords(var projectId: Int, var security: DMSSecurity.Security)
