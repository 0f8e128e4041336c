package com.selrario.iqraaly.managers.download;

/**
 * Receives the result of an asynchronous request; executor tells which request it answers.
 */
public interface AsyncCallback {
    void onCallback(String url, int executor, int chapterId, String chapterJsonObject);
}
