/*
 * Extensions that wire a home toolbar binding to its fragment's activity navigation and to the
 * wallet's coin LiveData.
 */
package br.com.bellalio.clarofree.modules.main

import androidx.fragment.app.Fragment
import br.com.bellalio.clarofree.core.manager.CFWalletManager
import br.com.bellalio.clarofree.util.extensions.FunctionObserver
import br.com.bellalio.clarofree.util.extensions.WalletSkeletonUpdater
import app.binding.HomeToolbarBinding

fun HomeToolbarBinding.bindNavigation(fragment: Fragment) {
    packageButton.setOnClickListener { v -> (fragment.activity as? CFMainActivity)?.navigateToHome() }
}

fun HomeToolbarBinding.observeCoins(fragment: Fragment) {
    // Observing through viewLifecycleOwner ends the subscription when the fragment's view is
    // destroyed.
    CFWalletManager.walletLiveData.observe(fragment.viewLifecycleOwner,
        FunctionObserver(WalletSkeletonUpdater(toolbarHomeCoinValue, toolbarHomeCoinSkeleton, 4)))
}
