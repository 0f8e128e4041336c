package com.selrario.iqraaly.model

// Property names double as serialized field names, so they are kept as-is.
data class PlanDetails(
    val zza: String,
    val zzb: Zzb,
    val zzc: String,
    val zzd: String,
    val zze: String,
    val zzf: String,
    val zzg: String,
    val zzh: String,
    val zzi: String,
    val zzj: String,
    val zzk: String,
    val zzl: List<Zzl>
) {
    /**
     * Empty companion lets extension functions be declared on PlanDetails.Companion.
     */
    companion object
}
