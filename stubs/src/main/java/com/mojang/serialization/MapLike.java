// Stand-in for DataFixerUpper: read view of a serialized map.
package com.mojang.serialization;

public interface MapLike<T> {
	T get(String key);
}
