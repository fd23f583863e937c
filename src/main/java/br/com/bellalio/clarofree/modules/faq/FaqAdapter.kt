/*
 * Feeds an expandable list with one group per FAQ item, showing the question as the group header
 * and the answer as that group's only child row. Each view call inflates a new binding, and both
 * view methods index the same list by groupPosition.
 */
package br.com.bellalio.clarofree.modules.faq

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import app.binding.FaqGroupBinding
import app.binding.FaqItemBinding
import br.com.bellalio.clarofree.core.model.faq.CFFaqItem

class FaqAdapter(private val mFaqList: List<CFFaqItem>) : BaseExpandableListAdapter() {

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return childPosition
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup?
    ): View {
        // The child row reads from the group's item, so childPosition is not used; it is always 0
        // because getChildrenCount returns 1.
        val listItem = mFaqList[groupPosition]
        val binding = FaqItemBinding.inflate(LayoutInflater.from(parent?.context), parent, false)

        binding.listItemFaqText.text = listItem.answer

        return binding.root
    }

    /**
     * Each question has exactly one child row, its answer.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return 1
    }

    override fun getGroup(groupPosition: Int): Any {
        return mFaqList[groupPosition]
    }

    override fun getGroupCount(): Int {
        return mFaqList.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(
            groupPosition: Int,
            isExpanded: Boolean,
            convertView: View?,
            parent: ViewGroup?
    ): View {

        val groupItem = mFaqList[groupPosition]
        val binding = FaqGroupBinding.inflate(LayoutInflater.from(parent?.context), parent, false)

        binding.title.text = groupItem.question

        // A rotationX of 180 flips the icon upside down while the group is open, and 0 restores
        // it, so the icon shows whether the group is open or closed.
        if (isExpanded) {
            binding.icon.rotationX = 180f
        } else {
            binding.icon.rotationX = 0f
        }

        return binding.root
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
