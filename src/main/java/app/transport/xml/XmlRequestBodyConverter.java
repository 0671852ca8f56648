/*
 * Serializes an outgoing value to XML with the Simple serializer, writes the UTF-8 bytes into an
 * in-memory buffer and returns them as an application/xml request body.
 */
package app.transport.xml;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

import java.io.IOException;
import java.io.OutputStreamWriter;

import org.simpleframework.xml.Serializer;

final class XmlRequestBodyConverter<T> implements Converter<T, RequestBody> {
	private static final MediaType MEDIA_TYPE = MediaType.parse("application/xml; charset=UTF-8");

	private final Serializer serializer;

	XmlRequestBodyConverter(Serializer serializer) {
		this.serializer = serializer;
	}

	@Override
	public RequestBody convert(T value) throws IOException {
		Buffer buffer = new Buffer();
		try {
			OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), "UTF-8");
			serializer.write(value, writer);
			// The writer holds encoded characters internally, so without this flush the buffer
			// could be read short or empty.
			writer.flush();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
	}
}
