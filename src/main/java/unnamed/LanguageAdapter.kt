/*
 * Lists languages for picking one: each row shows a SunLanguage name and is marked when its code
 * equals the code ArtApplication holds for the current mode, defaultLanguageCode when
 * isTargetLanguage is true and languageCode otherwise. Clicks go to one lambda with the row's
 * adapter position.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galravia.art.ArtApplication
import com.galravia.art.R
import com.galravia.art.SunLanguage

/**
 * Language names of the select dialog. The language now chosen (the target one or the source one,
 * as set by setTargetLanguage) is marked.
 */
class LanguageAdapter(private val context: Context) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    private var languages: List<SunLanguage> = arrayListOf()
    private var isTargetLanguage: Boolean = false
    private var listener: ((View, Int) -> Unit)? = null

    fun setLanguages(languages: List<SunLanguage>) {
        // Kept by reference, so click positions index the caller's list.
        this.languages = languages
        notifyDataSetChanged()
    }

    /**
     * The caller refreshes the rows afterwards.
     */
    fun setTargetLanguage(isTargetLanguage: Boolean) {
        this.isTargetLanguage = isTargetLanguage
    }

    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int = languages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false)
        return LanguageViewHolder(view)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val language = languages[position]
        holder.nameView.text = language.name
        // Read from ArtApplication on every bind, so a changed code shows once the rows are
        // refreshed.
        val chosenCode = if (isTargetLanguage) {
            ArtApplication.getInstance().defaultLanguageCode
        } else {
            ArtApplication.getInstance().languageCode
        }
        // Every bind sets or clears the mark, since a recycled row may still carry it.
        if (language.code == chosenCode) {
            holder.nameView.setBackgroundResource(R.drawable.item_selected_bg)
        } else {
            holder.nameView.background = null
        }
    }

    inner class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.textName)

        init {
            // The listener is read at click time and skipped while unset; adapterPosition is
            // NO_POSITION (-1) for a row being removed, and that value is passed on unchanged.
            view.setOnClickListener { listener?.invoke(it, adapterPosition) }
        }
    }
}
