/*
 * Reads a response body into the target class with the Simple serializer, passing the strict flag
 * through, and closes the body whether reading succeeds or fails.
 */
package app.transport.xml;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.IOException;

import org.simpleframework.xml.Serializer;

final class XmlResponseBodyConverter<T> implements Converter<ResponseBody, T> {
	private final Class<T> type;
	private final Serializer serializer;
	private final boolean strict;

	XmlResponseBodyConverter(Class<T> type, Serializer serializer, boolean strict) {
		this.type = type;
		this.serializer = serializer;
		this.strict = strict;
	}

	@Override
	public T convert(ResponseBody value) throws IOException {
		try {
			T read = serializer.read(type, value.charStream(), strict);
			// A null result becomes an error instead of being returned, so callers only ever
			// receive a non-null object.
			if (read == null) {
				throw new IllegalStateException("Could not deserialize body as " + type);
			}
			return read;
		} catch (RuntimeException | IOException e) {
			throw e; // Pass-through expected exceptions.
		} catch (Exception e) { // read throws generic Exception.
			throw new RuntimeException(e);
		} finally {
			value.close();
		}
	}
}
