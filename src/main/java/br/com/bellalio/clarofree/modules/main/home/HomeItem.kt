/*
 * Defines every kind of row a home list can show as one sealed hierarchy, so a `when` over
 * HomeItem must handle each kind. Async rows hold a load state that changes in place among
 * loading, error and content. The other rows hold fixed values or a mutable ad slot.
 */
package br.com.bellalio.clarofree.modules.main.home

import br.com.bellalio.aa.ads.core.model.campaign.AACampaign
import br.com.bellalio.clarofree.core.model.CFErrorModel
import br.com.bellalio.clarofree.core.model.ads.CFNativeAd
import br.com.bellalio.clarofree.core.model.home.CFApp
import java.util.Date
import kotlin.experimental.and

sealed interface HomeItem {

    /**
     * The state is a var that starts as a new LoadingState, so holders replace it in place with an
     * error or content state. CampaignState and AppState fix T to campaigns and apps.
     */
    sealed class AsyncState<T>(
        private val itemClass: Class<T>,
        var state: LoadState<T> = LoadState.LoadingState()
    ) : HomeItem {

        sealed interface LoadState<T> {

            class LoadingState<T> : LoadState<T>

            data class ErrorState<T>(val error: CFErrorModel) : LoadState<T>

            data class ContentState<T>(val elements: List<T>) : LoadState<T>

        }

    }

    class CampaignState : AsyncState<AACampaign>(AACampaign::class.java)

    class AppState : AsyncState<CFApp>(CFApp::class.java)

    data class HomeTitle(val title: Int) : HomeItem

    /**
     * ad starts as the Loading placeholder and is a var, so the same row object is updated once
     * the ad arrives.
     */
    data class NativeAdItem(
        val type: CFNativeAd.Type,
        var ad: CFNativeAd = CFNativeAd.Loading
    ) : HomeItem

    /**
     * available defaults to total minus used at construction. For example, total 10 and used 3.5
     * give 6.5. Passing available explicitly skips that subtraction.
     */
    data class NetworkAvailability(
        val total: Float,
        private val used: Float,
        val unit: String,
        val dueDate: Date?,
        val available: Float = total - used
    ) : HomeItem

    data class DailyMission(val count: Int, val periods: List<Period>) : HomeItem {

        data class Period(val name: String, val status: Status) {

            @JvmInline
            value class Status(private val value: Byte) {

                // Combines the given flag values into a single status
                constructor(vararg values: Byte) : this(values.sum().toByte())

                /**
                 * Each check masks one bit. Because the vararg constructor adds instead of ORs,
                 * each flag must be passed once: Status(1, 4) is 5, but Status(1, 1) is 2 and
                 * reads as current.
                 */
                fun isCompleted(): Boolean = (value and 1) == 1.toByte()

                /**
                 * Bit 2 is checked independently of bits 1 and 4, so a period can report several
                 * states at once, such as 3 for completed and current.
                 */
                fun isCurrent(): Boolean = (value and 2) == 2.toByte()

                fun isPast(): Boolean = (value and 4) == 4.toByte()

                companion object

            }

        }

    }

}
