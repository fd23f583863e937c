/*
 * Shows a withdraw bottom sheet with a title, description, terms link, two buttons and a progress
 * bar. Callers switch between a loading state, in which the spinner replaces the buttons, and
 * message states built from the individual setters. showSingleButtonMessage and
 * showBlockingMessage are presets of those setters. A blocking message changes what the back
 * button does. Views are looked up lazily and are nullable, so each call skips any view that is
 * absent.
 */
package br.com.bellalio.clarofree.modules.widget.custom

import android.app.Activity
import android.content.Context
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.util.extensions.setClickableLink
import br.com.bellalio.clarofree.util.extensions.setGone
import br.com.bellalio.clarofree.util.extensions.setInvisible
import br.com.bellalio.clarofree.util.extensions.setVisible
import com.google.android.material.bottomsheet.BottomSheetDialog

class CFWithdrawBottomSheetDialog(context: Context) :
    BottomSheetDialog(context, R.style.CFStoreBottomSheetStyle) {

    private val titleView: TextView? by lazy {
        findViewById<TextView>(R.id.comp_bottom_sheet_title)
    }

    private val descriptionView: TextView? by lazy {
        findViewById<TextView>(R.id.comp_bottom_sheet_desc)
    }

    private val termsView: TextView? by lazy {
        findViewById<TextView>(R.id.comp_bottom_sheet_terms)
    }

    private val leftButton: Button? by lazy {
        findViewById<Button>(R.id.comp_bottom_sheet_left_btn)
    }

    private val rightButton: Button? by lazy {
        findViewById<Button>(R.id.comp_bottom_sheet_right_btn)
    }

    private val progressBar: ProgressBar? by lazy {
        findViewById<ProgressBar>(R.id.comp_bottom_sheet_loading)
    }

    /**
     * Set to true only by showBlockingMessage. Nothing in this class sets it back to false, so
     * later messages keep the back-press behaviour that finishes the activity.
     */
    private var dismissBlocked = false

    init {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.comp_withdraw_bottom_sheet, null)

        setContentView(contentView)
        setCanceledOnTouchOutside(false)

        if (context is Activity) {
            ownerActivity = context
        }
    }

    fun hideDescription() {
        descriptionView?.setGone()
    }

    /**
     * The buttons and spinner use invisible instead of gone, so switching between loading and
     * buttons keeps the sheet height stable.
     */
    fun hideLoading() {
        leftButton?.setVisible()
        rightButton?.setVisible()
        progressBar?.setInvisible()
    }

    fun hideTerms() {
        termsView?.setGone()
    }

    fun setDescription(title: String) {
        descriptionView?.apply {
            setVisible()
            text = title
        }
    }

    fun setLeftClickListener(onClickListener: View.OnClickListener) {
        leftButton?.setOnClickListener(onClickListener)
    }

    fun setLeftText(text: String) {
        leftButton?.text = text
    }

    fun setRightClickListener(onClickListener: View.OnClickListener) {
        rightButton?.setOnClickListener(onClickListener)
    }

    fun setRightText(text: String) {
        rightButton?.text = text
    }

    fun setTermsWithLink(termsText: String, linkText: String, clickableSpan: ClickableSpan) {
        termsView?.apply {
            setVisible()
            setClickableLink(termsText, linkText, clickableSpan)
        }
    }

    fun setTitleText(title: String) {
        titleView?.text = title
    }

    /**
     * Uses the left button for the single action. hideLoading makes the right button visible
     * again, and it keeps whatever text and listener it had before.
     */
    fun showSingleButtonMessage(
        title: String,
        text: String,
        buttonText: String,
        onClickListener: View.OnClickListener
    ) {
        hideLoading()
        setTitleText(title)
        setDescription(text)
        hideTerms()
        setLeftClickListener(onClickListener)
        leftButton?.text = buttonText
    }

    fun showLoading() {
        leftButton?.setInvisible()
        rightButton?.setInvisible()
        progressBar?.setVisible()
    }

    /**
     * Puts the message in the title view, hides the description and terms, and removes the right
     * button from the layout, leaving one button.
     */
    fun showBlockingMessage(text: String, buttonText: String, onClickListener: View.OnClickListener) {
        dismissBlocked = true
        hideLoading()
        setTitleText(text)
        hideDescription()
        hideTerms()
        setLeftClickListener(onClickListener)
        leftButton?.text = buttonText
        rightButton?.setGone()
    }

    /**
     * Finishes the owner activity after the default handling when dismiss is blocked. Otherwise it
     * dismisses. Does nothing extra when no owner
     * activity was set.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        // When dismissBlocked is set and there is no owner activity, the safe call does nothing
        // here.
        if (dismissBlocked) {
            ownerActivity?.finish()
        } else {
            dismiss()
        }
    }
}
