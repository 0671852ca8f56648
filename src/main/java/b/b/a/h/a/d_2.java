package b.b.a.h.a;

import a.b.e.h.l;
import a.b.e.h.n;

import android.util.Log;

import java.util.List;

/**
 * A utility class for creating pools for common types.
 */
public final class d_2 {

  /**
   * Default resetter shared by all pools; b() casts it to each element type.
   */
  private static final d_3<Object> a = new b.b.a.h.a.a_2();

  public interface c_2 {
    g_2 d();
  }

  public interface a_2<T> {
    T create();
  }

  public interface d_3<T> {
    void a(T object);
  }

  /**
   * Creates a pool with the given maximum size whose objects are made by the given factory.
   */
  public static <T extends c_2> l<T> a(int size, a_2<T> factory) {
    l<T> pool = new n<>(size);
    return a(pool, factory);
  }

  @SuppressWarnings("unchecked")
  private static <T> d_3<T> b() {
    return (d_3<T>) a;
  }

  /**
   * Creates a pool for lists with a maximum size of 20.
   */
  public static <T> l<List<T>> a() {
    return a(20);
  }

  /**
   * Creates a pool for lists with the given maximum size.
   */
  public static <T> l<List<T>> a(int size) {
    l<List<T>> pool = new n<>(size);
    // List pools pass their own factory and resetter objects instead of the shared default.
    return a(pool, new b.b.a.h.a.b_2(), new b.b.a.h.a.c_2());
  }

  private static <T extends c_2> l<T> a(l<T> pool,
                                        a_2<T> factory) {
    return a(pool, factory, d_2.<T>b());
  }

  /**
   * Creates a pool that wraps the given pool, factory and resetter.
   */
  private static <T> l<T> a(l<T> pool,
                            a_2<T> factory,
                            d_3<T> resetter) {
    return new b_2<>(pool, factory, resetter);
  }

  private static final class b_2<T> implements l<T> {

    private final l<T> c;
    private final a_2<T> a;
    private final d_3<T> b;

    b_2(l<T> pool, a_2<T> factory, d_3<T> resetter) {
      this.c = pool;
      this.a = factory;
      this.b = resetter;
    }

    @Override
    public T a() {
      // A null from the underlying pool means it was empty, so the factory makes a fresh instance.
      T result = c.a();
      if (result == null) {
        result = a.create();
        if (Log.isLoggable(d_2.TAG, Log.VERBOSE)) {
          Log.v(d_2.TAG, "Created new " + result.getClass());
        }
      }
      // Objects implementing c_2 get a(false) on d() when handed out and a(true) when released.
      if (result instanceof c_2) {
        ((c_2) result).d().a(false);
      }
      return result;
    }

    @Override
    public boolean a(T resource) {
      if (resource instanceof c_2) {
        ((c_2) resource).d().a(true);
      }
      // The resetter always runs before the object is offered back. The result says whether the
      // underlying pool kept it.
      b.a(resource);
      return c.a(resource);
    }
  }

  private static final String TAG = "FactoryPools";
}
