/*
 * Android Application subclass that doubles as a static holder for app-wide state: session ID,
 * current user, metadata and its values, location, the current media file and name, the last
 * action time and GeoJSON text, kept in static fields behind plain getters and setters. onCreate
 * chains two crash handlers. getContext hands out the instance the framework built, and the
 * storage helpers use it to find the app's external Documents folder. Per-user paths and media
 * file paths read the current user and the sanitised media name, so setCurrentUser and
 * setCurrentMediaName need to run before them. Further helpers decode bitmaps downsampled toward a
 * requested size and read the package version.
 */
package com.fendefen.formation.helpers;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.fendefen.formation.classes.FormSetMetaValue;
import com.fendefen.formation.classes.Metadata;
import com.fendefen.formation.classes.User;
import com.fendefen.formation.controls.ui.media.BackgroundUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class MyApplication extends Application {

    public static final String MEDIA_TAG = "<M|e|D|1|A>";
    public static final String RESULT = "result";
    public static final String SUCCESS = "success";
    public static final String ERROR = "error";
    public static final String ERROR_MESSAGE = "errorMessage";
    public static final String VERSION = "LIVE";
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    public static final String PREFS_NAME = "PrefsFile";
    public static final String PREF_USERNAME = "username";
    public static final String PREF_USER_ID = "userID";

    public static final int BUILD = 5010009;

    private static String sessionID;
    /**
     * A View held in a static field keeps its Activity reachable until setCurrentView replaces it
     * or passes null.
     */
    @SuppressLint("StaticFieldLeak")
    private static View currentView;
    /**
     * The lists start empty, so getMetaDataValueByName can iterate before any setter has run.
     */
    private static ArrayList<Metadata> currentMetaData = new ArrayList<>();
    private static ArrayList<FormSetMetaValue> currentMetaValues = new ArrayList<>();
    public static ArrayList<Integer> currentFormSubmissions = new ArrayList<>();
    public static ArrayList<Integer> currentFormSetSubmissions = new ArrayList<>();
    private static User currentUser = null;
    public static int currentSubmission;
    public static boolean jsonToConvert = false;
    //GPS Stuff
    private static Location location;
    private static int Dno = 9001;
    private static String DnoAddress;
    private static boolean noShowForm;
    /**
     * A Boolean object, so getSkip returns null until setSkip is called, and unboxing that null
     * throws.
     */
    private static Boolean skip;
    private static File currentMediaFile;
    private static String currentMediaName;

    private static Date lastAction;

    private static String geoJsonString;

    private static MyApplication instance = null;

    /**
     * The framework calls this constructor when the process starts, so from then on instance
     * points at the real Application.
     */
    public MyApplication() {
        instance = this;
    }

    public static MyApplication getContext() {
        // Only reached if the framework has not yet constructed the Application; an instance made
        // here has no base Context attached.
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    private static BackgroundUploader backgroundUploader; //For background uploads of media

    /**
     * Each call replaces the reference with a new BackgroundUploader; the previous one is not
     * stopped here.
     */
    public static void startBackgroundUploader() {
        backgroundUploader = new BackgroundUploader();
    }

    public static void stopBackgroundUploader() {
        // startBackgroundUploader has to have run first, otherwise the field is still null.
        backgroundUploader.stopRunnable();
    }

    public static BackgroundUploader MyBackgroundWorker() {
        return backgroundUploader;
    }

    public static ArrayList<Metadata> getCurrentMetaData() {
        return currentMetaData;
    }

    public static void setCurrentMetaData(ArrayList<Metadata> currentMetaData) {
        MyApplication.currentMetaData = currentMetaData;
    }

    public static ArrayList<FormSetMetaValue> getCurrentMetaValues() {
        return currentMetaValues;
    }

    public static void setCurrentMetaValues(ArrayList<FormSetMetaValue> currentMetaValues) {
        MyApplication.currentMetaValues = currentMetaValues;
    }

    /**
     * Finds metadata whose description equals the name, then scans every value whose metaDataId
     * matches that metadata's ID, so the last match in list order wins. For example, values "A"
     * then "B" for the same ID return "B". Returns "" when nothing matches.
     */
    public static String getMetaDataValueByName(String metaDataName) {
        String metaDataValue = "";
        for (Metadata metadata : getCurrentMetaData()) {
            if (metadata.getDescription() != null && metadata.getDescription().equals(metaDataName)) {
                for (FormSetMetaValue value : getCurrentMetaValues()) {
                    if (metadata.getId() == value.getMetaDataId()) {
                        metaDataValue = value.getValue();
                    }
                }
            }
        }
        return metaDataValue;
    }

    public static void updateUser(String message, int duration) {
        // Uses the application instance as the Context, so it works from any screen, but
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(instance, message, duration).show();
    }

    //Works out the power-of-2 sample size for decoding a bitmap scaled down towards the requested size.
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images already within the requested size in both dimensions keep a sample size of 1.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                // Example: a 4000x3000 image with a 800x600 request gives halves of 2000x1500.
                // Size 1 passes (2000>800, 1500>600) and becomes 2. Size 2 passes (1000>800,
                // 750>600) and becomes 4. At size 4, 500>800 fails, so the result is 4 and the
                // decoded image is 1000x750, never smaller than requested.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    //Method passed more specific file details to return a smaller, resized bitmap.
    public static Bitmap decodeSampledBitmapFromFile(File file, int reqWidth, int reqHeight) {
        // A null file returns null without touching BitmapFactory.
        if (file == null) { return null; }
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixel memory.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        // Calculate inSampleSize
        options.inSampleSize = MyApplication.calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        // This second decode returns the downsampled bitmap, or null if the file cannot be
        // decoded.
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }



    public static Location getLocation() {
        return location;
    }

    public static void setLocation(Location loc) {
        location = loc;
    }

    public static int getDno() {
        return Dno;
    }

    public static void setDno(int dno) {
        Dno = dno;
    }

    public static Boolean getSkip() {
        return skip;
    }

    public static void setSkip(Boolean skip) {
        MyApplication.skip = skip;
    }

    public static String getDnoAddress() {
        return DnoAddress;
    }

    public static void setDnoAddress(String dnoAddress) {
        DnoAddress = dnoAddress;
    }

    public static boolean isNoShowForm() {
        return noShowForm;
    }

    public static void setNoShowForm(boolean noShowForm) {
        MyApplication.noShowForm = noShowForm;
    }

    public static String getGeoJsonString() {
        return geoJsonString;
    }

    public static void setGeoJsonString(String geoJsonString) {
        MyApplication.geoJsonString = geoJsonString;
    }

    public static Date getLastAction() {
        return lastAction;
    }

    public static void setLastAction(Date lastAction) {
        MyApplication.lastAction = lastAction;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // CrashReport's handler becomes the default first, so that the next lines can capture it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReport(this).getExceptionHandler());

        // CrashReporter keeps the handler set above and installs its own in front of it
        CrashReporter crashReporter = CrashReporter.getInstance();
        crashReporter.defaultUHE = Thread.getDefaultUncaughtExceptionHandler();
        // Swapping this line with the one above would leave CrashReporter holding the previous
        // system handler instead of CrashReport's.
        Thread.setDefaultUncaughtExceptionHandler(crashReporter.handler);
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(User currentUser) {
        MyApplication.currentUser = currentUser;
    }

    public static File getCurrentMediaFile() {
        return currentMediaFile;
    }

    public static void setCurrentMediaFile(File currentMediaFile) {
        MyApplication.currentMediaFile = currentMediaFile;
    }

    public static String getCurrentMediaName() {
        return currentMediaName;
    }

    /**
     * Builds AppFiles/Media/<pageId>/ under the shared storage folder and returns the first name
     * not yet on disk: name+ext, then name1+ext, name2+ext and so on. For example, if photo.jpg
     * and photo1.jpg exist, it returns .../photo2.jpg. ext is appended as given, so it carries its
     * own dot, and the file itself is not created.
     */
    public static String getNewFilePath(int pageId, String ext) {
        File rootDir;
        String dirStore = "Media";
        rootDir = MyApplication.getApplicationStorageDirectory(dirStore);

        File fileMedia = new File(rootDir + "/" + pageId + "/");
        if (!fileMedia.exists()) {
            // Creates the page folder and any missing parents.
            fileMedia.mkdirs();
        }

        int count = 0;
        // If setCurrentMediaName was never called, string concatenation writes the name as "null".
        File media = new File(fileMedia.getPath() + "/" + MyApplication.getCurrentMediaName() + ext);
        while (media.exists()) {
            count++;
            media = new File(fileMedia.getPath() + "/" + MyApplication.getCurrentMediaName() + count + ext);
        }

        return media.getPath();
    }

    //Characters filtered out of media names
    public static final String[] reservedChars =
            {
                    "|",
                    "\\",
                    "?",
                    "*",
                    "<",
                    "\"",
                    ":",
                    ">",
                    "+",
                    "[",
                    "]",
                    "/",
                    "'"
            };

    /**
     * Removes every occurrence of each reserved character; for example, "a/b:c" becomes "abc". A
     * null name throws at contains.
     */
    public static void setCurrentMediaName(String currentMediaName) {
        //Remove any reserved characters that may occur in the strings
        for (String reservedChar : reservedChars) {
            if (currentMediaName.contains(reservedChar)) {
                currentMediaName = currentMediaName.replace(reservedChar, "");
            }
        }

        MyApplication.currentMediaName = currentMediaName;
    }

    public static String getSessionID() {
        return sessionID;
    }

    public static void setSessionID(String sessionID) {
        MyApplication.sessionID = sessionID;
    }

    public static View getCurrentView() {
        return currentView;
    }

    public static void setCurrentView(View currentView) {
        MyApplication.currentView = currentView;
    }

    //Convenience method for adding the version number to activities
    public static String VersionNumber(Context ctc) {
        // Falls back to "not available" when there is no PackageManager or the package is not
        // found.
        String version = "not available";
        PackageManager packageManager = ctc.getPackageManager();
        String packageName = ctc.getPackageName();

        if (packageManager != null) {
            try {
                version = packageManager.getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return version;
    }

    /**
     * Returns the package versionCode as text, or null when the package name is missing or not
     * found.
     */
    public static String buildNumber(Context ctc) {
        PackageManager packageManager = ctc.getPackageManager();
        String packageName = ctc.getPackageName();

        if (packageName == null) {
            return null;
        }

        try {
            return String.valueOf(packageManager.getPackageInfo(packageName, 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /*

    * Application storage directories for content created by the app (documents,

    * media, etc.) and used across all users.

    * getCurrentUser().getUserID() can be used to segment per-user storage

    */


    public static File getApplicationStorageDirectory(String appFolder) {

        // The shared layout is <Documents>/AppFiles/<appFolder>/.
        return getApplicationStorageDirectoryInternal(appFolder,false);

    }

    public static File getApplicationUserStorageDirectory(String appFolder) {

        // Adds a per-user level, <Documents>/AppFiles/<appFolder>/<userID>/, so a current user
        // must be set.
        return getApplicationStorageDirectoryInternal(appFolder,true);

    }

    //Whether this is a Documents app folder, or a user specific subfolder underneath

    protected static File getApplicationStorageDirectoryInternal(String appFolder, boolean appendUserDir) {

        // getExternalFilesDirs lists the app-specific Documents folders on each storage volume,
        // and index 0 is the primary one; Android removes these folders when the app is
        // uninstalled.
        File docDir = getContext().getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS)[0]; //only external storage (primary possibly internal)

        String subFolderVal;
        // An empty folder name maps to the AppFiles root; a null name throws at isEmpty.
        if (appFolder.isEmpty()) {
            subFolderVal = "/AppFiles/";
        } else {
            subFolderVal = "/AppFiles/" + appFolder + "/";
        }

        // Example: appFolder "Media" and user ID 42 give "/AppFiles/Media/42/".
        String subFolder = appendUserDir
                ? subFolderVal + getCurrentUser().getUserID() + "/" :
                subFolderVal;

            File fendefenDocs = new File(docDir, subFolder);
            // The folder is created on demand, so callers normally receive an existing directory.
            if (!fendefenDocs.exists()) {
                fendefenDocs.mkdirs();
            }
            return fendefenDocs;


    }


    public static File getMediaStorageDirectory() {
        // On Android 9 (P) and later, media goes to the per-user app-specific folder; on older
        // versions it goes to AppFiles/Media/<userID> at the root of shared external storage.
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
        return getApplicationUserStorageDirectory("Media");
        else return getMediaStorageDirectoryLegacy();
    }

    public static File getMediaStorageDirectoryLegacy() {
        File file;

        File mSDCard = Environment.getExternalStorageDirectory();

        // Like the per-user path, this needs a current user, otherwise getUserID is called on
        // null.
        file = new File(mSDCard, "/AppFiles/Media/" + MyApplication.getCurrentUser().getUserID());
        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }

    public static void getGeoJson() {
        // Returns right after starting the task, so callers get no result from this call.
        new RetrieveGeoJson().execute();
    }

}
