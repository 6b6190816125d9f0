/*
 * Helpers for font files and text layout: copying a raw resource or stream into a file, creating a
 * uniquely named temporary font file in the cache directory, memory-mapping content behind a Uri,
 * and binary-searching sorted ranges for the one holding a character index. Streams are closed
 * through closeQuietly. Copying a resource opens it and delegates to copyStreamToFile, which does
 * the writing.
 */
package nav.bottombar;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;

import java.util.stream.Collectors;

import kotlin.collections.CollectionsKt;
import text.LineRange;

public abstract class FontFileUtils {
    /**
     * A null argument is ignored and an IOException from close is dropped, so cleanup in finally
     * blocks cannot replace the method's result.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore exception
            }
        }
    }
    public static boolean copyResourceToFile(File file, Resources resources, int resourceId) {
        InputStream inputStream = null;
        try {
            inputStream = resources.openRawResource(resourceId);
            // The stream is closed in finally whether the copy succeeds or fails; if
            // openRawResource throws, inputStream is still null and closeQuietly skips it.
            return copyStreamToFile(file, inputStream);
        } finally {
            closeQuietly(inputStream);
        }
    }

    public static boolean copyStreamToFile(File filePrivate, InputStream is) {
        // Disk writes are allowed under StrictMode for this copy only; the previous policy is
        // restored in finally.
        final StrictMode.ThreadPolicy prevPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePrivate, false);
            byte[] buffer = new byte[1024];
            int readLen;
            // Copies in 1 KB chunks until read returns -1; the file is opened for overwrite, and a
            // failure mid-copy returns false, leaving whatever was written.
            while ((readLen = is.read(buffer)) != -1) {
                fos.write(buffer, 0, readLen);
            }
            return true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: "
                    + e.getMessage());
            return false;
        } finally {
            closeQuietly(fos);
            StrictMode.setThreadPolicy(prevPolicy);
        }
    }
    public static final int findParagraphIndex(int index, List<LineRange> paragraphRanges) {
        String message;
        // An index past the last range's end is only logged; the search still runs.
        int last = CollectionsKt.last(paragraphRanges).endIndex;
        if (index > CollectionsKt.last(paragraphRanges).endIndex) {
            message = "Index " + index + " should be less or equal than last line's end " + last;
            Log.e("FontFileUtils", message);
        }
        int left = 0;
        int right = paragraphRanges.size() - 1;
        int result = -1;
        while (true) {
            if (left > right) {
                // Not found yields -(insertion point + 1), for example -3 when the index lies
                // after both of two ranges.
                result = -(left + 1);
                break;
            }
            // Addition binds tighter than >>>, and the unsigned shift keeps the midpoint correct
            // even if left + right overflows.
            int mid = left + right >>> 1;
            LineRange midValRange = paragraphRanges.get(mid);
            // Ranges are half-open: with [0, 5) and [5, 9), index 5 compares -1 against the first
            // and 0 against the second, giving 1.
            int cmpResult = midValRange.startIndex > index ? 1 : midValRange.endIndex <= index ? -1 : 0;
            if (cmpResult < 0) {
                left = mid + 1;
            } else if (cmpResult > 0) {
                right = mid - 1;
            } else {
                result = mid;
                break;
            }
        }
        // A negative result is logged with every range listed, but still returned.
        if (result < 0 || result >= paragraphRanges.size()) {
            message = "Found paragraph index " + result + " should be in range [0, "
                    + paragraphRanges.size() + ").\nDebug info: index=" + index + ", "
                    + "paragraphs=[" + paragraphRanges.stream().map(r -> "[" + r.startIndex + ", " + r.endIndex + ")").collect(Collectors.joining(", "))
                    + ']';
            Log.e("FontFileUtils", message);
        }
        return result;

    }
    /**
     * Same search as findParagraphIndex but on startOffset and endOffset, without logging; returns
     * the match or -(low + 1).
     */
    public static final int binarySearchParagraph(int index, List<LineRange> list) {


        int low = 0;
        int high = list.size() - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            LineRange lineRange = list.get(mid);
            int cmp = 0;
            if (lineRange.startOffset > index) {
                cmp = 1;
            } else {
                if (lineRange.endOffset <= index) {
                    cmp = -1;
                }
            }
            if (cmp < 0) {
                low = mid + 1;
            } else {
                if (cmp <= 0) {
                    return mid;
                }
                high = mid - 1;
            }
        }
        return -(low + 1);
    }
    public static File createTempFontFile(Context context) {
        File file = context.getCacheDir();
        if (file == null) {
            return null;
        }

        // Process and thread ids plus a counter keep names from clashing across threads; after 100
        // taken names the method gives up with null.
        final String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            File tmpFile = new File(file, prefix + i);
            try {
                if (tmpFile.createNewFile()) {
                    return tmpFile;
                }
            } catch (IOException e) {
                // try the next name
            }
        }
        return null;
    }

    // Maps the whole file read-only; any I/O failure yields null.
    public static MappedByteBuffer mapFontUri(Context context, Uri uri) {
        try (ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r", null)) {
            if (parcelFileDescriptor == null) {
                return null;
            }
            try (FileInputStream fis = new FileInputStream(parcelFileDescriptor.getFileDescriptor())) {
                FileChannel channel = fis.getChannel();
                long size = channel.size();
                // The mapping covers bytes 0 to size and stays valid after the channel and
                // descriptor close at the end of the try blocks.
                MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
                return buffer;
            }
        } catch (IOException e) {
            return null;
        }
    }
}
