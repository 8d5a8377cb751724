/*
 * Keeps the claim-survey data of the app in one SQLite database behind a single shared instance,
 * with five tables: cases, surveyors, workshops, recorded media and the entries of zip archives.
 * Captured media move through two tables. insertRecord stores each capture in the recording table.
 * getRelatedTasks and getTasksForFile read those rows back as PendingUpload objects, and
 * insertTasks copies them into the zip details table under one zip name. updateServerPath then
 * stamps that zip's rows with a server URL, which getServerPathsByFile reads, and deleteFile
 * finally removes them. getInstance must run first because it creates the helper that every other
 * method uses. Most methods catch and print their own exceptions and fall back to an empty list,
 * 0, false or "".
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import app.db.SqlSchema.CaseMasterTable;
import app.db.SqlSchema.SurveyorMasterTable;
import app.db.SqlSchema.VideoRecordingTable;
import app.db.SqlSchema.WorkshopMasterTable;
import app.db.SqlSchema.ZipDetailsTable;

import com.welratro.backgroundtask.PendingUpload;
import com.welratro.backgroundtask.UploadMetadata;
import com.welratro.createcase.CaseDetails;
import com.welratro.createcase.Garage;
import com.welratro.createcase.Surveyor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A process-wide singleton: the constructor is private, so instances come only from getInstance,
 * and the helper, the context and the cached handle are all shared by every caller.
 */
public class UniversalDatabase {



    /**
     * Opens or creates the database file and builds all five tables from the createSql strings in
     * SqlSchema.
     */
    static class DbOpenHelper extends SQLiteOpenHelper {

        DbOpenHelper(Context context) {
            // The database is named claimsurvey.db and its schema version is 9. When a stored file
            // has a lower version, onUpgrade runs the next time a handle is opened.
            super(context, "claimsurvey.db", null, 9);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // The tables are created in a fixed order inside a single try. If one statement
            // throws, the tables after it are not created, and the failure is only written to the
            // log.
            try {
                database.execSQL(CaseMasterTable.createSql);
                database.execSQL(SurveyorMasterTable.createSql);
                database.execSQL(WorkshopMasterTable.createSql);
                database.execSQL(VideoRecordingTable.createSql);
                database.execSQL(ZipDetailsTable.createSql);
            } catch (Exception e) {
                Log.e("TABLE_EXCEPTION", e.getMessage());
            }
        }

        /**
         * Handles any version change by dropping all five tables and rebuilding them through
         * onCreate. For example, going from version 8 to 9 empties the cases, surveyors,
         * workshops, recordings and zip details, and none of the old rows are migrated.
         */
        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            database.execSQL("DROP TABLE IF EXISTS " + CaseMasterTable.tableName);
            database.execSQL("DROP TABLE IF EXISTS " + SurveyorMasterTable.tableName);
            database.execSQL("DROP TABLE IF EXISTS " + WorkshopMasterTable.tableName);
            database.execSQL("DROP TABLE IF EXISTS " + VideoRecordingTable.tableName);
            database.execSQL("DROP TABLE IF EXISTS " + ZipDetailsTable.tableName);
            onCreate(database);
        }
    }

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static UniversalDatabase instance;
    /**
     * Overwritten on every getInstance call. insertSurveys and insertWorkshops read it to reach
     * the default SharedPreferences.
     */
    private static Context context;
    /**
     * Each method overwrites this cached handle before using it, so whichever method ran last
     * decides what it holds.
     */
    private SQLiteDatabase database;

    /**
     * Built once from the context that was passed to the first getInstance call. Every handle in
     * this class comes from it.
     */
    private static DbOpenHelper helper;

    private UniversalDatabase() {
    }

    /**
     * Unsynchronized lazy creation. The first call builds the instance and the helper, and later
     * calls only replace the stored context and return the same instance.
     */
    public static UniversalDatabase getInstance(Context _context) {
        if (instance == null) {
            instance = new UniversalDatabase();
            helper = new DbOpenHelper(_context);
            // Opening a writable handle right away makes onCreate or onUpgrade run during this
            // first call, not during the first query.
            helper.getWritableDatabase();
        }
        context = _context;
        return instance;
    }

    /**
     * Both helpers only delegate to the shared helper, so getInstance must already have run or the
     * helper is still null.
     */
    private SQLiteDatabase openReadable() {
        return helper.getReadableDatabase();
    }

    /**
     * The helper hands back its open handle on each call instead of creating a new database object
     * every time.
     */
    private SQLiteDatabase openWritable() {
        return helper.getWritableDatabase();
    }

    // get inner media tasks
    public List<UploadMetadata> getTasksByFile(String fileName) {
        // Selects rows by zip name, which is fileName.getName() from insertTasks, so a caller
        // passes only the name, such as one ending in .zip, and not a full path.
        String where = ZipDetailsTable.zipFileNameColumn + " = ? ";
        database = openReadable();
        List<UploadMetadata> details = new ArrayList<>();
        try {
            // A null projection returns every column, so each column read below is found by name.
            Cursor cursor = database.query(ZipDetailsTable.tableName, null, where, new String[]{fileName}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    UploadMetadata metadata = new UploadMetadata();
                    // The case id is read as a double because insertTasks also stored it as a
                    // double.
                    metadata.setCaseId(cursor.getDouble(cursor.getColumnIndexOrThrow(ZipDetailsTable.caseIdColumn)));
                    metadata.setClaimNumber(cursor.getString(cursor.getColumnIndexOrThrow(ZipDetailsTable.claimNoColumn)));
                    metadata.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow(ZipDetailsTable.latitudeColumn)));
                    metadata.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow(ZipDetailsTable.longitudeColumn)));
                    metadata.setFileName(cursor.getString(cursor.getColumnIndexOrThrow(ZipDetailsTable.fileNameColumn)));
                    metadata.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(ZipDetailsTable.filePathColumn)));
                    metadata.setDocumentType(cursor.getString(cursor.getColumnIndexOrThrow(ZipDetailsTable.documentTypeColumn)));
                    metadata.setZipFileName(cursor.getString(cursor.getColumnIndexOrThrow(ZipDetailsTable.zipFileNameColumn)));
                    metadata.setZipFilePath(cursor.getString(cursor.getColumnIndexOrThrow(ZipDetailsTable.zipFilePathColumn)));
                    details.add(metadata);
                }
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list is empty when there are no rows for that zip name or when the query throws.
        return details;
    }

    public List<String> getServerPathsByFile(String fileName) {
        List<String> details = new ArrayList<>();

        // Uses the same zip-name filter as getTasksByFile, but returns only the server path
        // column.
        String where = ZipDetailsTable.zipFileNameColumn + " = ? ";
        database = openReadable();
        try {
            // Grouping by the server path gives one entry per distinct path for this zip. Blank
            // paths are skipped, because insertTasks stores an empty string until updateServerPath
            // writes the server path.
            Cursor cursor = database.query(ZipDetailsTable.tableName, new String[]{ZipDetailsTable.zipFileServerPathColumn},
                    where, new String[]{fileName}, ZipDetailsTable.zipFileServerPathColumn, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String file = cursor.getString(cursor.getColumnIndexOrThrow(ZipDetailsTable.zipFileServerPathColumn));
                    // For example, right after insertTasks the only group is "", so the result is
                    // empty. After updateServerPath(zip, url), the single group is url.
                    if (!file.isEmpty())
                        details.add(file);
                }
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return details;
    }

    // insertion methods //
    public void insertCase(CaseDetails details) {
        // Claim numbers are unique only through this check. If caseExists finds a matching row,
        // even one that differs only in letter case, nothing is inserted.
        database = openWritable();
        String id = details.getClaimNumber();
        if (!caseExists(id)) {
            // The video flag is derived here and not copied from details. It is true when the
            // recording table already has a path for this claim with media type "Video".
            String value = getValueForCase(details.getClaimNumber(), "Video");
            boolean isExist = false;
            if (value != null && !value.isEmpty()) {
                isExist = true;
            }
            ContentValues values = new ContentValues();
            values.put(CaseMasterTable.idColumn, details.getId());
            values.put(CaseMasterTable.insuredNameColumn, details.getInsuredName());
            values.put(CaseMasterTable.insuredContactColumn, details.getInsuredContactNumber());
            values.put(CaseMasterTable.claimNoColumn, details.getClaimNumber());
            values.put(CaseMasterTable.engineNoColumn, details.getEngineNo());
            values.put(CaseMasterTable.chassisNoColumn, details.getChassisNo());
            values.put(CaseMasterTable.registrationNoColumn, details.getRegistrationNo());
            values.put(CaseMasterTable.dateOfLossColumn, details.getDateOfLoss());
            values.put(CaseMasterTable.dateOfIntimationLossColumn, details.getIntimationDate());
            values.put(CaseMasterTable.lastUpdatedByColumn, details.getLastUpdatedBy());
            values.put(CaseMasterTable.lastUpdatedDateColumn, details.getLastUpdatedDate());
            values.put(CaseMasterTable.repairWorkshopNameColumn, details.getRepairerWorkshop());
            values.put(CaseMasterTable.surveyorNameColumn, details.getAppointedSurveyor());
            values.put(CaseMasterTable.statusIdColumn, details.getStatusId());
            values.put(CaseMasterTable.policyNoColumn, details.getPolicyNumber());
            values.put(CaseMasterTable.isVideoAvailableColumn, isExist);
            // The return value of insert is ignored, so a failed insert gives no signal to the
            // caller.
            database.insert(CaseMasterTable.tableName, null, values);
        }
    }


    /**
     * All rows are written in one transaction, so they are committed together when
     * setTransactionSuccessful runs.
     */
    public void insertSurveys(List<Surveyor> surveys) {
        database = openWritable();
        database.beginTransaction();
        long __id;
        for (int i = 0; i < surveys.size(); i++) {
            ContentValues values = new ContentValues();
            values.put(SurveyorMasterTable.idColumn, surveys.get(i).getId());
            values.put(SurveyorMasterTable.surveyorNameColumn, surveys.get(i).getSurveyorName());
            values.put(SurveyorMasterTable.surveyorTypeColumn, surveys.get(i).getSurveyType());
            values.put(SurveyorMasterTable.isActiveColumn, surveys.get(i).getActive());
            values.put(SurveyorMasterTable.lastUpdatedDateColumn, surveys.get(i).getLastUpdatedDate());
            values.put(SurveyorMasterTable.lastUpdatedByColumn, surveys.get(i).getLastUpdatedBy());
            // SQLiteDatabase.insert returns the new row id, or -1 on failure. The flag below
            // therefore becomes "1" on success and "0" on failure.
            __id = database.insert(SurveyorMasterTable.tableName, null, values);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The preference is rewritten on every pass, so after the loop "surveyor" holds the
            // result of the last row only. With an empty list it is not written at all.
            preferences.edit().putString("surveyor", (__id > 0) ? "1" : "0").apply();
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Returns the new row id on success, -1 when SQLite rejects the row, and 0 when insert throws.
     */
    public long insertRecord(String caseNumber, String filePath, long timestamp, String mediaType, String imageCategory) {
        database = openWritable();
        ContentValues values = new ContentValues();
        values.put(VideoRecordingTable.claimNoColumn, caseNumber);
        values.put(VideoRecordingTable.videoPathColumn, filePath);
        values.put(VideoRecordingTable.timeOfRecordingColumn, timestamp);
        // New recordings start out not uploaded. No method shown here ever changes this column.
        values.put(VideoRecordingTable.isUploadedColumn, false);
        values.put(VideoRecordingTable.mediaTypeColumn, mediaType);
        values.put(VideoRecordingTable.imageCategoryColumn, imageCategory);
        long id = 0;
        try {
            id = database.insert(VideoRecordingTable.tableName, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }


    public void insertWorkshops(List<Garage> garages) {
        database = openWritable();
        database.beginTransaction();
        long __id;
        for (int i = 0; i < garages.size(); i++) {
            ContentValues values = new ContentValues();
            values.put(WorkshopMasterTable.idColumn, garages.get(i).getId());
            values.put(WorkshopMasterTable.garageNameColumn, garages.get(i).getGarageName());
            values.put(WorkshopMasterTable.isActiveColumn, garages.get(i).getActive());
            values.put(WorkshopMasterTable.lastUpdatedDateColumn, garages.get(i).getLastUpdatedDate());
            values.put(WorkshopMasterTable.lastUpdatedByColumn, garages.get(i).getLastUpdatedBy());
            // Same scheme as insertSurveys: the row id decides the flag, and the last garage's
            // result is the one left in the "workshop" preference.
            __id = database.insert(WorkshopMasterTable.tableName, null, values);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            preferences.edit().putString("workshop", (__id > 0) ? "1" : "0").apply();
        }
        // The transaction is committed only after every garage has been inserted.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    // the transaction is committed even if an insert fails; the result reflects only the last insert
    public boolean insertTasks(List<PendingUpload> pendingUploads, double caseId, double lat, double lng, File fileName) {
        // All rows of the batch go through one transaction, so they become visible together when
        // it ends.
        database = openWritable();
        long id = 0;
        database.beginTransaction();
        try {
            // With a null or empty list no row is written, id stays 0 and the method returns
            // false.
            if (pendingUploads != null && pendingUploads.size() > 0) {
                for (PendingUpload uploads : pendingUploads) {
                    ContentValues values = new ContentValues();
                    values.put(ZipDetailsTable.claimNoColumn, uploads.getClaimNumber());
                    // caseId, lat and lng come from the arguments and are copied unchanged into
                    // every row of the batch. Only the claim number, media type and path come from
                    // each PendingUpload.
                    values.put(ZipDetailsTable.caseIdColumn, caseId);
                    values.put(ZipDetailsTable.latitudeColumn, lat);
                    values.put(ZipDetailsTable.longitudeColumn, lng);
                    values.put(ZipDetailsTable.documentTypeColumn, uploads.getMediaType());
                    // Only the last path segment of the value from getFilePath is stored as the
                    // file name. The full value goes into the file path column.
                    values.put(ZipDetailsTable.fileNameColumn, new File(uploads.getFilePath()).getName());
                    values.put(ZipDetailsTable.filePathColumn, uploads.getFilePath());
                    // Every row in this batch carries the same zip name and absolute zip path.
                    // getTasksByFile, getServerPathsByFile, updateServerPath and deleteFile all select rows by
                    // that zip name.
                    values.put(ZipDetailsTable.zipFileNameColumn, fileName.getName());
                    values.put(ZipDetailsTable.zipFilePathColumn, fileName.getAbsolutePath());
                    // The server path starts out empty so that getServerPathsByFile skips these rows
                    // until updateServerPath fills it in.
                    values.put(ZipDetailsTable.zipFileServerPathColumn, "");
                    id = database.insert(ZipDetailsTable.tableName, null, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        return id > 0;
    }


    // update methods //
    public boolean caseExists(String claimNumber) {
        // Filters by claim number in SQL, then checks each returned row again with a
        // case-insensitive comparison in Java before reporting a match.
        String query = "SELECT * FROM " + CaseMasterTable.tableName + " WHERE " + CaseMasterTable.claimNoColumn + " = ?";
        database = openReadable();
        boolean status = false;
        try {
            // A null claimNumber makes the bind throw, so the catch leaves status false.
            Cursor cursor = database.rawQuery(query, new String[]{claimNumber});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndexOrThrow(CaseMasterTable.claimNoColumn));
                    // Any single matching row is enough. Status never goes back to false once it
                    // has been set.
                    if (claimNumber.equalsIgnoreCase(id)) {
                        status = true;
                    }
                }
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Sets the video flag on every case row with this claim number. It returns true when at least
     * one row changed, and false when there is no such claim or the update throws.
     */
    public boolean updateCaseFlag(String claimId, boolean status) {
        ContentValues values = new ContentValues();
        values.put(CaseMasterTable.isVideoAvailableColumn, status);
        String where = CaseMasterTable.claimNoColumn + " = ?";
        database = openWritable();
        int count = 0;
        try {
            count = database.update(CaseMasterTable.tableName, values, where, new String[]{claimId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count > 0;
    }

    /**
     * The where clause matches only the claim number, so every recording row of that claim, of any
     * media type, gets the same compressed path.
     */
    public boolean updateCompressedVideoPath(String caseNumber, String filePath) {
        ContentValues values = new ContentValues();
        values.put(VideoRecordingTable.compressedVideoPathColumn, filePath);
        // getTasksForFile shows a row only after this method has given it a non-empty compressed
        // path.
        String where = VideoRecordingTable.claimNoColumn + " = ?";
        database = openWritable();
        int count = 0;
        try {
            count = database.update(VideoRecordingTable.tableName, values, where, new String[]{caseNumber});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count > 0;
    }


    /**
     * Every row of the zip file receives the same server URL, and this is what makes them visible
     * to getServerPathsByFile.
     */
    public boolean updateServerPath(String fileName, String fileUrl) {
        String where = ZipDetailsTable.zipFileNameColumn + " = ? ";
        ContentValues values = new ContentValues();
        values.put(ZipDetailsTable.zipFileServerPathColumn, fileUrl);
        database = openWritable();
        int count = 0;
        try {
            // The result counts the rows that carry this zip name. An unknown zip name leaves
            // count at 0, so the method returns false.
            count = database.update(ZipDetailsTable.tableName, values, where, new String[]{fileName});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count > 0;
    }

    // delete methods //
    public void clearCases() {
        // A null where clause makes SQLiteDatabase.delete remove every row of the case table.
        String deleteAllRecords = null;
        database = openReadable();
        try {
            int count = database.delete(CaseMasterTable.tableName, deleteAllRecords, null);
            Log.d("Case Master Deletion", (count > 0) ? "Deleted All Records Successfully" : "Unable To Delete Records");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int deleteSurveys() {
        database = openWritable();

        // SQLiteDatabase.delete adds a WHERE only for a non-empty clause, so "" removes every
        // surveyor row.
        String whereClause = "";
        try {
            // Returns the value reported by delete. If delete throws, the method returns 0
            // instead.
            return database.delete(SurveyorMasterTable.tableName, whereClause, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int deleteWorkshops() {
        database = openWritable();

        // As in deleteSurveys, the empty clause clears the whole workshop table.
        String whereClause = "";
        try {
            return database.delete(WorkshopMasterTable.tableName, whereClause, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int deleteRecord(String claimId, String mediaType, String filename) {
        List<PendingUpload> uploads = new ArrayList<>();

        // The filename argument is compared with the stored recording path, so callers must pass
        // the same path that was given to insertRecord.
        String where = VideoRecordingTable.claimNoColumn + " = ? AND " + VideoRecordingTable.videoPathColumn + " = ? AND " + VideoRecordingTable.mediaTypeColumn + " = ?";
        database = openReadable();
        int count = 0;
        try {
            // The bind values follow the placeholders in order: claim, path, media type. Passing
            // them in another order would silently match nothing.
            count = database.delete(VideoRecordingTable.tableName, where, new String[]{claimId, filename, mediaType});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the number of deleted rows, which is 0 when nothing matches or the delete
        // throws.
        return count;
    }

    public boolean deleteByFileName(String fileName) {
        // Deletes by path alone, so rows with the same path are removed under every claim.
        String where = VideoRecordingTable.videoPathColumn + " = ?";
        database = openWritable();
        int count = 0;
        try {
            count = database.delete(VideoRecordingTable.tableName, where, new String[]{fileName});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count > 0;
    }

    public boolean deleteOtherTasks(String caseNo, String mediaType) {
        // SQL != never matches NULL, so rows of this claim that have no media type survive. For
        // example, with caseNo "C1" and type "Video", the "Image" rows of C1 are deleted but its
        // "Video" rows are kept.
        String where = VideoRecordingTable.claimNoColumn + " = ? AND " + VideoRecordingTable.mediaTypeColumn + " != ?";
        database = openWritable();
        int count = 0;
        try {
            count = database.delete(VideoRecordingTable.tableName, where, new String[]{caseNo, mediaType});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count > 0;
    }

    public boolean deleteMatchingTasks(String caseNo, String fileName) {
        // Removes the rows of one claim whose stored path equals fileName. The media type is not
        // checked here.
        String where = VideoRecordingTable.claimNoColumn + " = ? AND " + VideoRecordingTable.videoPathColumn + " = ? ";
        database = openWritable();
        int count = 0;
        try {
            count = database.delete(VideoRecordingTable.tableName, where, new String[]{caseNo, fileName});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count > 0;
    }

    /**
     * Clears all recordings of a claim and then sets that case's video flag to false. It returns
     * true only when both the delete and the update changed at least one row.
     */
    public boolean deleteTaskAndFlagCase(String claimId) {
        String where = VideoRecordingTable.claimNoColumn + " = ?";
        String whereClause = CaseMasterTable.claimNoColumn + " = ?";
        database = openWritable();
        int count = 0;
        try {
            count = database.delete(VideoRecordingTable.tableName, where, new String[]{claimId});
            // When no recording rows exist, the case row is left untouched and the method returns
            // false.
            if (count > 0) {
                ContentValues values = new ContentValues();
                values.put(CaseMasterTable.isVideoAvailableColumn, false);
                // The delete and the update are separate statements with no shared transaction
                // around them, so the delete is kept even when this update changes no row.
                int conditionFlagOperation = database.update(CaseMasterTable.tableName, values, whereClause, new String[]{claimId});
                if (conditionFlagOperation > 0) {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public boolean deleteFile(String zipFileName) {
        String where = ZipDetailsTable.zipFileNameColumn + " = ? ";
        database = openWritable();
        int count = 0;
        try {
            // Removes every entry of this zip. Afterwards getTasksByFile and getServerPathsByFile
            // return empty lists for that name.
            count = database.delete(ZipDetailsTable.tableName, where, new String[]{zipFileName});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count > 0;
    }

    //  select methods //
    public CaseDetails getCase(String claimNumber) {
        database = openReadable();
        String query = "SELECT * FROM " + CaseMasterTable.tableName + " WHERE " + CaseMasterTable.claimNoColumn + " = ?";
        database = openReadable();
        Cursor rawQuery = null;
        // The object is created before the query. An unknown claim, or a query that fails, still
        // returns a CaseDetails with none of its fields set, not null.
        CaseDetails caseDetails = new CaseDetails();
        try {
            rawQuery = database.rawQuery(query, new String[]{claimNumber});
            if (rawQuery != null && rawQuery.getCount() > 0) {
                // If several rows share the claim number, each pass overwrites the same object, so
                // the values of the last row win.
                while (rawQuery.moveToNext()) {
                    caseDetails.setInsuredName(rawQuery.getString(rawQuery.getColumnIndex(CaseMasterTable.insuredNameColumn)));
                    caseDetails.setPolicyNumber(rawQuery.getString(rawQuery.getColumnIndex(CaseMasterTable.policyNoColumn)));
                    caseDetails.setDateOfLoss(rawQuery.getString(rawQuery.getColumnIndex(CaseMasterTable.dateOfLossColumn)));
                    caseDetails.setClaimNumber(rawQuery.getString(rawQuery.getColumnIndex(CaseMasterTable.claimNoColumn)));
                    caseDetails.setRegistrationNo(rawQuery.getString(rawQuery.getColumnIndex(CaseMasterTable.registrationNoColumn)));
                    caseDetails.setEngineNo(rawQuery.getString(rawQuery.getColumnIndex(CaseMasterTable.engineNoColumn)));
                    caseDetails.setChassisNo(rawQuery.getString(rawQuery.getColumnIndex(CaseMasterTable.chassisNoColumn)));
                    caseDetails.setRepairerWorkshop(rawQuery.getString(rawQuery.getColumnIndex(CaseMasterTable.repairWorkshopNameColumn)));
                    // The id is read as a double, while getCaseId reads the same column as an int.
                    caseDetails.setId(rawQuery.getDouble(rawQuery.getColumnIndexOrThrow(CaseMasterTable.idColumn)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) rawQuery.close();
        }
        return caseDetails;
    }

    /**
     * Builds one CaseDetails per matching row, but fills only the insured name, policy number,
     * date of loss and claim number.
     */
    public List<CaseDetails> getCases(String claimNumber) {
        List<CaseDetails> details = new ArrayList<>();
        database = openReadable();
        String query = "SELECT * FROM " + CaseMasterTable.tableName + " WHERE " + CaseMasterTable.claimNoColumn + " = ?";
        database = openReadable();
        Cursor rawQuery = null;
        try {
            rawQuery = database.rawQuery(query, new String[]{claimNumber});
            if (rawQuery != null && rawQuery.getCount() > 0) {
                while (rawQuery.moveToNext()) {
                    CaseDetails caseDetails = new CaseDetails();
                    caseDetails.setInsuredName(rawQuery.getString(rawQuery.getColumnIndex(CaseMasterTable.insuredNameColumn)));
                    caseDetails.setPolicyNumber(rawQuery.getString(rawQuery.getColumnIndex(CaseMasterTable.policyNoColumn)));
                    caseDetails.setDateOfLoss(rawQuery.getString(rawQuery.getColumnIndex(CaseMasterTable.dateOfLossColumn)));
                    caseDetails.setClaimNumber(rawQuery.getString(rawQuery.getColumnIndex(CaseMasterTable.claimNoColumn)));
                    details.add(caseDetails);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) rawQuery.close();
        }
        return details;
    }


    /**
     * Returns the id of the last matching row, truncated to an int by getInt. It returns 0 when
     * the claim is missing or the query throws.
     */
    public int getCaseId(String claimNumber) {
        String query = "SELECT " + CaseMasterTable.idColumn + " FROM " + CaseMasterTable.tableName + " WHERE " + CaseMasterTable.claimNoColumn + " = ?";
        database = openReadable();
        int id = 0;
        try {
            Cursor cursor = database.rawQuery(query, new String[]{claimNumber});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    id = cursor.getInt(cursor.getColumnIndexOrThrow(CaseMasterTable.idColumn));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Reads every case row and fills ten fields on each, including the contact number, which
     * getCase does not read.
     */
    public List<CaseDetails> getAllCases() {
        List<CaseDetails> details = new ArrayList<>();

        database = openReadable();
        String query = "SELECT * FROM " + CaseMasterTable.tableName;
        database = openReadable();
        Cursor rawQuery = null;
        try {
            // Passing null as the bind arguments is allowed because this query has no
            // placeholders.
            rawQuery = database.rawQuery(query, null);
            if (rawQuery != null && rawQuery.getCount() > 0) {
                while (rawQuery.moveToNext()) {
                    CaseDetails caseDetails = new CaseDetails();
                    caseDetails.setInsuredName(rawQuery.getString(rawQuery.getColumnIndex(CaseMasterTable.insuredNameColumn)));
                    caseDetails.setPolicyNumber(rawQuery.getString(rawQuery.getColumnIndex(CaseMasterTable.policyNoColumn)));
                    caseDetails.setDateOfLoss(rawQuery.getString(rawQuery.getColumnIndex(CaseMasterTable.dateOfLossColumn)));
                    caseDetails.setClaimNumber(rawQuery.getString(rawQuery.getColumnIndex(CaseMasterTable.claimNoColumn)));
                    caseDetails.setInsuredContactNumber(rawQuery.getString(rawQuery.getColumnIndex(CaseMasterTable.insuredContactColumn)));
                    caseDetails.setEngineNo(rawQuery.getString(rawQuery.getColumnIndex(CaseMasterTable.engineNoColumn)));
                    caseDetails.setChassisNo(rawQuery.getString(rawQuery.getColumnIndex(CaseMasterTable.chassisNoColumn)));
                    caseDetails.setRepairerWorkshop(rawQuery.getString(rawQuery.getColumnIndex(CaseMasterTable.repairWorkshopNameColumn)));
                    caseDetails.setRegistrationNo(rawQuery.getString(rawQuery.getColumnIndex(CaseMasterTable.registrationNoColumn)));
                    caseDetails.setId(rawQuery.getDouble(rawQuery.getColumnIndex(CaseMasterTable.idColumn)));
                    details.add(caseDetails);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) rawQuery.close();
        }
        return details;
    }

    public String getLastClaimNumber() {
        List<String> details = new ArrayList<>();
        database = openReadable();
        try {
            // Groups the zip details by claim number, so each claim number shows up once, whatever
            // the number of files under it.
            Cursor cursor = database.query(ZipDetailsTable.tableName, new String[]{ZipDetailsTable.claimNoColumn}, null, null, ZipDetailsTable.claimNoColumn, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(ZipDetailsTable.claimNoColumn));
                    details.add(name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (details.size() > 0) {
            // The last group in the order the cursor returns them is chosen. With no zip rows, or
            // when the query throws, the method returns "".
            return details.get(details.size() - 1);
        }
        return "";
    }

    /**
     * Returns one claim number per case row, in the order the cursor returns the rows.
     */
    public List<String> getAllCaseNames() {
        List<String> details = new ArrayList<>();

        database = openReadable();
        String query = "SELECT " + CaseMasterTable.claimNoColumn + " FROM " + CaseMasterTable.tableName;
        database = openReadable();
        Cursor rawQuery = null;
        try {
            rawQuery = database.rawQuery(query, null);
            if (rawQuery != null && rawQuery.getCount() > 0) {
                while (rawQuery.moveToNext()) {
                    // getColumnIndex returns -1 for a missing column, and reading -1 throws. The
                    // catch then stops the loop, leaving only the names added so far.
                    String claimNo = rawQuery.getString(rawQuery.getColumnIndex(CaseMasterTable.claimNoColumn));
                    details.add(claimNo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) rawQuery.close();
        }
        return details;
    }


    /**
     * Returns the compressed path of the last matching recording row. It is "" when the claim has
     * no rows, and null when that row's column holds NULL.
     */
    public String getCompressedVideoPath(String caseId) {
        String value = "";
        String query = "SELECT " + VideoRecordingTable.compressedVideoPathColumn + " FROM " + VideoRecordingTable.tableName + " WHERE " + VideoRecordingTable.claimNoColumn + " = ?";
        database = openReadable();
        Cursor cursor;
        try {
            cursor = database.rawQuery(query, new String[]{caseId});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    value = cursor.getString(cursor.getColumnIndexOrThrow(VideoRecordingTable.compressedVideoPathColumn));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * All three filters must match. For example, claim "C1", category "Front" and type "Image"
     * return only the stored paths of C1's Front images.
     */
    public List<String> getFileNames(String caseNumber, String imageCategory, String mediaType) {
        List<String> images = new ArrayList<>();
        String query = "SELECT " + VideoRecordingTable.videoPathColumn + " FROM " + VideoRecordingTable.tableName
                + " WHERE " + VideoRecordingTable.claimNoColumn + " = ?  AND " + VideoRecordingTable.imageCategoryColumn + " = ?" +
                " AND " + VideoRecordingTable.mediaTypeColumn + " = ?";
        database = openReadable();
        Cursor cursor;
        try {
            cursor = database.rawQuery(query, new String[]{caseNumber, imageCategory, mediaType});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String fileName = cursor.getString(cursor.getColumnIndexOrThrow(VideoRecordingTable.videoPathColumn));
                    images.add(fileName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return images;
    }

    /**
     * The media type works as an exclusion filter, in the same way as in deleteOtherTasks.
     */
    public List<PendingUpload> getRelatedTasks(String mediaType, String claimId) {
        List<PendingUpload> images = new ArrayList<>();
        String query = "SELECT " + VideoRecordingTable.videoPathColumn + ", " + VideoRecordingTable.mediaTypeColumn + " FROM " + VideoRecordingTable.tableName
                + " WHERE " + VideoRecordingTable.mediaTypeColumn + " != ? AND " + VideoRecordingTable.claimNoColumn + " = ?";
        database = openReadable();
        Cursor cursor;
        try {
            // The first argument is bound to the media type, and rows whose media type differs
            // from it are returned. Each result carries the stored recording path in its file path
            // field and the media type in its media type field. insertTasks later reads them back
            // through those same getters.
            cursor = database.rawQuery(query, new String[]{mediaType, claimId});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PendingUpload upload = new PendingUpload();
                    String fileName = "";
                    // The compressed video path is always set to an empty string here.
                    upload.setCompressedVideoPath(fileName);
                    upload.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(VideoRecordingTable.videoPathColumn)));
                    // The claim number is taken from the argument, not read from the row, because
                    // the query selects only the path and media type columns.
                    upload.setClaimNumber(claimId);
                    upload.setMediaType(cursor.getString(cursor.getColumnIndexOrThrow(VideoRecordingTable.mediaTypeColumn)));
                    images.add(upload);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return images;
    }

    /**
     * Searches all claims for rows of this media type. Only rows that already have a compressed
     * path are returned, so recordings not yet compressed are skipped.
     */
    public List<PendingUpload> getTasksForFile(String mediaType) {
        List<PendingUpload> images = new ArrayList<>();
        String query = "SELECT " + VideoRecordingTable.videoPathColumn + ", " + VideoRecordingTable.compressedVideoPathColumn + ", " + VideoRecordingTable.claimNoColumn + " FROM " + VideoRecordingTable.tableName
                + " WHERE " + VideoRecordingTable.mediaTypeColumn + " = ?";
        database = openReadable();
        Cursor cursor;
        try {
            cursor = database.rawQuery(query, new String[]{mediaType});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String fileName = cursor.getString(cursor.getColumnIndexOrThrow(VideoRecordingTable.compressedVideoPathColumn));
                    // Both a NULL column and an empty string exclude the row.
                    if (fileName != null && !fileName.isEmpty()) {
                        PendingUpload upload = new PendingUpload();
                        upload.setCompressedVideoPath(fileName);
                        upload.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(VideoRecordingTable.videoPathColumn)));
                        // The media type is not copied into the result, even though the rows were
                        // chosen by it.
                        upload.setClaimNumber(cursor.getString(cursor.getColumnIndexOrThrow(VideoRecordingTable.claimNoColumn)));
                        images.add(upload);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return images;
    }

    public List<String> getAllSurveys() {
        List<String> allSurveyors = new ArrayList<>();
        // The query is the SqlSchema.selectFromKeyword prefix followed by the table name, and only
        // the surveyor name column is read from the result.
        String query = SqlSchema.selectFromKeyword + SurveyorMasterTable.tableName;
        database = openReadable();
        Cursor rawQuery = null;
        try {
            rawQuery = database.rawQuery(query, null);
            // There is no count check. On an empty table, moveToNext returns false at once and the
            // list stays empty.
            if (rawQuery != null) {
                while (rawQuery.moveToNext()) {
                    // The Surveyor object only carries the name from the cursor to the list. No
                    // other fields are set on it.
                    Surveyor surveyor = new Surveyor();
                    surveyor.setSurveyorName(rawQuery.getString(rawQuery.getColumnIndex(SurveyorMasterTable.surveyorNameColumn)));
                    allSurveyors.add(surveyor.getSurveyorName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) rawQuery.close();
        }
        return allSurveyors;
    }

    /**
     * Returns the recording time of the last row for this claim, or 0 when the claim has no
     * recordings or the query throws.
     */
    public long getTimestamp(String caseNumber) {
        String query = "SELECT " + VideoRecordingTable.timeOfRecordingColumn + " FROM " + VideoRecordingTable.tableName + " WHERE " + VideoRecordingTable.claimNoColumn + " = ?";
        database = openReadable();
        long value = 0L;
        Cursor cursor;
        try {
            cursor = database.rawQuery(query, new String[]{caseNumber});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    value = cursor.getLong(cursor.getColumnIndexOrThrow(VideoRecordingTable.timeOfRecordingColumn));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns the path of the last recording that matches both the claim and the media type, or ""
     * when there is none. insertCase treats a non-empty result for "Video" as meaning the case has
     * video.
     */
    public String getValueForCase(String caseNumber, String mediaType) {
        String filePath = "";
        String query = "SELECT " + VideoRecordingTable.videoPathColumn + " FROM " + VideoRecordingTable.tableName + " WHERE " + VideoRecordingTable.claimNoColumn + " = ? AND " + VideoRecordingTable.mediaTypeColumn + " = ?";
        database = openReadable();
        Cursor cursor;
        try {
            cursor = database.rawQuery(query, new String[]{caseNumber, mediaType});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    filePath = cursor.getString(cursor.getColumnIndexOrThrow(VideoRecordingTable.videoPathColumn));
                }
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * Works the same way as getAllSurveys: the prefix plus the table name, with only the garage
     * name column read.
     */
    public List<String> getAllWorkshops() {
        List<String> allWorkshops = new ArrayList<>();
        String query = SqlSchema.selectFromKeyword + WorkshopMasterTable.tableName;
        database = openReadable();
        Cursor rawQuery = null;
        try {
            rawQuery = database.rawQuery(query, null);
            if (rawQuery != null) {
                while (rawQuery.moveToNext()) {
                    Garage garage = new Garage();
                    // A Garage object is used only to carry the name. If the name column is
                    // missing, the read throws and the list keeps whatever was added before it.
                    garage.setGarageName(rawQuery.getString(rawQuery.getColumnIndex(WorkshopMasterTable.garageNameColumn)));
                    allWorkshops.add(garage.getGarageName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) rawQuery.close();
        }
        return allWorkshops;
    }
}
