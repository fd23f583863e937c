/*
 * Drives a RecyclerView that lays out a consent screen as a header row with a close button, one
 * row per agreement, and a footer with save and remember buttons. Positions map to view types by
 * index: 0 is the header, the last is the footer, and each position in between maps to
 * agreements[position - 1]. Clicks go to a single ConsentAdapterListener, and choosing accept or
 * deny writes the choice into the agreement object itself before reporting it. setAgreements
 * rebinds every row, while setCtaEnabled refreshes only the footer so the save button follows
 * ctaEnabled.
 */
package br.com.bellalio.clarofree.modules.consent

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.AccountConsentAgreement
import app.binding.AccountConsentFooter
import app.binding.AccountConsentHeader
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.consent.CFConsentAgreement

class ConsentAgreementAdapter(
    private val listener: ConsentAdapterListener
) : RecyclerView.Adapter<ConsentAgreementAdapter.BaseViewHolder>() {
    /**
     * Callbacks shared by all three row kinds; both the header's close button and the footer's
     * remember button call onClose.
     */
    interface ConsentAdapterListener {
        fun onContinue()
        fun onAgreementSelected(agreement: CFConsentAgreement)
        fun onClose()
    }

    private var agreements: List<CFConsentAgreement> = emptyList()

    /**
     * Enabled state for the footer's save button, applied on each footer bind; it starts false, so
     * save stays disabled until setCtaEnabled(true).
     */
    private var ctaEnabled: Boolean = false

    // Header, one row per agreement, then the footer with the buttons
    override fun getItemCount(): Int {
        return 1 + agreements.size + 1
    }

    /**
     * With an empty list itemCount is 2, so position 0 is the header and position 1 the footer;
     * with three agreements, positions 1 to 3 are agreement rows and 4 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        val total = itemCount
        return when (position) {
            0 -> TYPE_HEADER
            total - 1 -> TYPE_FOOTER
            else -> TYPE_AGREEMENT
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                CloseViewHolder(
                    binding = AccountConsentHeader.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    listener = listener
                )
            }

            TYPE_AGREEMENT -> {
                AgreementViewHolder(
                    binding = AccountConsentAgreement.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            TYPE_FOOTER -> {
                ButtonsViewHolder(
                    binding = AccountConsentFooter.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    listener = listener
                )
            }
            else -> {
                // Unknown view types fall back to a header row, so a holder is still returned.
                CloseViewHolder(
                    binding = AccountConsentHeader.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    listener = listener
                )
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is AgreementViewHolder -> {
                // Positions are offset by one for the header, so position 1 binds agreements[0]
                // and counts as the first row, which hides its separator.
                holder.bind(
                    agreement = agreements[position - 1],
                    first = position == 1,
                    listener = listener
                )
            }

            is ButtonsViewHolder -> {
                holder.binding.save.isEnabled = ctaEnabled
            }

            is CloseViewHolder -> {}
        }
    }

    fun setAgreements(
        value: List<CFConsentAgreement>
    ) {
        this.agreements = value
        // Every row is refreshed because the footer's position moves with the agreement count.
        this.notifyDataSetChanged()
    }

    fun setCtaEnabled(
        enabled: Boolean
    ) {
        this.ctaEnabled = enabled
        // Index 1 + agreements.size is the footer, for example 4 with three agreements, so only
        // the save button is rebound.
        this.notifyItemChanged(1 + agreements.size)
    }

    private class CloseViewHolder(
        binding: AccountConsentHeader,
        listener: ConsentAdapterListener
    ) : BaseViewHolder(binding.root) {
        init {
            binding.close.setOnClickListener {
                listener.onClose()
            }
        }
    }

    private class ButtonsViewHolder(
        val binding: AccountConsentFooter,
        listener: ConsentAdapterListener
    ) : BaseViewHolder(binding.root) {
        init {
            binding.save.setOnClickListener {
                listener.onContinue()
            }
            binding.remember.setOnClickListener {
                listener.onClose()
            }
        }
    }

    private class AgreementViewHolder(
        private val binding: AccountConsentAgreement
    ) : BaseViewHolder(binding.root) {
        /**
         * Expansion state lives in the holder, not the agreement, so bindExplanation resets it to
         * collapsed on each bind.
         */
        private var expanded = false
        init {
            // ORs the underline flag into the existing paint flags once per holder, keeping
            // whatever flags were already set.
            binding.explanationSeeMore.paintFlags = binding.explanationSeeMore.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            binding.explanationSeeMore.setOnClickListener {
                setExpanded(!expanded)
            }
        }

        fun bind(
            agreement: CFConsentAgreement,
            first: Boolean,
            listener: ConsentAdapterListener
        ) {
            binding.separator.visibility = if (first) View.GONE else View.VISIBLE
            binding.title.text = agreement.title
            binding.title.visibility = if (agreement.title.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.description.text = agreement.description
            binding.description.visibility = if (agreement.description.isNullOrEmpty()) View.GONE else View.VISIBLE
            bindExplanation(agreement.explanation ?: "")
            // Listeners are cleared before isChecked is set below; otherwise a recycled holder
            // would fire the previous agreement's listener and overwrite that agreement's
            // selection.
            binding.optionAccept.setOnCheckedChangeListener(null)
            binding.optionDeny.setOnCheckedChangeListener(null)
            if (agreement.optionAccept.isNullOrEmpty()) {
                binding.optionAccept.setText(R.string.account_consent_agreement_option_accept)
            } else {
                binding.optionAccept.text = agreement.optionAccept
            }
            if (agreement.optionDeny.isNullOrEmpty()) {
                binding.optionDeny.setText(R.string.account_consent_agreement_option_deny)
            } else {
                binding.optionDeny.text = agreement.optionDeny
            }
            // When selected is neither ACCEPT nor DENY, both options are left unchecked.
            binding.optionAccept.isChecked = agreement.selected == CFConsentAgreement.Option.ACCEPT
            binding.optionDeny.isChecked = agreement.selected == CFConsentAgreement.Option.DENY
            // Only a button becoming checked reports, and the other option being unchecked is
            // ignored, so one selection produces one callback.
            binding.optionAccept.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    agreement.selected = CFConsentAgreement.Option.ACCEPT
                    listener.onAgreementSelected(agreement)
                }
            }
            binding.optionDeny.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    agreement.selected = CFConsentAgreement.Option.DENY
                    listener.onAgreementSelected(agreement)
                }
            }
        }

        private fun bindExplanation(
            explanation : String
        ) {
            binding.explanation.text = explanation
            setExpanded(false)
            // Ellipsis can only be measured after layout, so the check is posted to run once the
            // TextView has laid out the text under the two-line limit.
            binding.explanation.post {
                this.updateSeeMoreVisibility()
            }
        }

        private fun setExpanded(
            value: Boolean
        ) {
            expanded = value
            // Collapsed shows at most two lines; Integer.MAX_VALUE lifts the limit when expanded.
            binding.explanation.maxLines = if (expanded) Integer.MAX_VALUE else 2
            binding.explanationSeeMore.setText(
                if (expanded) {
                    R.string.account_consent_agreement_explanation_read_less
                } else {
                    R.string.account_consent_agreement_explanation_read_more
                }
            )
        }

        // Shows "see more" only when the collapsed explanation is cut off
        private fun updateSeeMoreVisibility() {
            val layout = binding.explanation.layout
            val lines = binding.explanation.lineCount
            // Looks for ellipsized characters on the last line; a missing layout or zero lines
            // counts as not cut off, which hides the link.
            val hasEllipsis = layout != null && lines != 0 && layout.getEllipsisCount(lines - 1) > 0
            binding.explanationSeeMore.visibility = if (hasEllipsis) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Sealed base for the three private holder types, so onCreateViewHolder can return any of them
     * and onBindViewHolder can tell them apart.
     */
    sealed class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        /**
         * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_AGREEMENT = 1
        private const val TYPE_FOOTER = 2
    }
}
