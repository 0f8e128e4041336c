package com.selrario.iqraaly.managers.download;

/**
 * Marks a class that starts the asynchronous requests answered through AsyncCallback.
 */
public interface AsyncCallbackCallers {
}
