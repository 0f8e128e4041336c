package com.selrario.iqraaly.managers.billing

/**
 * Each plan has two identifiers; keep the yearly and monthly values distinct.
 */
const val YEARLY_PLAN_1 = "com.selrario.iqraaly.yearly"
const val MONTHLY_PLAN_1 = "com.selrario.iqraaly.monthly"
const val YEARLY_PLAN = "yearly9months"
const val MONTHLY_PLAN = "start"
