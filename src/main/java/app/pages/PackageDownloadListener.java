package app.pages;

/**
 * Unpacks a downloaded H5 package as the given version.
 */
public class PackageDownloadListener extends FacadeArgs {

    public PackageDownloadListener(PagesManager pagesManager, int version) {
        // version is boxed into args here and cast back to Integer when the package is unzipped.
        super((path, args) -> pagesManager.unzipPackage(path, (Integer) args), version);
    }
}
