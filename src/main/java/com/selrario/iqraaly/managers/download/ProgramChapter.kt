package com.selrario.iqraaly.managers.download

/**
 * What a program plays: its title and the media server URL of its audio.
 */
data class ProgramChapter(val chapterName: String, val sourceURL: String)
