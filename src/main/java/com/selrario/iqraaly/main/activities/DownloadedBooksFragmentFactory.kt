/*
 * Lambda that builds a new DownloadedBooksFragment on every call.
 */
package com.selrario.iqraaly.main.activities

import com.selrario.iqraaly.home.newLibrary.downloadedBooks.DownloadedBooksFragment

internal val DownloadedBooksFragmentFactory = {
    DownloadedBooksFragment()
}
