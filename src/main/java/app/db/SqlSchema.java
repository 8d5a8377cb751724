/*
 * Holds the SQL text for a local SQLite database: shared keyword and type fragments at the top,
 * then one nested class per table with its name, its column names and a CREATE TABLE statement
 * built from them. Queries stay in step with the stored schema only if they use these column
 * fields rather than literal names. Each createSql is concatenated once, when its nested class is
 * first initialised, from the fields declared above it, so it must stay below them, and
 * reassigning a public column field later changes neither the built statement nor existing tables.
 */
package app.db;

final class SqlSchema {

    /**
     * The fragments carry their own spacing: this keyword has no trailing space, so a table name
     * joined to it must begin with one, while textType and integerType are padded on both sides
     * and selectFromKeyword ends with a space.
     */
    public static String createTableKeyword = "CREATE TABLE";
    public static String textType = " TEXT ";
    public static String integerType = " INTEGER ";
    public static String openParen = " (";
    public static String closeParen = " )";
    public static String semicolon = ";";
    public static String separator = " , ";
    public static String selectFromKeyword = "SELECT * FROM ";

    static class ZipDetailsTable {
        /**
         * Padded with spaces so it can sit directly between other fragments; the extra whitespace
         * between tokens does not change the SQL.
         */
        public static String tableName = " zipDetails ";
        public static String idColumn = "_id";
        public static String claimNoColumn = "claim_no";
        public static String caseIdColumn = "case_id";
        public static String latitudeColumn = "latitude";
        public static String longitudeColumn = "longitude";
        public static String fileNameColumn = "file_name";
        public static String filePathColumn = "file_path";
        public static String documentTypeColumn = "document_type";
        public static String zipFileNameColumn = "zip_file_name";
        public static String zipFilePathColumn = "zip_file_path";
        public static String zipFileServerPathColumn = "zip_file_server_path";

        /**
         * Builds "CREATE TABLE  zipDetails  (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,
         * claim_no TEXT NOT NULL , ..." ending in "zip_file_server_path TEXT NOT NULL);". All
         * seven TEXT columns are NOT NULL, so an insert missing any of them fails, while case_id,
         * latitude and longitude may be left out.
         */
        public static String createSql = "CREATE TABLE " + tableName + " ("
                + idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + SqlSchema.separator
                + claimNoColumn + " TEXT NOT NULL" + SqlSchema.separator
                + caseIdColumn + " DOUBLE" + SqlSchema.separator
                + latitudeColumn + " DOUBLE" + SqlSchema.separator
                + longitudeColumn + " DOUBLE" + SqlSchema.separator
                + fileNameColumn + " TEXT NOT NULL" + SqlSchema.separator
                + filePathColumn + " TEXT NOT NULL" + SqlSchema.separator
                + documentTypeColumn + " TEXT NOT NULL" + SqlSchema.separator
                + zipFileNameColumn + " TEXT NOT NULL" + SqlSchema.separator
                + zipFilePathColumn + " TEXT NOT NULL" + SqlSchema.separator
                + zipFileServerPathColumn + " TEXT NOT NULL);";
    }

    static class VideoRecordingTable {
        public static String tableName = " videoRecording ";

        public static String idColumn = "_id";
        public static String claimNoColumn = "claim_no";
        public static String videoPathColumn = "video_path";
        public static String timeOfRecordingColumn = "time_of_recording";
        public static String isUploadedColumn = "is_uploaded";
        public static String compressedVideoPathColumn = "compressed_video_path";
        public static String mediaTypeColumn = "media_type";
        public static String imageCategoryColumn = "image_category";

        /**
         * Only _id carries a constraint; every other column accepts NULL. LONG and BOOLEAN are not
         * native SQLite types, but SQLite accepts such names and applies its type-affinity rules
         * to them instead of rejecting the statement.
         */
        public static String createSql = "CREATE TABLE " + tableName + " ("
                + idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT" + SqlSchema.separator
                + claimNoColumn + " TEXT" + SqlSchema.separator
                + videoPathColumn + " TEXT" + SqlSchema.separator
                + timeOfRecordingColumn + " LONG" + SqlSchema.separator
                + isUploadedColumn + " BOOLEAN" + SqlSchema.separator
                + compressedVideoPathColumn + " TEXT" + SqlSchema.separator
                + mediaTypeColumn + " TEXT" + SqlSchema.separator
                + imageCategoryColumn + " TEXT);";
    }

    static class WorkshopMasterTable {
        public static String tableName = " workshopMaster ";
        public static String idColumn = "_id";
        public static String garageNameColumn = "garage_name";
        public static String isActiveColumn = "is_active";
        public static String lastUpdatedDateColumn = "last_updated_date";
        public static String lastUpdatedByColumn = "last_updated_by";
        /**
         * Traced: "CREATE TABLE" + " workshopMaster " + " (" gives "CREATE TABLE workshopMaster
         * (", then "_id INTEGER  , garage_name TEXT  , is_active TEXT  , last_updated_date TEXT  ,
         * last_updated_by TEXT  );". The leading space of tableName is the only thing separating
         * it from the keyword, and _id here is a plain INTEGER with no key, so duplicate ids are
         * accepted.
         */
        public static String createSql = SqlSchema.createTableKeyword + tableName + SqlSchema.openParen
                + idColumn + SqlSchema.integerType + SqlSchema.separator
                + garageNameColumn + SqlSchema.textType + SqlSchema.separator
                + isActiveColumn + SqlSchema.textType + SqlSchema.separator
                + lastUpdatedDateColumn + SqlSchema.textType + SqlSchema.separator
                + lastUpdatedByColumn + SqlSchema.textType + SqlSchema.closeParen + SqlSchema.semicolon;
    }

    static class SurveyorMasterTable {
        public static String tableName = " surveyorMaster ";
        public static String idColumn = "_id";
        public static String surveyorNameColumn = "surveyor_name";
        public static String surveyorTypeColumn = "surveyor_type";
        public static String isActiveColumn = "is_active";
        public static String lastUpdatedDateColumn = "last_updated_date";
        public static String lastUpdatedByColumn = "last_updated_by";
        /**
         * Same layout as workshopMaster with one more text column; is_active is TEXT here too, so
         * filters on it must use the same text values the writer stores.
         */
        public static String createSql = SqlSchema.createTableKeyword + tableName + SqlSchema.openParen
                + idColumn + SqlSchema.integerType + SqlSchema.separator
                + surveyorNameColumn + SqlSchema.textType + SqlSchema.separator
                + surveyorTypeColumn + SqlSchema.textType + SqlSchema.separator
                + isActiveColumn + SqlSchema.textType + SqlSchema.separator
                + lastUpdatedDateColumn + SqlSchema.textType + SqlSchema.separator
                + lastUpdatedByColumn + SqlSchema.textType + SqlSchema.closeParen + SqlSchema.semicolon;
    }


    static class CaseMasterTable {
        /**
         * Unlike the other table names this one has no padding; createSql adds its own spaces, and
         * other concatenations must too, e.g. selectFromKeyword + tableName gives "SELECT * FROM
         * caseMaster".
         */
        public static String tableName = "caseMaster";

        public static String idColumn = "_id";
        public static String claimNoColumn = "claim_no";
        public static String policyNoColumn = "policy_no";
        public static String statusIdColumn = "status_id";
        public static String insuredNameColumn = "insured_name";
        public static String insuredContactColumn = "insured_contact";
        public static String dateOfLossColumn = "date_of_loss";
        public static String dateOfIntimationLossColumn = "date_of_intimation_loss";
        public static String registrationNoColumn = "registration_no";
        public static String engineNoColumn = "engine_no";
        public static String chassisNoColumn = "chassis_no";
        public static String repairWorkshopNameColumn = "repair_workshop_name";
        public static String surveyorNameColumn = "surveyor_name";
        public static String lastUpdatedByColumn = "lastupdatedby";
        public static String lastUpdatedDateColumn = "lastupdateddate";
        public static String isVideoAvailableColumn = "isVideoAvailable";


        /**
         * claim_no is the primary key, so each claim has at most one row and a plain insert of an
         * existing claim number fails with a constraint error; _id is an ordinary INTEGER column
         * that gets no automatic value.
         */
        public static String createSql = "CREATE TABLE " + tableName + " (" + idColumn
                + " INTEGER"+SqlSchema.separator
                + claimNoColumn + " TEXT PRIMARY KEY"+SqlSchema.separator
                + policyNoColumn + " TEXT"+SqlSchema.separator
                + statusIdColumn + " INTEGER"+SqlSchema.separator
                + insuredNameColumn + " TEXT"+SqlSchema.separator
                + insuredContactColumn + " TEXT"+SqlSchema.separator
                + dateOfLossColumn + " TEXT"+SqlSchema.separator
                + dateOfIntimationLossColumn + " TEXT"+SqlSchema.separator
                + registrationNoColumn + " TEXT"+SqlSchema.separator
                + engineNoColumn + " TEXT"+SqlSchema.separator
                + chassisNoColumn + " TEXT"+SqlSchema.separator
                + repairWorkshopNameColumn + " TEXT"+SqlSchema.separator
                + surveyorNameColumn + " TEXT"+SqlSchema.separator
                + lastUpdatedByColumn + " TEXT"+SqlSchema.separator
                + lastUpdatedDateColumn + " TEXT"+SqlSchema.separator
                + isVideoAvailableColumn + " BOOLEAN" + ");";
    }
}
