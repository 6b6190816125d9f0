// Stand-in for the analytics and crash-tracking SDKs' tracker: no such service runs here, and the
// screen only holds a slot for one.
package analytics

class AnalyticsTracker
