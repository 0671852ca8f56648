package b.b.a.h;

import a.b.e.h.p;

/**
 * A {@link a.b.e.h.b_2} that caches its hash code until it is modified.
 */
public final class b_2<K, V> extends a.b.e.h.b_2<K, V> {

  /**
   * Cached hash; 0 means not yet computed, so a map whose real hash is 0 recomputes it on every
   * call.
   */
  private int i;

  @Override
  public V a(int index, V value) {
    i = 0;
    return super.a(index, value);
  }

  @Override
  public V c(int index) {
    i = 0;
    return super.c(index);
  }

  @Override
  public void clear() {
    i = 0;
    super.clear();
  }

  @Override
  public int hashCode() {
    if (i == 0) {
      i = super.hashCode();
    }
    return i;
  }

  @Override
  public V put(K key, V value) {
    i = 0;
    return super.put(key, value);
  }

  @Override
  public void a(p<? extends K, ? extends V> map) {
    i = 0;
    super.a(map);
  }
}
