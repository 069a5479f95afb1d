/*
 * Decides which H5 page package the app serves, the one bundled in assets or a downloaded and
 * unzipped one, by comparing resource version numbers. At construction it reads the bundled
 * info.json version and compares it with the "jsVersionCode" preference. When the download is
 * newer, it points unzipDir at that download and deletes the other entries in the download
 * directory. resolveUrl turns a page name or URL into a full URL with query parameters built from
 * the URL, account data and device fields. unzipPackage installs a new archive and switches to it
 * only when its info.json reports a higher version.
 */
package app.pages

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.common.media.DeviceKit
import app.common.media.FileUtils
import app.common.media.H5Config
import app.common.media.JsonUtil
import app.common.media.StorageUtils
import app.common.media.UrlCodec
import app.cordova.BaseApplication
import app.http.BaseSubscriber
import app.pages.AccountManager.AccountConfig
import com.alibaba.fastjson.TypeReference
import com.google.gson.Gson
import com.dradator.shopcore.model.AppConfig
import com.dradator.shopcore.model.FacadeModel
import com.dradator.shopcore.model.H5PageModel
import com.dradator.shopcore.model.H5ResConfigEntity
import com.dradator.shopcore.model.MessageEvent
import com.dradator.shopcore.ui.FacadeActivity
import com.dradator.shopcore.ui.TabActivity
import org.greenrobot.eventbus.EventBus
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.Reader
import java.util.Locale

class PagesManager {
    @JvmField
    var unzipDir = ""//解压目录
    @JvmField
    var resEntity: H5ResConfigEntity? = null
    @JvmField
    var downloadDir: String? = null
    @JvmField
    var jsVersion = 0

    /**
     * 获取下载目录
     */
    fun getDownloadDir(): String? {
        // An empty string counts as unset, so it is rebuilt too; the trailing "/" lets callers
        // append "shopcore-<version>" directly, e.g. ".../download/shopcore-7".
        if (downloadDir.isNullOrEmpty()) {
            downloadDir = StorageUtils.getCacheDirPath() + "/download/"
        }
        return downloadDir
    }

    /**
     * 装载资源配置 info.json
     */
    fun loadResConfig(unzipDir: String): H5ResConfigEntity? {
        // Expects the package layout <unzipDir>/www/info.json.
        val infoJsonFile = File(unzipDir + File.separator + "www/info.json")
        if (!infoJsonFile.exists()) return null
        try {
            val gson = Gson()
            // The reader is closed whether or not the file parses.
            FileReader(infoJsonFile).use { reader ->
                return gson.fromJson(reader, H5ResConfigEntity::class.java)
            }
        } catch (e: Exception) {
            // Any read or parse error yields null, the same result as a missing file.
            return null
        }
    }

    init {
        //获取本地的js版本
        jsVersion = 0

        // Lines are joined without separators, which JSON parsing tolerates; a failure is only
        // logged, leaving resEntity null and jsVersion 0.
        try {
            val gson = Gson()
            val reader: Reader =
                InputStreamReader(BaseApplication.instance.resources.assets.open("shopcore/www/info.json"),"UTF-8")
            val bufferedReader = BufferedReader(reader)

            val sb = StringBuilder()
            var temp: String?
            while ((bufferedReader.readLine().also { temp = it }) != null) {
                sb.append(temp)
            }
            bufferedReader.close()
            reader.close()

            resEntity = gson.fromJson(sb.toString(), H5ResConfigEntity::class.java)
        } catch (e: Exception) {
            Log.i("PagesManager", "getVersionEntity: $e")
        }
        if (resEntity != null) {
            jsVersion = resEntity!!.resVersion
        }

        //获取下载的js版本
        val spf: SharedPreferences = BaseApplication.instance.getSharedPreferences("buyer_sp", Context.MODE_PRIVATE)
        // Defaults to 0 when nothing is stored, so the bundled package wins unless a download has
        // a strictly higher version.
        val localJsVersionCode = spf.getInt("jsVersionCode", 0)
        Log.i("PagesManager", "init: jsVersionCode" + jsVersion + "localJsVersionCode" + localJsVersionCode)
        // Example: bundled 5 and stored 7 give jsVersion 7 and unzipDir ".../download/shopcore-7";
        // equal versions keep the bundled package.
        if (jsVersion < localJsVersionCode) {//说明下载存在,使用下载的
            jsVersion = localJsVersionCode
            unzipDir = String.format("%sshopcore-%d", getDownloadDir(), localJsVersionCode)
            // Replaces the bundled config, and becomes null if the downloaded info.json is
            // missing.
            resEntity = loadResConfig(unzipDir)
            if (!(getDownloadDir().isNullOrEmpty()) && unzipDir.isNotEmpty()) {
                val downloadFile = File(getDownloadDir()!!)
                val currentFile = File(unzipDir)
                // Every entry except the active version directory is deleted, archives and older
                // version folders alike; listFiles returns null for a missing directory, so
                // nothing happens then.
                downloadFile.listFiles()?.forEach {
                    if (it.path != currentFile.path) {
                        FileUtils.delete(it)
                    }
                }
            }
        }
    }

    /**
     * 解析相对路径
     */
    fun resolveUrl(url: String): String {

        var url = url
        val filesDir = if (unzipDir.isEmpty()) "" else unzipDir + File.separator + "www/pages/"
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
            if (url.startsWith("http://")) {
                // the result is not used, so the url keeps its scheme
                url.replace("http://", "https://")
            }
        } else {
            // A relative input keeps only the last path segment before the first "?" and gets
            // ".html" added, e.g. "shop/detail?id=3" becomes "detail.html?id=3".
            val strings = url.split("?")
            if (strings.isNotEmpty()) {
                val strings2 = strings[0].split("/")
                if (strings2.isNotEmpty()) {
                    url = strings2[strings2.size - 1]
                    if (!url.contains(".html")) {
                        url = if (url.contains("?")) {
                            url.replace("?", ".html?")
                        } else {
                            "$url.html"
                        }
                    }
                    strings.forEachIndexed() { index, value ->
                        if (index > 0 && value.isNotEmpty()) {
                            url += "?$value"
                        }

                    }

                    // The check covers the whole URL, query included, and ignores case for
                    // pagetype=2.
                    if (url.contains("home.html")) {
                        val lowerUrl = url.lowercase(Locale.getDefault())
                        url = if (lowerUrl.contains("pagetype=2")) {
                            url.replace("home.html", "showactivity.html")
                        } else {
                            url.replace("home.html", "showskin.html")
                        }
                    }
                }
            }
        }
        var res: String
        var p: HashMap<String, String> = hashMapOf()
        // URLs that UrlCodec rejects are returned as rewritten so far, without added parameters.
        if (UrlCodec.isAllowedUrl(url)) {
            val strings = if (url.isEmpty()) emptyArray() else url.trim().split("?").toTypedArray()
            var baseUrl: String
            if (strings.isEmpty()) {
                baseUrl = ""
            } else {
                baseUrl = strings[0]
                if (!(url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://"))) {
                    // Pages are looked up locally only when they are served from assets: first the
                    // downloaded file, then the asset listing, then the shop's remote page.
                    if (H5Config.pagesBaseUrl == "file:///android_asset/shopcore/www/pages/") {
                        res = if (filesDir.isEmpty()) {
                            ""
                        } else {
                            filesDir + strings[0]
                        }
                        if (res.isNotEmpty() && File(res).exists()) {
                            res = "file://" + File(res).path
                        } else {
                            res = ""
                        }
                        if (res.isEmpty()) {
                            //如果不在assets 就用异常方案
                            val inAssets = try {
                                BaseApplication.instance.assets.list("shopcore/www/pages")!!
                                    .contains(strings[0])
                            } catch (e: IOException) {
                                e.printStackTrace()
                                false
                            }
                            if (!inAssets) {
                                // Example: "detail.html" with merchant 42 becomes apiBaseUrl +
                                // "shop/42/detail".
                                res = H5Config.apiBaseUrl + "shop/" + AppConfig.getCurrentMchId()+"/" +strings[0].replace(".html","")

                            } else {
                                res = H5Config.pagesBaseUrl + strings[0]
                            }
                        }
                    } else {
                        res = H5Config.pagesBaseUrl + "pages/" + strings[0]
                    }
                    baseUrl = res
                }

                // Only the text between the first and second "?" is parsed; pairs without "=" or
                // with an empty key or value are dropped, and "a=b=c" keeps only a→"b".
                if (strings.size != 1) {
                    val paramStrings = strings[1].split("&").toTypedArray()
                    p = HashMap()
                    for (paramStr in paramStrings) {
                        val keyVal = paramStr.split("=").toTypedArray()
                        if (keyVal.size > 1 && keyVal[0].isNotEmpty() && keyVal[1].isNotEmpty()) {
                            p[keyVal[0]] = keyVal[1]
                        }
                    }
                }
            }
            //把account里存储的属性追加到参数里面
            if (url.startsWith("http://") || url.startsWith("https://")) {
                val keys = AccountConfig.instance.json.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val accountVal = AccountConfig.instance.json.optString(key)
                    if (accountVal.isNotEmpty()) {
                        val paramVal = p[key]
                        if (paramVal != null && paramVal.isNotEmpty()) {
                        } else {
                            p[key] = accountVal
                        }
                    }
                }
            }
            // The JSON round trip fills H5PageModel's typed fields from matching parameter names;
            // a merchant id of 0 or below falls back to the current merchant.
            val h5PageModel = JsonUtil.fromJson(JsonUtil.toJson(p), H5PageModel::class.java)
            if (h5PageModel.mchid<=0){
                h5PageModel.mchid = AppConfig.getCurrentMchId()
            }
            h5PageModel.lang = LocaleManager.InstanceHolder.instance.languageCode
            // cookieId and deviceId both get the device id.
            h5PageModel.cookieId = DeviceKit.getDeviceId(BaseApplication.instance)
            h5PageModel.deviceId = DeviceKit.getDeviceId(BaseApplication.instance)
            val resBuilder = StringBuilder("")
            resBuilder.append(baseUrl)
            val resp: MutableMap<String, Any> = HashMap()
            // Each declared field except serialVersionUID is read by reflection and unreadable
            // fields are skipped; putAll then lets model values overwrite same-named parameters,
            // while unknown parameters stay.
            for (field in H5PageModel::class.java.declaredFields) {
                val fieldName = field.name
                if ("serialVersionUID" == fieldName) continue
                try {
                    field.isAccessible = true
                    resp[fieldName] = field[h5PageModel]
                } catch (e: Exception) {
                }
            }
            p.putAll(FileUtils.toStringMap(resp))

            val entity = "UrlEntity(baseUrl='" + baseUrl + "', params=" + p + ", h5PageModel=" + h5PageModel + ")"
            Log.i("PagesManager", "url: $entity")
            // The "?" and query string are appended only when at least one parameter exists.
            if (p.size > 0) {
                resBuilder.append("?")
                val query = FileUtils.toStringMap(p)
                resBuilder.append(UrlCodec.toQueryString(query))
            }
            url = resBuilder.toString()
        }
        return url
    }

    /**
     * 解压出来并显示 如果有压缩包更新 告诉一下 不告诉 app启动再用
     */
    fun unzipPackage(filePath: String, version: Int) {
        var isSendEvent = false
        // Uses the same "shopcore-<version>" naming that init uses to find the active package.
        val versionDirPath = String.format("%sshopcore-%d", getDownloadDir(), version)
        val unzipFlag = try {
            if (filePath.isNotEmpty()
                && filePath.endsWith(".zip")
            ) {
                val versionDir = File(versionDirPath)
                if (versionDir.exists()) {
                    // An existing directory for this version is removed first, so old and new
                    // files do not mix.
                    FileUtils.delete(versionDir)
                }
                if (versionDir.mkdirs()) {
                    FileUtils.unzip(filePath, versionDirPath)
                } else {
                    false
                }
            }
            else false
        } catch (e: Exception) {
            // The flag is false for a path not ending in ".zip", a failed mkdirs, or any exception
            // while extracting.
            false
        }

        if (unzipFlag) {
            //使用新的资源配置文件加新版本的资源包文件
            val newResEntity = loadResConfig(versionDirPath)
            // An archive whose config fails to parse or is not newer stays on disk but is not
            // switched to.
            if (newResEntity != null
                && newResEntity.resVersion > jsVersion
            ) {//验证数据正常 并且有更新
                resEntity = newResEntity
                isSendEvent = true
            }
            if (isSendEvent) {//发送一条加载H5完成的事件 通知H5更新文件
                // The active version becomes the version argument, not newResEntity.resVersion.
                jsVersion = version
                unzipDir = versionDirPath
                // Posts a MessageEvent with code 9 on the default EventBus.
                EventBus.getDefault().post(MessageEvent(9))
                //将版本号存储
                FileUtils.put("jsVersionCode", version)

                // 记录下载成功
                ConsoleLogStore.getInstance()
                    .log("-- upgrade success --", "")
            }
        }

        Log.i("PagesManager", "unzipFiles: $unzipDir")
    }

    /**
     * Receives the activity class to open next.
     */
    interface Listener {
        fun navigateTo(target: Class<*>)
    }

    /**
     * Answer of "api/social/getshopfrontconfig": the shop front when the shop shows one (showType 1),
     * else the tabs; a failed request opens the tabs too.
     */
    inner class FacadeCallback(context: Context, val listener: Listener) : BaseSubscriber<FacadeModel>(context) {
        override fun onNext(value: FacadeModel) {
            listener.navigateTo(if (value.showType == 1) FacadeActivity::class.java else TabActivity::class.java)
        }

        override fun handleError(code: Int, msg: String?) {
            // The base class handles the error first, then the tabs open.
            super.handleError(code, msg)
            listener.navigateTo(TabActivity::class.java)
        }

        override fun getTypeReference(): TypeReference<FacadeModel> {
            // The anonymous subclass keeps the FacadeModel type argument available for parsing at
            // runtime.
            return object : TypeReference<FacadeModel>() {}
        }
    }

    companion object {
        /**
         * Created when the companion initializes, so init's asset and preference reads run on
         * first access and need BaseApplication.instance to be ready.
         */
        @JvmField
        val instance = PagesManager()
    }
}
