/*
 * Holds the hub view given at construction or through bind; unbind leaves it in place.
 */
package br.com.bellalio.clarofree.modules.main.hub

class HubPresenterImpl(
    private var view: HubView?
) : HubPresenter {

    override fun bind(view: HubView?) {
        this.view = view
    }

    override fun unbind() {
    }

}
