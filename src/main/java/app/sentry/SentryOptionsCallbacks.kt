/*
 * The options callback that SentryAndroid.init runs when the app's graph resolves its error
 * reporter (ServiceProvider2 id 0): the readable steps of SentryAdapter.configureOptions. Every
 * event is sampled, traces follow the sampling settings, and screenshots, view hierarchy,
 * user-interaction breadcrumbs and tracing and auto session tracking are off; ANR detection is on.
 */
package app.sentry

import app.errors.SentrySampling
import io.sentry.Sentry
import io.sentry.android.core.SentryAndroidOptions

class SentryOptionsCallbacks(
    private val sampling: SentrySampling,
) : Sentry.OptionsConfiguration<SentryAndroidOptions> {
    override fun configure(options: SentryAndroidOptions) {
        options.dsn = "https://PUBLIC_KEY@sentry.example/PROJECT_ID"
        options.environment = "prod"
        options.release = "0.1.36"
        options.dist = "26120101"
        options.sampleRate = 1.0
        options.tracesSampleRate = sampling.tracesSampleRate
        // parseBoolean(null) returns false, so default PII is not sent.
        options.isSendDefaultPii = java.lang.Boolean.parseBoolean(null)
        options.isAttachScreenshot = false
        options.isAttachViewHierarchy = false
        options.isEnableUserInteractionBreadcrumbs = false
        options.isEnableUserInteractionTracing = false
        options.isEnableAutoSessionTracking = false
        options.isAnrEnabled = true
    }
}
