/*
 * Asks a list of ImageHeaderParser objects, in list order, for an image's orientation or type,
 * reading from an InputStream, a ByteBuffer or a ParcelFileDescriptorRewinder. Each public entry
 * method wraps its source in a g_2 or h_2 callback. The callback runs one parser and then returns
 * the source to its starting point. d or h then loops over the list and keeps the first answer
 * that is not -1 or UNKNOWN. Restoring the source after every parser is what lets the next parser
 * read the same bytes from the start. A null stream or buffer returns -1 or UNKNOWN without
 * consulting any parser.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;


public abstract class a_2 {
    public static int b(List list, InputStream inputStream, final ArrayPool options) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        // reset needs mark support, so other streams are wrapped in a buffered stream that draws
        // its buffers from the ArrayPool.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, options);
        }

        // Each parser may read up to 5 MiB before the stream is reset for the next one.
        inputStream.mark(5242880);
        // inputStream may have been reassigned above, so a final copy is needed for the anonymous
        // callback to capture it.
        final InputStream markedStream = inputStream;
        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                int orientation;

                try {
                    orientation = parser.getOrientation(markedStream, options);
                }
                finally {
                    // The reset is in finally, so the stream returns to the mark even when a
                    // parser throws; the exception still ends the whole search in d.
                    markedStream.reset();
                }
                return orientation;
            }
        });
    }

    /**
     * A ByteBuffer needs no wrapping or mark, because rewinding it after each parser gives the
     * next parser the same start.
     */
    public static int c(List list, final ByteBuffer byteBuffer, final ArrayPool options) throws IOException {
        if (byteBuffer == null) {
            return -1;
        }
        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                int orientation;

                try {
                    orientation = parser.getOrientation(byteBuffer, options);
                }
                finally {
                    com.bumptech.glide.util.ByteBufferUtil.rewind(byteBuffer);
                }
                return orientation;
            }
        });
    }

    /**
     * Returns the first result that is not -1, so later parsers are never called; an empty list
     * yields -1. For example, if the parsers answer -1, 6 and 3 in turn, the result is 6 and the
     * third parser is skipped. An IOException from any parser propagates at once.
     */
    public static int d(List list, g_2 orientationParser) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int orientation = orientationParser.a((ImageHeaderParser)list.get(i));
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType h(List list, h_2 imageTypeParser) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType type = imageTypeParser.a((ImageHeaderParser)list.get(i));
            // UNKNOWN plays the part that -1 plays in d: it means this parser had no answer, so
            // the loop tries the next one.
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * No null check is made on the rewinder. Each parser gets its own buffered FileInputStream
     * over the descriptor, opened after rewindAndGet so that reading begins at the start.
     */
    public static int a(List list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool options) throws IOException {
        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                int orientation;
                RecyclableBufferedInputStream recyclableInputStream;
                recyclableInputStream = null;

                try {
                    recyclableInputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), options);
                    orientation = parser.getOrientation(recyclableInputStream, options);
                }
                finally {
                    // The stream is null only if its construction threw, and then there is nothing
                    // to release.
                    if (recyclableInputStream != null) {
                        recyclableInputStream.release();
                    }
                    // The descriptor is rewound again after every parser, so the next parser, and
                    // the caller after the last one, find it at the start.
                    parcelFileDescriptorRewinder.rewindAndGet();
                }
                return orientation;
            }
        });
    }

    /**
     * This follows the same mark-and-reset scheme as b, but getType takes no ArrayPool; the pool
     * is used only to buffer an unmarkable stream.
     */
    public static ImageHeaderParser.ImageType f(List list, InputStream inputStream, final ArrayPool options) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, options);
        }

        // Each parser may read up to 5 MiB before the stream is reset for the next one.
        inputStream.mark(5242880);
        final InputStream markedStream = inputStream;
        return h(list, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                ImageHeaderParser.ImageType imageType;
                try {
                    imageType = parser.getType(markedStream);
                }
                finally {
                    markedStream.reset();
                }
                return imageType;
            }
        });
    }

    /**
     * No ArrayPool parameter is needed here, because neither getType nor the rewind uses one.
     */
    public static ImageHeaderParser.ImageType g(List list, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return h(list, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                ImageHeaderParser.ImageType imageType;
                try {
                    imageType = parser.getType(byteBuffer);
                }
                finally {
                    com.bumptech.glide.util.ByteBufferUtil.rewind(byteBuffer);
                }
                return imageType;
            }
        });
    }

    /**
     * This mirrors a: each parser reads a fresh buffered stream over the rewound descriptor, and
     * the descriptor is rewound again afterwards.
     */
    public static ImageHeaderParser.ImageType e(List list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool options) throws IOException {
        return h(list, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                ImageHeaderParser.ImageType imageType;
                RecyclableBufferedInputStream recyclableInputStream;
                recyclableInputStream = null;

                try {
                    recyclableInputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), options);
                    imageType = parser.getType(recyclableInputStream);
                }
                finally {
                    if (recyclableInputStream != null) {
                        recyclableInputStream.release();
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                }
                return imageType;
            }
        });
    }

    /**
     * One orientation query against a single parser; d reads -1 as "no answer" and moves on.
     */
    public interface g_2 {
        public abstract int a(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * One type query against a single parser; h reads UNKNOWN as "no answer" and moves on.
     */
    public interface h_2 {
        public abstract ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException;
    }

}
