/*
 * Fetches world-cup data from a remote service and turns it into models for the bet screens:
 * upcoming games grouped by day for each championship, past bets scored against real results, and
 * the sending of a team bet. Only football returns data, and every winner-type call fails with a
 * generic error. Each call runs on the IO dispatcher, creates its own service and error creator,
 * and turns any non-success network response into a CFResult.Failure. Remote config supplies the
 * betting window, the native ad and the partner banner. One instance is shared through a weak
 * reference held by the companion object.
 */
package br.com.bellalio.clarofree.core.manager

import android.content.Context
import android.net.Uri
import android.util.Base64
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.CFBaseModel
import br.com.bellalio.clarofree.core.model.CFErrorModel
import br.com.bellalio.clarofree.core.model.CFResult
import br.com.bellalio.clarofree.core.model.ads.CFNativeAdControllerDTO
import br.com.bellalio.clarofree.core.model.bet.CFBetAd
import br.com.bellalio.clarofree.core.model.bet.CFBetChampionship
import br.com.bellalio.clarofree.core.model.bet.CFBetMatch
import br.com.bellalio.clarofree.core.model.bet.CFBetMatchGroup
import br.com.bellalio.clarofree.core.model.bet.CFBetMatchResult
import br.com.bellalio.clarofree.core.model.bet.CFBetSport
import br.com.bellalio.clarofree.core.model.bet.CFBetSportConfig
import br.com.bellalio.clarofree.core.model.bet.CFBetSportInit
import br.com.bellalio.clarofree.core.model.worldcup.CFWorldCup
import br.com.bellalio.clarofree.core.model.worldcup.CFWorldCupBet
import br.com.bellalio.clarofree.core.model.worldcup.CFWorldCupBetType
import br.com.bellalio.clarofree.core.model.worldcup.CFWorldCupGame
import br.com.bellalio.clarofree.core.model.worldcup.CFWorldCupPartner
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import br.com.bellalio.clarofree.util.PreferenceStore
import com.haroldadmin.cnradapter.NetworkResponse
import app.network.ApiClient
import api.ConsentService
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CFBetManager private constructor(context: Context) {

    /**
     * Only the application context is kept, so the manager does not hold on to an activity; it is
     * handed to ApiClient and to the error creator.
     */
    private val context = context.applicationContext

    /**
     * Changes the receiver in place and returns it for chaining; for example, 14:37:05.123 becomes
     * 00:00:00.000 on the same day.
     */
    private fun Calendar.toStartOfDay(): Calendar {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        return this
    }

    private fun createRepository(): ConsentService {
        return ApiClient.getApiService(context)
    }

    private fun createErrorCreator(): CFErrorModel.Creator {
        return CFErrorModel.Creator(context)
    }

    /**
     * Flattens all days into one lazy sequence of games, keeping the day order and then the game
     * order within each day.
     */
    private fun CFWorldCup.matches(): Sequence<CFWorldCupGame> {
        return days.asSequence().flatMap { day ->
            day.games.asSequence()
        }
    }

    /**
     * The cutoff is midnight today, so a game earlier today still counts as future; at 18:00, a
     * game at 10:00 today is kept. The cutoff is computed once per call, not once per game.
     */
    private fun Sequence<CFWorldCupGame>.onlyFuture(): Sequence<CFWorldCupGame> {
        val nowStartOfDay = Calendar.getInstance()
            .toStartOfDay()
            .time
        return filter { game ->
            game.date >= nowStartOfDay
        }
    }

    /**
     * Sorts by date, then starts a new group whenever a match reaches the current group's limit,
     * which is the midnight after that group's first match. Mon 16:00 sets the limit to Tue 00:00,
     * Mon 20:00 joins that group, and Tue 13:00 opens a new group with a limit of Wed 00:00. Each
     * header is the first match's date formatted in the pt-BR locale. Empty input gives an empty
     * list.
     */
    private fun Sequence<CFBetMatch.Team>.groupByDay(): List<CFBetMatchGroup<CFBetMatch.Team>> {
        val formatter = SimpleDateFormat("dd/MM - EEEE", Locale("pt", "BR"))
        // Grouping depends on this sort; unsorted input would split one day into several groups.
        val matches = sortedWith(TeamDateComparator())
        val result = arrayListOf<CFBetMatchGroup<CFBetMatch.Team>>()
        var groupMatches = arrayListOf<CFBetMatch.Team>()
        // This starting value is never read, because the empty result forces the first match to
        // create a group and set the limit.
        var groupDateLimit = Calendar.getInstance()
        for (match in matches) {
            var shouldCreateGroup = false
            if (result.isEmpty()) {
                shouldCreateGroup = true
            } else if (groupDateLimit.time <= match.date) {
                shouldCreateGroup = true
            }
            if (shouldCreateGroup) {
                groupDateLimit.time = match.date
                // Make sure the next group will be for the next day
                groupDateLimit.toStartOfDay()
                groupDateLimit.add(Calendar.DAY_OF_YEAR, 1)

                // The list handed to the new group is the same object filled by the add below, so
                // later matches of the day land in this group.
                groupMatches = arrayListOf()
                result.add(CFBetMatchGroup(formatter.format(match.date), groupMatches))
            }
            groupMatches.add(match)
        }
        return result
    }

    /**
     * Turns an existing bet's scores into a pick: a higher home score gives TEAM_A, a higher away
     * score gives TEAM_B, and equal scores give DRAW; no bet gives a null pick. The id packs
     * "gameId:betId", for example "42:" before any bet and "42:7" after one, and sendBetTeam
     * splits it back apart.
     */
    private fun Sequence<CFWorldCupGame>.toTeam(): Sequence<CFBetMatch.Team> {
        return map { game ->
            val gameBet = game.bet?.let {
                when {
                    it.homeScore > it.awayScore -> CFBetMatch.Team.Bet.TEAM_A
                    it.homeScore < it.awayScore -> CFBetMatch.Team.Bet.TEAM_B
                    else -> CFBetMatch.Team.Bet.DRAW
                }
            }
            CFBetMatch.Team(
                "${game.id}:${game.bet?.id ?: ""}",
                game.date,
                game.homeTeam,
                game.awayTeam,
                gameBet
            )
        }
    }

    /**
     * The click id is "timestamp:userId:bannerId" encoded as URL-safe Base64 and put in place of
     * the literal "(clickId)" in the link; with no stored user, the middle part is the text
     * "null". UTM parameters are added only when the link has no non-empty utm_source, and
     * existing ones are left as they are.
     */
    fun buildBannerUri(banner: CFBetAd.Banner): Uri {
        val user = PreferenceStore.user
        val utmId = "${Date().time}:${user?.id}:${banner.id}"
        // URL-safe Base64 on a single line, without padding
        val clickId = utmId.let {
            Base64.encodeToString(it.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        }

        val uriBuilder = Uri.parse(banner.link.replace("(clickId)", clickId)).buildUpon()
        // Builds a throwaway Uri only to read the query; the builder can still be used afterwards.
        val hasSource = uriBuilder.build().getQueryParameter("utm_source")?.isNotEmpty() == true
        if (!hasSource) {
            uriBuilder.appendQueryParameter("utm_source", "prezaofree")
                .appendQueryParameter("utm_medium", "banner")
                .appendQueryParameter("utm_id", utmId)
        }
        return uriBuilder.build()
    }

    /**
     * Keeps the games whose group, with a missing group read as an empty string, equals the
     * championship id, then applies the same future filter, mapping and day grouping as
     * loadSportTeam. A sport other than football fails before any network call.
     */
    suspend fun filterSportTeam(
        sport: CFBetSport,
        championship: CFBetChampionship
    ): CFResult<List<CFBetMatchGroup<CFBetMatch.Team>>> = withContext(Dispatchers.IO) {
        if (sport != CFBetSport.FOOTBALL) {
            return@withContext CFResult.Failure(createErrorCreator().generic())
        }

        val response = createRepository().getWorldCup()
        if (response !is NetworkResponse.Success) {
            return@withContext CFResult.Failure(createErrorCreator(), response)
        }

        val games = response.body
            .matches()
            .filter { it.group.orEmpty() == championship.id }

        CFResult.Success(games.onlyFuture().toTeam().groupByDay())
    }

    suspend fun filterSportWinner(
        sport: CFBetSport,
        championship: CFBetChampionship
    ): CFResult<List<CFBetMatchGroup<CFBetMatch.Winner>>> = withContext(Dispatchers.IO) {
        // Returns a generic failure whatever the arguments are.
        CFResult.Failure(createErrorCreator().generic())
    }

    /**
     * Read from the remote config wrapper on every access; nothing is cached here.
     */
    val remoteBanner: CFBetAd.Banner? get() = CFFirebaseRemoteConfigWrapper.betHomeBanner

    /**
     * Takes the games before midnight today that have a bet, derives the pick from the bet scores,
     * and sorts the results newest first. The score is [home, away] as strings, or empty when
     * there is no result. The status is UNDEFINED without a result, RIGHT when the pick matches
     * the outcome, and WRONG otherwise; a 2-1 bet (TEAM_A) against a 0-0 result is WRONG.
     */
    suspend fun getPastBet(): CFResult<List<CFBetMatchResult>> = withContext(Dispatchers.IO) {
        val response = createRepository().getWorldCup()
        if (response !is NetworkResponse.Success) {
            return@withContext CFResult.Failure(createErrorCreator(), response)
        }
        val nowStartOfDay = Calendar.getInstance()
            .toStartOfDay()
            .time

        val matches = response.body
            .matches()
            .filter { it.date < nowStartOfDay && it.bet != null }
            .map { game ->
                val bet = when {
                    (game.bet?.homeScore ?: 0) > (game.bet?.awayScore ?: 0) -> CFBetMatch.Team.Bet.TEAM_A
                    (game.bet?.homeScore ?: 0) < (game.bet?.awayScore ?: 0) -> CFBetMatch.Team.Bet.TEAM_B
                    else -> CFBetMatch.Team.Bet.DRAW
                }

                CFBetMatchResult(
                    CFBetSport.FOOTBALL,
                    game.date,
                    game.group.orEmpty(),
                    CFBetMatchResult.Team(
                        game.homeTeam,
                        game.awayTeam,
                        bet
                    ),
                    null,
                    game.result?.let {
                        listOf(it.homeScore.toString(), it.awayScore.toString())
                    } ?: emptyList(),
                    when {
                        // This branch comes first, so the branches below read the result only when
                        // it is present.
                        game.result == null -> CFBetMatchResult.BetStatus.UNDEFINED
                        bet == CFBetMatch.Team.Bet.TEAM_A
                                && game.result.homeScore > game.result.awayScore -> CFBetMatchResult.BetStatus.RIGHT
                        bet == CFBetMatch.Team.Bet.TEAM_B
                                && game.result.homeScore < game.result.awayScore -> CFBetMatchResult.BetStatus.RIGHT
                        bet == CFBetMatch.Team.Bet.DRAW
                                && game.result.homeScore == game.result.awayScore -> CFBetMatchResult.BetStatus.RIGHT
                        else -> CFBetMatchResult.BetStatus.WRONG
                    }
                )
            }
            .sortedWith(ResultDateComparator())

        CFResult.Success(matches.toList())
    }

    /**
     * Builds the first screen. The championships are the distinct group names of the future games,
     * sorted by id, and only the first one's matches are loaded and grouped by day. When there are
     * no future games, there is no championship, and the call fails with a titled message.
     */
    suspend fun loadSportTeam(sport: CFBetSport): CFResult<CFBetSportInit<CFBetMatch.Team>> =
        withContext(Dispatchers.IO) {
            if (sport != CFBetSport.FOOTBALL) {
                return@withContext CFResult.Failure(createErrorCreator().generic())
            }

            val response = createRepository().getWorldCup()
            if (response !is NetworkResponse.Success) {
                return@withContext CFResult.Failure(createErrorCreator(), response)
            }

            val controller = CFFirebaseRemoteConfigWrapper.getWorldCupBet()
            val adDto = CFFirebaseRemoteConfigWrapper.worldCupBetNativeAdControl
            val games = response.body
                .matches()
                .onlyFuture()
            // An ad is built only when an ad unit id exists and the control is enabled; the ad
            // type maps one to one.
            val ad = adDto.adUnitId?.let {
                if (!adDto.enabled) {
                    return@let null
                }
                CFBetAd.NativeAd(
                    it, when (adDto.type) {
                        CFNativeAdControllerDTO.AdType.MEDIUM -> CFBetAd.NativeAd.Type.MEDIUM
                        CFNativeAdControllerDTO.AdType.SMALL -> CFBetAd.NativeAd.Type.SMALL
                    }
                )
            }
            val partner = CFFirebaseRemoteConfigWrapper.getWorldCupPartner()
            // A banner needs the partner, its image and its link all present; its id is an empty
            // string, and the link goes through CFWorldCupPartner.formatLink.
            val banner = if (partner == null || partner.homeBannerImage == null || partner.homeBannerLink == null) {
                null
            } else {
                CFBetAd.Banner("", CFWorldCupPartner.formatLink(partner.homeBannerLink), partner.homeBannerImage)
            }
            // The group string fills the first two arguments, and every championship shares the
            // same ad and banner.
            val championships =
                games
                    .map { game -> game.group.orEmpty() }
                    .toSet()
                    .map { group ->
                        CFBetChampionship(group, group, nativeAd = ad, banner = banner)
                    }
                    .sortedWith(ChampionshipIdComparator())

            val firstChampionship = championships.firstOrNull()
                ?: return@withContext CFResult.Failure(
                    createErrorCreator().create(
                        R.string.error_title, "Não há nenhum campeonato disponível no momento!"
                    )
                )

            // Days are converted to minutes: 2 days gives 2 × 24 × 60 = 2880. The end value is
            // used directly as minutes.
            val config = CFBetSportConfig(
                betStartMinutes = controller.daysBeforeGameOpening * 24 * 60,
                betEndMinutes = controller.minutesBeforeGameLimit,
                betAdUnitId = controller.rewardAdUnit,
                championships = championships
            )
            val matches = games
                .filter { game -> game.group.orEmpty() == firstChampionship.id }
                .toTeam()
                .groupByDay()

            CFResult.Success(
                CFBetSportInit(
                    config,
                    matches
                )
            )
        }

    suspend fun loadSportWinner(sport: CFBetSport): CFResult<CFBetSportInit<CFBetMatch.Winner>> =
        withContext(Dispatchers.IO) {
            CFResult.Failure(createErrorCreator().generic())
        }

    /**
     * Sends a bet with the existing bet id (null for a first bet) and the game id. The pick is
     * written as scores: TEAM_A gives 1-0, TEAM_B gives 0-1 and DRAW gives 0-0, all of type
     * RESULT. The game id part must be numeric, or toInt throws.
     */
    suspend fun sendBetTeam(
        sport: CFBetSport,
        match: CFBetMatch.Team,
        bet: CFBetMatch.Team.Bet
    ): CFResult<CFBaseModel> = withContext(Dispatchers.IO) {
        if (sport != CFBetSport.FOOTBALL) {
            return@withContext CFResult.Failure(createErrorCreator().generic())
        }

        // The match id is "<gameId>:<betId>", the bet id being empty until a bet was sent
        val matchIds = match.id.split(":")
        val betToSend = CFWorldCupBet(
            matchIds.getOrNull(1)?.toIntOrNull(),
            matchIds.first().toInt(),
            if (bet == CFBetMatch.Team.Bet.TEAM_A) 1 else 0,
            if (bet == CFBetMatch.Team.Bet.TEAM_B) 1 else 0,
            CFWorldCupBetType.RESULT.value
        )
        val response = createRepository().sendBet(betToSend)
        if (response !is NetworkResponse.Success) {
            return@withContext CFResult.Failure(createErrorCreator(), response)
        }

        // Only a first bet rewrites the id, with the returned bet id, so later sends update that
        // bet; if the response has no id, the id stays "gameId:".
        if (betToSend.id == null) {
            match.id = "${matchIds.first()}:${response.body.id ?: ""}"
        }

        CFResult.Success(CFBaseModel())
    }

    suspend fun sendBetWinner(
        sport: CFBetSport,
        winner: CFBetMatch.Winner,
        player: CFBetMatch.Winner.Player
    ): CFResult<CFBaseModel> = withContext(Dispatchers.IO) {
        CFResult.Failure(createErrorCreator().generic())
    }

    companion object {
        /**
         * Because the reference is weak, the instance can be collected once no caller holds it,
         * and the next getInstance then builds a new one.
         */
        private var instance = WeakReference<CFBetManager>(null)

        fun getInstance(context: Context): CFBetManager {
            instance.get()?.let { return it }
            val manager = CFBetManager(context.applicationContext)
            instance = WeakReference(manager)
            return manager
        }
    }

    /**
     * Ascending by date; compareValues puts null dates first.
     */
    class TeamDateComparator : Comparator<CFBetMatch.Team> {
        override fun compare(o1: CFBetMatch.Team?, o2: CFBetMatch.Team?): Int {
            return compareValues(o1?.date, o2?.date)
        }
    }

    /**
     * The arguments are swapped, so results sort by date descending, newest first.
     */
    class ResultDateComparator : Comparator<CFBetMatchResult> {
        override fun compare(o1: CFBetMatchResult?, o2: CFBetMatchResult?): Int {
            return compareValues(o2?.date, o1?.date)
        }
    }

    /**
     * Ascending by id, compared as strings.
     */
    class ChampionshipIdComparator : Comparator<CFBetChampionship> {
        override fun compare(o1: CFBetChampionship?, o2: CFBetChampionship?): Int {
            return compareValues(o1?.id, o2?.id)
        }
    }
}
