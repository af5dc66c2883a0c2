// Stand-in for DataFixerUpper: ops that forward to another ops.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.stream.Stream;

public abstract class DelegatingOps<T> implements DynamicOps<T> {
	protected final DynamicOps<T> delegate;

	public DelegatingOps(DynamicOps<T> delegate) { this.delegate = delegate; }

	public T empty() { return delegate.empty(); }

	public <U> U convertTo(DynamicOps<U> outOps, T input) { return delegate.convertTo(outOps, input); }

	public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }

	public T createNumeric(Number n) { return delegate.createNumeric(n); }

	public T createByte(byte v) { return delegate.createByte(v); }

	public T createShort(short v) { return delegate.createShort(v); }

	public T createInt(int v) { return delegate.createInt(v); }

	public T createLong(long v) { return delegate.createLong(v); }

	public T createFloat(float v) { return delegate.createFloat(v); }

	public T createDouble(double v) { return delegate.createDouble(v); }

	public DataResult<Boolean> getBooleanValue(T input) { return delegate.getBooleanValue(input); }

	public T createBoolean(boolean v) { return delegate.createBoolean(v); }

	public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }

	public T createString(String value) { return delegate.createString(value); }

	public DataResult<T> mergeToList(T list, T value) { return delegate.mergeToList(list, value); }

	public DataResult<T> mergeToMap(T map, T key, T value) { return delegate.mergeToMap(map, key, value); }

	public DataResult<Stream<Pair<T, T>>> getMapValues(T input) { return delegate.getMapValues(input); }

	public T createMap(Stream<Pair<T, T>> map) { return delegate.createMap(map); }

	public DataResult<Stream<T>> getStream(T input) { return delegate.getStream(input); }

	public T createList(Stream<T> input) { return delegate.createList(input); }

	public T remove(T input, String key) { return delegate.remove(input, key); }

	public T emptyMap() { return delegate.emptyMap(); }

	public T emptyList() { return delegate.emptyList(); }
}
