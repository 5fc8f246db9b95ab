/*
 * Makes sure the global ImageLoader is set up with its default configuration before returning a
 * shared instance, and builds fresh display options for each image.
 */
package com.ixtero;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads images into views with Universal Image Loader.
 */
public class UniversalImgUtility {

	private static UniversalImgUtility instance;

	public static UniversalImgUtility getInstance(ixtero_appDelegate app) {
		// Checked on every call, not only when instance is created, so a loader destroyed
		// elsewhere, as the tests' teardown does, is set up again on the next call.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		}
		if (instance == null) {
			instance = new UniversalImgUtility();
		}
		return instance;
	}

	/**
	 * Shows the image at url in imageView: loadingImage while it loads and failImage when it
	 * can't (resource ids, 0 for none), kept on disk when cacheOnDisk.
	 */
	public void displayUniversalImg(String url, ImageView imageView, int loadingImage, int failImage,
			boolean cacheOnDisk) {
		// Memory caching is always on; only disk caching follows the argument.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingImage).showImageOnFail(failImage)
				.cacheInMemory(true).cacheOnDisk(cacheOnDisk).build();
		// displayImage loads asynchronously and sets the drawable later.
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
