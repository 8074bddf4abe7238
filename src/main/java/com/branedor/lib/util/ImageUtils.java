/*
 * Image helpers for display, upload and cropping. Local images are decoded in two passes. The
 * first pass reads only the dimensions to pick a power-of-two sample size, so that the longest
 * side ends up at about MAX_SIDE or less; the second pass decodes at that size. A crop request
 * hands an external crop activity a target file in the photo folder or the cache directory. It
 * returns that file's Uri string, so the caller can read the image when the activity result
 * arrives.
 */
package com.branedor.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * 图片加载选项、本地图片解码压缩、裁剪与旋转。
 */
public class ImageUtils {
	/** 上传图片的最长边（像素） */
	public static final int MAX_SIDE = 1280;
	/** 上传图片的JPEG质量 */
	public static final int JPEG_QUALITY = 80;
	/** 裁剪类型：头像，1:1 */
	public static final int CROP_TYPE_HEAD = 1;

	/**
	 * 图片显示选项：roundPixels大于0时圆角显示；defaultResId不为0时作为加载中、空地址和失败时的图片。
	 */
	public static DisplayImageOptions getImageOption(int roundPixels, int defaultResId) {
		// RGB_565 uses half the memory of ARGB_8888 but has no alpha channel. EXIF orientation is
		// honoured when an image is loaded.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565);
		if (defaultResId != 0) {
			builder.showImageOnLoading(defaultResId).showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId);
		}
		if (roundPixels > 0) {
			// Without a displayer option, the builder keeps its default square-cornered display.
			builder.displayer(new RoundedBitmapDisplayer(roundPixels));
		}
		return builder.build();
	}

	/** JPEG压缩为字节 */
	public static byte[] bitmapToByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG has no alpha channel, so transparent areas lose their transparency.
		bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		return out.toByteArray();
	}

	/** 解码本地图片文件，最长边不超过MAX_SIDE；失败时为null */
	public static Bitmap decodeImageFormLocalFile(Context context, String filePath) {
		// A null path or a missing file returns null without opening anything.
		if (filePath == null || !new File(filePath).exists()) {
			return null;
		}
		return decodeImageFormLocalFile(context, Uri.fromFile(new File(filePath)));
	}

	/** 解码图片Uri（文件或内容），最长边不超过MAX_SIDE；失败时为null */
	public static Bitmap decodeImageFormLocalFile(Context context, Uri uri) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// This pass fills only outWidth and outHeight and allocates no pixels. The stream is
			// then closed and reopened, because it cannot be rewound.
			opts.inJustDecodeBounds = true;
			InputStream is = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(is, null, opts);
			is.close();
			int sample = 1;
			// Example: for a 4000x3000 image, 4000/1 and 4000/2 are both above 1280, but 4000/4 =
			// 1000 is not, so sample 4 decodes about 1000x750.
			while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
				sample *= 2;
			}
			// Fresh options drop inJustDecodeBounds, so this pass returns real pixels.
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			is = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
			is.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 把图片旋转angle度 */
	public static Bitmap rotaingBitmap(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Passing true filters the pixels while rotating. The bitmap returned is the one to use.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 打开系统裁剪界面，结果写入返回的文件Uri（字符串）。type为CROP_TYPE_HEAD时裁为1:1的正方形。
	 */
	public static String cropImageWithUriByType(Activity activity, int type, Uri src, int requestCode) {
		Uri out = cropOutput(activity);
		activity.startActivityForResult(cropIntent(type, src, out), requestCode);
		return out.toString();
	}

	public static String cropImageWithUriByType(Fragment fragment, int type, Uri src, int requestCode) {
		Uri out = cropOutput(fragment.getActivity());
		fragment.startActivityForResult(cropIntent(type, src, out), requestCode);
		return out.toString();
	}

	private static Uri cropOutput(Context context) {
		// Output goes to the photo folder on external storage when it is mounted, and otherwise to
		// the app's cache directory.
		File dir = SDCardUtil.isSDCardEnable() ? new File(SDCardUtil.getSDCardPath("/56Zxr/photo")) : context.getCacheDir();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The millisecond timestamp gives each crop request its own output file name.
		return Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
	}

	private static Intent cropIntent(int type, Uri src, Uri out) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(src, "image/*");
		intent.putExtra("crop", "true");
		// Other types set no aspect ratio.
		if (type == CROP_TYPE_HEAD) {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		}
		intent.putExtra("scale", true);
		// With return-data false, the crop activity is asked to write the image to the output Uri
		// instead of returning a bitmap in the result extras.
		intent.putExtra("return-data", false);
		intent.putExtra("output", out);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		return intent;
	}
}
