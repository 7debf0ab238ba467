/*
 * Saves a Bitmap as a JPEG into an app cache folder, registers it with the system gallery and
 * broadcasts a media scan. It returns the saved path, or an empty string on failure; the
 * three-argument form is the four-argument one with the cache copy kept. A second helper puts an
 * icon on the left of a TextView.
 */
package com.bratetra.duomi.base.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.TextView;

import com.sytelio.basic.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 *
 * 保存图像的一个类
 * 
 *
 */
public class ImageUtils {

	/**
	 * Keeps the cache file after the gallery insert, because deleteCache is false.
	 */
	public static String saveImageToGallery(Context context, Bitmap bmp, String folderPath) {
		return saveImageToGallery(context, bmp, folderPath, false);
	}

	// folderPath 这个路径是放在FileUtils中的
	public static String saveImageToGallery(Context context, Bitmap bmp, String folderPath, boolean deleteCache) {
		// If the resolved folder does not exist when the stream opens, FileOutputStream throws
		// FileNotFoundException and the method returns an empty string.
		String reallyPath = FileUtils.getCachePath(context, folderPath);
		// 声明文件对象  
		File file = null;
		// 声明输出流  
		FileOutputStream outStream = null;

		try {
			file = new File(reallyPath);
			long time = System.currentTimeMillis();
			// The timestamp has one-second resolution and no separator between day and hour; two
			// saves within the same second get the same name, and the second save overwrites the
			// first file.
			String format = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss").format(new Date(time));
			String fileName = "duomi" + format + ".jpg";
			file = new File(file, fileName);

			outStream = new FileOutputStream(file);
			// 压缩文件  
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			// The image is written at quality 100, the highest JPEG setting, and flushed so the
			// whole file is on disk before MediaStore copies it from this path.
			outStream.flush();
			// 插入图库  
			try {
				// A failure here is caught locally, so the path is still returned and the scan
				// broadcast is still sent.
				MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
				// With deleteCache the cache copy is removed once the gallery has its own copy.
				if (deleteCache) file.delete();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// 发送广播，通知刷新图库的显示   
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
			// With deleteCache set, this path names a file that has already been removed.
			return file.getPath();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("@@@", e.getMessage());
		} catch (IOException e) {
			Log.e("@@@", e.getMessage());
			e.printStackTrace();
		} finally {
			try {
				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached only after a FileNotFoundException or IOException; the finally block has already
		// closed the stream.
		return "";
	}

	/**
	 * 设置左侧图标
	 * 
	 */
	public static void setDrawableLeft(Context context, TextView tv, int iconResId) {
		Drawable drawable = context.getResources().getDrawable(iconResId);
		// setCompoundDrawables draws the drawable within its own bounds, so they are set to its
		// minimum size first; without them the icon would have no size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		// The top, right and bottom drawables are cleared.
		tv.setCompoundDrawables(drawable, null, null, null);
	}
}
