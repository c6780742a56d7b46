/*
 * Stores chat histories as UTF-8 JSON files through Gson. saveHistory writes each history to a new
 * file in the app cache directory, named by the current time in milliseconds. readHistory parses a
 * file given by path, and deleteHistory removes one. No state is kept between calls.
 */
package unnamed

import android.content.Context
import com.google.gson.Gson
import com.galravia.art.SaveHistoryInfo
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.charset.Charset

object SaveHistoryStore {
    fun readHistory(url: String): SaveHistoryInfo {
        val file = File(url)
        val sb = StringBuffer()
        // Any path that fails this check leaves sb empty, which leads to the empty-history default
        // below.
        if (FileUtils.isFile(file)) {
            val charset = Charset.forName("utf-8")

            BufferedInputStream(FileInputStream(file)).use {
                val buffer = ByteArray(2048)
                // Decoded once at the end, so a character split between two reads stays whole.
                val bytes = ByteArrayOutputStream()

                var len = 0

                // read returns -1 at end of stream, and only the bytes it reports are copied: a
                // 5000-byte file arrives as 2048, 2048 and 904.
                do {
                    len = it.read(buffer)
                    if (len != -1)
                        bytes.write(buffer, 0, len)
                } while (len != -1)
                sb.append(bytes.toString(charset.name()))
            }
        }
        val gson = Gson()
        val history = gson.fromJson(sb.toString(), SaveHistoryInfo::class.java)

        // A missing or empty file parses to null: it is listed as an empty conversation.
        return history ?: SaveHistoryInfo().apply { chatGptMessageArrayList = ArrayList() }
    }

    fun deleteHistory(url: String) {
        val file = File(url)
        if (file.exists()) {
            // The delete result is ignored.
            file.delete()
        }

    }

    // Returns true on success, otherwise the exception that stopped the write.
    fun saveHistory(history: SaveHistoryInfo, context: Context): Any? {

        val gson = Gson()
        val jsonResult = gson.toJson(history)

        // A timestamp name means each save creates a new file rather than replacing an earlier
        // one.
        val file = File(
            context.cacheDir.toString() + "/com/",
            System.currentTimeMillis().toString()
        )

        return try {
            if (file.exists()) {
                file.delete()
            }
            FileUtils.createParentDirs(file)

            BufferedOutputStream(FileOutputStream(file)).use {
                val charset = Charset.forName("utf-8")
                it.write(jsonResult.toByteArray(charset))
            }

            true
        } catch (ex: Exception) {
            ex
        }
    }
}
