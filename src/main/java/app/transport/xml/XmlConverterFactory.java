package app.transport.xml;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * A {@linkplain Converter.Factory converter} which uses Simple Framework to read and write XML.
 */
public final class XmlConverterFactory extends Converter.Factory {
	/** Create an instance using a default {@link Persister} instance for conversion. */
	public static XmlConverterFactory createDefault() {
		return create(new Persister());
	}

	/** Create an instance using {@code serializer} for conversion. */
	public static XmlConverterFactory create(Serializer serializer) {
		return new XmlConverterFactory(serializer, true);
	}

	private final Serializer serializer;
	private final boolean strict;

	private XmlConverterFactory(Serializer serializer, boolean strict) {
		this.serializer = serializer;
		this.strict = strict;
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type,
											 Annotation[] annotations, Retrofit retrofit) {
		if (!(type instanceof Class<?>)) {
			return null;
		}
		Class<?> cls = (Class<?>) type;
		return new XmlResponseBodyConverter<>(cls, serializer, strict);
	}

	@Override
	public Converter<?, RequestBody> requestBodyConverter(Type type,
							Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
		if (!(type instanceof Class<?>)) {
			return null;
		}
		return new XmlRequestBodyConverter<>(serializer);
	}
}
