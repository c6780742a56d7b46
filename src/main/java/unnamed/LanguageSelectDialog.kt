/*
 * Shows a bottom-anchored language picker whose list is parsed once from a string resource, cached
 * on the application, and filtered as the user types. The constructor builds the views, wires the
 * search box to a live filter and loads the languages; showWithListener sets the mode and opens
 * the dialog. A click resolves its position against the filtered list when that list is non-empty,
 * otherwise against the full list. It then stores the chosen code and name in either the default
 * or the regular language fields of the application, dismisses, and notifies the listener.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galravia.art.ArtApplication
import com.galravia.art.R
import com.galravia.art.SunLanguage
import java.util.Locale

/**
 * 选择语言框
 */
class LanguageSelectDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) :
    Dialog(context, R.style.Theme_Art_Dialog) {

    private var headerView: View? = null
    private var titleView: AppCompatTextView? = null
    private var footerView: View? = null
    private var recyclerView: RecyclerView? = null
    private var searchInput: AppCompatEditText? = null

    private var adapter: LanguageAdapter? = null
    private var listener: LanguageSelectListener? = null

    /**
     * Chooses which application fields a click writes and which stored name the title shows;
     * showWithListener sets it.
     */
    var isTargetLanguage:Boolean=false

    interface LanguageSelectListener {
        fun onLanguageSelected(isTargetLanguage:Boolean)
    }

    /**
     * Holds the current search matches; when it is empty there is no active filter, and
     * onLanguageClick then indexes allLanguages instead.
     */
    private var languages:ArrayList<SunLanguage> = arrayListOf()
    private val allLanguages:ArrayList<SunLanguage> = arrayListOf()

    init {
        // 设置内容视图
        setContentView(R.layout.dialog_language)

        // 设置弹框位置（底部）
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Full width, content height, pinned to the bottom of the screen; the root's height is
        // fixed just below.
        window!!.setGravity(Gravity.BOTTOM)

        // 获取头视图
        headerView = findViewById(R.id.layout_header)

        // 获取标题视图
        titleView = findViewById(R.id.text_title)

        // 获取底部视图
        footerView = findViewById(R.id.layout_footer)

        // 获取列表视图
        recyclerView = findViewById(R.id.recycler_view)

        // 设置弹出框高度
        val root = findViewById<View>(R.id.root)
        val layoutParams = root.layoutParams
        val screenHeight = ScreenUtils.getScreenHeight(context)
        // Fixes the sheet at 70% of the screen height, so a 2000 px screen gives 1400 px.
        layoutParams.height = (screenHeight * 0.7).toInt()

        // 初始化列表适配器及视图
        adapter = LanguageAdapter(context)

        // 设置适配器
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        recyclerView!!.adapter = adapter

        searchInput = findViewById(R.id.tv_search)
        searchInput?.let {
            it.setOnEditorActionListener { textView: TextView, actionId: Int, keyEvent: KeyEvent? ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return@setOnEditorActionListener true
                }
                false
            }
        }
        searchInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Matches are rebuilt from scratch on each keystroke, so results from earlier
                // queries never accumulate.
                languages.clear()
                val text = searchInput?.text.toString()
                // A blank query shows the full list and leaves languages empty, which
                // onLanguageClick reads as unfiltered.
                if (text.trim().isEmpty()) {
                    adapter?.setLanguages(allLanguages)
                } else {
                    for (language in allLanguages) {
                        // This is a case-insensitive substring match on the trimmed query, so the
                        // query " SP" matches the name "Spanish".
                        if (language.name.lowercase(Locale.getDefault()).contains(searchInput?.text.toString().trim().lowercase(Locale.getDefault()))) {
                            languages.add(language)
                        }
                    }
                    adapter?.setLanguages(languages)
                }
            }
            override fun afterTextChanged(s: Editable) {}
        })

        loadLanguages()

        // 设置点击监听器
        adapter?.setOnItemClickListener { view, position ->
            onLanguageClick(view, position)
        }
    }

    /**
     * 加载语言列表
     */
    private fun loadLanguages() {
        // 加载语言列表
        if (ArtApplication.getInstance().languages.size == 0) {
            // Only the first load parses the resource; later dialogs add the application's cached
            // entries to their own list instead.
            val rawString = context.resources.getString(R.string.trans_code)
            // Each non-blank chunk must hold code= before its first comma and name= before its
            // first closing brace. For example, "{code=fr, name=French}" yields code "fr" and name
            // "French".
            val languageStrings = rawString.split("Language")
            for (languageString in languageStrings) {
                if (!languageString.isBlank()) {
                    val code = languageString.substring(
                        languageString.indexOf("code=")+5,
                        languageString.indexOf(",")
                    )
                    val name = languageString.substring(
                        languageString.indexOf("name=")+5,
                        languageString.indexOf("}")
                    )
                    allLanguages.add(SunLanguage(code, name))
                }
            }
            // Caches the parsed list on the application so later dialogs skip parsing.
            ArtApplication.getInstance().languages=allLanguages
        } else {
            allLanguages.addAll(ArtApplication.getInstance().languages)
        }
        // 更新列表
        adapter?.setLanguages(allLanguages)
    }

    /**
     * 使用指定的监听器显示对话框
     *
     * @param callBack 做出选择后调用的回调
     */
    fun showWithListener(isTargetLanguage:Boolean,callBack: LanguageSelectListener) {
        this.isTargetLanguage=isTargetLanguage
        listener = callBack
        // The title shows the name currently stored in the fields that this opening will change.
        if (isTargetLanguage) {
            titleView?.text = ArtApplication.getInstance().defaultLanguageName
        } else {
            titleView?.text = ArtApplication.getInstance().languageName
        }
        // The adapter is told the mode and then fully refreshed before the dialog appears.
        adapter?.setTargetLanguage(isTargetLanguage)

        //更新数据
        adapter?.notifyDataSetChanged()

        // 显示对话框
        show()
    }

    /**
     * 处理语言选项的点击事件
     *
     * @param view     被点击的视图
     * @param position 被点击项的位置
     */
    private fun onLanguageClick(view: View?, position: Int) {
        // Position refers to whichever list the adapter last received, so the same
        // filtered-or-full choice is made here; after the earlier example, position 0 picks
        // Spanish.
        val languages: List<SunLanguage> = if(languages.size==0){
            allLanguages
        }else{
            languages
        }
        if (isTargetLanguage) {
            ArtApplication.getInstance().defaultLanguageCode=languages[position].code
            ArtApplication.getInstance().defaultLanguageName=languages[position].name
        } else {
            ArtApplication.getInstance().languageCode=languages[position].code
            ArtApplication.getInstance().languageName=languages[position].name
        }
        // Dismisses before notifying, and the application fields are already updated when the
        // listener runs.
        dismiss()
        listener?.onLanguageSelected(isTargetLanguage)
    }

}
