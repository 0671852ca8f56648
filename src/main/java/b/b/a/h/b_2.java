package b.b.a.h;

import android.support.v4.util.SimpleArrayMap;

/**
 * A {@link android.support.v4.util.ArrayMap} that caches its hash code until it is modified.
 */
public final class b_2<K, V> extends android.support.v4.util.ArrayMap<K, V> {

  /**
   * Cached hash; 0 means not yet computed, so a map whose real hash is 0 recomputes it on every
   * call.
   */
  private int i;

  @Override
  public V setValueAt(int index, V value) {
    i = 0;
    return super.setValueAt(index, value);
  }

  @Override
  public V removeAt(int index) {
    i = 0;
    return super.removeAt(index);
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
  public void putAll(SimpleArrayMap<? extends K, ? extends V> map) {
    i = 0;
    super.putAll(map);
  }
}
