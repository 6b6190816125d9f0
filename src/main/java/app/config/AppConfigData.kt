/*
 * Maps the app's JSON configuration onto a tree of serializable data classes, with AppConfigData
 * as the root and each nested type mirroring the JSON object under its key. Callers pass the whole
 * file text to the companion's decode and get the full tree back in one call, through one shared
 * Json instance. Sections typed as JsonElement (the floating button, AdMob units, Flag items) keep
 * their raw JSON, so their shape is never checked here and is left to whoever reads them. Being
 * data classes, the decoded values compare by content and can be copied with changes.
 */
package app.config

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * The decoded app configuration (assets/appConfig.json). Every key is optional; an absent key
 * decodes to null.
 */
@Serializable
data class AppConfigData(
    val websiteUrl: String? = null,
    val defaultUrl: String? = null,
    val appScheme: String? = null,
    val enable: Boolean? = null,
    val fullScreen: Boolean? = null,
    val hideStatusBar: Boolean? = null,
    val legacyStatusBar: Boolean? = null,
    val useCustomColors: Boolean? = null,
    val primaryColor: String? = null,
    val secondaryColor: String? = null,
    val backgroundColor: String? = null,
    val navBarColor: String? = null,
    val statusBarColor: String? = null,
    val keepScreenOn: Boolean? = null,
    val splashDelay: Double? = null,
    val enableMediaCheck: Boolean? = null,
    val hasLayoutDelay: Boolean? = null,
    val hasPermission: Boolean? = null,
    val permissionGranted: Boolean? = null,
    val doubleBackToExit: Boolean? = null,
    val exitToastMessage: String? = null,
    val urls: List<String>? = null,
    val matchEnabled: Boolean? = null,
    val multipleWindowsEnabled: Boolean? = null,
    val supportMultipleWindows: Boolean? = null,
    val minimumFontSize: Int? = null,
    val clearCache: Boolean? = null,
    val fixedTextZoom: Boolean? = null,
    val zoomEnabled: Boolean? = null,
    val acceptCookies: Boolean? = null,
    val userAgent: UserAgent? = null,
    val customHeaders: List<CustomHeader>? = null,
    val navigation: Navigation? = null,
    val downloadConfig: DownloadConfig? = null,
    val listScreen: ListItem? = null,
    val inAppPurchase: InAppPurchase? = null,
    val widgetConfig: WidgetConfig? = null,
    val admob: AdMob? = null,
    val floatingButton: JsonElement? = null,
    val bottomNavigation: Flag? = null,
    val permissionFlag: Flag? = null,
    val cameraData: FlagSection? = null,
    val tabs: FlagSection? = null,
    val secondaryNavigation: FlagSection? = null,
    val connect: FlagSection? = null,
    val connectWidget: FlagSection? = null,
    val timerConfig: FlagSection? = null,
    val screenConfig: FlagSection? = null,
    val overlayFlag: FlagSection? = null,
    val menuFlag: FlagSection? = null,
    val lifecycleFlag: FlagSection? = null,
    val autoLaunchConfig: FlagSection? = null,
    val bottomFlag: FlagSection? = null,
    val appAutoLaunch: AppAutoLaunchData? = null,
    val backgroundAppAsService: BackgroundAppAsServiceData? = null,
    val barcode: BarcodeData? = null,
    val beacon: BeaconFullData? = null,
    val biometricAuth: BiometricAuth? = null,
    val customMediaPlayerAdon: CustomMediaPlayerAdon? = null,
    val firebaseAnalytics: FirebaseAnalyticsData? = null,
    val floatingActionMenu: FloatingActionMenu? = null,
    val iapScreen: IAPScreenData? = null,
    val inAppReview: InAppReviewFullData? = null,
    val inAppUpdate: InAppUpdateFullData? = null,
    val installReferrer: InstallReferrer? = null,
    val metaAds: MetaAdsData? = null,
    val multipleAppIcon: MultipleAppIconFullData? = null,
    val offerCard: OfferCardJsonData? = null,
    val pageIndicator: PageIndicator? = null,
    val passcode: Passcode? = null,
    val revenueCat: RevenueCatFullData? = null,
    val secondaryFooterMenus: SecondaryFooterMenusItems? = null,
    val sideNavBar: SideNavBarFullData? = null,
    val socialLogin: SocialLoginData? = null,
    val topAppBar: TopAppBarData? = null,
    val windowUrl: WindowUrl? = null,
) {
    // The Json instance is built once for the class and reused by every decode call, so its
    // settings apply to all config text the app reads.
    companion object {
        /**
         * Unknown keys are skipped instead of failing, but malformed JSON or a value of the wrong
         * type for a declared key still throws a serialization exception out of decode.
         */
        private val json = Json { ignoreUnknownKeys = true }

        /** Decodes the text of appConfig.json; keys the app does not read are skipped. */
        @JvmStatic
        fun decode(text: String): AppConfigData = json.decodeFromString(serializer(), text)
    }
}

/** A switch shape many sections share: `enable`, `enabled` or `value`, and a list of items. */
@Serializable
data class Flag(
    val enable: Boolean? = null,
    val enabled: Boolean? = null,
    val value: Boolean? = null,
    val items: List<JsonElement>? = null,
)

/** A section whose switch sits under `data`, `settings`, `flag` or `support`. */
@Serializable
data class FlagSection(
    val data: Flag? = null,
    val settings: Flag? = null,
    val flag: Flag? = null,
    val support: Flag? = null,
)

/**
 * Either key may be missing and then stays null, so a reader gets a half-filled value rather than
 * a decode failure.
 */
@Serializable
data class UserAgent(val type: String? = null, val value: String? = null)

/**
 * One element of the customHeaders array; elements stay in array order, and repeated names are
 * kept as separate entries.
 */
@Serializable
data class CustomHeader(val name: String? = null, val value: String? = null)

/**
 * Only `source` is read from this section; any other key under widgetConfig is dropped while
 * decoding.
 */
@Serializable
data class WidgetConfig(val source: String? = null)

/**
 * Each ad unit stays raw JSON, so any value (an object, string or number) decodes without
 * complaint.
 */
@Serializable
data class AdMob(val adUnits: List<JsonElement>? = null)

/**
 * Each element of `navigation.tabs` becomes one NavigationTabs; an absent array leaves tabs null
 * rather than empty.
 */
@Serializable
data class Navigation(val tabs: List<NavigationTabs>? = null)

/** One set of bottom bar entries with its colours. */
@Serializable
data class NavigationTabs(
    val backgroundColor: String? = null,
    val iconColor: String? = null,
    val activeIconColor: String? = null,
    val labelColor: String? = null,
    val activeLabelColor: String? = null,
    val entries: List<BottomNavigationTab?>? = null,
)

/**
 * If `settings` is missing, the section still decodes, with settings null.
 */
@Serializable
data class DownloadConfig(val settings: DownloadSettings? = null)

/**
 * iconPadding and opacity are Int, so a fractional number such as 1.5 fails the whole config
 * decode; the colours stay plain strings and are not parsed here.
 */
@Serializable
data class DownloadSettings(
    val visible: Boolean? = null,
    val enabled: Boolean? = null,
    val icon: String? = null,
    val iconPadding: Int? = null,
    val label: String? = null,
    val opacity: Int? = null,
    val iconColor: String? = null,
    val labelColor: String? = null,
    val title: String? = null,
    val titleBarBgColor: String? = null,
    val titleBarContentColor: String? = null,
)

/**
 * Only the paywall object is read from this section.
 */
@Serializable
data class InAppPurchase(val paywall: Paywall? = null)

/**
 * trialDays must be a whole number; an absent flag decodes to null, which readers must treat apart
 * from false.
 */
@Serializable
data class Paywall(val enabled: Boolean? = null, val hardPaywall: Boolean? = null, val trialDays: Int? = null)
