/*
 * Shows the bet screen's coin balance. onCreateView inflates the layout binding, and onViewCreated
 * passes that binding's balance and skeleton views to CFWalletManager.observeTo. Android calls
 * onCreateView before onViewCreated, so the lateinit binding is already set when it is read.
 */
package br.com.bellalio.clarofree.modules.main.bet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import br.com.bellalio.clarofree.core.manager.CFWalletManager
import br.com.bellalio.clarofree.util.extensions.observeTo
import app.binding.FragmentBetMainBinding

class CFBetMainFragment : Fragment() {

    private lateinit var binding: FragmentBetMainBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBetMainBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passing viewLifecycleOwner makes the observer's lifetime follow this view rather than
        // the whole fragment.
        CFWalletManager.observeTo(
            viewLifecycleOwner,
            binding.fragmentBetMainBalanceCoins,
            binding.fragmentBetMainSkeletonBalance
        )
    }
}
