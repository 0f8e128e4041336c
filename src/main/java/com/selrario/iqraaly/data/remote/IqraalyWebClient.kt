/*
 * Builds one Retrofit client against BASE_URL with Gson conversion and an offline check, and
 * declares the old endpoints on it. Every request passes the interceptor first. With no connected
 * network it throws NoConnectivityException, an IOException, which reaches the caller through
 * Retrofit's failure path: onFailure, or an exception from execute. The caller passes the
 * Authorization header on each call; nothing here adds it. EmptyStringAsNullTypeAdapter lets reply
 * fields that hold "" read as null.
 */
package com.selrario.iqraaly.data.remote

import android.content.Context
import android.net.ConnectivityManager
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.selrario.iqraaly.BuildConfig
import com.selrario.iqraaly.model.BookWithChapters
import com.selrario.iqraaly.model.DownloadsInfo
import com.selrario.iqraaly.model.Log
import com.selrario.iqraaly.model.Programs
import com.selrario.iqraaly.model.Referrer
import com.selrario.iqraaly.model.ResponseBase
import java.lang.reflect.Type
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The old REST client, for the calls NewIqraalyWebClient does not name. Each call carries the
 * user's token itself; offline calls fail with NoConnectivityException before they are sent.
 */
class IqraalyWebClient(context: Context) {

    /**
     * Taken from the application context, so the client holds no activity.
     */
    private val connectivity =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Built once for each IqraalyWebClient, so each new instance also builds its own OkHttp
     * client.
     */
    val endPoints: EndPoints = Retrofit.Builder()
        .baseUrl(BuildConfig.BASE_URL)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            if (connectivity.activeNetworkInfo?.isConnected != true) throw NoConnectivityException()
            // activeNetworkInfo is null when there is no network at all, and the != true check
            // treats that as offline too.
            chain.proceed(chain.request())
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(EndPoints::class.java)

    interface EndPoints {
        // page goes as a string query parameter, e.g. programs?page=2.
        @GET("programs")
        fun getPrograms(@Header("Authorization") token: String, @Query("page") page: String): Call<Programs>

        /** ids is a comma list whose commas the caller has already encoded. */
        @GET("books/chapters")
        fun getBooksWithChapters(
            @Header("Authorization") token: String,
            @Query(value = "ids", encoded = true) ids: String
        ): Call<DownloadsInfo>

        @GET("book/{book_id}/chapters")
        fun getBookWithChapters(@Header("Authorization") token: String, @Path("book_id") bookId: String): Call<BookWithChapters>

        // The Log object is sent as a JSON body through the Gson converter.
        @POST("log")
        fun log(@Header("Authorization") token: String, @Body log: Log): Call<ResponseBase>

        // The four values go as form fields, which @Field needs @FormUrlEncoded for.
        @FormUrlEncoded
        @POST("referrer")
        fun sendReferrer(
            @Header("Authorization") token: String,
            @Field("referrer") referrer: String,
            @Field("click_timestamp") clickTimestamp: String,
            @Field("install_timestamp") installTimestamp: String,
            @Field("android_id") androidId: String
        ): Call<Referrer>
    }

    /** Reads the "" that the backend sends for missing data as null instead of failing on it. */
    class EmptyStringAsNullTypeAdapter : JsonDeserializer<Any?> {
        /**
         * Only a JSON string that is exactly empty becomes null. Any other value, such as "0" or
         * an object, is deserialized normally to typeOfT.
         */
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any? =
            if (json.isJsonPrimitive && json.asJsonPrimitive.isString && json.asString.isEmpty()) null
            else context.deserialize<Any?>(json, typeOfT)
    }
}
