/*
 * Gathers hardware and locale facts about the device into public static fields for other code to
 * read. loadDeviceInfo is the entry point: it marks the device type, then for each value uses a
 * copy cached in the given SharedPreferences and measures the value only when that copy is
 * missing. It writes fresh values back in one commit. The CPU facts come from /proc and /sys, RAM
 * from /proc/meminfo, storage from StatFs and resolution from the display. The storage helpers can
 * also be called directly and report sizes in MB or KB.
 */
package ralvelia.ugamestore.network;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

public class DeviceInfo
{
    public static String platform = "";
    public static String deviceType = "phone";
    /**
     * loadDeviceInfo calls markTablet first, which replaces this value and deviceType.
     */
    public static String deviceCode = "MDAwMDAwMDI=";
    public static String manufacturer = "unknow";
    public static String deviceModel = "unknow";
    public static int cpuCores;
    public static String cpuModel;
    public static String cpuFrequency;
    /**
     * The ram, internalRom and sdcardRom values are in megabytes. In the preferences, -1 marks a
     * value that has not yet been measured.
     */
    public static int ram;
    public static int internalRom;
    public static int sdcardRom;
    public static String resolution;
    public static String lang = "";

    public DeviceInfo()
    {
    }

    /**
     * Returns the total size of the data partition in MB and also stores it in internalRom. The
     * product is taken in long, so it cannot overflow. For example, 3,000,000 blocks of 4096 bytes
     * is 12,288,000,000 bytes, which gives 11718 MB.
     */
    public static int getInternalRomSize()
    {
        StatFs statfs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statfs.getBlockSize();
        long blockCount = statfs.getBlockCount();
        internalRom = (int)(blockCount * blockSize / 0x100000L);
        return internalRom;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static void readResolution(Context context)
    {
        int sdkVersion = Build.VERSION.SDK_INT;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        display.getMetrics(displaymetrics);
        float density = displaymetrics.density;
        int densityDpi = displaymetrics.densityDpi;
        int widthPixels = displaymetrics.widthPixels;
        int heightPixels = displaymetrics.heightPixels;
        Log.w("DeviceInfo", (new StringBuilder(String.valueOf(widthPixels))).append("x").append(heightPixels).toString());
        int width = widthPixels;
        int height = heightPixels;
        // On API 14 to 16, getRawWidth and getRawHeight are looked up by reflection. On API 17 and
        // later, getRealSize is used. Below API 14, the metrics size stays.
        if (sdkVersion >= 14 && sdkVersion < 17)
        {
            try
            {
            width = ((Integer)display.getClass().getMethod("getRawWidth", new Class[0]).invoke(display, new Object[0])).intValue();
            height = ((Integer)display.getClass().getMethod("getRawHeight", new Class[0]).invoke(display, new Object[0])).intValue();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        } else
        if (sdkVersion >= 17)
        {
            Point point = new Point();
            try
            {
                display.getRealSize(point);
                width = point.x;
                height = point.y;
            }
            catch(Exception exception1)
            {
                exception1.printStackTrace();
            }
        }
        // Stored as width, "x", height, for example 1080x1920.
        resolution = (new StringBuilder(String.valueOf(width))).append("x").append(height).toString();
        Log.w("DeviceInfo", (new StringBuilder("mWidth=")).append(width).append("mHeight=").append(height).toString());
    }

    /**
     * Sets lang to the default locale as language_country, for example en_US. An empty country
     * gives en_.
     */
    private static void readLanguage(Context context, String savedLang)
    {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        String languageTag = new StringBuilder(String.valueOf(language)).append("_").append(country).toString();
        lang = languageTag;
        Log.w("DeviceInfo", (new StringBuilder("system lang = ")).append(languageTag).toString());
    }

    /**
     * With null preferences, this returns false and only the device type is changed. Otherwise
     * each value is taken from the preferences when present; a null or -1 value is measured and
     * queued on the editor. The method then returns true.
     */
    public static boolean loadDeviceInfo(Context context, SharedPreferences sharedpreferences)
    {
        markTablet();
        boolean flag = false;
        if (sharedpreferences != null)
        {
            android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
            cpuModel = sharedpreferences.getString("cpuModel", null);
            cpuFrequency = sharedpreferences.getString("cpuFrequency", null);
            // Both CPU strings are read again together if either one is absent.
            if (cpuModel == null || cpuFrequency == null)
            {
                readCpuInfo();
                editor.putString("cpuModel", cpuModel);
                editor.putString("cpuFrequency", cpuFrequency);
            }
            cpuCores = sharedpreferences.getInt("cpuCores", -1);
            if (-1 == cpuCores)
            {
                cpuCores = countCpuCores();
                editor.putInt("cpuCores", cpuCores);
            }
            ram = sharedpreferences.getInt("ram", -1);
            if (-1 == ram)
            {
                readRamSize();
                editor.putInt("ram", ram);
            }
            internalRom = sharedpreferences.getInt("internalRom", -1);
            if (-1 == internalRom)
            {
                getInternalRomSize();
                editor.putInt("internalRom", internalRom);
            }
            sdcardRom = sharedpreferences.getInt("sdcardRom", -1);
            if (-1 == sdcardRom)
            {
                getSdcardRomSize();
                editor.putInt("sdcardRom", sdcardRom);
            }
            resolution = sharedpreferences.getString("resolution", null);
            if (resolution == null)
            {
                // This is the only step that uses the context, and it runs only while no
                // resolution is stored.
                readResolution(context);
                editor.putString("resolution", resolution);
            }
            // The stored language is replaced on every call by the current locale, so locale
            // changes are picked up.
            lang = sharedpreferences.getString("lang", null);
            readLanguage(context, lang);
            editor.putString("lang", lang);
            // commit writes synchronously, so every measured value is saved before true is
            // returned.
            editor.commit();
            flag = true;
        }
        return flag;
    }

    /**
     * Returns the free space on the data partition in KB rather than MB. An int holds up to about
     * 2 TB in KB.
     */
    public static int getAvailableInternalRom()
    {
        StatFs statfs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statfs.getBlockSize();
        long availableBlocks = statfs.getAvailableBlocks();
        return (int)(blockSize * availableBlocks / 1024L);
    }

    /**
     * Returns the total external storage size in MB and also stores it in sdcardRom.
     */
    public static int getSdcardRomSize()
    {
        StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = statfs.getBlockSize();
        long blockCount = statfs.getBlockCount();
        sdcardRom = (int)(blockSize * blockCount / 0x100000L);
        return sdcardRom;
    }

    public static boolean isSdcardMounted()
    {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Returns the free external storage in KB.
     */
    public static int getAvailableSdcardSize()
    {
        StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = statfs.getBlockSize();
        long availableBlocks = statfs.getAvailableBlocks();
        return (int)(blockSize * availableBlocks / 1024L);
    }

    /**
     * Builds the XUDownload folder path under external storage, with a trailing slash. The
     * directory is not created here.
     */
    public static String getDownloadDir()
    {
        return (new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath()))).append("/XUDownload/").toString();
    }

    /**
     * Parses the first two lines of /proc/cpuinfo. The model is every token after the label and
     * colon of line one, each followed by a space, so "Processor : ARMv7 rev 2" yields "ARMv7 rev
     * 2 ". The frequency is the third token of line two.
     */
    private static void readCpuInfo()
    {
        String cpuInfo[] = {
            "", ""
        };
        try
        {
            String fields[];
            FileReader filereader = new FileReader("/proc/cpuinfo");
            BufferedReader bufferedreader = new BufferedReader(filereader, 8192);
            fields = bufferedreader.readLine().split("\\s+");

            // Skip the label and the colon on each line.
            for (int i = 2; i < fields.length; i++)
            {
                cpuInfo[0] = (new StringBuilder(String.valueOf(cpuInfo[0]))).append(fields[i]).append(" ").toString();
            }
            fields = bufferedreader.readLine().split("\\s+");
            // Only one token is kept, so a line such as "X : 1.0" gives "1.0".
            cpuInfo[1] = (new StringBuilder(String.valueOf(cpuInfo[1]))).append(fields[2]).toString();
            bufferedreader.close();
        }
        catch(IOException ioexception) { }

        cpuModel = cpuInfo[0];
        cpuFrequency = cpuInfo[1];
    }

    /**
     * Counts the entries under /sys/devices/system/cpu/ that CpuFileFilter accepts. Any exception
     * gives 1, including a null listing whose length access throws.
     */
    private static int countCpuCores()
    {
        int result;
        try
        {
            File cpuFiles[] = new File("/sys/devices/system/cpu/").listFiles(new CpuFileFilter());
            Log.d("DeviceInfo", (new StringBuilder("CPU Count: ")).append(cpuFiles.length).toString());
            result = cpuFiles.length;
        }
        catch(Exception exception)
        {
            Log.d("DeviceInfo", "CPU Count: Failed.");
            exception.printStackTrace();
            result = 1;
        }
        return result;
    }

    /**
     * Reads the second token of the first /proc/meminfo line as kilobytes, converts it to bytes in
     * long, then to MB. For example, 2048000 kB is 2,097,152,000 bytes, which gives 2000 MB. An
     * IOException leaves ram at 0.
     */
    private static void readRamSize()
    {
        long l = 0L;
        try
        {
            FileReader filereader = new FileReader("/proc/meminfo");
            BufferedReader bufferedreader = new BufferedReader(filereader, 8192);
            l = Integer.valueOf(bufferedreader.readLine().split("\\s+")[1]).intValue() * 1024L;
            bufferedreader.close();
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        ram = (int)(l / 0x100000);
    }

    /**
     * Replaces the phone defaults with tablet values for both deviceType and deviceCode.
     */
    private static void markTablet()
    {
        deviceType = "tablet";
        deviceCode = "MDA2MTAwMDE=";
    }

}
