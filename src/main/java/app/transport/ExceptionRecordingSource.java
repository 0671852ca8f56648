package app.transport;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

/**
 * Records read failures in the holder before rethrowing them.
 */
class ExceptionRecordingSource extends ForwardingSource {
    final ServiceMethod.ErrorHolder errorHolder;

    ExceptionRecordingSource(ServiceMethod.ErrorHolder errorHolder, Source source) {
        super(source);
        this.errorHolder = errorHolder;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        try {
            return super.read(sink, byteCount);
        } catch (IOException e) {
            errorHolder.error = e;
            throw e;
        }
    }
}
