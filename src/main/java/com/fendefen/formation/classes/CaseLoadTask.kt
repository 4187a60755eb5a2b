package com.fendefen.formation.classes

//Data class for Task management
data class CaseLoadTask(
    var userId: Int,
    var task: SbcCaseLoadTask,
    var security: DMSSecurity.Security
)
