/*
 * Exercises the H5 page package update. A newer resVersion triggers a download, and the zip is
 * unpacked into shopcore-<version> under the download folder. The version is then saved to
 * buyer_sp, event 9 is posted, and pages resolve to the unpacked files. Each test saves the fields
 * of the shared PagesManager before it runs and restores them afterwards. Every EventBus event
 * code is recorded in a synchronized list, because events can arrive on download threads.
 */
package app.pages;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dradator.hello.TestSupport;
import com.dradator.shopcore.model.BusinessConfigModel;
import com.dradator.shopcore.model.Debug;
import com.dradator.shopcore.model.H5ResConfigEntity;
import com.dradator.shopcore.model.MessageEvent;
import com.dradator.shopcore.ui.CordovaFragment;
import com.dradator.shopcore.ui.TabActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.common.media.StorageUtils;
import app.http.FileDownloadObserver;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;
import okio.Timeout;

@RunWith(RobolectricTestRunner.class)
public class PackageUpdateTest {
    private final PagesManager pages = PagesManager.instance;
    /**
     * Synchronized because event 9 is posted from the download thread while the test thread reads
     * the list.
     */
    private final List<Integer> events = Collections.synchronizedList(new ArrayList<>());
    private String unzipDir;
    private int jsVersion;
    private H5ResConfigEntity resEntity;

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.code);
    }

    @Before
    public void keepPagesManager() {
        unzipDir = pages.unzipDir;
        jsVersion = pages.jsVersion;
        resEntity = pages.resEntity;
        pages.downloadDir = null; // this test's own cache folder
        EventBus.getDefault().register(this);
    }

    @After
    public void restorePagesManager() {
        EventBus.getDefault().unregister(this);
        pages.unzipDir = unzipDir;
        pages.jsVersion = jsVersion;
        pages.resEntity = resEntity;
        // Cleared again so a later test gets its own folder instead of reusing this one.
        pages.downloadDir = null;
        // Debug mode is static and one test turns it on, so it is switched off for the others.
        Debug.Companion.setDebug(0);
    }

    /** A www package: www/info.json of resVersion, www/pages/showskin.html. */
    private static File zip(File file, int resVersion) throws IOException {
        // The target folder under the download directory may not exist yet; the result is ignored
        // because the folder may already be there.
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("www/info.json"));
            // For example, resVersion 7 gives {"resVersion": 7}. The second test shows that this
            // inner number, not the version passed to unzipPackage, decides whether the package is
            // taken into use.
            zip.write(("{\"resVersion\": " + resVersion + "}").getBytes());
            // The page entry stays empty; the tests only check that the file exists.
            zip.putNextEntry(new ZipEntry("www/pages/showskin.html"));
        }
        return file;
    }

    private int savedVersion() {
        // Reads the jsVersionCode that unzipPackage saves, falling back to 0 when nothing has been
        // saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("buyer_sp", 0).getInt("jsVersionCode", 0);
    }

    @Test
    public void newerResVersionDownloadsThePackageAndPagesLoadFromItOnResumeAndNextStart() throws Exception {
        ConfigTestSupport.settle();
        ActivityController<TabActivity> controller = Robolectric.buildActivity(TabActivity.class).setup();
        try {
            CordovaFragment home = (CordovaFragment) controller.get().fragments.get(0);
            // the stand-in's sqbuyer_ainfo offers res 2 (bundled: 1); its sqbuyer_www_package is shopcore-2
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null); // the answer is in
            // Runs the tasks the main looper has scheduled up to five seconds ahead, so delayed
            // work queued after the dialog is not left waiting.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
            TestSupport.waitFor(() -> savedVersion() == 2); // saved on the download thread after event 9
            assertTrue(events.contains(9));

            // This is the page the home fragment should load from now on: the unpacked package's
            // showskin.html, with the app's query after "?".
            String page = "file://" + pages.getDownloadDir() + "shopcore-2/www/pages/showskin.html";
            assertEquals(2, pages.jsVersion);
            // Pausing and resuming makes the fragment resolve its page again, and that is where it
            // picks up the new package.
            controller.pause().resume();
            assertTrue(home.realUrl, home.realUrl.startsWith(page + "?"));
            // A fresh PagesManager, built as on the next start, must find the same unpacked folder
            // through the saved version.
            assertEquals(pages.unzipDir, new PagesManager().unzipDir);
        } finally {
            // Done in finally so a failed assertion does not leave the activity running into later
            // tests.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void packageUnzipsIntoShopcoreVersionAndIsUsedOnlyWhenNewer() throws Exception {
        // A private instance, so the singleton's unzipDir and jsVersion stay untouched; events
        // still reach the test through EventBus.
        PagesManager manager = new PagesManager();
        File newer = zip(new File(manager.getDownloadDir(), "a.zip"), 7);
        // Unpacks into shopcore-7, saves 7 and posts event 9 once, because 7 is newer than the
        // bundled package.
        manager.unzipPackage(newer.getPath(), 7);
        assertTrue(new File(manager.getDownloadDir() + "shopcore-7/www/pages/showskin.html").exists());
        assertEquals(manager.getDownloadDir() + "shopcore-7", manager.unzipDir);
        assertEquals(7, savedVersion());
        assertEquals(1, Collections.frequency(events, 9));

        File older = zip(new File(manager.getDownloadDir(), "b.zip"), 3);
        // Version 8 names the folder, but the package's own resVersion 3 is below the 7 in use. So
        // it is unpacked but not switched to, and no second event 9 is posted.
        manager.unzipPackage(older.getPath(), 8);
        assertTrue(new File(manager.getDownloadDir() + "shopcore-8/www/info.json").exists());
        assertEquals(manager.getDownloadDir() + "shopcore-7", manager.unzipDir);
        assertEquals(7, manager.jsVersion);
        assertEquals(1, Collections.frequency(events, 9));
    }

    @Test
    public void aDownloadIsSavedBelowMissingFoldersAndABrokenOneLeavesNoFile() {
        List<Object> downloaded = new ArrayList<>();
        // The listener records each path it is handed.
        FacadeArgs listener = new FacadeArgs((path, args) -> downloaded.add(path), 3);
        File saved = new File(pages.getDownloadDir(), "a/b/shopcore-3.zip");
        // The a/b folders do not exist yet; the observer writes the three bytes and passes the
        // absolute path to the listener.
        new FileDownloadObserver(null, saved.getPath(), listener).onNext(ResponseBody.create(new byte[]{1, 2, 3}, null));
        assertEquals(Collections.singletonList(saved.getAbsolutePath()), downloaded);

        BufferedSource dropped = Okio.buffer(new Source() { // the connection drops
            // Every read fails the way a reset connection would, so the write stops partway.
            public long read(Buffer sink, long count) throws IOException { throw new IOException("reset"); }
            public Timeout timeout() { return Timeout.NONE; }
            public void close() { }
        });
        File broken = new File(pages.getDownloadDir(), "shopcore-4.zip");
        // Declares a length of 100 although no byte can be read; the assertions below check that
        // the partial file is gone and that the listener was not called.
        new FileDownloadObserver(null, broken.getPath(), listener).onNext(ResponseBody.create(dropped, null, 100));
        assertFalse("the next update downloads it again", broken.exists());
        // Still one, because the broken download never reached the listener.
        assertEquals(1, downloaded.size());
    }

    @Test
    public void aDownloadedZipIsUnzippedWithoutDownloadAndDebugAsksForTheDebugZip() throws Exception {
        // Debug mode 1 makes the subscriber look for the _debug name of the zip.
        Debug.Companion.setDebug(1);
        // Places the zip where a finished download would lie, under the name that debug mode asks
        // for.
        zip(new File(StorageUtils.getCacheDirPath() + "/download/shopcore-5_debug.zip"), 5);
        BusinessConfigModel answer = new BusinessConfigModel();
        answer.configs = new BusinessConfigModel.Config();
        answer.configs.sqbuyer_www_package = "https://127.0.0.1:1/packages/shopcore-5.zip"; // nothing listens there

        // Runs on the test thread with 5 as the offered version; the assertions show that the zip
        // on disk was unpacked and taken into use even though the URL cannot be reached.
        new WwwPackageSubscriber(RuntimeEnvironment.getApplication(), 5).onNext(answer);

        assertEquals(5, pages.jsVersion);
        assertEquals(pages.getDownloadDir() + "shopcore-5", pages.unzipDir);
    }
}
