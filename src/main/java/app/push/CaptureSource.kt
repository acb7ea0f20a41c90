/*
 * Where the support screens take the captures a user attaches to a message or ticket from
 * (CaptureStore in SourcesViewModel): the live capture settings, the error holder that reports a
 * capture it could not read, and the capture log over the recorded offers. The upload helpers of
 * the support screens that read its members (MessagingTask, CaptureUploader, SourceLoader) are not
 * in the tree yet, so it holds the three parts for them.
 */
package app.push

import app.capture.CaptureLog
import app.core.ErrorHolder
import app.offer2.LiveConfig

class CaptureSource(
    val config: LiveConfig,
    val errors: ErrorHolder,
    val log: CaptureLog,
)
