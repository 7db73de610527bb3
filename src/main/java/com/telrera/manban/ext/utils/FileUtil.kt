/*
 * Copies files into shared storage, creates uniquely named files under the external cache, shares
 * files and maps file names to MIME types. saveImage, saveExcel and saveVideo all pass into
 * saveMediaFile. It fixes the suffix, then on Android Q and later writes through MediaStore,
 * reusing a row this package already owns with the same display name or else inserting one. On
 * older versions it copies into a public folder after renaming around clashes and asks the media
 * scanner to index the result. saveJpgImage repeats that flow for the Pictures collection only,
 * and results are reported by toasts posted to the main looper plus log lines. The folder-type
 * strings serve at once as FileType directories, cache subfolder names and file name prefixes.
 */
package com.telrera.manban.ext.utils

import android.app.Activity
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import androidx.core.content.FileProvider
import com.telrera.manban.R
import com.telrera.manban.app.MbApplication
import com.orhanobut.logger.Logger
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.Synchronized

/**
 * Holds no state apart from the lazy names below; getUniqueCacheFile and uniqueFilePath lock on
 * this object.
 */
object FileUtil {
    /**
     * directory is matched against the type strings passed around as dirXXX; suffix is the
     * extension with its leading dot, the form that gets appended to names.
     */
    enum class FileType(val directory: String, val extension: String, val suffix: String) {
        IMAGE(imageType, "jpg", ".jpg"),
        IMAGE_WEBP(imageWebpType, "webp", ".webp"),
        EXCEL(excelType, "xlsx", ".xlsx"),
        VIDEO(videoType, "mp4", ".mp4"),
        EMPTY(emptyType, "empty", ".empty"),
        PDF(pdfType, "pdf", ".pdf")
    }

    /**
     * Resolved on first use from the application instance, so MbApplication must be set up by
     * then; it names the Pictures and Downloads subfolders and the MediaStore bucket.
     */
    val appName: String by lazy { MbApplication.getMbApplication().applicationContext.getString(R.string.app_name) }
    /**
     * A path relative to the volume root, the form that MediaStore RELATIVE_PATH takes, not an
     * absolute path.
     */
    val picturesDir: String by lazy { Environment.DIRECTORY_PICTURES + File.separator + appName }
    val downloadsDir: String by lazy { Environment.DIRECTORY_DOWNLOADS + File.separator + appName }

    /**
     * 确保文件存在，如果文件不存在则创建文件
     */
    private fun File.ensureFile(): File {
        // Stays false unless creation succeeds or a regular file is already there; it only decides
        // whether the error below is logged.
        var result = false
        try {
            if (!exists()) {
                // Parent folders are made first because createNewFile does not create them; a File
                // with no parent leaves result false.
                result = parentFile?.let { file ->
                    file.ensureDirectory()
                    createNewFile()
                } ?: false
            } else {
                // An existing directory makes createNewFile return false, so this branch ends in
                // the error log and the directory is returned as it is.
                if (!isFile) {
                    // Create a file instead of folder
                    result = this.createNewFile()
                } else {
                    result = true
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        if (!result) {
            Log.e("FileUtil.kt", "getOrCreateFile: ",)
        }

        // Returned even when creation failed, so callers get a File that may not exist; the
        // failure then surfaces when they write to it.
        return this
    }

    private fun String.ensureFileByPath(): File {
        return File(this).ensureFile()
    }

    /**
     * Adds the read grant to the given intent as a side effect, so it must be the same intent that
     * carries the URI.
     */
    private fun File.getShareUri(context: Context, intent: Intent): Uri {
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The authority comes from the provider_name string; FileProvider throws
            // IllegalArgumentException if the file lies outside the paths configured for that
            // provider.
            FileProvider.getUriForFile(context, context.getString(R.string.provider_name), this)
        } else {
            Uri.fromFile(this)
        }
        Logger.i(uri.toString())
        return uri
    }

    /**
     * Joins column names with a trailing comma, e.g. columns _id and _display_name give
     * "_id,_display_name,".
     */
    private fun Cursor.columnNamesToString(): String {
        val columnCount = columnCount
        val sb = StringBuilder()
        if (columnCount > 0) {
            for (i in 0 until columnCount) {
                sb.append(getColumnName(i)).append(",")
            }
        }
        return sb.toString()
    }

    /**
     * Reads every column as text; the cursor must already sit on a row.
     */
    private fun Cursor.rowToString(): String {
        val columnCount = columnCount
        val sb = StringBuilder()
        if (columnCount > 0) {
            for (i in 0 until columnCount) {
                sb.append(getString(i)).append(",")
            }
        }

        return sb.toString()
    }

    /**
     * Moves the cursor to its end, so any value wanted from the current row must be read before
     * this call.
     */
    private fun Cursor.logCursor() {
        if (this.moveToFirst()) {
            Logger.d("总条数:" + this.count)
            val temp = StringBuffer()
            temp.append(this.columnNamesToString()).append("\n")
            do {
                temp.append(this.rowToString()).append("\n")
            } while (this.moveToNext())
            Logger.e(temp.toString())
        } else {
            Logger.e("内容为空无需打印")
        }
    }

    /**
     * type should be one of the folder-type strings; any other value is handled like EMPTY. Runs
     * synchronously on the caller's thread, doing content resolver and file I/O, and reports its
     * outcome only through toasts.
     */
    private fun saveMediaFile(type: String, src: File, fileName: String? = null) {
        // Toasts must be shown on the main thread, so each message is posted here whatever thread
        // the caller is on.
        val mainHandler = Handler(Looper.getMainLooper())
        var newName = fileName
        // The suffix is appended only when missing, e.g. "report" with the excel type becomes
        // "report.xlsx", while "report.xlsx" is kept as it is.
        if (fileName != null) {
            if (type == FileType.IMAGE.directory) {
                if (!fileName.endsWith(FileType.IMAGE.suffix)) newName = fileName + FileType.IMAGE.suffix
            } else if (type == FileType.IMAGE_WEBP.directory) {
                if (!fileName.endsWith(FileType.IMAGE_WEBP.suffix)) newName = fileName + FileType.IMAGE_WEBP.suffix
            }else if (type == FileType.EXCEL.directory) {
                if (!fileName.endsWith(FileType.EXCEL.suffix)) newName = fileName + FileType.EXCEL.suffix
            } else if (type == FileType.VIDEO.directory) {
                if (!fileName.endsWith(FileType.VIDEO.suffix)) newName = fileName + FileType.VIDEO.suffix
            } else if (type == FileType.PDF.directory) {
                if (!fileName.endsWith(FileType.PDF.suffix)) newName = fileName + FileType.PDF.suffix
            } else {
                // For an unknown type ".empty" is appended unconditionally, so "a.empty" becomes
                // "a.empty.empty".
                newName = fileName + FileType.EMPTY.suffix
            }
        }

        // With no name given, a timestamped random name with the matching suffix is used.
        if (newName == null) newName = generateFileName(type)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val app = MbApplication.getMbApplication()
            val contentResolver = app.contentResolver
            // Both image types go to the Images collection; Excel, video, PDF and unknown types go
            // to Downloads.
            val insertUri = if (type == FileType.IMAGE.directory) {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            } else if (type == FileType.IMAGE_WEBP.directory) {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            } else {
                MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL)
            }
            // 同名文件的查询 条件
            val selection = StringBuilder().append(MediaStore.MediaColumns.DISPLAY_NAME).append("=?").append(" AND ").append(MediaStore.MediaColumns.OWNER_PACKAGE_NAME).append("=?")
            // Only rows owned by this package name are matched, so a same-named file from another
            // app is not selected for reuse.
            val selectionArgs = arrayOf(newName, "com.telrera.manban")
            // A null cursor is handled like no match and leads to an insert.
            val cursor: Cursor? = contentResolver.query(insertUri, null, selection.toString(), selectionArgs, null)
            // 创建一个文件夹用于插入我们的媒体文件
            val relativeLocation = if (type == FileType.IMAGE.directory) {
                picturesDir
            } else if (type == FileType.IMAGE_WEBP.directory) {
                picturesDir
            } else {
                downloadsDir
            }
            // 设置一个新唯一的文件名
            val fileDetails = ContentValues()
            fileDetails.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, appName)
            fileDetails.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation)
            fileDetails.put(MediaStore.MediaColumns.DISPLAY_NAME, newName)
            // On a match the existing row's content is replaced instead of a numbered copy being
            // made; the ContentValues above are used only for an insert.
            val item: Uri?= if (cursor != null && cursor.count > 0) { // 如果查询到同名的文件就引用它
                cursor.moveToFirst()
                // The ID is read here, before logCursor walks the cursor to its end.
                ContentUris.withAppendedId(insertUri, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID)))
            } else { // 插入一个新文件
                contentResolver.insert(insertUri, fileDetails)
            }

            if (cursor == null) {
                Logger.e("没有有效的 cursor ")
            } else {
                cursor.logCursor()
            }

            if (item != null) {
                // The stream replaces the item's bytes, so a reused row loses its old content.
                val outStream = contentResolver.openOutputStream(item)
                if (outStream != null) {
                    // Not caught here: a missing src throws FileNotFoundException out to the
                    // caller.
                    val fileContent = FileInputStream(src)
                    // copyStream closes both streams whatever the outcome.
                    if (fileContent.copyStream(outStream)) {
                        showMessage(mainHandler, "保存文件成功")
                    } else {
                        showMessage(mainHandler, "保存文件失败 : 写入文件失败!")
                    }
                } else {
                    showMessage(mainHandler, "保存文件失败 : 读取源文件失败!")
                }
            } else {
                showMessage(mainHandler, "保存图片失败!")
            }

            // Closed last because the logging above still reads it.
            cursor?.close()
        } else {
            // Before Q the absolute public Pictures or Download folder is used, with the app name
            // as a subfolder.
            val targetFolder: String = if (type == FileType.IMAGE.directory) {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path
            } else if (type == FileType.IMAGE_WEBP.directory) {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path
            } else {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path
            } + File.separator + appName
            // Picks a free name in that folder, e.g. "a.jpg" becomes "a.1.jpg" when taken; it
            // throws if the name has no dot or starts or ends with one.
            val targetName = getUniqueFileName(targetFolder, newName)
            val dst = (targetFolder + File.separator + targetName).ensureFileByPath()
            // A missing src copies nothing and raises nothing; dst then stays as the empty file
            // created just above.
            src.copyFile(dst)
            // The scan broadcast lets the new file show up in gallery and file apps.
            scanMediaFile(MbApplication.getMbApplication(), dst)
            showMessage(mainHandler, "保存文件成功")
        }
    }

    /**
     * 复制输入流到输出流
     */
    private fun InputStream.copyStream(output: OutputStream): Boolean {
        // Both streams are closed on every path. An IOException is reported as false instead of being
        // thrown.
        return try {
            use { input ->
                output.use {
                    // Reads in 8 KiB chunks; read returns -1 only at end of stream.
                    val buffer = ByteArray(8192)
                    var length = 0
                    while (input.read(buffer).also { length = it } != -1) {
                        output.write(buffer, 0, length)
                    }
                    output.flush()
                }
            }
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Posts the toast to the handler's thread and logs the same text at error level.
     */
    private fun showImageMessage(handler: Handler, message: String) {
        handler.post { ToastUtils3.showToast(message) }
        Logger.e(message)
    }

    @Throws(IOException::class)
    private fun createTempImageFile(context: Context, prefix: String, postfix: String): File {
        // Only the day is part of the name, so uniqueness comes from the random digits
        // createTempFile adds, giving prefix_<day>_<digits> plus postfix.
        val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val createTime = simpleDateFormat.format(Date())
        val tempFileName = prefix + "_" + createTime + "_"
        // Falls back to the internal cache when external storage is unavailable.
        val parentDir = context.getExternalCacheSubDir(FileType.IMAGE.directory)
        // createTempFile creates the empty file itself, with a name not already used in parentDir.
        return File.createTempFile(tempFileName, postfix, parentDir)
    }

    /**
     * Null when external storage is unavailable; the cache-path helpers below then return null
     * instead of falling back to internal storage.
     */
    private fun getExternalCacheDirPath(): String? = MbApplication.getMbApplication().applicationContext.externalCacheDir?.path

    /**
     * Together with getUniqueCacheFile, this lock keeps two threads of this process from picking
     * the same path between the existence check and the creation.
     */
    @Synchronized
    private fun uniqueFilePath(context: Context?, dirXXX: String): String? {
        var result = getUniqueCachePath(dirXXX)
        // Appends ".1" per clash, e.g. ".../x.jpg", then ".../x.jpg.1", then ".../x.jpg.1.1", so
        // the original suffix is no longer last.
        while (File(result).exists()) {
            result += ".1"  // 如果文件存在，就重命名文件
        }
        return result
    }

    /**
     * 获取外部缓冲的子目录
     */
    private fun Context.getExternalCacheSubDir(dir: String): File {
        // Falls back to the internal cacheDir when externalCacheDir is null; the subfolder is
        // created if absent.
        return getOrCreateDir((this.externalCacheDir ?: this.cacheDir).path + File.separator + dir)
    }

    /**
     * 从文件的文件名中获得文件的后缀名（扩展名）
     * @param filename 文件名
     * @return 文件的后缀名（扩展名）
     */
    private fun getFileExtension(filename: String): String {
        // Null-safe empty check; an empty name yields no extension.
        if (TextUtils.isEmpty(filename)) {
            return ""
        }
        // Only the last dot counts, e.g. "a.tar.gz" gives "gz", "name" gives "" and "name." gives
        // "".
        val extensionPos = filename.lastIndexOf('.') // 获得扩展名的位置
        return if (extensionPos > -1) {
            filename.substring(extensionPos + 1) // 获得扩展名
        } else {
            ""  // 没有扩展名
        }
    }

    /**
     * 确保目录存在，如果目录不存在则创建，如果同名的文件存在则创建文件夹失败
     */
    private fun File.ensureDirectory(): File {
        // this is returned in every case and the mkdirs result is not checked, so callers must not
        // assume the directory now exists.
        if (!exists()) {
            // if there is no dir, create it.
            this.mkdirs()
        } else {
            if (!this.isDirectory) {
                // a file with the same name exists, so mkdirs() fails
                this.mkdirs()
            }
        }
        return this
    }

    /**
     * 获取文件夹，如果文件夹不存在，则创建
     */
    private fun getOrCreateDir(path: String): File {
        // Intermediate folders are created as needed.
        val result: File = File(path)
        return result.ensureDirectory()
    }

    /**
     * 创建以 文件格式_时间戳_随机数 命名的文件名
     */
    fun generateFileName(dirXXX: String = emptyType): String {
        // The pattern begins with an underscore, so the result reads type, then year, month, day,
        // hour, minute, second and millisecond, then the random number and the suffix, all joined
        // by underscores.
        val timeStamp: String = SimpleDateFormat("_yyyy_MM_dd_HH_mm_ss_SSS", Locale.getDefault()).format(Date())
        // Ranges from 0 to 999999; combined with a millisecond time this makes clashes unlikely
        // but not impossible, which uniqueFilePath guards against by checking existence.
        val randomNumber: Int = Random.nextInt(1000000)
        // The suffix is picked by the same type match as FileType, e.g. "image" gives ".jpg",
        // "image_webp" gives ".webp" and any unknown type gives ".empty".
        return "${dirXXX}${timeStamp}_$randomNumber${
            if (dirXXX == FileType.IMAGE.directory) {
                FileType.IMAGE.suffix
            } else if (dirXXX == FileType.IMAGE_WEBP.directory) {
                FileType.IMAGE_WEBP.suffix
            } else if (dirXXX == FileType.EXCEL.directory) {
                FileType.EXCEL.suffix
            } else if (dirXXX == FileType.VIDEO.directory) {
                FileType.VIDEO.suffix
            } else if (dirXXX == FileType.PDF.directory) {
                FileType.PDF.suffix
            } else {
                FileType.EMPTY.suffix
            }
        }"
    }

    /**
     * 解决文件名冲突的重命名
     */
    fun getUniqueFileName(fileParentDir: String, fileName: String): String {
            // 分割处理文件名与后缀
            if (!fileName.contains(".") || fileName.startsWith(".") || fileName.endsWith(".")) { // 入参非法
                // This is a Throwable, not an Exception, so a catch (e: Exception) around callers
                // will not catch it.
                throw Throwable("入参非法")
            }

            var result = fileName
            var i = 1
            // 如果有重复则依次 + 1，直到没有重复
            while (File(fileParentDir, result).exists()) {
                // The text between the first and the last dot is read as the current counter.
                val first = result.indexOf(".")
                val last = result.lastIndexOf(".")

                val prefix = result.substring(0, first)
                val suffix = result.substring(last, result.length)
                // Equal positions mean there is no counter yet; "a.b.jpg" yields "b", which is not
                // a number, so the next name restarts at "a.1.jpg" and drops "b".
                val currentI = if (first == last) {
                    ""
                } else if (last > first) {
                    result.substring(first + 1, last)
                } else {
                    ""
                }
                // E.g. for a taken "a.jpg", i becomes 1 and the name "a.1.jpg"; if that is taken
                // too, counter "1" gives "a.2.jpg".
                i = (currentI.toIntOrNull() ?: 0) + 1
                result = "${prefix}.${i}${suffix}"
            }
            // Only the name is returned; callers join it with the folder.
            return result
    }

    /**
     * Creates the file and any missing folders; returns null when there is no external cache
     * directory.
     */
    fun getCacheFileInDir(context: Context, dir: String, fileName: String): File? {
        val cacheDirPath = getExternalCacheDirPath() ?: return null
        return "${cacheDirPath}${File.separator}$dir${File.separator}$fileName".ensureFileByPath()
    }

         /**
          * Only builds the path; nothing is created on disk.
          */
         fun getCacheDirPath(context: Context, dirXXX: String) : String?{
            val cacheDirPath = getExternalCacheDirPath() ?: return null
            return "${cacheDirPath}${File.separator}$dirXXX"
        }


    /**
     * 获取缓存目录中的新文件
     */
    fun getNewCacheFile(context: Context?, dirXXX: String): File? {
        // Unlike getUniqueCacheFile, there is no existence check; it relies on the random part of
        // the generated name.
        val file = getUniqueCachePath(dirXXX) ?: return null
        return file.ensureFileByPath()
    }

    /**
     * 在 dirXXX 子目录下创建一个唯一的文件 路径
     */
    fun getUniqueCachePath(dirXXX: String): String? {
        // The name keeps the requested type, so WebP files are named "image_webp_..." with ".webp"
        // even though they go into the image folder.
        val fileName = generateFileName(dirXXX)
        val cacheDirPath = getExternalCacheDirPath() ?:return null
        // WebP files share the image cache folder.
        val subDir =  if(dirXXX== FileType.IMAGE_WEBP.directory) FileType.IMAGE.directory
        else dirXXX
        return "${cacheDirPath}${File.separator}$subDir${File.separator}$fileName"
    }

    /**
     * 在 dirXXX 子目录下创建一个唯一的文件
     */
    @Synchronized
    fun getUniqueCacheFile(context: Context?, dirXXX: String): File? {
        // Null only when the external cache is unavailable.
        val file = uniqueFilePath(context, dirXXX) ?: return null
        return file.ensureFileByPath()
    }


    fun saveExcel(src: File, fileName: String? = null) {
        saveMediaFile(FileType.EXCEL.directory, src, fileName)
    }

    /**
     * Like saveExcel and saveVideo, it runs synchronously and reports only through toasts.
     */
    fun saveImage(src: File, fileName: String? = null) {
        saveMediaFile(FileType.IMAGE.directory, src, fileName)
    }

    /**
     * FileNotFoundException can come from opening src on the Q path.
     */
    @Throws(FileNotFoundException::class)
    fun saveJpgImage(src: File, fileName: String? = null) {
        val mainHandler = Handler(Looper.getMainLooper())
        // Only ".jpg" is appended when missing; any other extension stays, so "a.png" becomes
        // "a.png.jpg".
        var newName = fileName
        if (newName != null) {
            if (!newName.endsWith(FileType.IMAGE.suffix)) newName += FileType.IMAGE.suffix
        }

        if (newName == null) newName = generateFileName(FileType.IMAGE.directory)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val app = MbApplication.getMbApplication()
            val contentResolver = app.contentResolver
            // Always the Images collection, saved under picturesDir.
            val insertUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            // 同名文件的查询 条件
            val selection = StringBuilder().append(MediaStore.MediaColumns.DISPLAY_NAME).append("=?").append(" AND ").append(MediaStore.MediaColumns.OWNER_PACKAGE_NAME).append("=?")
            val selectionArgs = arrayOf(newName, "com.telrera.manban")
            val cursor: Cursor? = contentResolver.query(insertUri, null, selection.toString(), selectionArgs, null)
            val relativeLocation = picturesDir
            // 设置一个新唯一的文件名
            val fileDetails = ContentValues()
            fileDetails.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, appName)
            fileDetails.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation)
            fileDetails.put(MediaStore.MediaColumns.DISPLAY_NAME, newName)
            val item: Uri?= if (cursor != null && cursor.count > 0) { // 如果查询到同名的文件就引用它
                cursor.moveToFirst()
                ContentUris.withAppendedId(insertUri, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID)))
            } else { // 插入一个新文件
                contentResolver.insert(insertUri, fileDetails)
            }

            if (cursor == null) {
                Logger.e("没有有效的 cursor ")
            } else {
                cursor.logCursor()
            }

            if (item != null) {
                val outStream = contentResolver.openOutputStream(item)
                if (outStream != null) {
                    val fileContent = FileInputStream(src)
                    if (fileContent.copyStream(outStream)) {
                        showImageMessage(mainHandler, "保存图片成功")
                    } else {
                        showImageMessage(mainHandler, "保存文件失败 : 写入文件失败!")
                    }
                } else {
                    showImageMessage(mainHandler, "保存文件失败 : 读取源文件失败!")
                }
            } else {
                showImageMessage(mainHandler, "保存图片失败!")
            }

            cursor?.close()
        } else {
            // Uses the same rename-and-copy as saveMediaFile, but only into the public Pictures
            // folder.
            val targetFolder: String = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path + File.separator + appName
            val targetName = getUniqueFileName(targetFolder, newName)
            val dst = (targetFolder + File.separator + targetName).ensureFileByPath()
            src.copyFile(dst)
            scanMediaFile(MbApplication.getMbApplication(), dst)
            // The success toast includes the absolute destination path.
            showImageMessage(mainHandler, "保存图片成功 : ${dst.path}")
        }
    }

    /**
     * 保存图片为 JPEG
     * @param bitmap
     * @param file
     * @throws IOException
     */
    @Throws(IOException::class)
    fun saveBitmapAsJpeg(bitmap: Bitmap, file: File?) {
        // Replaces any existing content of file.
        val outputStream = FileOutputStream(file)
        // Quality 100 is the highest JPEG setting; the Boolean that compress returns is not
        // checked.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        outputStream.flush()
        outputStream.close()
    }

    /**
     * Returns the cache path of the written JPEG, or null on any failure, because every Throwable
     * is caught and logged.
     */
    fun saveShareImage(activity: Activity, bitmap: Bitmap): String? {
          try {
              // Goes into the image folder of the external cache, with a generated name.
              val file = getNewCacheFile(activity, imageType)
              saveBitmapAsJpeg(bitmap, file)
              // Tells the media scanner about the cache file so that other apps can see it.
              scanMediaFile(activity, file)
              val path = file?.path
              Log.e("预览图片：：：", "saveShareImage: ${file?.length()}")
              return path
          } catch (tr: Throwable) {
              Logger.e(tr, "图片本地化失败")
          }
        return null
    }

    fun saveVideo(src: File, fileName: String? = null) {
        saveMediaFile(FileType.VIDEO.directory, src, fileName)
    }

    /**
     * 告诉相册更新 dst 文件
     */
    fun scanMediaFile(context: Context, dst: File?) {
        // 让其他应用扫描这个文件
        val uri: Uri = Uri.fromFile(dst)
        val scanIntent: Intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        scanIntent.data = uri
        context.sendBroadcast(scanIntent)
    }

    /**
     * 分享文件
     */
    fun shareFileNamed(context: Context, dst: File?, fileName:String) {
        // Only an existing file is shared; otherwise a toast is shown.
        if (null != dst && dst.exists()) {
            val share = Intent(Intent.ACTION_SEND)
            // getShareUri adds the read grant to this same intent.
            share.putExtra(Intent.EXTRA_STREAM, dst.getShareUri(context, share))
            // The MIME type comes from fileName, not from the name on disk, so the caller chooses
            // the type it is shared under.
            share.type = getMimeType(fileName)  // 此处可发送多种文件
            // Assignment replaces every flag set so far, including the grant getShareUri added,
            // which is why the read grant is added again on the next line.
            share.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(share, "分享文件"))
        } else {
            ToastUtils3.showToast("分享文件不存在")
        }
    }


    /**
     * 分享文件
     */
    fun shareFile(context: Context, dst: File?) {
        if (null != dst && dst.exists()) {
            // Works like shareFileNamed, but takes the MIME type from dst's own name.
            val share = Intent(Intent.ACTION_SEND)
            share.putExtra(Intent.EXTRA_STREAM, dst.getShareUri(context, share))
            share.type = getMimeType(dst.name)  // 此处可发送多种文件
            share.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(share, "分享文件"))
        } else {
            ToastUtils3.showToast("分享文件不存在")
        }
    }

    /**
     * 删除文件夹下的所有文件
     */
    fun deleteAllFiles(root: File) {
        // Returns at once; deletion runs on a background coroutine that callers cannot wait for,
        // and root itself is kept.
        GlobalScope.launch {
            // listFiles gives null for a missing root or a plain file, and then nothing is
            // deleted.
            root.listFiles()?.forEach {
                if (it.isDirectory) {
                    // Its files go first, here in this coroutine, so the folder is empty when it is
                    // deleted; the delete below then finds it gone.
                    it.deleteRecursively()
                    it.run { try { delete() } catch (ignore: Exception) {} }
                } else if (it.exists()) {
                    // For a plain file this call deletes nothing, since listFiles returns null for
                    // it; the next line removes the file.
                    deleteAllFiles(it)
                    it.run { try { delete() } catch (ignore: Exception) {} }
                }
            }
        }
    }


    /**
     * 把 srcInputStream 的内容 写入到 tarFile 中
     */
    fun writeStreamToFile(srcInputStream: InputStream, tarFile: File) {
        var fos: FileOutputStream? = null
        var length: Int
        try {
            // Copies in 1 KiB chunks.
            val buffer = ByteArray(1024)

            // 创建一个输出流
            fos = FileOutputStream(tarFile)

            // 输出 InputStream 到 OutputStream
            while (srcInputStream.read(buffer).also { length = it } != -1) {
                fos.write(buffer, 0, length)
            }

            // 刷新并关闭流
            fos.flush()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Closes the caller's input stream as well as the output, on success and failure
            // alike; an IOException is only printed, never passed on.
            try {
                srcInputStream.close()
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * this!! throws NullPointerException for a null context.
     */
    @Throws(IOException::class)
    fun Context?.createImageTempFile(): File? = createTempImageFile(this!!, "IMG", ".jpg")

    /**
     * Overwrites dst and creates its folders first; an IOException is only printed.
     */
    private fun File.copyFile(dst: File) {
        try {
            // A missing source is skipped without any error, and dst is then not created here.
            if (this.exists()) { //文件存在时
                FileInputStream(this).use { inStream -> //读入原文件
                    val dstFile = dst.ensureFile()
                    FileOutputStream(dstFile).use { outStream ->
                        val buffer = ByteArray(1024)
                        var byteSize = 0
                        // Primes the loop with the first read; -1 means end of file.
                        byteSize = inStream.read(buffer)
                        while (byteSize != -1) {
                            outStream.write(buffer, 0, byteSize)
                            byteSize = inStream.read(buffer)
                        }
                        outStream.flush() //刷新此缓冲的输出流
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Behaves the same way: a missing source or an I/O error leaves nothing copied and raises
     * nothing.
     */
    private fun copyFileByPath(srcPath: String, dstPath: String) {
        File(srcPath).copyFile(File(dstPath))
    }

    /**
     * Posts to the handler's looper, which for the main-looper handlers used here puts the toast
     * on the main thread; the message is logged at error level as well.
     */
    private fun showMessage(handler: Handler, message: String) {
        handler.post { ToastUtils3.showToast(message) }
        Logger.e(message)
    }

    /**
     *  文件夹 类型
     */
    val imageType: String = "image"//照片
    /**
     * Also used as a file name prefix; WebP cache files still go into the imageType folder.
     */
    val imageWebpType: String = "image_webp"//webp照片
    val excelType: String = "excel"//excel
    val videoType: String = "video"
    val emptyType: String = "empty"
    val pdfType: String = "pdf"

    /**
     * 获取文件ContentType
     * @param fileName 文件名
     * @return MIME 类型
     */
    fun getMimeType(fileName: String): String {
        val end = getFileExtension(fileName)
        return when (end) {
            "doc", "docx" -> "application/msword"
            "xls", "xlsx" -> "application/vnd.ms-excel"
            "ppt", "pptx" -> "application/vnd.ms-powerpoint"
            "txt", "log", "xml" -> "text/plain"
            "pdf" -> "application/pdf"
            "rtf" -> "application/rtf"
            "m4a", "mp3", "mid", "xmf", "ogg", "wav" -> "audio/*"
            "3gp", "mp4", "avi" -> "video/*"
            "jpg", "gif", "png", "jpeg", "bmp", "ico" -> "image/*"
            "apk" -> "application/vnd.android.package-archive"
            "chm" -> "application/x-chm"
            "htm", "html" -> "text/html"
            "zip", "rar" -> "application/x-gzip"
            else -> "*/*"
        }
    }

}
