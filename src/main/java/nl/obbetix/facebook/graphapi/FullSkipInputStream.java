package nl.obbetix.facebook.graphapi;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class FullSkipInputStream extends FilterInputStream {

    public FullSkipInputStream(InputStream in) {
        super(in);
    }

    /* Keeps skipping until n bytes are skipped or the end of the stream is reached */
    @Override
    public final long skip(long n) throws IOException {
        long m = 0L;
        while (m < n) {
            long _m = in.skip(n - m);
            // When the wrapped stream skips nothing, one byte is read to tell a stall from the end
            // of the stream.
            if (_m == 0L) {
                if (this.read() >= 0) {
                    ++_m;
                } else {
                    break;
                }
            }
            m += _m;
        }
        return m;
    }
}
