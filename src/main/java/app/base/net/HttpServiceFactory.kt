/*
 * Builds Retrofit services whose OkHttp client sets fixed headers on every request.
 */
package app.base.net

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object HttpServiceFactory {
    /** A Retrofit service on baseUrl whose every request carries params as HTTP headers. */
    fun <T> create(baseUrl: String, params: Map<String, String>, serviceClass: Class<T>): T {
        val client = OkHttpClient.Builder()
            .addInterceptor(Interceptor { chain ->
                val request = chain.request().newBuilder()
                // header() replaces any value already set under that name, so params win over a
                // service's own header.
                params.forEach { (name, value) -> request.header(name, value) }
                chain.proceed(request.build())
            })
            .build()
        return Retrofit.Builder().baseUrl(baseUrl).client(client).build().create(serviceClass)
    }
}
