/*
 * Lists profile actions as rows with a title, an icon and an icon tint, and reports the tapped
 * action to a listener that must not be null. Every row uses one layout held in a private view
 * holder. Binding reads each action's title and icon resources and picks the tint from its
 * iconColorPrimary flag.
 */
package br.com.bellalio.clarofree.modules.main.profile

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.binding.ListActionItem

import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.home.CFProfileAction

class ProfileActionAdapter(
    private val actions: List<CFProfileAction>,
    private val listener: ProfileActionListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = actions.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only ProfileActionViewHolder is created here, so this check passes for every row.
        if (holder is ProfileActionViewHolder) {
            val action = actions[position]
            // The listener is replaced on each bind so that a recycled row reports the action now
            // at its position.
            holder.container.setOnClickListener {
                listener.onActionSelected(action)
            }
            holder.title.setText(action.title)
            holder.icon.setImageResource(action.icon)
            // If iconColorPrimary is true the icon is tinted with theme_primary, and if it is
            // false with color_gray. The tint is set on every bind so that a recycled row never
            // keeps the previous action's color.
            holder.icon.imageTintList =
                ContextCompat.getColorStateList(
                    holder.icon.context,
                    if (action.iconColorPrimary) R.color.theme_primary else R.color.color_gray
                )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListActionItem.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProfileActionViewHolder(binding)
    }

    /**
     * It is private because only this adapter creates and reads these holders.
     */
    private class ProfileActionViewHolder(view: ListActionItem) : RecyclerView.ViewHolder(view.root) {
        val container: ConstraintLayout = view.listActionItemContainer
        val icon: ImageView = view.listActionItemStartIcon
        val title: AppCompatTextView = view.listActionItemText
    }

    interface ProfileActionListener {
        fun onActionSelected(action: CFProfileAction)
    }
}
