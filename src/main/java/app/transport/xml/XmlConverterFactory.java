package app.transport.xml;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import app.transport.Converter;
import app.transport.RetrofitConfig;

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
	public Converter<ResponseBody, ?> responseConverter(Type type,
											 Annotation[] annotations, RetrofitConfig retrofit) {
		if (!(type instanceof Class<?>)) {
			return null;
		}
		Class<?> cls = (Class<?>) type;
		return new XmlResponseBodyConverter<>(cls, serializer, strict);
	}

	@Override
	public Converter<?, RequestBody> requestConverter(Type type,
							Annotation[] parameterAnnotations, Annotation[] methodAnnotations, RetrofitConfig retrofit) {
		if (!(type instanceof Class<?>)) {
			return null;
		}
		return new XmlRequestBodyConverter<>(serializer);
	}
}
