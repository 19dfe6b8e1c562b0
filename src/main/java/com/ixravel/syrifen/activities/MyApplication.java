/*
 * Sets up process-wide services when the app starts. onCreate stores the application context for
 * the static getContext, loads a hot patch for the installed version, and initialises the video
 * view manager, the image loader, the host helper and the pomelo client library. The order
 * matters: VideoViewManager reads getContext, and clearOldImageCache uses the ImageLoader that
 * initImageLoader must have configured first.
 */
package com.ixravel.syrifen.activities;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alipay.euler.andfix.patch.PatchManager;
import com.netease.pomelo.Client;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.service.SessionService;
import com.ixravel.syrifen.tools.LiveHost;
import com.ixravel.syrifen.tools.PrefsHelper;
import com.ixravel.syrifen.tools.VideoViewManager;

import java.io.File;

/**
 * Application替换默认的，在程序一开始就初始化一些特定内容
 */
public class MyApplication extends Application {
  private static Context appContext;
  
  /**
   * Clears the image disk cache once. The "isnewImage" preference is false until the first run of
   * this method, which then sets it to true, so later starts skip the clear.
   */
  private void clearOldImageCache() {
    boolean isnewImage=(Boolean) PrefsHelper.getValue("isnewImage", false);
    if (!isnewImage){
      ImageLoader.getInstance().clearDiskCache();
      PrefsHelper.putValue("isnewImage", true);
    }
  }
  
  private void checkPatch(){
       // 获取包的管理器
       PackageManager pm = getPackageManager();
       PackageInfo info;
       try {
               // The versionName of the installed package is given to the patch manager before
               // loadPatch, so patches are matched against that version.
               info = pm.getPackageInfo(getPackageName(), 0);
               if (info != null) {
                       PatchManager patchManager =PatchManager.getInstance(this);
                       // 设置版本号
                       patchManager.init(info.versionName);
                       // 加载补丁
                       patchManager.loadPatch();
               }
       } catch (PackageManager.NameNotFoundException e) {
               e.printStackTrace();
       }
} 
  
  /**
   * 获取应用程序上下文
   */
  public static Context getContext() {
    return appContext;
  }

  /**
   * 初始化图片加载器
   */
  public static void initImageLoader(Context context, File cacheDir) {
    // An existing path that is not a directory is deleted, and a missing path is created along
    // with its parent directories.
    if (cacheDir.exists()) {
      if (!cacheDir.isDirectory()) {
        cacheDir.delete();
      }
    } else {
      cacheDir.mkdirs();
    }
    ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
        context);
    config.denyCacheImageMultipleSizesInMemory();
    config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
    // LIFO loads the most recently requested image first.
    config.tasksProcessingOrder(QueueProcessingType.LIFO);
    // A weak memory cache lets the garbage collector reclaim cached bitmaps. The disk cache has no
    // size limit and names its files by the MD5 hash of the image key.
    config.memoryCache(new WeakMemoryCache());
    config.diskCache(new UnlimitedDiskCache(cacheDir));
    config.threadPoolSize(3);
    ImageLoader.getInstance().init(config.build());
    // The disk cache is emptied right after init, so each call starts with no cached files.
    ImageLoader.getInstance().clearDiskCache();
  }
  
  public int getMemoryCacheSize() {
    // The long is cast to int before dividing. With a 64 MB heap limit (67108864 bytes), the
    // result is 8388608, one eighth of it.
    return (int) Runtime.getRuntime().maxMemory() / 8;
  }

  @Override
  public void onCreate() {
    // Set before anything else so that getContext returns a value for the code that follows,
    // including VideoViewManager.initView.
    appContext = getApplicationContext();
    super.onCreate();
    checkPatch();//补丁检测
    VideoViewManager.getInstance().initView(getContext());
    File storageDir = StorageUtils.getOwnCacheDirectory(
        getApplicationContext(), getString(R.string.image_cache_path));
    initImageLoader(getApplicationContext(), storageDir);
    LiveHost.getInstance().init(this);
    clearOldImageCache();
    Client.libInit(0,null, null);
  }

  @Override
  public void onTerminate() {
    // Android calls onTerminate only in emulated process environments, not on production devices,
    // so SessionService.reset cannot be relied on to run when the app shuts down.
    super.onTerminate();
    SessionService.reset();
  }
}
