package app.config

import app.webview.UrlMatchCoroutine

// Names the files use for classes that exist under another name.

/** One-argument screen callbacks: a web view change (kind 1) or a configuration change (kind 7). */
typealias ScreenCallback = ScreenActionHandler

/** A LiveData observer around one of the screen's numbered handlers. */
typealias ObserverAdapter = FunctionObserver

typealias UrlMatchHelper = UrlMatchCoroutine
