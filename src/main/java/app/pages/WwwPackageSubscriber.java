/*
 * Receives the config that holds the web package URL and puts that zip in place for the given
 * resource version. In debug mode ".zip" in the URL becomes "_debug.zip". The local file is named
 * after the URL's last path segment inside the cache download folder. An existing file is unzipped
 * at once; otherwise the package is downloaded on the IO scheduler into that path by a
 * FileDownloadObserver that is given a PackageDownloadListener for the same version.
 */
package app.pages;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.dradator.shopcore.model.BusinessConfigModel;
import com.dradator.shopcore.model.Debug;

import java.io.File;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.common.media.StorageUtils;
import app.http.BaseSubscriber;
import app.http.FileDownloadObserver;
import app.http.RetrofitClient;
import app.net.ApiClient;

public class WwwPackageSubscriber extends BaseSubscriber<BusinessConfigModel> {
    /**
     * Resource version of the package; passed to unzip and to the download listener, and used in
     * the logged output path.
     */
    public final int version;

    @Override
    public void onNext(BusinessConfigModel value) {
        if (value.configs != null) {
            if (!TextUtils.isEmpty(value.configs.sqbuyer_www_package)) {
                String packageUrl = value.configs.sqbuyer_www_package;
                if (Debug.Companion.isDebug() == 1) {
                    // replace rewrites every ".zip" in the URL, not only the one at the end.
                    packageUrl = packageUrl.replace(".zip", "_debug.zip");
                }
                PagesManager pagesManager = PagesManager.instance;
                String lastPathSegment = Uri.parse(packageUrl).getLastPathSegment();
                // For a URL ending in /pkg.zip the path is <cache>/download/pkg.zip. The name is
                // reused, so a file left by an earlier download skips the network.
                String savedFilePath = StorageUtils.getCacheDirPath() + "/download" + File.separator + lastPathSegment;
                Log.i("PagesManager", "getGeneralSavedFilePath: " + savedFilePath + " outPath: "
                        + String.format("%sshopcore-%d", pagesManager.getDownloadDir(), version));
                if (!TextUtils.isEmpty(savedFilePath)) {
                    //文件存在，直接解压
                    File file = new File(savedFilePath);
                    if (file.exists()) {
                        // Unzipping runs on the thread that delivered onNext.
                        pagesManager.unzipPackage(savedFilePath, version);
                    } else {
                        //文件不存在，下载压缩包
                        RetrofitClient client = ApiClient.HttpRequester.instance;
                        PackageDownloadListener listener = new PackageDownloadListener(pagesManager, version);
                        // Uses the shared client's api, which must be set before this runs;
                        // subscribing on IO keeps the download off the calling thread.
                        client.api.downloadFile(packageUrl)
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .subscribe(new FileDownloadObserver(client, savedFilePath, listener));
                    }
                }
            }
        }
    }

    public WwwPackageSubscriber(Context context, int version) {
        super(context);
        this.version = version;
    }

    @Override
    public TypeReference<BusinessConfigModel> getTypeReference() {
        return new TypeReference<BusinessConfigModel>() {
        };
    }

    @Override
    public void handleError(int code, String msg) {
        super.handleError(code, msg);
    }
}
