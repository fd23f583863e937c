package app.ui.base

/**
 * Represents a component that can be bound to a model and has a lifecycle.
 * Implementations of this interface are responsible for managing the binding process and
 * handling component destruction.
 *
 * @param T the type of the model that the component is bound to
 */
interface LifecycleComponent<T> {

    fun bind(model: T?)

    fun unbind()

    // By default, unbinds and clears the bound model.
    fun onDestroy() {
        // unbind runs while the model is still bound; bind(null) then releases the model
        // reference.
        unbind()
        bind(null)
    }
}
