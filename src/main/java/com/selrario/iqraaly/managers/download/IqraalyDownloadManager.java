package com.selrario.iqraaly.managers.download;

import android.app.Application;
import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.selrario.iqraaly.R;
import com.selrario.iqraaly.analytics.local.engine.AnalyticsEngine;
import com.selrario.iqraaly.analytics.remote.EpisodeDownloadFailEvent;
import com.selrario.iqraaly.analytics.remote.EventLogger;
import com.selrario.iqraaly.base.ExtenstionsKt;
import com.selrario.iqraaly.managers.APIManager;
import com.selrario.iqraaly.managers.BookManager;
import com.selrario.iqraaly.managers.ChapterManager;
import com.selrario.iqraaly.managers.UserManager;
import com.selrario.iqraaly.model.Book;
import com.selrario.iqraaly.model.Chapter;
import com.selrario.iqraaly.model.Program;
import com.selrario.iqraaly.player.iqraalyplayer.datasource.DefaultMediaServerCredentials;
import com.selrario.iqraaly.player.iqraalyplayer.datasource.IqraalyHttpDataSourceKt;
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

/**
 * IQRAALY heavily relies on Andriod download manager to download media files by HTTP.
 * <p>
 * Download manager remains the center of media download in this app.
 */
public final class IqraalyDownloadManager implements AsyncCallback, AsyncCallbackCallers {

    private static final String TAG = "IqraalyDownloadManger";
    /**
     * The extension ".men" marks a file as a chapter download; the clearing, listing and
     * id-mapping code all rely on this suffix.
     */
    private static final String FILE_EXTENSION = ".men";
    /**
     * Each request's media type is this prefix followed by the chapter id, for example
     * "com.selrario.iqraaly/audio/42". This is how a download manager row is mapped back to its
     * chapter, so the prefix must stay stable across releases.
     */
    static final String MIME_TYPE = "com.selrario.iqraaly/audio/";

    private final Application context;
    private final DownloadManager downloadManager;

    /**
     * Length of the MIME_TYPE prefix. It is used as the substring start where the chapter id
     * begins.
     */
    private static final int MIMI_LENGTH = MIME_TYPE.length();

    /**
     * Use the constructor when you have a valid context to pass, this will initialize needed classes for other functions
     *
     * @param context The application
     */
    public IqraalyDownloadManager(final Application context) {
        this.context = context;
        this.downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    //==================================================================================================================
    // region Initializations
    //==================================================================================================================

    static int mapMimeToChapterId(String mime) {
        // Returns -1 for a null type and also for a suffix that is not an int, because the parse
        // exception is swallowed. "com.selrario.iqraaly/audio/42" gives 42, and
        // "com.selrario.iqraaly/audio/x" gives -1.
        int id = -1;
        try {
            if (mime == null)
                return -1;
            //The chapter id follows the mime prefix
            id = Integer.parseInt(mime.substring(MIMI_LENGTH));

        } catch (Exception e) { }
        return id;
    }

    /**
     * Active requests are removed before files are deleted, so no queued request is left pointing
     * into the directory being cleared.
     */
    public boolean clearDownloads() {
        stopAllDownloads();
        return deleteAllDownloads();
    }

    /**
     * This method marks chapters as not downloaded when the db has them as downloaded but their file is missing
     */
    public synchronized void invalidateDownloads() {

        try {
            final ChapterManager manager = ChapterManager.getChapterManager(this.context, SchedulerProvider.getInstance());

            //Get chapter ids that are from the dir
            final Single<List<String>> dirTask = manager.getDownloadedChaptersFromDir();

            //Get all chapters from db that are marked as download complete
            final Observable<List<Chapter>> dbTask = manager.getDownloadedChaptersFromDb();

            //Get the downloaded from dir result
            final List<String> downloadedChapterIdsFromDir =
                    dirTask.map(list -> {
                        ArrayList<String> chapterIds = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++)
                            chapterIds.add(fileNameToChapterId(list.get(i)));
                        return chapterIds;
                    }).blockingGet();

            //Get the downloaded from db result
            final List<String> downloadedChapterIdsFromDb =
                    dbTask.map(chapterList -> {
                        ArrayList<String> chapterIds = new ArrayList<>();
                        for (int i = 0; i < chapterList.size(); i++)
                            chapterIds.add(chapterList.get(i).getId());
                        return chapterIds;
                    }).blockingFirst();

            //Now check the chapters that are found in db but not in dir and then use
            //chapter manager to update those chapters
            for (int i = 0; i < downloadedChapterIdsFromDb.size(); i++) {
                final String chapterId = downloadedChapterIdsFromDb.get(i);

                // A chapter is marked not downloaded only when the database lists it as downloaded
                // and no file with that id exists in the directory.
                if (!downloadedChapterIdsFromDir.contains(chapterId))
                    manager.setDownloaded(false, chapterId);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    //==================================================================================================================
    // endregion Initializations
    //==================================================================================================================

    //==================================================================================================================
    // region Download
    //==================================================================================================================

    /**
     * The most important public method to call in order to download chapters
     * Note: This method doesn't guarantee successful download. It will always
     * check for validity but you shouldn't rely on this method to assume all is well
     * in terms of download.
     *
     * @param chapterId: The chapterId we need the download for
     * @param desc:      The description set on the download request
     */
    public synchronized void download(final int chapterId, final String desc) {

        /**
         * Check if download manager is enabled
         * <p>
         * If not, prompt user to turn it on
         * and do nothing further
         */
        if (!isDownloadManagerEnabled()) {
            startDownloadManagerSettings();
            return;
        }

        /**
         * Check if download alreayd exists
         */
        if (isDownloaded(String.valueOf(chapterId))) {
            DownloadNotifier.notifyUser(context, context.getString(R.string.already_in_downloading), false);
            return;
        }

        /**
         * Check if internet connection exists
         */
        if (!isConnectedToInternet()) {
            DownloadNotifier.notifyUser(context, context.getString(R.string.no_connection_home), false);
            return;
        } else {
            /**
             * Lastly check if max downloaded chapters threshold not exceeded
             */
            Cursor c = getDownloadCursor();
            // The cursor only holds paused, running and pending requests, so the limit of 100
            // counts active requests, not finished downloads.
            final int active = c == null ? 0 : c.getCount();
            if (c != null) c.close();
            if (active >= 100) {
                DownloadNotifier.notifyUser(context, context.getString(R.string.chapter_download_limit_exceeded));
                return;
            }
        }

        /**
         * Check if download already in progress
         */
        if (isPending(chapterId)) {
            DownloadNotifier.notifyUser(context, context.getString(R.string.already_in_downloading), true);
            return;
        }

        /**
         *  Get access token
         */
        final UserManager mgr = UserManager.Companion.getUserManager(context);

        /**
         * Now call the API method to get the Url for this chapter
         */
        getUrlForChapter(chapterId, mgr.getAccessToken(), this, desc);
    }

    /**
     * @param episodeId         The id of the episode we need the Url for
     * @param authToken         The user's access token
     * @param getURLCallback    The callback to execute after we got the Url
     * @param chapterJsonObject The description passed on to the callback
     */
    private void getUrlForChapter(final int episodeId,
                                  final String authToken,
                                  final AsyncCallback getURLCallback,
                                  String chapterJsonObject) {

        final APIManager apiManager = APIManager.getApiManager(context, SchedulerProvider.getInstance());

        final ChapterManager chapterManager = ChapterManager.getChapterManager(context, SchedulerProvider.getInstance());

        //Call the API method to get the download url for the episodes
        apiManager.getEpisodeDownloadUrl(String.valueOf(episodeId))
                .subscribe(new SingleObserver<String[]>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String[] values) {
                        // values[0] is the download url and values[1] is the token that is stored
                        // for this chapter. The url is handed on first, and the token is saved
                        // after the callback returns.
                        getURLCallback
                                .onCallback(values[0], 100, episodeId, chapterJsonObject);

                        chapterManager.setToken(values[1], String.valueOf(episodeId));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        // A failed url lookup still reaches onCallback, with a null url. There the
                        // user is shown download_error.
                        getURLCallback
                                .onCallback(null, 100, episodeId, chapterJsonObject);
                    }
                });
    }

    private boolean isConnectedToInternet() {
        final ConnectivityManager cmgr = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cmgr == null)
            return false;
        final NetworkInfo active = cmgr.getActiveNetworkInfo();
        return ((active != null) && active.isConnected());
    }

    /**
     * Method obtains all episodes downloaded on the device based on android id
     */
    public List<String> getDownloadedChapterIdsFromDir() {

        File dir = this.context.getExternalFilesDir(null);

        if (dir == null || !dir.isDirectory())
            return new ArrayList<>();

        File[] files = dir.listFiles();
        if (files == null || files.length == 0)
            return new ArrayList<>();

        ArrayList<String> androidIds = new ArrayList<>();
        for (File file : files) {
            String name = file.getName();

            if (name.isEmpty())
                continue;

            androidIds.add(fileNameToChapterId(name));
        }

        return androidIds;
    }

    /**
     * Drops the ".men" suffix, so "42.men" becomes "42". A name without that suffix is returned
     * unchanged.
     */
    private String fileNameToChapterId(String fileName) {
        return StringsKt.removeSuffix(fileName, FILE_EXTENSION);
    }

    private void updateAnalyticsDownloadState() {
        AnalyticsEngine.updateAllBookStateAndItsChaptersStateDownloadState();
    }

    /**
     * Returns false when the directory is missing, unreadable or empty, or when a
     * SecurityException is thrown. Otherwise it returns true only if every .men file was deleted.
     */
    private boolean deleteAllDownloads() {

        List<Boolean> itemDeletedResultList = new ArrayList<>();

        final ChapterManager chapterManager = ChapterManager.getChapterManager(context, SchedulerProvider.getInstance());

        try {
            File dir = this.context.getExternalFilesDir(null);
            if (dir == null || !dir.isDirectory())
                return false;

            File[] files = dir.listFiles();
            if (files == null || files.length == 0)
                return false;

            for (File file : files) {
                String name = file.getName();

                //if this file is a directory or does not end with .men
                if (file.isDirectory() || !name.endsWith(FILE_EXTENSION))
                    continue;

                boolean result = file.delete();

                //update the flag in database
                chapterManager.setDownloaded(false, fileNameToChapterId(name));

                itemDeletedResultList.add(result);

                //send broadcast for all deleted episodes.
                this.context.getApplicationContext().sendBroadcast(new Intent("com.selrario.iqraaly.download_completed"));
            }
        } catch (SecurityException security) {
            return false;
        }

        //Update Analytics
        updateAnalyticsDownloadState();

        //If we've reached here, it means security not caught an exceptoin
        //Hence check if Results contains a false value
        //If yes, return false otherwise true
        return !itemDeletedResultList.contains(false);
    }

    /**
     * Removes earlier download requests for the given chapter from the download manager.
     *
     * @param androidId The chapter id
     */
    private void removePreviousTries(final int androidId) {
        final List<Long> requestIds = getPrevRequestsIdsForChapterId(androidId);
        if (requestIds.size() > 0) {
            // Ids of -1 are skipped. Every other matching request is removed from the download
            // manager.
            for (Long aLong : requestIds)
                if (aLong != -1)
                    this.downloadManager.remove(aLong);
        }
    }

    /**
     * The callback from methods of other classes using an instance of this object
     *
     * @param url      : The url supplied to download from
     * @param executor : Who requested this
     */
    @Override
    public void onCallback(String url, int executor, int chapterId, String chapterJsonObject) {
        // 100 is the executor code that getUrlForChapter passes. Callbacks carrying any other code
        // are ignored here.
        if (executor == 100) {

            if (url == null || url.length() == 0) {
                DownloadNotifier.notifyUser(context, context.getString(R.string.download_error), false);
                return;
            }

            // Earlier requests for the same chapter are removed before enqueueing. Otherwise
            // lookups by media type could match a stale row as well as the new one.
            removePreviousTries(chapterId);

            ChapterManager.getChapterManager(context, SchedulerProvider.getInstance())
                    .getChapterById(String.valueOf(chapterId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Observer<Chapter>() {

                        Disposable disposable;

                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(Chapter chapter) {

                            if (chapter != null) {
                                // The result is only checked for being null or empty. This fails
                                // when the chapter id is negative or the external files dir is
                                // unavailable, and the download is then abandoned with a memory
                                // card notice.
                                String filePath = getDownloadedFileLocation(chapterId);
                                if (filePath == null || filePath.length() == 0) {
                                    DownloadNotifier.notifyUser(context, context.getString(R.string.check_memory_card), false);
                                    disposable.dispose();
                                    return;
                                }

                                final Uri uri = Uri.parse(url);
                                if (uri == null)
                                    return;

                                final String title = chapter.getTitle();
                                final int id = chapterId;

                                final Request request =
                                        createInternalRequest(uri,
                                                title,
                                                id,
                                                getFileName(id),
                                                chapterJsonObject);

                                if (request == null)
                                    return;

                                //if Download over wifi set to true
                                if (ExtenstionsKt.downloadOverWifiOnly(context))
                                    request.setAllowedNetworkTypes(Request.NETWORK_WIFI);

                                //Important for accessing server correctly
                                request.addRequestHeader("User-Agent", "Dalvik");
                                // Requests to the media server need these headers. The
                                // Authorization value is basic auth built from the default media
                                // server credentials.
                                request.addRequestHeader("Authorization", IqraalyHttpDataSourceKt.getBasicAuth(DefaultMediaServerCredentials.INSTANCE));

                                downloadManager.enqueue(request);

                                DownloadNotifier.notifyUser(context, context.getString(R.string.downloading), true);

                                // This runs after enqueueing and opens a separate HTTP connection
                                // to the same url. It only logs a download fail event when the
                                // status is not 200. Because it does blocking network I/O, it must
                                // stay off the main thread; here it runs on the io scheduler.
                                checkIfDownloadUriExists(uri, "" + id);

                            }
                            // Disposes after the first emitted chapter, so one callback enqueues
                            // at most one request.
                            disposable.dispose();
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void checkIfDownloadUriExists(Uri downloadUri, String chapterId) {
        try {
            URL getUrl = new URL(downloadUri.toString());
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(getUrl.openConnection());
            connection.setRequestProperty("User-Agent", "Dalvik");
            connection.setRequestProperty("Authorization", IqraalyHttpDataSourceKt.getBasicAuth(DefaultMediaServerCredentials.INSTANCE));
            int statusCode;
            try {
                statusCode = connection.getResponseCode();
            } finally {
                connection.disconnect();
            }
            if (statusCode == 200) return;

            BookManager bookManager = BookManager.getManager(context, SchedulerProvider.getInstance());
            Book book = bookManager.getBookWithChaptersLocallyWithChapterId(chapterId).blockingFirst();
            ChapterManager chapterManager = ChapterManager.getChapterManager(context, SchedulerProvider.getInstance());
            final Chapter chapter = chapterManager.getChapterById(chapterId).blockingFirst();
            // No event is logged if either the book or the chapter cannot be found locally.
            if (book == null || chapter == null) return;

            EventLogger.getInstance(context).logEpisodeDownloadFailEvent(new EpisodeDownloadFailEvent(chapterId, chapter.getTitle(), book.getId(), book.getName(),
                    chapter.getFile(), statusCode));

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //==================================================================================================================
    // endregion Download
    //==================================================================================================================


    //==================================================================================================================
    // region HELPERS
    //==================================================================================================================

    private String getFileName(int chapterId) {
        final StringBuilder builder = new StringBuilder();

        builder.append(chapterId);
        builder.append(FILE_EXTENSION);

        return builder.toString();
    }

    /**
     * Returns the absolute path of the chapter's downloaded file
     *
     * @return The path, or null if the external files dir is unavailable
     */
    public String getFilePath(String chapterId) {

        File dir = this.context.getExternalFilesDir(null);
        if (dir == null)
            return null;
        // For example, <external files dir>/42.men.
        return new StringBuilder()
                .append(dir.getAbsolutePath())
                .append("/")
                .append(chapterId)
                .append(FILE_EXTENSION)
                .toString();
    }

    /**
     * Creates an internal request to dispatch
     *
     * @param but        : The built url for this chapter
     * @param title      : The title of the request
     * @param episodeId  : The chapter id, encoded into the mime type
     * @param fileName   : The destination file name
     * @param jsonObject : The description of the request
     * @return The request, or null if the destination could not be set
     */
    private Request createInternalRequest(final Uri but, final String title,
                                          final int episodeId,
                                          final String fileName,
                                          final String jsonObject) {

        final Request internalRequest = new Request(but);
        internalRequest.setTitle(title);
        internalRequest.setDescription(jsonObject);

        try {
            // Android throws IllegalStateException here when the external files dir cannot be
            // used. The request is then dropped and null is returned.
            internalRequest.setDestinationInExternalFilesDir(this.context, null, fileName);
        } catch (IllegalStateException in) {
            DownloadNotifier.notifyUser(context, context.getString(R.string.unknown_error), false);
            in.printStackTrace();
            return null;
        }

        // Encodes the chapter id into the media type. isPending, getPrevRequestsIdsForChapterId,
        // getRequestIdForChapterId and getChapterIdForRequestId all find requests by this value.
        internalRequest.setMimeType(MIME_TYPE + episodeId);

        return internalRequest;

    }


    /**
     * Builds the chapter's file name appended to the external storage path
     *
     * @return The path, or null if the chapter id is invalid or the external files dir is unavailable
     */
    private String getDownloadedFileLocation(final int chapterId) {

        // This path is built from the external storage root, not from the app's files dir. For id
        // 42 it ends in "/42.men".
        if (this.context == null || chapterId < 0)
            return null;

        File dir = this.context.getExternalFilesDir(null);
        if (dir == null)
            return null;
        String path = Environment.getExternalStorageDirectory().getPath();
        String downloadedFileName = String.valueOf(chapterId) + FILE_EXTENSION;
        return Uri.withAppendedPath(Uri.parse(path), downloadedFileName).toString();
    }

    /**
     * The query has no filter, so every request known to the download manager is scanned. Only
     * rows whose media type exactly equals MIME_TYPE plus the id are collected. An id of -1
     * returns an empty list.
     */
    private List<Long> getPrevRequestsIdsForChapterId(final int chapterId) {
        List<Long> requestIds = new ArrayList<>();
        if (chapterId == -1)
            return requestIds;
        final String params = MIME_TYPE + chapterId;
        final DownloadManager.Query query = new DownloadManager.Query();
        final Cursor cursor = this.downloadManager.query(query);
        if (cursor != null && cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); i++) {
                String mime = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                if (mime != null && mime.equals(params)) {
                    long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                    requestIds.add(id);
                }
                cursor.moveToNext();
            }
        } else {
            if (cursor != null)
                cursor.close();
            return requestIds;
        }

        cursor.close();
        return requestIds;
    }

    // This function retireves reqeustId for a download that would match given chapterId from DownloadManager inbuilt DB

    public long getRequestIdForChapterId(final int chapterId) {
        DownloadManager.Query query = new DownloadManager.Query();
        Cursor cursor = downloadManager.query(query);

        if (cursor != null && cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); i++) {
                String mimeType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                if (mimeType != null && mimeType.length() > 0 && mimeType.startsWith(MIME_TYPE) && mapMimeToChapterId(mimeType) == chapterId) {
                    long requestId = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                    cursor.close();
                    return requestId;
                }
                cursor.moveToNext();
            }
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return -1;
    }

    /**
     * Emits an error for chapter id -1. Otherwise it marks the chapter downloaded for each chapter
     * emitted by the lookup and passes on the result of setDownloaded.
     */
    Observable<Boolean> insertRequestInDb(final int chapterId) {
        return Observable.create(emitter -> {
            if (chapterId == -1) {
                emitter.onError(new Throwable("episode androidId in invalid"));
                return;
            }

            final ChapterManager chapterManager = ChapterManager.getChapterManager(context, SchedulerProvider.getInstance());
            //If a chapter exists for the chapterId, set that as downloaded
            chapterManager.getChapterById(chapterId + "")
                    .subscribe(chapter -> {

                        final Boolean result = ChapterManager.getChapterManager(context, SchedulerProvider.getInstance())
                                .setDownloaded(true, String.valueOf(chapterId));

                        emitter.onNext(result);

                        emitter.onComplete();

                    });

        });

    }

    /**
     * Renews the media server credentials (the tokens a stream needs) and then gives what the
     * program plays, on the main thread.
     */
    public Single<ProgramChapter> requestTokens(final Program program) {
        return Single.fromCallable(() -> {
            if (program.getFile() == null)
                throw new IllegalStateException("program " + program.getId() + " has no file");
            IqraalyHttpDataSourceKt.requestCredentials();
            return new ProgramChapter(program.getTitle(), program.getFile());
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public boolean isDownloaded(String chapterId) {
        //The segment we need from that path
        String segment = chapterId + FILE_EXTENSION;

        //Given the segment we find the file
        File downloaded;
        File dir = this.context.getExternalFilesDir(null);
        if (dir == null)
            return false;
        downloaded = new File(dir.getAbsolutePath() + "/" + segment);
        return downloaded.exists();
    }

    /**
     * Returns -1 when the request id has no row or its media type carries no parsable id.
     */
    int getChapterIdForRequestId(final long requestId) {
        final Query query = new Query();
        query.setFilterById(requestId);
        Cursor cursor = this.downloadManager.query(query);
        if (cursor != null && cursor.moveToFirst()) {
            String mime = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
            int chapterId = mapMimeToChapterId(mime);
            cursor.close();
            return chapterId;
        }
        if (cursor != null)
            cursor.close();
        return -1;
    }

    /**
     * A request id with no row is reported as STATUS_FAILED.
     */
    int getState(final long requestId) {
        Query query = new Query();
        query.setFilterById(requestId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null && cursor.moveToFirst()) {
            final int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            cursor.close();
            return status;
        }
        if (cursor != null)
            cursor.close();
        return DownloadManager.STATUS_FAILED;
    }

    /**
     * Returns 1000 when the request id has no row, so callers can tell that case apart from the
     * reasons the download manager reports.
     */
    int getFailedReason(final long requestId) {
        Query query = new Query();
        query.setFilterById(requestId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null && cursor.moveToFirst()) {
            int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
            cursor.close();
            return reason;
        }
        if (cursor != null)
            cursor.close();
        return 1000;
    }


    /**
     * This method will stop and remove the given download requests
     *
     * @param downloadReference The request ids to remove
     */
    public void stopDownload(long... downloadReference) {
        // Removing a request cancels it if it is active, and the download manager deletes any file
        // it has written.
        this.downloadManager.remove(downloadReference);
    }

    public void stopAllDownloads() {
        List<DownloadInfo> ids = getDownloadsInfo().blockingGet();
        for (int i = 0; i < ids.size(); i++)
            downloadManager.remove(ids.get(i).getRequestId());
    }


    /**
     * A query failure is treated as still downloading. Callers therefore err toward assuming work
     * is in progress.
     */
    public boolean isDownloading() {
        try {
            List<DownloadInfo> ids = getDownloadsInfo().blockingGet();
            return ids.size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

    }

    private Single<List<DownloadInfo>> getDownloadsInfo() {
        final DownloadDatabaseQuery query = new DownloadDatabaseQuery(this.context);
        Query q = new Query();
        // The download manager status constants are bit flags, so OR-ing them matches any of the
        // three states. getDownloadCursor uses the same filter.
        q.setFilterByStatus(DownloadManager.STATUS_PAUSED |
                DownloadManager.STATUS_RUNNING |
                DownloadManager.STATUS_PENDING);
        return query.getAsyncDownloadInfo(q);
    }

    /**
     * Checks if a chapter with given id is already in queue for download
     *
     * @param incomingChapterId The chapter id to look for
     * @return True if the chapter's request is pending, running or paused
     */
    private boolean isPending(final int incomingChapterId) {
        final Cursor cursor = getDownloadCursor();
        // Only the first row whose media type matches decides the result. When there is no match,
        // the answer is false.
        if (cursor != null && cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); i++) {
                String buildMime = MIME_TYPE + incomingChapterId;
                String mime = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                if (buildMime.equals(mime)) {
                    int id = mapMimeToChapterId(mime);
                    if (id == incomingChapterId) {
                        final int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        // Non-short-circuit OR on booleans. The result is true for paused, pending
                        // or running.
                        final boolean result = status == DownloadManager.STATUS_PAUSED | status == DownloadManager.STATUS_PENDING | status == DownloadManager.STATUS_RUNNING;
                        cursor.close();
                        return result;
                    }
                }
                cursor.moveToNext();
            }
            cursor.close();
            return false;
        } else {
            if (cursor != null)
                cursor.close();
            return false;
        }
    }

    /**
     * Returns a cursor for all STATUS_PENDING, STATUS_PAUSED and STATUS_RUNNING requests
     * in the app
     */
    private Cursor getDownloadCursor() {
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterByStatus(
                        DownloadManager.STATUS_PAUSED |
                                DownloadManager.STATUS_RUNNING |
                                DownloadManager.STATUS_PENDING);
        return downloadManager.query(query);
    }


    /**
     * This method prompts the user to set the download manager up and running
     */
    private void startDownloadManagerSettings() {
        try {
            // Opens the system details screen for the downloads provider. If that activity cannot
            // be found, it falls back to the general applications list. The notice below is shown
            // in both cases.
            final Intent settings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            settings.setData(Uri.parse("package:com.android.providers.downloads"));
            settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            //if we can launch this intent properly this should be enough and the following code is not required
            this.context.startActivity(settings);

        } catch (ActivityNotFoundException ig) {
            ig.printStackTrace();

            Intent newIntent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(newIntent);
        }

        DownloadNotifier.notifyUser(context, context.getString(R.string.activate_download_manager), false);
    }

    /**
     * @return Whether the system download manager app is enabled
     */
    private boolean isDownloadManagerEnabled() {
        //Get the Download Manager Package
        final String packageName = "com.android.providers.downloads";
        final int enabledSetting = this.context.getPackageManager().getApplicationEnabledSetting(packageName);

        // The default state counts as enabled together with the explicit enabled state. Only the
        // three disabled states block downloads.
        return (enabledSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) &&
                (enabledSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) &&
                (enabledSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED);
    }

    //==================================================================================================================
    // endregion HELPERS
    //==================================================================================================================


}
