package com.selrario.iqraaly.model

/**
 * A purchase as the app keeps it locally: the same record that user/subscriptions returns.
 */
typealias Purchase = PurchaseData
