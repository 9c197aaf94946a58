/*
 * Static helpers shared across the store app: rounding bitmaps, building highlighted text and
 * toasts, formatting counts and sizes, checking input, testing login and network state, and
 * handling download state for GameInfo objects. The state helpers read the download directory from
 * DeviceInfo and the installed-package map from the application object, then write a numeric
 * state, and sometimes a package name, back into the GameInfo. updateGameStatusFull runs the
 * installed-package check first and falls back to the download-file check only when the package
 * name is blank or the package is not installed. Other helpers start system activities or send
 * broadcasts through the Context they are given.
 */
package ralvelia.ugamestore;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import ralvelia.ugamestore.adapter.GameInfo;
import ralvelia.ugamestore.network.DeviceInfo;
import ralvelia.ugamestore.network.UserPrefs;
import ralvelia.ugamestore.subactivity.DLCfgActivity;

public class GenericMethod {
	public static Bitmap getRoundedBitmap(Bitmap bitmap, float radius) {
        // 创建一个新绘图的空Bitmap
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        // The output is a separate ARGB_8888 bitmap of the same size, and the source bitmap is
        // left unchanged.
        final Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
 
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, w, h);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        if (0.0f == radius) {
        	// A radius of 0 means half the shorter side, using integer division; for example,
        	// 100x60 gives 30, so the short ends become full semicircles, and a square bitmap
        	// becomes a circle.
        	radius = w<h ? w/2 : h/2; //两者最短的边为直径的圆
            //绘制矩形为圆形
        	canvas.drawRoundRect(rectF, radius, radius, paint);
        } else {
        	//绘制圆角
        	canvas.drawRoundRect(rectF, radius, radius, paint);
        }
        // SRC_IN keeps the source pixels only where the rounded mask was drawn, so the corners
        // outside it stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
 
        return output;
    }
	
	/**
	 * Only shopName is colored. For example, prefix "Shop: " (6 chars) plus "Abc" highlights the
	 * chars from 6 to 9, with the end excluded.
	 */
	public static SpannableStringBuilder buildHighlightedText(String prefix, String shopName) {
		int start[] = new int[3];
		
		//prefix本身没有高亮显示的部分
		start[0] = 0;
		
		//高亮显示
		start[1] = prefix.length();
		start[2] = start[1]+shopName.length();
		
		String text = prefix + shopName;
		SpannableStringBuilder span = new SpannableStringBuilder(text);
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF6100")), start[1], start[2], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return span;
	}
	
	/**
	 * Only curBalance is colored and the unit stays plain. For example, "Left: " + "12" + "pt"
	 * colors chars 6 to 8.
	 */
	public static SpannableStringBuilder buildHighlightedText(String prefix, String curBalance, String unit) {
		int start[] = new int[4];
		
		//prefix本身没有高亮显示的部分
		start[0] = 0;
		
		//高亮显示
		start[1] = prefix.length();
		start[2] = start[1]+curBalance.length();
		start[3] = start[2]+unit.length();
		
		String text = prefix + curBalance + unit;
		SpannableStringBuilder span = new SpannableStringBuilder(text);
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF6100")), start[1], start[2], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return span;
	}
	
	/**
	 * Colors str1 and str3 and leaves prefix, str2 and str4 plain, with span offsets built from
	 * running lengths.
	 */
	public static SpannableStringBuilder buildHighlightedText(String prefix, String str1, String str2, String str3, String str4) {
		int start[] = new int[6];
		
		//prefix本身没有高亮显示的部分
		start[0] = 0;
		
		//高亮显示
		start[1] = prefix.length();
		start[2] = start[1]+str1.length();
		start[3] = start[2]+str2.length();
		start[4] = start[3]+str3.length();
		start[5] = start[4]+str4.length();
		
		String text = prefix + str1 + str2 + str3 + str4;
		SpannableStringBuilder span = new SpannableStringBuilder(text);
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF6100")), start[1], start[2], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF6100")), start[3], start[4], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	public static String getLocaleCode() {
		String lang = Locale.getDefault().getLanguage();
		String country = Locale.getDefault().getCountry();
		return lang + "_" + country;
	}
	
	@SuppressLint("DefaultLocale")
	public static String formatCount(int count) {
		// Fills DeviceInfo.lang on first use, so later calls and other readers see the default
		// locale code.
		if(DeviceInfo.lang == null || DeviceInfo.lang.trim().equals("")) {
			DeviceInfo.lang = GenericMethod.getLocaleCode();
		}
		// For the three Chinese locale codes, counts above 10000 become whole ten-thousands: 25000
		// gives "2万". Exactly 10000 takes the grouped form below.
		if (count > 10000 && ("zh_CN".equals(DeviceInfo.lang) || "zh_TW".equals(DeviceInfo.lang) || "zh_HK".equals(DeviceInfo.lang))) {
			return count / 10000 + "万";
		}
		// The format groups digits by the default locale and adds a trailing space, e.g. 12345
		// gives "12,345 " in an English locale.
		return String.format("%1$,1d", count) + " ";
	}
	
	/**
	 * For example, id 42 with type " zip " gives "xugame42.zip", and a null type gives
	 * "xugame42.apk".
	 */
	public static String buildApkFileName(int xuGameId, String fileType) {
		String apkFile;
		if(fileType != null) {
			apkFile = "xugame" + xuGameId + "." + fileType.trim();
		}
		else {
			apkFile = "xugame" + xuGameId + ".apk";
		}
		return apkFile;
	}

	public static void prepareUnzipDir(Context context, int downloadGameID, String zipMountDir) {
		if (zipMountDir != null && !zipMountDir.trim().equals("")) {
			// zipMountDir is taken as relative to external storage. A blank value does nothing at
			// all.
			String uncompressAbsDir = Environment.getExternalStorageDirectory().getPath() + "/" + zipMountDir;
			File uncompressDir = new File(uncompressAbsDir);
			if (!uncompressDir.exists() && !uncompressDir.mkdirs()) {
				showShortToast(context, context.getString(R.string.unzipmkdirerror));
			} else {
				Intent intent = new Intent("recive_game_unzip_start");
				intent.putExtra("download_game_id", downloadGameID);
				// Because the intent carries data, only receivers whose filter matches the
				// "package" scheme receive it.
				intent.setData(Uri.parse("package://"));
				context.sendBroadcast(intent);
			}
		}
	}
	
	public static void showSpannableToast(Context context, SpannableStringBuilder text) {
		Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
	}

	public static void showShortToast(Context context, String text) {
		Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
	
	public static void deleteRecursively(File file) {
		if(file.exists()) {
			if(file.isFile()) {
				file.delete();
			}
			else if(file.isDirectory()) {
				// Children are deleted first because a directory can be removed only when it is
				// empty.
				File files[] = file.listFiles();
				for(int i=0; i<files.length; ++i) {
					deleteRecursively(files[i]);
				}
			}
			file.delete();
		}
	}
	
	public static void updateGameStatus(GameInfo thisGame, Context context) {
		HashMap<String, PackageInfo> packages = ((UgameStoreAPP) context.getApplicationContext()).getInstalledPackages(context);
		
		PackageInfo info;
		String apkPackageName = thisGame.getPackageName();
		// The literal string "null" counts as no package name. In that case the state is left
		// unchanged.
		if (apkPackageName == null || apkPackageName.trim().equals("") || apkPackageName.equals("null")) {
			// 没有包名, 不处理
		} else {
			info = packages.get(apkPackageName);
			if (info != null) {
				// 已安装版本与游戏版本比较
				if (info.versionCode < thisGame.getVersionCode()) {
					if (10 == thisGame.getState() || 1 == thisGame.getState()) {
						thisGame.setState(11);
					}
				} else {
					thisGame.setState(10);
				}
			}
		}
	}

	public static boolean isNetworkConnected(Context context) {
	    ConnectivityManager cm = (ConnectivityManager) context
	            .getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (cm != null) {
	        NetworkInfo ni = cm.getActiveNetworkInfo();
	        // True only when an active network exists and reports that it is connected.
	        if (ni != null && ni.isConnected())
	            return true;
	    }
	    return false;
	}

	public static boolean isLettersDigitsOrChinese(String str) {
		// Accepts ASCII letters, digits and CJK chars from U+4E00 to U+9FA5, with at least one
		// char, so "" returns false.
		String regex = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";
		return str.matches(regex);
	}
	
	public static boolean isAlphanumeric(String str) {
		String regex = "^[a-z0-9A-Z]+$";
		return str.matches(regex);
	}

	public static String formatFileSize(long bytes) {
		// Bytes are converted to MiB. Above 800 the value is shown in GiB, rounded to two
		// decimals: 1073741824 gives 1024 MiB, shown as "1.0G", while 5242880 gives "5.0M".
		float size = bytes / 1048576.0f;// M
		if (size > 800.0f) { //800M -> G
			return (float) (Math.round(size / 1024.0f * 100.0f) / 100.0) + "G";
		} else {
			return (float) (Math.round(size * 100.0f) / 100.0) + "M";
		}
	}

	public static String formatSmallSize(int kilobytes) {
		float size = kilobytes; //KB为单位
		// Above 999 KB the value is shown in MB: 1500 / 1024 = 1.4648, rounded to "1.46M". Smaller
		// values keep the integer, e.g. "512KB".
		if (size > 999.0f) { //999KB -> M
			return (float) (Math.round(size / 1024.0f * 100.0f) / 100.0) + "M";
		} else {
			return kilobytes + "KB";
		}
	}

	public static void showLoginDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		//设置对话框正文内容
		builder.setMessage(context.getString(R.string.no_login_msg));

		//设置对话框标题
		builder.setTitle(context.getString(R.string.login_notice_str));

		builder.setPositiveButton(context.getString(R.string.login_btn), new LoginDialogClickListener(context));

		builder.setNegativeButton(R.string.cancel_str,
				new DismissClickListener2());
	    
	    AlertDialog dialog = builder.create();
	    // Touching outside does not close the dialog, so the user must pick one of the two
	    // buttons.
	    dialog.setCanceledOnTouchOutside(false);
	    dialog.show();
	}
	public static void openGameConfig(Context context, int downloadGameID, String cfgURL) {
		// Without a config URL, only the obb directory under external storage is prepared.
		// Otherwise DLCfgActivity receives the game id and URL.
		if (!isNotBlankString(cfgURL)) {
			prepareUnzipDir(context, downloadGameID, "Android/obb/");
		} else {
			Intent intent = new Intent(context, DLCfgActivity.class);
			intent.putExtra("GameID", downloadGameID);
			intent.putExtra("cfgUrl", cfgURL);
			context.startActivity(intent);
		}
	}

	public static void showLongToast(Context context, String text) {
		Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
	}

	public static void refreshGameApkStatus(GameInfo thisGame, Context context) {
		if (thisGame != null) {
			File dir;
			File apkFile;

			// The path is the download directory plus the name from buildApkFileName, e.g.
			// ".../xugame42.zip".
			String path = DeviceInfo.getDownloadDir() + buildApkFileName(thisGame.getGameId(), thisGame.getFileType());
			PackageManager mPackageManager = context.getPackageManager();
			dir = new File(DeviceInfo.getDownloadDir());
			apkFile = new File(path);
			// 根据下载目录中的文件判断游戏状态
			if (!GenericMethod.isApkFile(path)) {
				if (!dir.exists()) {
					thisGame.setState(1);
				} else {
					String APKPath = toApkPath(path);
					Log.w("GenericMothod", "APKPath = " + APKPath);
					if (!new File(APKPath).exists()) {
						if (!apkFile.exists()) {
							thisGame.setState(1);
						} else {
							thisGame.setState(6);
						}
					} else {
						PackageInfo pInfo = mPackageManager.getPackageArchiveInfo(APKPath, PackageManager.GET_ACTIVITIES);
						// The archive counts only if it parses and its versionCode is at least the
						// game's. It then stores the package name and sets state 9.
						if (pInfo != null && pInfo.packageName != null && (pInfo.versionCode >= thisGame.getVersionCode())) {
							thisGame.setPackageName(pInfo.packageName);
							thisGame.setState(9);
						} else {
							// Deletes the downloaded file at path, not the .apk sibling, and
							// resets the state to 1.
							apkFile.delete();
							thisGame.setState(1);
						}
					}
				}
			} else {
				// For an .apk name, a missing directory or file sets state 1. Otherwise the
				// archive test is the same as above.
				if (!dir.exists() || !apkFile.exists()) {
					thisGame.setState(1);
				} else {
					PackageInfo pInfo = mPackageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
					if (pInfo != null && pInfo.packageName != null && (pInfo.versionCode >= thisGame.getVersionCode())) {
						thisGame.setPackageName(pInfo.packageName);
						thisGame.setState(9);
					} else {
						apkFile.delete();
						thisGame.setState(1);
					}
				}
			}
		}
	}

	public static boolean isChineseLocale() {
		String lang = Locale.getDefault().getLanguage();
		// Only the language is checked, so any country (zh_CN, zh_TW and so on) gives true.
		if ("zh".equals(lang)) {
			return true;
		}
		return false;
	}

	public static String removeWhitespace(String string) {
		if (string != null) {
			// Removes every whitespace char, e.g. "a b\tc" becomes "abc". A null input gives "".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			String tmp = p.matcher(string).replaceAll("");
			return tmp;
		}
		return "";
	}

	public static void installApk(Context context, String apkFileWithPath) {
		Uri uri;
		Intent intent;

		if (isApkFile(apkFileWithPath)) {
			intent = new Intent(Intent.ACTION_VIEW);
			uri = Uri.fromFile(new File(apkFileWithPath));
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			// NEW_TASK allows the installer to start from a non-activity Context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent); // 安装.apk文件
		} else {
			// 文件名改为.apk
			int ind = apkFileWithPath.lastIndexOf('.');
			// A non-.apk file is installed from the same path with its extension changed to .apk,
			// the same path that toApkPath builds.
			String filename = apkFileWithPath.substring(0, ind) + ".apk";

			intent = new Intent(Intent.ACTION_VIEW);
			uri = Uri.fromFile(new File(filename));
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent); // 安装.apk文件
		}
	}

	public static void updateGameStatusFull(GameInfo thisGame, Context context) {
		if (thisGame != null) {
			File dir;
			File apkFile; 

			String path = DeviceInfo.getDownloadDir() + GenericMethod.buildApkFileName(thisGame.getGameId(), thisGame.getFileType());
			HashMap<String, PackageInfo> packages = ((UgameStoreAPP) context.getApplicationContext()).getInstalledPackages(context);
			PackageManager mPackageManager = context.getPackageManager();

			PackageInfo info;
			String apkPackageName = thisGame.getPackageName();

			dir = new File(DeviceInfo.getDownloadDir());
			apkFile = new File(path);

			// A blank name, or the literal "null", skips the installed check and goes straight to
			// the download-file logic below.
			if (apkPackageName == null || apkPackageName.trim().equals("") || apkPackageName.equals("null")) {
				// 没有包名, 按下载文件判断
			} else {
				info = packages.get(apkPackageName);
				if (info != null) {
					// 已安装版本与游戏版本比较
					if (info.versionCode < thisGame.getVersionCode()) {
						if (10 == thisGame.getState() || 1 == thisGame.getState()) {
							thisGame.setState(11);
						}
					} else {
						thisGame.setState(10);
					}
					// An installed package decides the state here. The download-file checks run
					// only when the package is not installed.
					return;
				}
			} 

			if (!GenericMethod.isApkFile(path)) {
				if (!dir.exists()) {
					thisGame.setState(1);
				} else {
					String APKPath = toApkPath(path);
					Log.w("GenericMothod", "APKPath = " + APKPath);
					if (!new File(APKPath).exists()) {
						if (!apkFile.exists()) {
							thisGame.setState(1);
						} else {
							thisGame.setState(6);
						}
					} else {
						PackageInfo pInfo = mPackageManager.getPackageArchiveInfo(APKPath, PackageManager.GET_ACTIVITIES);
						if (pInfo != null && pInfo.packageName != null && (pInfo.versionCode >= thisGame.getVersionCode())) {
							thisGame.setPackageName(pInfo.packageName);
							thisGame.setState(9);
						} else {
							apkFile.delete();
							thisGame.setState(1);
						}
					}
				}
			} else {
				if (!dir.exists() || !apkFile.exists()) {
					thisGame.setState(1);
				} else {
					PackageInfo pInfo = mPackageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
					if (pInfo != null && pInfo.packageName != null && (pInfo.versionCode >= thisGame.getVersionCode())) {
						thisGame.setPackageName(pInfo.packageName);
						thisGame.setState(9);
					} else {
						apkFile.delete();
						thisGame.setState(1);
					}
				}
			}
		}
	}
	

	public static boolean isUserLoggedIn() {
		// All three must hold: a user name and password that are non-blank and not the literal
		// "null" after trimming, and a positive userId.
		if(UserPrefs.userName == null || UserPrefs.userName.trim().equals("") || UserPrefs.userName.trim().equals("null")) {
			return false;
		}
		
		if(UserPrefs.password == null || UserPrefs.password.trim().equals("") || UserPrefs.password.trim().equals("null")) {
			return false;
		}
		
		if(UserPrefs.userId <= 0) {
			return false;
		}
		
		return true;
	}

	public static int countCharWidth(String string) {
		char c;
		int count = 0;
		int len = string.length();
		for (int i = 0; i < len; i++) {
			c = string.charAt(i);
			// Each char counts 1, and CJK chars from U+4E00 to U+9FA5 count one more. For example,
			// "ab中" gives 3 + 1 = 4.
			if ((c >= '\u4E00' && c <= '\u9FA5'))
				count += 1;
		}
		count += string.length();
		return count;
	}

	public static void uninstallPackage(Context context, String apkPackageName) {
		//删除已经安装的游戏
		Uri uri = Uri.parse("package:" + apkPackageName);
		Intent intent = new Intent(Intent.ACTION_DELETE, uri);
		context.startActivity(intent);
	}

	public static void sendGameStatusBroadcast(GameInfo game, Context context) {
		// 发送游戏状态通知
		Intent intent = new Intent("recive_add_exist_game");
		intent.setData(Uri.parse("package://"));
		intent.putExtra("download_game_id", game.getGameId());
		intent.putExtra("download_game_name", game.getGameName());
		intent.putExtra("download_game_pkgfilename", buildApkFileName(game.getGameId(), game.getFileType()));
		intent.putExtra("download_game_pkgname", game.getPackageName());
		intent.putExtra("download_game_url", game.getSmallIconUrl());
		intent.putExtra("download_game_size", game.getSize());
		// getCfgUrl must not be null here, because it is trimmed directly.
		intent.putExtra("download_game_cfg_url", game.getCfgUrl().trim());
		// State 11 is reported to receivers as 10. Every other state is sent unchanged.
		intent.putExtra("download_game_status", (game.getState() == 11 ? 10 : game.getState()));
		context.sendBroadcast(intent);
	}

	public static void launchApp(Context context, String apkPackageName) {
		PackageInfo pinfo;
		PackageManager pm = context.getPackageManager();
		try {
			// The package must be installed. If it is not, the error is logged and nothing is
			// launched.
			pinfo = context.getPackageManager().getPackageInfo(apkPackageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.w("GenericMothod", "getPackageInfo() Error " + apkPackageName);
			return;
		}

		// Packages without a launcher activity return null here and are only logged.
		Intent resolveIntent = context.getPackageManager().getLaunchIntentForPackage(pinfo.packageName);
		if (resolveIntent != null) {
			// 打开
			context.startActivity(resolveIntent);
		} else {
			Log.e("GenericMothod", "Open " + pinfo.packageName + " Error!");
		}
	}

	public static boolean isNotBlank(String str) {
		if (str != null && !str.trim().equals("")) {
			return true;
		}
		return false;
	}
	
	public static boolean isSystemApp(Context context, String apkPackageName) {
		PackageInfo pinfo;
		PackageManager pm = context.getPackageManager();
		try {
			// A package that is not installed counts as not a system app.
			pinfo = context.getPackageManager().getPackageInfo(apkPackageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.w("GenericMothod", "getPackageInfo() Error " + apkPackageName);
			return false;
		}

		// 判断是否为系统应用, 仅判断ApplicationInfo.FLAG_SYSTEM
		return (pinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
	}

	/**
	 * Same test as isNotBlank: non-null and not empty after trimming.
	 */
	public static boolean isNotBlankString(String string) {
		if (string != null && !string.trim().equals("")) {
			return true;
		}
		return false;
	}

	public static String getApkPackageName(Context context, String apkFile) {
		// apkFile is a name relative to the download directory. A non-.apk name or an archive that
		// cannot be parsed gives "".
		if(!isApkFile(apkFile)) return "";
		String path = DeviceInfo.getDownloadDir() + apkFile;
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
		if(info != null && info.packageName != null) return info.packageName;
		return "";
	}

	public static boolean isApkFile(String file) {
		if(file != null) {
			// Compares the text after the last dot, ignoring case, so "a.APK" is true. A name with
			// no dot is compared whole.
			String ext = file.substring(file.lastIndexOf('.')+1);
			return ext.equalsIgnoreCase("apk");
		}
		return false;
	}
	
	public static String toApkPath(String apk) {
		Log.w("GenericMothod", "OPKPath = " + apk);
		// Replaces the extension after the last dot, e.g. "/d/xugame42.zip" becomes
		// "/d/xugame42.apk". The path must contain a dot, or substring throws.
		String substitute = apk.substring(0, apk.lastIndexOf('.')) + ".apk";
		Log.w("GenericMothod", "APKPath = " + substitute);
		return substitute;
	}

	public static boolean fileExists(String file) {
		return new File(file).exists();
	}

	public static void deleteFile(String dlFile) {
		File file = new File(dlFile);
		if(file.exists()) file.delete();
		
	}

	public static String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			// If MD5 or UTF-8 is unavailable, the input is returned unchanged rather than a hash.
			return string;
		} catch (UnsupportedEncodingException e) {
			return string;
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Bytes below 0x10 get a leading zero, e.g. 0x0a becomes "0a", so the result is always
			// 32 lowercase hex chars.
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}

		return hex.toString();
	}
}
