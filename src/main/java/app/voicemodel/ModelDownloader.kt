/*
 * Downloads model and voice files over HTTPS into a vc_model folder under the app's files
 * directory and reports progress to a listener. One shared instance holds the model list and the
 * voice configs. setModelList and setVoiceList merge them into modelFiles, keyed by file name, and
 * findMissingFiles checks that map against the disk. init, or isReady with a context, must run
 * first so that modelDir is set. Bulk downloads run on a background thread gated by the running
 * flag and serialized through lock, while ensureVoice fetches one voice file on the caller's
 * thread under the same lock.
 */
package app.voicemodel

import android.content.Context
import app.dubbing.FileItem
import app.dubbing.ModelFile
import app.dubbing.VoiceConfig
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.HttpsURLConnection

class ModelDownloader {
    var context: Context? = null

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls to getInstance still
         * get one instance.
         */
        private val sharedInstance: ModelDownloader by lazy {
            ModelDownloader()
        }

        fun getInstance() = sharedInstance

        @JvmField val companion = this
    }

    /**
     * Set true before a background download thread starts and false when it ends; volatile so a
     * clearRunning call from another thread is seen by the async read loop in downloadFile.
     */
    @Volatile private var running = false
    private val tempSuffix = ".tmp"
    /**
     * Stays null until createModelDir runs; the path helpers interpolate it directly.
     */
    private var modelDir: String? = null
    private var voiceConfigs: ConcurrentHashMap<String, VoiceConfig>? = null

    private var modelList: ArrayList<ModelFile>? = null
    private var listener: DownloadListener? = null
    private val lock = Any()
    private var licenseName = "license"
    private var pcmName = "audio.pcm"
    /**
     * Merged view of model and voice files that isReady, findMissingFiles and startVoiceDownload
     * work from.
     */
    private val modelFiles = ConcurrentHashMap<String, FileItem>()

    /**
     * Must run before any download so that modelDir and the listener are in place.
     */
    fun init(context: Context?, listener: DownloadListener?) {
        this.context = context
        this.listener = listener
        createModelDir()
    }

    private fun createModelDir() {
        try {
            modelDir = "${context?.filesDir}/vc_model"
            val modelFolder = File(modelDir!!)
            if (!modelFolder.exists()) {
                // The mkdirs result is only logged; a failure does not stop init.
                val result = modelFolder.mkdirs()
                Logger.log("make model file dir success $result")
            } else {
                Logger.log("model file dir exists")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The name is joined without checks, e.g. "a.bin" gives "<modelDir>/a.bin"; downloadFile
     * validates names separately.
     */
    fun getFilePath(fileName: String): String {
        return "${modelDir}/${fileName}"
    }

    /**
     * Returns false while no files are registered, e.g. before setModelList or setVoiceList, even
     * though nothing is reported missing.
     */
    fun isReady(context: Context?): Boolean {
        if (context != null) {
            if (modelDir.isNullOrEmpty()) {
                this.context = context
                createModelDir()
            }
        }
        val missingModels = findMissingFiles()
        return modelFiles.isNotEmpty() && missingModels.size == 0
    }

    /**
     * Lines are joined with "\n" and no trailing newline; returns null when the file is absent or
     * empty, or when reading fails before any line was read.
     */
    fun readLicense(): String? {
        val content = StringBuilder()
        try {
            val path = "${modelDir}/${licenseName}"
            val licenseFile = File(path)
            if (licenseFile.exists()) {
                val reader = BufferedReader(FileReader(licenseFile))
                reader.use { readerObj ->
                    var line: String?
                    while (readerObj.readLine().also { line = it } != null) {
                        if (content.isNotEmpty()) {
                            content.append("\n")
                        }
                        content.append(line)
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return if (content.isNotEmpty()) content.toString() else null
    }

    /**
     * Clearing running makes an async loop stop at its next read, but release does not wait for
     * the thread; init can be called again afterwards.
     */
    fun release() {
        clearRunning()
        modelFiles.clear()
        modelList?.clear()
        modelList = null
        voiceConfigs?.clear()
        voiceConfigs = null
        context = null
        listener = null
        Logger.log("download util release")
    }

    /**
     * Model and voice entries are both keyed by file name. Voices are added last, so on an equal
     * key the voice entry wins.
     */
    private fun rebuildFileMap() {
        // Cleared first so that entries from a replaced list do not linger.
        modelFiles.clear()
        modelList?.forEach {
            modelFiles[it.fileName] = it
        }
        voiceConfigs?.forEach {
            modelFiles[it.value.fileName] = it.value
        }
    }

    fun setModelList(list: List<ModelFile>) {
        modelList?.clear()
        // The caller's list is copied, so later changes to it do not reach this instance.
        modelList = ArrayList(list)

        rebuildFileMap()
        Logger.log("setModelList size: ${modelList?.size ?: 0}")
    }

    fun setVoiceList(list: List<VoiceConfig>) {
        voiceConfigs?.clear()
        voiceConfigs = ConcurrentHashMap()
        list.forEach {
            // 如果模型不全，设置配置为不可用
            if (it.binFileIds?.size != 3) {
                it.isAvailable = false
            }
            // Keyed by the id as a string, matching the voiceId.toString() lookups elsewhere; a
            // later config with the same id replaces the earlier one.
            voiceConfigs!![it.id.toString()] = it
        }

        rebuildFileMap()
        Logger.log("setVoiceList size: ${voiceConfigs?.size ?: 0}")
    }

    /**
     * fileId is the 1-based position and total the file count; downloadSize is the bytes finished
     * before this file and totalSize the sum for the batch. Returns true only when the bytes read
     * equal a positive content length and the temp file is renamed.
     */
    private fun downloadFile(
        fileConfig: FileItem,
        fileId: Int,
        total: Int,
        downloadSize: Long,
        totalSize: Long,
        isSync: Boolean = false,
        withProgress: Boolean = true
    ): Boolean {
        val tempPath = getTempPath(fileConfig.fileName)
        val url = fileConfig.url
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        var urlConnection: HttpsURLConnection? = null
        val tempFile = File(tempPath)
        var targetFile: File?
        var error = false
        var currentDownloadSize = 0L
        var fileLengthOfOneFile = 0L
        try {
            // Names that resolve outside modelDir, such as "../x", throw here, are caught below
            // and give false.
            if (!isInModelDir(tempFile) || !isInModelDir(File(getFilePath(fileConfig.fileName)))) {
                throw IOException("file name outside model directory: ${fileConfig.fileName}")
            }
            // Any stale temp file is removed, so every attempt starts from zero with no resume.
            if (tempFile.exists()) {
                tempFile.delete()
            }
            if (tempFile.createNewFile()) {
                urlConnection = URL(url).openConnection() as HttpsURLConnection
                urlConnection.setRequestProperty("Accept_Encoding", "identity")
                urlConnection.connect()
                inputStream = urlConnection.inputStream
                // contentLength is -1 when the server sends no length; the size check after the
                // loop then fails and the call returns false.
                fileLengthOfOneFile = urlConnection.contentLength.toLong()
                if (inputStream != null) {
                    Logger.log("download start, total: $fileLengthOfOneFile")
                    outputStream = FileOutputStream(tempPath)
                    val bufferSize = 1024
                    val buffer = ByteArray(bufferSize)
                    var len = 0
                    var lastTime = System.currentTimeMillis()
                    while (inputStream.read(buffer).also { len = it } != -1) {
                        outputStream.write(buffer, 0, len)
                        currentDownloadSize += len
                        if (withProgress) {
                            // Progress fires at most about every 300 ms; e.g. 512000 of 1024000
                            // bytes gives 50 percent for this file, plus cumulative bytes for the
                            // batch.
                            if (System.currentTimeMillis() - lastTime > 300) {
                                listener?.onProgress(
                                    DownloadProgress(
                                        (100 * currentDownloadSize / fileLengthOfOneFile).toInt(),
                                        fileId,
                                        total,
                                        downloadSize + currentDownloadSize,
                                        totalSize
                                    )
                                )
                                lastTime = System.currentTimeMillis()
                            }
                        }
                        // In async mode this breaks once running is cleared, leaving a partial
                        // temp file and a false result.
                        if (!shouldContinue(isSync, currentDownloadSize, fileLengthOfOneFile)) {
                            break
                        }
                    }
                }
            }
        } catch (e: Exception) {
            error = true
            e.printStackTrace()
        } finally {
            // Runs on both success and failure, so the connection and streams are released before
            // the result is judged.
            urlConnection?.disconnect()
            inputStream?.close()
            outputStream?.run {
                flush()
                close()
            }
        }
        if (error) {
            return false
        }
        Logger.log("downloadSize ${currentDownloadSize} fileLength ${fileLengthOfOneFile}")
        // An incomplete download stays at the .tmp path, so findMissingFiles still reports the
        // target as missing.
        if (currentDownloadSize == fileLengthOfOneFile && currentDownloadSize > 0) {
            targetFile = File(getFilePath(fileConfig.fileName))
            if (tempFile.renameTo(targetFile)) {
                Logger.log("download complete")
                return true
            }
        }
        return false
    }

    /**
     * Sync mode stops on reaching the expected length, async mode only when running is cleared.
     */
    private fun shouldContinue(
        isSync: Boolean,
        currentDownloadSize: Long,
        fileLength: Long
    ): Boolean {
        if (isSync) {
            return currentDownloadSize < fileLength
        } else {
            return running
        }
    }

    private fun getTempPath(fileName: String): String {
        return "${modelDir}/${fileName}${tempSuffix}"
    }

    private fun isInModelDir(file: File): Boolean {
        val basePath = File(modelDir ?: "").canonicalPath
        // Appending the separator keeps a sibling such as vc_model2 from matching the vc_model
        // prefix.
        return file.canonicalPath.startsWith(basePath + File.separator)
    }

    /**
     * Missing files are found on the caller's thread; when none are missing no listener callback
     * fires, unlike startModelDownload.
     */
    fun startVoiceDownload() {
        if (running) return
        val missingFiles = findMissingFiles()
        if (missingFiles.isNotEmpty()) {
            running = true
            Thread {
                downloadVoices(missingFiles)
            }.start()
        }
    }

    /**
     * Files go one by one and stop at the first failure with onError. E.g. lengths 100 and 200:
     * the second file starts with base 100 of total 300, and after it the final 100 percent
     * progress and onComplete fire.
     */
    private fun downloadVoices(missingFiles: List<FileItem>) {
        synchronized(lock) {
            var totalSize = 0L
            missingFiles.forEach { totalSize += it.length }
            var currentDownloadSize = 0L
            for (i in missingFiles.indices) {
                val result = downloadFile(
                    missingFiles[i],
                    i + 1,
                    missingFiles.size,
                    currentDownloadSize,
                    totalSize
                )
                if (!result) {
                    listener?.onError()
                    break
                } else {
                    currentDownloadSize += missingFiles[i].length
                    if (i == missingFiles.size - 1) {
                        listener?.onProgress(
                            DownloadProgress(
                                100, missingFiles.size, missingFiles.size, currentDownloadSize,
                                totalSize
                            )
                        )
                        listener?.onComplete()
                    }
                }
            }
            // Reset after both success and failure so a new download can start.
            running = false
        }
    }

    fun getVoiceConfigs(): Map<String, VoiceConfig>? {
        return voiceConfigs
    }

    /**
     * An unknown id counts as not disabled.
     */
    fun isVoiceDisabled(voiceId: Int): Boolean {
        val voice = voiceConfigs?.get(voiceId.toString())
        return voice != null && !voice.isAvailable
    }

    /**
     * Checks only that each file exists, not its size; an exception ends the scan and returns what
     * was collected so far.
     */
    fun findMissingFiles(): ArrayList<FileItem> {
        val misList = ArrayList<FileItem>()
        Logger.log("model files size: ${modelFiles.size}")
        try {
            for ((key, value) in modelFiles) {
                val path = modelDir + "/" + key
                val file = File(path)
                if (!file.exists()) {
                    misList.add(value)
                }
            }
        } catch (e: Exception) { // ignored
        }

        Logger.log("model files lack size: ${misList.size}")
        return misList
    }

    /**
     * When nothing is missing, onComplete runs at once on the caller's thread.
     */
    fun startModelDownload(voiceId: Int) {
        if (running) return
        val missingModels = findMissingModels(voiceId)
        if (missingModels.isNotEmpty()) {
            running = true
            Thread {
                downloadModels(missingModels)
            }.start()
        } else {
            listener?.onComplete()
        }
    }

    /**
     * Blocks the caller while downloading; an unknown voice id returns false.
     */
    fun ensureVoice(voiceId: Int): Boolean {
        val voiceFile = voiceConfigs?.get(voiceId.toString())
        var res = false
        if (voiceFile != null) {
            voiceFile.let {
                val file = File(modelDir, it.fileName)
                Logger.log("download voice file ${file.path}")
                if (!file.exists()) {
                    res = downloadVoice(voiceFile)
                } else {
                    res = true
                }
            }
        }
        return res
    }

    private fun downloadVoice(voiceFile: VoiceConfig): Boolean {
        // Shares lock with the bulk downloads, so it waits until a running batch has finished; it
        // runs in sync mode without progress callbacks.
        return synchronized(lock) {
            Logger.log("download sync")
            downloadFile(voiceFile, 0, 0, 0, 0, true, false)
        }
    }

    /**
     * Each binFileId is matched against the fileId of every modelList entry; a repeated id adds
     * the same file again.
     */
    fun findMissingModels(voiceId: Int): ArrayList<ModelFile> {
        val misList = ArrayList<ModelFile>()
        val voiceConfig = voiceConfigs?.get(voiceId.toString())
        voiceConfig?.let {
            val files = it.binFileIds
            files?.forEach { id ->
                modelList?.forEach { f ->
                    if (f.fileId == id.toInt()) {
                        val file = File(modelDir, f.fileName)
                        Logger.log("$voiceId model files : ${file.path}")
                        if (!file.exists()) {
                            misList.add(f)
                        }
                    }
                }
            }
        }
        Logger.log("$voiceId model files lack size: ${misList.size}")
        return misList
    }

    /**
     * Uses the same matching as findMissingModels but sums lengthObject, with a null length
     * counted as 0.
     */
    fun getMissingSize(voiceId: Int): Long {
        var size = 0L
        val voice = voiceConfigs?.get(voiceId.toString())
        voice?.let {
            val files = it.binFileIds
            files?.forEach { id ->
                modelList?.forEach { f ->
                    if (f.fileId == id.toInt()) {
                        val file = File(modelDir, f.fileName)
                        Logger.log("$voiceId model file ${file.path}")
                        if (!file.exists()) {
                            size += f.lengthObject ?: 0L
                        }
                    }
                }
            }
        }
        return size
    }

    fun clearRunning() {
        running = false
    }

    /**
     * Same batch flow as downloadVoices, over the model files a single voice needs.
     */
    private fun downloadModels(missingModels: List<FileItem>) {
        synchronized(lock) {
            var totalSize = 0L
            missingModels.forEach { totalSize += it.length }
            var currentDownloadSize = 0L
            for (i in missingModels.indices) {
                val result = downloadFile(
                    missingModels[i],
                    i + 1,
                    missingModels.size,
                    currentDownloadSize,
                    totalSize
                )
                if (!result) {
                    listener?.onError()
                    break
                } else {
                    currentDownloadSize += missingModels[i].length
                    if (i == missingModels.size - 1) {
                        listener?.onProgress(
                            DownloadProgress(
                                100, missingModels.size, missingModels.size, currentDownloadSize,
                                totalSize
                            )
                        )
                        listener?.onComplete()
                    }
                }
            }
            running = false
        }
    }

    /**
     * Returns the live list rather than a copy.
     */
    fun getModelList(): ArrayList<ModelFile>? {
        return modelList
    }
}
