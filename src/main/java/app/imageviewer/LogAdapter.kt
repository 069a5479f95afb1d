/*
 * Shows the console messages collected from a web view as a list and hides rows whose level does
 * not match the current filter. setItems copies messages into items, and onBindViewHolder builds
 * each row's text from the message, its source and its line number. It then colours the row by
 * level and decides visibility from filterType. LogViewHolder.setItemVisible hides a filtered row
 * without removing it, so getItemCount always equals items.size. Each row's icon gets a
 * CopyClickListener built from the adapter, the composed text and the holder.
 */
package app.imageviewer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.config.ColorIds
import app.config.DrawableIds
import app.config.LayoutIds
import app.config.ViewIds

/**
 * summary 打印日志Adapter
 */
class LogAdapter(var context: Context) : RecyclerView.Adapter<LogAdapter.LogViewHolder>() {
    /**
     * Rows are bound by index into this list, and setItems changes its contents instead of
     * replacing the reference.
     */
    @JvmField
    var items: ArrayList<ConsoleMessage> = ArrayList()
    /**
     * Read at bind time: 0 shows every message, 1 only LOG, 2 only TIP, 3 only WARNING and 4 only
     * ERROR. Any other level is shown only under 0, and a change takes effect when rows are bound
     * again.
     */
    @JvmField
    var filterType = 0

    /**
     * Copies the given messages into items, so later changes to the caller's list do not reach the
     * adapter; null or empty input leaves the list empty, and the whole list is redrawn in both
     * cases.
     */
    fun setItems(items: ArrayList<ConsoleMessage>?) {
        this.items.clear()
        if (items != null && items.size != 0) {
            this.items.addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogViewHolder {
        return LogViewHolder(LayoutInflater.from(parent.context)
                .inflate(LayoutIds.item_log, parent, false))
    }

    override fun onBindViewHolder(holder: LogViewHolder, position: Int) {
        val consoleMessage = items[position]
        var message = consoleMessage.message()
        if (consoleMessage.sourceId() != null && consoleMessage.sourceId().isNotEmpty()) {
            message += "\nsource: " + consoleMessage.sourceId()
            if (consoleMessage.lineNumber() > 0) {
                message += "(" + consoleMessage.lineNumber() + ")"
            }
        }
        holder.textView.text = message
        holder.iv.setImageResource(DrawableIds.ic_copy)
        // The listener receives the composed text, including any source suffix, not just the raw
        // console message.
        holder.iv.setOnClickListener(CopyClickListener(this, message, holder))
        val levelFilter: Boolean
        // Each branch sets all three colours because a recycled holder would otherwise keep the
        // colours of the row it showed before.
        when (consoleMessage.messageLevel()) {
            ConsoleMessage.MessageLevel.ERROR -> {
                holder.textView.setTextColor(ContextCompat.getColor(context, ColorIds.log_error_text))
                holder.textView.setBackgroundColor(context.getColor(ColorIds.log_error_bg))
                holder.lineV.setBackgroundColor(context.getColor(ColorIds.log_error_bg))
                // For example, an ERROR row stays visible with filterType 4 or 0 and is hidden
                // with 1, 2 or 3.
                levelFilter = if (filterType == 0 || filterType == 4) {
                    true
                } else {
                    filterType == 0
                }
            }
            ConsoleMessage.MessageLevel.WARNING -> {
                holder.textView.setTextColor(ContextCompat.getColor(context, ColorIds.log_warning_text))
                holder.textView.setBackgroundColor(context.getColor(ColorIds.log_warning_bg))
                holder.lineV.setBackgroundColor(context.getColor(ColorIds.log_warning_text))
                levelFilter = if (filterType == 0 || filterType == 3) {
                    true
                } else {
                    filterType == 0
                }
            }
            ConsoleMessage.MessageLevel.TIP -> {
                holder.textView.setTextColor(ContextCompat.getColor(context, ColorIds.log_info))
                holder.textView.setBackgroundColor(context.getColor(ColorIds.white))
                holder.lineV.setBackgroundColor(context.getColor(ColorIds.line))
                levelFilter = if (filterType == 0 || filterType == 2) {
                    true
                } else {
                    filterType == 0
                }
            }
            ConsoleMessage.MessageLevel.LOG -> {
                holder.textView.setTextColor(ContextCompat.getColor(context, ColorIds.text_color_title))
                holder.textView.setBackgroundColor(context.getColor(ColorIds.white))
                holder.lineV.setBackgroundColor(context.getColor(ColorIds.line))
                levelFilter = if (filterType == 0 || filterType == 1) {
                    true
                } else {
                    filterType == 0
                }
            }
            else -> {
                holder.textView.setTextColor(ContextCompat.getColor(context, ColorIds.text_color_title))
                holder.textView.setBackgroundColor(context.getColor(ColorIds.white))
                holder.lineV.setBackgroundColor(context.getColor(ColorIds.line))
                // Levels without a branch of their own, such as DEBUG, are visible only when
                // everything is shown.
                levelFilter = filterType == 0
            }
        }

        // This must run on every bind, because a recycled holder may still carry the hidden state
        // of an earlier row.
        holder.setItemVisible(levelFilter)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class LogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView = itemView.findViewById<TextView>(ViewIds.il_tv)!!
        var lineV: View = itemView.findViewById<View>(ViewIds.il_line)!!
        var iv: AppCompatImageView = itemView.findViewById<AppCompatImageView>(ViewIds.il_iv)!!

        //Adapter 过滤设置Item的隐藏或展示
        fun setItemVisible(hasItem: Boolean) {
            // Hiding combines GONE with zero size in the layout params so a filtered row takes no
            // space; showing restores wrap-content height and full width.
            val param = itemView.layoutParams as RecyclerView.LayoutParams
            if (hasItem) {
                itemView.visibility = View.VISIBLE
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT
                param.width = ViewGroup.LayoutParams.MATCH_PARENT

            } else {
                itemView.visibility = View.GONE
                param.height = 0
                param.width = 0
            }
            // Assigning the params back makes the view apply the new size.
            itemView.layoutParams = param

        }
    }
}
