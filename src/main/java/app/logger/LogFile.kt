/*
 * Describes one log file by logger name and directory. The directory always ends in a slash when
 * it is non-empty, and equality and hashing use only name and directory, so the same log found
 * under the same path matches in collections.
 */
package app.logger

class LogFile(name: String, filePath: String) {

    var name: String
        private set
    val fileName: String
    var filePath: String

    init {

        // Example: "Net#2" becomes "net.log", because normalizeFileName cuts at the first '#' and
        // lowercases.
        fileName = LogManager.normalizeFileName(name) + ".log"

        if (filePath.isNotEmpty() && !filePath.endsWith("/"))
            this.filePath = filePath + "/"
        else
            this.filePath = filePath

        // Only a trailing '#' is stripped: "Net#" becomes "Net", while "Net#2" keeps its suffix.
        if (name.endsWith("#")) {
            this.name = name.substring(0, name.lastIndexOf('#'))
        }else
            this.name = name
    }

    override fun equals(other: Any?): Boolean {
        return  if(other is LogFile)
            this.name == other.name && this.filePath == other.filePath
        else
            false
    }

    override fun hashCode(): Int {
        return 31 * name.hashCode() + filePath.hashCode()
    }
}
