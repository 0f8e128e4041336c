package com.selrario.iqraaly.model

// Property names match the serialized field names Gson reads.
data class Zzl(

    val zza: String,
    val zzc: String,
    val zzd: Zzd,
    val zze: List<Any?>,
)
