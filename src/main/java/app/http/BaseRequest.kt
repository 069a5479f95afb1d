/*
 * Adds signing data to outgoing HTTP requests as an OkHttp interceptor, leaving the actual signing
 * to subclasses. For GET, POST form and POST multipart requests, it gathers the parameters into a
 * key-sorted map, lets signSortedParams add entries to that map, writes the map back into the
 * query or body, then adds whatever signParams returns as headers. signSortedParams always runs
 * before signParams, so header values can depend on the entries signing added. Requests with other
 * methods or other POST body types pass through unsigned.
 */
package app.http

import android.util.Log
import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.Charset
import java.util.TreeMap
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.Response

/**
 * R is bounded by the class itself; subclasses implement the two abstract hooks and are installed
 * as an interceptor on an OkHttp client.
 */
abstract class BaseRequest<R : BaseRequest<R>> : Interceptor {
    /**
     * Mutable state shared by every request through this instance: GET stores the URL without its
     * query, POST stores the full URL, and the last intercepted request wins.
     */
    @JvmField
    var currentUrl: HttpUrl? = null

    /**
     * Adds the signed parameters to GET query strings and POST bodies, and the header parameters to the headers.
     *
     * @param chain chain
     * @return Response
     * @throws IOException
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        Log.i("BaseDynamicInterceptor", "intercept: ${request.toString()}")
        if (request.method == "GET") {
            var currentUrlString = request.url.toUrl().toString()
            if ("" != currentUrlString && currentUrlString.contains("?")) {
                currentUrlString = currentUrlString.substring(0, currentUrlString.indexOf('?'))
            }

            currentUrl = currentUrlString.toHttpUrlOrNull()

            val oldHttpUrl = request.url
            val builder = oldHttpUrl.newBuilder()
            val names = oldHttpUrl.queryParameterNames

            // Copied before signing so it still holds only the keys the request already had.
            val queryKeys = ArrayList(names)
            // A TreeMap keeps keys in ascending order, so both signing hooks see the parameters
            // sorted.
            val sortParaMap = TreeMap<String, String>()
            for (s in queryKeys) {
                var nameValues = oldHttpUrl.queryParameterValues(s)
                // Only the first value of a repeated key is kept, and a key with no value maps to
                // "", e.g. "?a=1&a=2&b" yields a=1, b="".
                val nameValue = if ( nameValues.size > 0) nameValues[0] ?: "" else ""
                sortParaMap[s] = nameValue
            }

            // 过滤我们不想进行get 编译进行signparam
            // The return value is ignored, so implementations must add their entries to the map
            // passed in.
            signSortedParams(sortParaMap)
            for ((key, value) in sortParaMap) {
                // queryKeys is the original key list, so keys already in the URL are not added
                // again and only entries added by signing are appended; addQueryParameter encodes
                // the value.
                if (!queryKeys.contains(key)) {
                    builder.addQueryParameter(key, value)
                }
            }

            val newHttpUrl = builder.build()

            val headerBuild = request.headers.newBuilder()
            // Receives the map after signSortedParams has changed it, so header signatures cover
            // both original and added parameters.
            val headerParamsMap = signParams(sortParaMap) as HashMap<String, String>
            if(!headerParamsMap.isEmpty()){
                for ((key, value) in headerParamsMap) {
                    headerBuild.add(key, value)
                }
            }

            val headers = headerBuild.build()

            // The original request is replaced; its method and body stay as they were.
            request = request.newBuilder().url(newHttpUrl).headers(headers).build()
        } else if (request.method == "POST") {
            currentUrl = request.url

            val body: RequestBody
            val headerBuilder: Headers.Builder

            if (request.body is FormBody) {
                val bodyBuilder = FormBody.Builder()

                val formBody = request.body as FormBody
                val sortParaMap = TreeMap<String, String>()

                // If a name repeats in the form, the later value overwrites the earlier one in the
                // map.
                for (i in 0 until formBody.size) {
                    sortParaMap[formBody.name(i)] = formBody.value(i)
                }

                signSortedParams(sortParaMap)

                // Every entry, original or added, is written into a fresh form body in key order,
                // so the sent form is sorted and duplicates are collapsed.
                for ((key, value) in sortParaMap) {
                    // The value is percent-encoded in UTF-8 before addEncoded, e.g. "a b" becomes
                    // "a+b".
                    val finalValue = URLEncoder.encode(value, Charset.forName("UTF-8").name())

                    bodyBuilder.addEncoded(key, finalValue)
                }

                // Joins the url with the sorted parameters; the result is not used
                var oldUrl = currentUrl!!.toUrl().toString()
                try {
                    var urlParamsBuilder = StringBuilder()
                    urlParamsBuilder.append(oldUrl)

                    if (oldUrl.indexOf('&') > 0 || oldUrl.indexOf('?') > 0) {
                        urlParamsBuilder.append("&")
                    } else {
                        urlParamsBuilder.append("?")
                    }

                    for ((key, value) in sortParaMap) {
                        urlParamsBuilder.append(key).append("=").append(value).append("&")
                    }

                    urlParamsBuilder.deleteCharAt(urlParamsBuilder.length - 1)
                    oldUrl = urlParamsBuilder.toString()

                } catch (e: java.lang.Exception) { }

                body = bodyBuilder.build()
                headerBuilder = request.headers.newBuilder()

                val headerParamsMap = signParams(sortParaMap) as HashMap<String, String>
                if(!headerParamsMap.isEmpty()){
                    for ((key, value) in headerParamsMap) {
                        headerBuilder.add(key, value)
                    }
                }
            } else if (request.body is MultipartBody) {
                val multipartBody = request.body as MultipartBody
                // The rebuilt body always uses the form-data type, whatever type the original
                // multipart body declared.
                val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                val oldParts = multipartBody.parts
                val newParts = ArrayList<MultipartBody.Part>()
                val sortParaMap = TreeMap<String, String>()

                // Form bodies nested in parts are flattened into the parameter map, other parts are kept
                for (part in oldParts) {
                    val partBody = part.body
                    if (partBody is FormBody) {
                        for (i in 0 until partBody.size) {
                            sortParaMap[partBody.name(i)] = partBody.value(i)
                        }
                        continue
                    }
                    newParts.add(part)
                }

                signSortedParams(sortParaMap)

                for ((key, value) in sortParaMap) {
                    // Parameters go after the kept parts as plain form-data fields, in key order.
                    newParts.add(MultipartBody.Part.createFormData(key, value))
                }
                for (part in newParts) {
                    multipartBuilder.addPart(part)
                }

                body = multipartBuilder.build()
                headerBuilder = request.headers.newBuilder()

                val headerParamsMap = signParams(sortParaMap) as HashMap<String, String>
                if(!headerParamsMap.isEmpty()){
                    for ((key, value) in headerParamsMap) {
                        headerBuilder.add(key, value)
                    }
                }
            }else{
                // Any other POST body type is sent unchanged, with no signing and no header
                // additions.
                Log.i("BaseDynamicInterceptor", "addPostParamsSign: ${request.body!!.javaClass.name}")
                return chain.proceed(request)
            }

            // Both the body and the headers are replaced, and the URL stays the same.
            request = request.newBuilder().method("POST", body).headers(headerBuilder.build()).build()
        }

        // Reached by signed GET and POST requests and by requests with any other method, which
        // pass through unmodified.
        return chain.proceed(request)
    }

    /**
     * sign parameters in header
     *
     * @param sortParaMap sortParaMap
     * @return parameters
     */
    abstract fun signParams(sortParaMap: Map<String, String>): Map<String, String>

    /**
     * sign the sorted request parameters
     *
     * @param sortParaMap sortParaMap
     * @return TreeMap
     */
    abstract fun signSortedParams(
            sortParaMap: TreeMap<String, String>): TreeMap<String, String>
}
