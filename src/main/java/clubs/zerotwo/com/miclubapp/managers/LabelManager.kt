/*
 * Caches club labels as a two-level map from parent key to child key to text, read from a JSON
 * file in the app's private storage. saveFile writes raw JSON to that file, getDataFile reads it
 * back, and loadCurrentLabels parses it with Jackson into mapWithLabels. getStringKey fills the
 * map on first use. The companion holds one shared instance. Saving does not touch the map, so
 * loaded labels stay until reloaded.
 */
package clubs.zerotwo.com.miclubapp.managers

import android.content.Context
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.BufferedReader
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader

class LabelManager {

    /**
     * Child values are null when the JSON value is not text, because textValue returns null for
     * non-text nodes.
     */
    var mapWithLabels: MutableMap<String, MutableMap<String, String?>> = mutableMapOf()
    private var fileName = "labels_club.json"

    companion object {
        private val instance = LabelManager()
        @JvmStatic
        fun getInstance() = instance
    }

    fun saveFile(context: Context, jsonString: String) {
        try {
            val fos: FileOutputStream =
                context.openFileOutput(fileName, Context.MODE_PRIVATE)
            // Without append mode, this replaces any earlier file. Errors are swallowed silently.
            fos.write(jsonString.toByteArray())
            fos.close()
        } catch (e: Exception) { }
    }

    fun getDataFile(context: Context): String? {

        var ret: String? = null

        try {
            val inputStream: InputStream = context.openFileInput(fileName)
            val inputStreamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            val stringBuilder = StringBuilder()
            // readLine drops line breaks, so the lines are joined with no separators.
            var receiveString: String? = bufferedReader.readLine()
            while (receiveString != null) {
                stringBuilder.append(receiveString)
                receiveString = bufferedReader.readLine()
            }
            inputStream.close()
            ret = stringBuilder.toString()
        }catch (e: Exception) { }

        // Stays null if the file is missing or unreadable.
        return ret

    }

    fun getStringKey(context: Context, parent: String, child: String): String? {
        // If the file yields nothing, the map stays empty and every call retries the read.
        if (this.mapWithLabels.isEmpty()) {
            this.loadCurrentLabels(context)
        }
        return this.mapWithLabels[parent]?.get(child)
    }

    // Reads response[0] of the stored file: each field is a parent whose first element holds the child labels
    fun loadCurrentLabels(context: Context) {

        try {
            val mapper = ObjectMapper()
            val dataFile = this.getDataFile(context)
            if (dataFile !== null) {
                val rootNode = mapper.readTree(dataFile)
                val response = rootNode["response"]?.get(0)
                response?.let {
                    response.fieldNames()?.forEach { parent ->
                        val map = mutableMapOf<String, String?>()
                        // A parent whose value is not an array throws here. The catch then ends
                        // the loop, keeping the parents already stored.
                        response[parent][0].fields()?.forEach { field ->
                            map[field.key] = field.value?.textValue()
                        }
                        // The map is never cleared, so parents absent from a newer file keep their
                        // old values.
                        this.mapWithLabels[parent] = map
                    }
                }
            }
        }catch (e: Exception) {
            print(e.message)
        }
    }

}
