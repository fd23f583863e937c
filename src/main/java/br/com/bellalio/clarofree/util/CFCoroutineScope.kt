package br.com.bellalio.clarofree.util

import java.io.Closeable
import java.util.LinkedList
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
* Estamos utilizando uma scope totalmente independente, que só será cancelada quando você mandar
* explicitamente.
*
* O [cancelAll] cancela apenas os jobs em andamento, mantendo o escopo. (não é recomendado chamar
* o [cancel()] total, pois ele fecha essa instância de coroutinescope).
* */
data class CFCoroutineScope(private val scope: CoroutineScope = MainScope() + Dispatchers.Default,
                     private val jobs: MutableList<Job> = LinkedList()) : Closeable {

    /**
     * Cancelling the scope is final: later launches on this instance start already cancelled.
     */
    fun cancel() {
        scope.cancel()
    }

    /**
     * Same effect as cancel, so a use block ends the scope for good.
     */
    override fun close() {
        scope.cancel()
    }

    /**
     * Stops only tracked jobs and leaves the scope usable for new launches.
     */
    fun cancelAll() {
        synchronized(this) {
            jobs.forEach {
                it.cancel()
            }
            jobs.clear()
        }
    }

    fun launch(context: CoroutineContext = EmptyCoroutineContext,
               start: CoroutineStart = CoroutineStart.DEFAULT,
               block: suspend CoroutineScope.() -> Unit): Job {
        val job = scope.launch(context, start, block)
        synchronized(this) { jobs.add(job) }
        // Keeps the job tracked until it completes so cancelAll can reach it
        scope.launch {
            job.join()
            // After cancelAll has cleared the list, this remove finds nothing and just returns
            // false.
            synchronized(this@CFCoroutineScope) { jobs.remove(job) }
        }
        return job
    }


}
