/*
 * A map whose hashCode is computed once and reused until a put, putAll, setValueAt, removeAt or
 * clear resets the cache to zero.
 */
package vendor.glide.util;

import android.support.v4.util.SimpleArrayMap;

/**
 * A {@link android.support.v4.util.ArrayMap} that caches its hash code until it is modified.
 */
public final class CachedHashCodeArrayMap<K, V> extends android.support.v4.util.ArrayMap<K, V> {

  private int hashCode;

  @Override
  public V setValueAt(int index, V value) {
    hashCode = 0;
    return super.setValueAt(index, value);
  }

  @Override
  public V removeAt(int index) {
    hashCode = 0;
    return super.removeAt(index);
  }

  @Override
  public void clear() {
    hashCode = 0;
    super.clear();
  }

  @Override
  public int hashCode() {
    // Zero means not yet computed, so a map whose real hash is zero recomputes it on each call.
    if (hashCode == 0) {
      hashCode = super.hashCode();
    }
    return hashCode;
  }

  @Override
  public V put(K key, V value) {
    hashCode = 0;
    return super.put(key, value);
  }

  @Override
  public void putAll(SimpleArrayMap<? extends K, ? extends V> map) {
    hashCode = 0;
    super.putAll(map);
  }
}
