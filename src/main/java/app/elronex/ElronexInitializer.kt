package app.elronex

import android.app.Application
import br.com.bellalio.clarofree.util.elronex.journeys.JourneyTracker
import br.com.bellalio.clarofree.util.elronex.journeys.JourneyTrigger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.plus
import kotlinx.coroutines.Dispatchers
import mobilepush.MobilePushInitializer
import app.logging.Logger

/**
 * Inicializa o MobilePush e dispara a jornada de usuário anônimo.
 */
object ElronexInitializer {

    // Garantia de que a inicialização ocorrerá somente uma vez.
    @Volatile private var initialized = false

        /**
     * Orquestra a inicialização do MobilePush e seus componentes associados.
     *
     * @param application A instância da aplicação necessária para o inicializador.
     */
    fun initialize(application: Application) {
        // Fast path without locking. The volatile read makes a true value written by another
        // thread visible here.
        if (initialized) {
            return
        }
        // This check runs again inside the lock so two threads that both passed the fast path
        // don't both initialize.
        synchronized(this) {
            if (initialized) {
                return
            }
            try{
                val initializer = MobilePushInitializer(application)
                initializer.initialize()

                // Dispara a jornada de usuário anônimo assim que o MobilePush é inicializado.
                createJourneyTracker()
                    .findAndExecuteRuleFor(JourneyTrigger.ANONYMOUS_USER)
                    // This is set only after both steps succeed. After an exception the flag stays
                    // false, so a later call retries.
                    initialized = true
                    } catch (e: Exception) {
                        Logger.forest.tag("#Elronex").logThrowableWithMessage(e, "Failed to initialize Elronex.")
                    }
        }
    }
    /**
    * Cria uma nova instância do JourneyTracker com um escopo de coroutine
    */

    fun createJourneyTracker(): JourneyTracker {
        // Each call builds a new tracker with its own scope, and nothing here cancels it.
        return JourneyTracker(
        MainScope() + Dispatchers.Default
        )
    }
}
