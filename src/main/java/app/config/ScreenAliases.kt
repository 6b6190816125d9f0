package app.config

import app.webview.UrlMatchCoroutine

// Names the files use for classes that exist under another name.

/** The screen the page bridge and its tasks work on. */
typealias MainScreen = WebAppScreen

/** Zero-argument screen callbacks, e.g. the lazy Bluetooth adapter (kind 1). */
typealias ScreenTask = ActivityActionHandler

/** One-argument screen callbacks: a web view change (kind 1) or a configuration change (kind 7). */
typealias ScreenCallback = ScreenActionHandler

typealias WebViewChangeListener = ScreenActionHandler

/** A LiveData observer around one of the screen's numbered handlers. */
typealias ObserverAdapter = FunctionObserver

typealias UrlMatchHelper = UrlMatchCoroutine

/** The activity a print job runs in. */
typealias ActivityRef = MainActivityHolder
