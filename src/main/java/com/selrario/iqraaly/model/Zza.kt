package com.selrario.iqraaly.model

// Property names match the serialized field names Gson reads, so they must not be renamed.
data class Zza(
    val zza: String,
    val zzb: Long,
    val zzc: String,
    val zzd: String,
    val zze: Long,
    val zzf: Long,


)
