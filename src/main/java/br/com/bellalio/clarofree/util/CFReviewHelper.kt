package br.com.bellalio.clarofree.util

import android.app.Activity
import android.os.Handler
import androidx.core.content.pm.PackageInfoCompat
import br.com.bellalio.clarofree.MainApplication
import br.com.bellalio.clarofree.core.model.feedback.CFReviewType
import br.com.bellalio.clarofree.modules.widget.custom.CFReviewBottomSheetDialog
import com.orhanobut.hawk.Hawk
import java.util.Calendar
import java.util.Date

/**
 * Application manager that checks if a review can be displayed.
 */

class CFReviewHelper {
    companion object {

        private val application by lazy { MainApplication.getInstance() }
        /**
         * Read once, when the companion is first initialized. This also creates the lazy
         * application at that point.
         */
        private val versionCode = PackageInfoCompat.getLongVersionCode(
            application.packageManager.getPackageInfo(application.packageName, 0)
        )

        /**
         * Determines if the application review can be shown.
         * This function checks for
         * - if the review has been shown before and the next show date
         * @return true if it must be shown
         */
        private fun canShowReview(): Boolean {
            return isReviewDue()
        }

        // True unless a stored next show date lies in the future; an empty stored entry is removed.
        private fun isReviewDue(): Boolean {
            if (Hawk.contains("PREF_REVIEW_NEXT_SHOW_DATE")) {
                val today = Date()
                val nextShowDate = Hawk.get<Date>("PREF_REVIEW_NEXT_SHOW_DATE")
                // An entry that reads back as null is deleted and counts as due, so the dialog can
                // show.
                if (nextShowDate == null) Hawk.delete("PREF_REVIEW_NEXT_SHOW_DATE")
                else if (today < nextShowDate) return false
            }

            return true
        }

        /**
         * Sets a new date from current date of today with [daysNumber] to defer another chance to user for the application rating.
         * @param daysNumber to choose for calculation
         */
        fun postponeReview(daysNumber: Int) {
            Calendar.getInstance().run {
                // Adding to DAY_OF_YEAR rolls into the next year, so 10 days from Dec 25 gives Jan
                // 4. Zero or a negative count makes the review due again at once.
                add(Calendar.DAY_OF_YEAR, daysNumber)
                Hawk.put<Date>("PREF_REVIEW_NEXT_SHOW_DATE", time)
            }
        }

        /**
         * Stores the current version code as the version in which the review was answered.
         */
        fun markReviewAnswered() {
            // canShowReview does not read this key.
            Hawk.put<Long>("PREF_REVIEW_ANSWERED_VERSION", versionCode)
        }

        /**
         * If the review could be shown, creates a dialog instance and displays it, or more after 2 seconds with a handler.
         * @param activity to attach dialog
         * @param type of the review dialog
         * @param handler optional handler to display review after 2 seconds
         * @return non-null bottom dialog if possible
         */
        fun showReviewDialog(activity: Activity, type: CFReviewType, handler: Handler?): CFReviewBottomSheetDialog? {
            // Returns null when the review is not due, and then nothing is shown.
            val bottomSheetDialog = if (canShowReview()) CFReviewBottomSheetDialog(activity, type) else null
            bottomSheetDialog?.let {
                if (handler == null) {
                    bottomSheetDialog.show()
                } else {
                    // The due check happens now, not when the delayed show runs. The returned
                    // dialog may not be visible yet.
                    handler.postDelayed({
                        if (!activity.isFinishing && !activity.isDestroyed) bottomSheetDialog.show()
                    }, 2000)
                }
            }
            return bottomSheetDialog
        }
    }
}
