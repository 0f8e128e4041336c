package com.selrario.iqraaly.model

// Property name matches the serialized field name Gson reads.
data class Zzb (
    val nameValuePairs: ZzbNameValuePairs,
)
