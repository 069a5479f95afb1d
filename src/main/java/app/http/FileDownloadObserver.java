/*
 * Writes a streamed ResponseBody to the file at path, creating missing parent folders and the file
 * first. The loop copies 8192-byte chunks into a buffered file stream. When every byte is written
 * and flushed, the listener held in the FacadeArgs callback receives the absolute path and the
 * stored args. When an IOException occurs, the listener gets no call and the file is deleted. Both
 * streams are closed whichever way the copy ends.
 */
package app.http;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import app.common.media.DownloadCallback;
import app.pages.FacadeArgs;

/**
 * 文件下载Observer
 */
public class FileDownloadObserver implements Observer<ResponseBody> {

    public final String path;
    public final DownloadCallback callback;

    public FileDownloadObserver(RetrofitClient client, String path, DownloadCallback callback) {
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ResponseBody response) {
        File saveFile = new File(path);
        InputStream in = response.byteStream();
        long total = response.contentLength();
        // The callback given to the constructor must be a FacadeArgs; any other DownloadCallback
        // makes this cast throw a ClassCastException.
        FacadeArgs facadeArgs = (FacadeArgs) callback;
        if (!saveFile.exists()) {
            if (!saveFile.getParentFile().exists()) {
                saveFile.getParentFile().mkdirs();
            }
            try {
                saveFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        long downloaded = 0L;
        OutputStream out = null;
        try {
            // FileOutputStream opened without append truncates the file, so an earlier copy at the
            // same path is overwritten rather than extended.
            out = new BufferedOutputStream(new FileOutputStream(saveFile));
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer, 0, 8192)) != -1) {
                out.write(buffer, 0, read);
                downloaded += read;
                long progress = 100L * downloaded / total;
            }
            out.flush();
            // The listener runs only after the flush, so the file it is given is complete on disk.
            facadeArgs.listener.onDownloaded(saveFile.getAbsolutePath(), facadeArgs.args);
        } catch (IOException e) {
            e.printStackTrace();
            // a part file is no package: remove it, so that the next update downloads it again
            saveFile.delete();
        } finally {
            // Closing in finally releases the response stream even when the copy failed part way.
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
