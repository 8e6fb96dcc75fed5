/*
 * Keeps one SQLite table, license, in drm.db that ties a source URL to the key set id of its
 * downloaded DRM license, to the path of the file stored for offline use, and to a
 * first-activation time. insertLicense first writes a row with activation time -1 and an empty
 * offline path. setOfflinePath later fills the path by URL, and the query, delete and activation
 * methods then look rows up by that offline path. queryLicenseDetails turns a stored key set id
 * into a LicenseDetails by asking OfflineLicenseHelper for the remaining durations and converting
 * the first into an absolute expiry date.
 */
package com.garlavo.media.control;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Pair;

import com.garlavo.media.core.OfflineLicenseHelper;

import java.util.Date;
import java.util.TimeZone;

class DRMLicenseDBHelper extends SQLiteOpenHelper {

    private static class LicenseTable implements BaseColumns {

    }

    /**
     * url is the primary key, so each source URL holds at most one row; offline_path has no unique
     * constraint, so a lookup by it may match several rows.
     */
    private static final String sql_create = "CREATE TABLE license (url TEXT PRIMARY KEY NOT NULL,activation_time INTEGER,offline_path TEXT,keyset_id TEXT )";

    private static final TimeZone utcZone = TimeZone.getTimeZone("UTC");

    private static final String[] licenseColumns = {
            "url",
            "activation_time",
            "offline_path",
            "keyset_id"
    };

    DRMLicenseDBHelper(Context context) {
        // Schema version 1; raising it triggers onUpgrade, which discards the stored rows.
        super(context, "drm.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(sql_create);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Upgrades keep no data: the table is dropped and recreated empty, so every stored license
        // record is lost on a version change.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS license");
        onCreate(sqLiteDatabase);
    }

    /**
     * Returns the new row id, or -1 when either argument is empty or the insert fails.
     */
    public long insertLicense(String sourceFilePath, String keySetId) {
        long code = -1;
        if (TextUtils.isEmpty(sourceFilePath) || TextUtils.isEmpty(keySetId)) {
            return code;
        }
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("url", sourceFilePath);
        // -1 marks a license that has not been activated yet
        cv.put("activation_time", -1);
        cv.put("offline_path", "");
        cv.put("keyset_id", keySetId);
        // CONFLICT_REPLACE on the url key means acquiring a license again for the same source
        // overwrites the old row, resetting its offline path to empty and its activation time to
        // -1.
        code = db.insertWithOnConflict("license", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        return code;
    }

    /**
     * Removes every row whose offline path matches and returns how many were removed.
     */
    public int deleteLicense(String offlineFilePath) {
        SQLiteDatabase db = getWritableDatabase();
        return db.delete("license", "offline_path=?", new String[]{offlineFilePath});
    }

    public String queryKeySetId(String offlineFilePath) {
        SQLiteDatabase db = getWritableDatabase();
        String keySetId = null;
        // If several rows share the offline path, moveToLast picks the last one the cursor
        // returns; with no match the method returns null.
        Cursor c = db.query("license", new String[]{"keyset_id"}, "offline_path=?", new String[]{offlineFilePath}, null, null, null);
        if (c != null && c.getCount() > 0) {
            c.moveToLast();
            keySetId = c.getString(c.getColumnIndex("keyset_id"));
            c.close();
        } else if (c != null) {
            c.close();
        }
        return keySetId;
    }

    public LicenseDetails queryLicenseDetails(final String offlineFilePath) {
        SQLiteDatabase db = getWritableDatabase();
        LicenseDetails ld = null;
        Cursor c = db.query("license", licenseColumns, "offline_path=?", new String[]{offlineFilePath}, null, null, null);
        if (c != null && c.getCount() > 0) {
            c.moveToLast();
            c.getString(c.getColumnIndex("url"));
            int activationTime = c.getInt(c.getColumnIndex("activation_time"));
            String keysetId = c.getString(c.getColumnIndex("keyset_id"));
            c.close();
            // Null is returned when no row matches, the key set id is empty, or
            // OfflineLicenseHelper yields no duration pair.
            if (!TextUtils.isEmpty(keysetId)) {
                byte[] keysetIdData = keysetId.getBytes();
                // The pair's first value is passed as seconds to toExpiryDate; the second is
                // stored unchanged as playTime.
                Pair<Long, Long> expiryDate = new OfflineLicenseHelper().getLicenseDurationRemainingSec(keysetIdData);
                if (expiryDate != null) {
                    ld = new LicenseDetails(toExpiryDate(expiryDate.first));
                    // Only a positive stored time counts as activated, so the -1 written by
                    // insertLicense reads as not activated.
                    ld.activated = activationTime > 0;
                    ld.keySetId = keysetIdData;
                    ld.playTime = expiryDate.second;
                }
            }
        } else if (c != null) {
            c.close();
        }
        return ld;
    }

    /**
     * Converts a remaining duration in seconds into an absolute date from the current clock, e.g.
     * 3600 seconds becomes 3,600,000 ms added to now; a result that would pass Long.MAX_VALUE is
     * capped at that value.
     */
    private Date toExpiryDate(long seconds) {
        Date date;

        if (seconds <= 0) {
            // If the duration is zero or less, then it isn't worth doing the expiry date
            // calculation; pick a value in the past to indicate that the license has expired.
            date = new Date();
        } else {
            try {
                long milliseconds = safeMultiply(seconds, 1000);
                long time = System.currentTimeMillis();
                // Compares against the headroom left below Long.MAX_VALUE instead of adding first,
                // so time + milliseconds can never wrap to a negative value.
                if (Long.MAX_VALUE - time <= milliseconds) {
                    date = new Date(Long.MAX_VALUE);
                } else {
                    date = new Date(time + milliseconds);
                }
            } catch (ArithmeticException e) {
                // If safeMultiply failed, set the expiry date to the maximum value.
                date = new Date(Long.MAX_VALUE);
            }
        }

        return date;
    }

    /**
     * Returns a * b or throws ArithmeticException on long overflow. When both magnitudes fit in 31
     * bits the product cannot overflow and the check is skipped; otherwise dividing the product by
     * b must give back a, and Long.MIN_VALUE times -1 is rejected on its own because that division
     * would itself overflow.
     */
    public static long safeMultiply(long a, long b) {
        long product = a * b;
        if ((Math.abs(a) | Math.abs(b)) >>> 31 != 0L && (b != 0L && product / b != a || a == -9223372036854775808L && b == -1L)) {
            throw new ArithmeticException("long overflow");
        }
        return product;
    }

    public void setOfflinePath(String sourceFilePath, String offlineFilePath) {
        if (TextUtils.isEmpty(sourceFilePath) || TextUtils.isEmpty(offlineFilePath)) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("offline_path", offlineFilePath);
        // Matches by source URL, the key insertLicense wrote, and changes nothing when either path
        // is empty or no row has that URL.
        db.updateWithOnConflict("license", cv, "url=?", new String[]{sourceFilePath}, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateActivationTime(String offlineFilePath, long activationTime) {
        if (TextUtils.isEmpty(offlineFilePath) || activationTime < 0) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("activation_time", activationTime);
        // The activation_time=-1 condition means only the first activation is recorded; later
        // calls for the same file leave the stored time untouched.
        db.updateWithOnConflict("license", cv, "offline_path=? AND activation_time=-1", new String[]{offlineFilePath}, SQLiteDatabase.CONFLICT_IGNORE);
    }

}
