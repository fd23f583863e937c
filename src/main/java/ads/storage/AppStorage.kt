/*
 * Keeps the config, custom HTTP headers and cached user data as Gson JSON strings in one
 * SharedPreferences file named by a string resource, each under its own key. Saves write with
 * apply, which updates the in-memory copy at once and writes to disk later, so a read right after
 * a save sees the new value. Getters return null when the key is missing or empty;
 * HeaderInterceptor calls getConfig and getCustomHeaders on every request.
 */
package ads.storage

import android.content.Context
import br.com.bellalio.clarofree.R
import br.com.bellalio.aa.core.model.config.AAConfig
import br.com.bellalio.aa.core.model.report.AAUserDataCache
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Classe para gerenciar o armazenamento e recuperação de dados da SharedPreferences da aplicação.
 */
class AppStorage {

    companion object {
        /**
         * Renaming any of these keys strands data saved under the old name, and the matching
         * getter then returns null.
         */
        private const val AA_SHARED_CONFIG_KEY_203 = "AA_SHARED_CONFIG_203"
        private const val AA_CUSTOM_HEADERS_KEY = "AA_CUSTOM_HEADERS"
        private const val AA_USER_DATA_KEY = "AA_USER_DATA"

        /**
         * Salva a configuração em SharedPreferences
         */
        fun saveConfig(context: Context, config: AAConfig) {
            val sharedPreference = context.applicationContext.getSharedPreferences(
                context.getString(R.string.shared_preferences_name), Context.MODE_PRIVATE
            )
            sharedPreference?.let {
                val editor = sharedPreference.edit()
                val value = Gson().toJson(config)
                editor.putString(AA_SHARED_CONFIG_KEY_203, value)
                editor.apply()
            }
        }

        /**
         * Salva cabeçalhos HTTP personalizados
         */
        fun saveCustomHeaders(context: Context, headers: Map<String, String>) {
            val sharedPreference = context.applicationContext.getSharedPreferences(
                context.getString(R.string.shared_preferences_name), Context.MODE_PRIVATE
            )
            sharedPreference?.let {
                val editor = sharedPreference.edit()
                // The whole map is replaced on each save; an empty map is stored as {}, which is
                // not an empty string, so getCustomHeaders then returns an empty map rather than
                // null.
                val value = Gson().toJson(headers)
                editor.putString(AA_CUSTOM_HEADERS_KEY, value)
                editor.apply()
            }
        }

        /**
         * Recupera cabeçalhos HTTP personalizados
         */
        fun getCustomHeaders(context: Context): Map<String, String>? {
            val sharedPreference = context.getSharedPreferences(
                context.getString(R.string.shared_preferences_name), Context.MODE_PRIVATE
            )
            sharedPreference?.let {
                // The empty default turns a missing key into the null return below.
                val jsonString = it.getString(AA_CUSTOM_HEADERS_KEY, "")!!
                if (jsonString.isEmpty()) return null
                
                // The TypeToken carries the generic map type that the erased Map class cannot, so
                // Gson builds a HashMap of strings; malformed stored JSON makes fromJson throw,
                // and the exception reaches the caller, including the interceptor.
                val mapType = object : TypeToken<HashMap<String, String>>() {}.type
                return Gson().fromJson(jsonString, mapType)
            }
            return null
        }

        /**
         * Recupera a configuração do SharedPreferences
         */
        fun getConfig(context: Context): AAConfig? {
            val sharedPreference = context.getSharedPreferences(
                context.getString(R.string.shared_preferences_name), Context.MODE_PRIVATE
            )
            sharedPreference?.let {
                val jsonString = it.getString(AA_SHARED_CONFIG_KEY_203, "")!!
                if (jsonString.isEmpty()) return null
                
                return Gson().fromJson(jsonString, AAConfig::class.java)
            }
            return null
        }

        /**
         * Remove a configuração do SharedPreferences
         */
        fun clearConfig(context: Context) {
            val sharedPreference = context.getSharedPreferences(
                context.getString(R.string.shared_preferences_name), Context.MODE_PRIVATE
            )
            sharedPreference?.let {
                val editor = sharedPreference.edit()
                // Only the config is removed; custom headers and user data stay.
                editor.remove(AA_SHARED_CONFIG_KEY_203)
                editor.apply()
            }
        }

        /**
         * Salva dados do usuário
         */
        fun saveUserData(context: Context, userId: String, data: String?) {
            val sharedPreference = context.applicationContext.getSharedPreferences(
                context.getString(R.string.shared_preferences_name), Context.MODE_PRIVATE
            )
            sharedPreference?.let {
                // Gson skips null fields by default, so a null data value is not written and reads
                // back as null.
                val userData = AAUserDataCache(userId, data)
                val editor = sharedPreference.edit()
                val value = Gson().toJson(userData)
                // A single slot holds one user; saving for another userId overwrites the previous
                // entry.
                editor.putString(AA_USER_DATA_KEY, value)
                editor.apply()
            }
        }

        /**
         * Recupera dados do usuário salvos
         */
        fun getUserData(context: Context): AAUserDataCache? {
            val sharedPreference = context.getSharedPreferences(
                context.getString(R.string.shared_preferences_name), Context.MODE_PRIVATE
            )
            sharedPreference?.let {
                val jsonString = it.getString(AA_USER_DATA_KEY, "")!!
                if (jsonString.isEmpty()) return null
                
                return Gson().fromJson(jsonString, AAUserDataCache::class.java)
            }
            return null
        }

        /**
         * Remove dados do usuário salvos
         */
        fun clearUserData(context: Context) {
            val sharedPreference = context.getSharedPreferences(
                context.getString(R.string.shared_preferences_name), Context.MODE_PRIVATE
            )
            sharedPreference?.let {
                val editor = sharedPreference.edit()
                // After removal, getUserData returns null until the next save.
                editor.remove(AA_USER_DATA_KEY)
                editor.apply()
            }
        }
    }
}
