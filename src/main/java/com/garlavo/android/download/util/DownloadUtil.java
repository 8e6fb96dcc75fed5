/*
 * Static helpers for the download feature: storage-space readout, URL rewriting, MD5 and hex
 * strings, saving serialized download records, and launching playback.
 * getExternalStorageAvailableSizeText chains getExternalStorageAvailableSize into
 * parseAvailableSize. createFile and deleteFile both add ".dat" to the name and resolve it inside
 * the OkDownload folder, so the same name given to each reaches the same file. openVideo hands a
 * task's progress to whatever activity answers its view intent.
 */
package com.garlavo.android.download.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.garlavo.android.download.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Locale;

@SuppressWarnings("all")
public class DownloadUtil {
    /**
     * "###.00" always prints two decimals but can drop the integer digit, so 0.5 formats as ".50".
     */
    private static final DecimalFormat sizeFormat = new DecimalFormat("###.00");

    public static String getExternalStorageAvailableSizeText() {
        return parseAvailableSize(getExternalStorageAvailableSize());
    }

    public static long getExternalStorageAvailableSize() {
        // Stays -1 when there is no external storage directory, which parseAvailableSize then
        // shows as "--".
        long availableSize = -1;
        File path = Environment.getExternalStorageDirectory();
        if (path != null) {
            StatFs stat = new StatFs(path.getPath());
            // API 18 added the long getters; below it the int block count is widened to long by
            // the multiply with blockSize.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                long blockSize = stat.getBlockSizeLong();
                availableSize = stat.getAvailableBlocksLong() * blockSize;
            } else {
                long blockSize = stat.getBlockSize();
                availableSize = stat.getAvailableBlocks() * blockSize;
            }
        }
        return availableSize;
    }

    /**
     * Divides by 1024 until the value is under one unit of the next size, then scales back by 1024
     * for that unit. Example: 1536 becomes 1.5, then about 0.0015, which is under 1, so 0.0015 *
     * 1024 = 1.5 gives "1.50 KB". GB is the largest unit, so 2048 GB prints as "2048.00 GB".
     */
    public static String parseAvailableSize(long availableSize) {
        String sizeStr;
        if (availableSize <= 0) {
            sizeStr = "--";
        } else {
            float mSize = (float) availableSize / 1024;
            if (mSize < 1) {
                sizeStr = sizeFormat.format(availableSize) + " B";
            } else {
                mSize = mSize / 1024;
                if (mSize < 1) {
                    sizeStr = sizeFormat.format(mSize * 1024) + " KB";
                } else {
                    mSize = mSize / 1024;
                    if (mSize < 1) {
                        sizeStr = sizeFormat.format(mSize * 1024) + " MB";
                    } else {
                        sizeStr = sizeFormat.format(mSize) + " GB";
                    }
                }
            }
        }
        return sizeStr;
    }

    public static String parseUrl(String[] endpoints, String[] downloadVars, String url) {
        // With null arrays or arrays of different length, the url comes back unchanged, even if it
        // is empty.
        if ((endpoints != null) && (downloadVars != null) && (endpoints.length == downloadVars.length)) {
            if (TextUtils.isEmpty(url)) {
                url = null;
            } else {
                for (int i = 0; i < endpoints.length; i++) {
                    // replaceFirst treats each endpoint as a regex and each download var as a
                    // replacement string, so regex characters, '$' and '\' are not literal. Pairs
                    // apply in order, and each pair replaces only its first match.
                    url = url.replaceFirst(endpoints[i], downloadVars[i]);
                }
                // Turns the first "??" into a single "?"; any later "??" stays.
                if (url.contains("??")) {
                    url = url.replaceFirst("\\?\\?", "?");
                }
            }
        }
        return url;
    }

    public static String getRequestAesRsaKey(String aesKey, String rsaKey) {
        String template = "<Key><Aes>aesKey</Aes><RSA><public>rsaKey</public></RSA></Key>";
        // Both keys are replacement strings for replaceFirst, so a '$' or '\' inside them is
        // interpreted rather than inserted as written.
        return template.replaceFirst("aesKey", aesKey).replaceFirst("rsaKey", rsaKey);
    }

    public static String createMD5(String str) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }

        // Each char is cast to a byte, which keeps only its low 8 bits, so characters above 255
        // are not hashed faithfully.
        char[] ch = str.toCharArray();
        byte[] byteArray = new byte[ch.length];

        for (int i = 0; i < ch.length; i++)
            byteArray[i] = (byte) ch[i];

        byte[] md5Bytes = md.digest(byteArray);

        StringBuffer hexValue = new StringBuffer();
        // Builds 32 lowercase hex digits, and the padding keeps two digits per byte: 0x0a gives
        // "0a". The method returns "" only when no MD5 digest is available.
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = ((int) md5Bytes[i]) & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    public static String convertMD5(String inStr) {
        char[] chars = inStr.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // XORs every char with 't'; applying the method twice returns the original string.
            chars[i] = (char) (chars[i] ^ 't');
        }
        return new String(chars);
    }

    /**
     * Two uppercase hex digits per byte: -1 gives "FF" and 10 gives "0A". An empty array gives "".
     */
    public static String toHexString(byte[] fieldData) {
        StringBuilder buf = new StringBuilder();
        for (byte oneByte : fieldData) {
            int byteValue = oneByte & 0xFF;
            if (byteValue <= 0x0F)
                buf.append("0");
            buf.append(Integer.toHexString(byteValue).toUpperCase(Locale.US));
        }
        return buf.toString();

    }

    public static boolean createFile(String fileName, Serializable abstractDownload) {
        boolean result = false;
        String folder = OkDownload.getInstance().getFolder();
        if (!fileName.endsWith(".dat")) {
            fileName = fileName + ".dat";
        }
        File file = new File(folder, fileName);
        try {
            // An existing file is overwritten. The method returns true only once writeObject has
            // finished, and any exception, including a non-serializable field, gives false.
            if (file.exists() || file.createNewFile()) {
                ObjectOutputStream oos = null;
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    oos = new ObjectOutputStream(fos);
                    oos.writeObject(abstractDownload);
                    result = true;
                } finally {
                    // Closing the ObjectOutputStream also closes the FileOutputStream; fos is
                    // closed directly only if building oos failed.
                    if (oos != null) {
                        oos.close();
                    } else if (fos != null) {
                        fos.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean deleteFile(String fileName) {
        String folder = OkDownload.getInstance().getFolder();
        if (!fileName.endsWith(".dat")) {
            fileName = fileName + ".dat";
        }
        File file = new File(folder, fileName);
        // Returns false if the file did not exist or could not be deleted.
        return file.delete();
    }

    /**
     * The intent has no data or component, so Android resolves it by the view action and the two
     * categories. The task's progress travels as an extra, and startActivity fails if no activity
     * matches.
     */
    public static void openVideo(Context context, DownloadTask task) {
        Intent intent = new Intent();
        intent.putExtra(Constants.KEY_EXTRA_PROGRESS, task.progress);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Constants.CATEGORY_WATCH_DOWNLOAD_VIDEO);
        context.startActivity(intent);
    }
}
