/*
 * Sports a bet can belong to, matched by Gson to upper-case names in the JSON; each holds an
 * Android string resource for its title and a drawable resource for its icon.
 */
package br.com.bellalio.clarofree.core.model.bet

import br.com.bellalio.clarofree.R
import com.google.gson.annotations.SerializedName

enum class CFBetSport(val title: Int, val icon: Int) {
    @SerializedName("BASKETBALL")
    BASKETBALL(R.string.bet_sport_name_basketball, R.drawable.img_bet_sport_basketball),

    @SerializedName("FOOTBALL")
    FOOTBALL(R.string.bet_sport_name_football, R.drawable.img_bet_sport_football),

    @SerializedName("FORMULA_ONE")
    FORMULA_ONE(R.string.bet_sport_name_formula_one, R.drawable.img_bet_sport_formula_one),

    @SerializedName("VOLLEYBALL")
    VOLLEYBALL(R.string.bet_sport_name_volleyball, R.drawable.img_bet_sport_volleyball),
}
