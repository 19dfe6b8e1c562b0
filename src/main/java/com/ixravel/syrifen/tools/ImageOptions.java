/*
 * Holds shared Universal Image Loader display settings as static DisplayImageOptions, built once
 * when the class loads. All five use placeholder drawables for an empty URI, a failed load and
 * loading, EXACTLY scaling, EXIF orientation, disk caching and RGB_565 bitmaps, which take 2 bytes
 * per pixel and carry no alpha. They differ in memory caching, placeholders and whether a rounding
 * displayer is set.
 */
package com.ixravel.syrifen.tools;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ixravel.syrifen.R;

/**
 * 图片下载的Options设置
 */
public class ImageOptions
{
    /**
     * The only set that skips memory caching and the only one with a separate loading drawable.
     */
    public static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.avatar_default)//地址为空时
            .showImageOnFail(R.drawable.avatar_default)//请求错误时
            .showImageOnLoading(R.drawable.avatar_loading)//请求过程中
            .imageScaleType(ImageScaleType.EXACTLY)
            .considerExifParams(true)
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    
    /**
     * RoundedBitmapDisplayer draws each bitmap with a corner radius of 360 pixels.
     */
    public static DisplayImageOptions roundAvatarOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.avatar_round_default)//地址为空时
            .showImageOnFail(R.drawable.avatar_round_default)//请求错误时
            .showImageOnLoading(R.drawable.avatar_round_default)//请求过程中
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .cacheInMemory(true)
            .cacheOnDisk(true)
           .displayer(new RoundedBitmapDisplayer(360))
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    
    /**
     * Built with exactly the settings of roundAvatarOptions, but as a separate instance.
     */
    public static DisplayImageOptions roundAvatarOptions2 = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.avatar_round_default)//地址为空时
            .showImageOnFail(R.drawable.avatar_round_default)//请求错误时
            .showImageOnLoading(R.drawable.avatar_round_default)//请求过程中
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(360))
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    
    /**
     * Like the round avatar options, but with a corner radius of 6 pixels.
     */
    public static DisplayImageOptions roundCornerOptions = new DisplayImageOptions.Builder()
    .showImageForEmptyUri(R.drawable.avatar_round_default)//地址为空时
    .showImageOnFail(R.drawable.avatar_round_default)//请求错误时
    .showImageOnLoading(R.drawable.avatar_round_default)//请求过程中
    .considerExifParams(true)
    .imageScaleType(ImageScaleType.EXACTLY)
    .cacheInMemory(true)
    .cacheOnDisk(true)
   .displayer(new RoundedBitmapDisplayer(6))
    .bitmapConfig(Bitmap.Config.RGB_565)
    .build();

    /**
     * No displayer is set, so images appear unrounded; no_pic serves all three placeholder states.
     */
    public static DisplayImageOptions plainOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.no_pic)//地址为空时
            .showImageOnFail(R.drawable.no_pic)//请求错误时
            .showImageOnLoading(R.drawable.no_pic)//请求过程中
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
}
